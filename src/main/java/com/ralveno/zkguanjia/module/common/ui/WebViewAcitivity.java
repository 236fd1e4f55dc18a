/*
 * Shows a URL from the intent extras in a WebView, with overlay views for loading and errors,
 * interception of exam-room map links, and an optional share button. init reads the extras and
 * configures the title bar and WebView, and httpData then starts the load and adds the loading
 * overlay, which is removed at 100% progress. On share pages, each finished page hands its HTML to
 * JavascriptHandler through JavaScript. The handler pulls out the title and description and,
 * unless the page shows a visible not-found block, posts message 1000 so the main-thread Handler
 * adds the share button. onDestroy clears session cookies and destroys the WebView.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ShareDialogFragment;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;

import java.net.URLDecoder;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import toastcompat.ToastManager;

public class WebViewAcitivity extends BaseActivity {

	public static final String TAG = "webview";
	private WebView webview;
	private ZkgjTitleView mTitle;
	private String url;
	/**
	 * The loading overlay exists only when the intent carried extras, because init creates it
	 * inside that branch.
	 */
	View loding;
	private boolean isShare=false;
	private String content;
	private String title;
	
	/**
	 * Built in a field initializer, so it binds to the main thread's looper; JavaScript callbacks
	 * arrive on another thread and reach the title bar only through this Handler.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1000:
				if (isShare) {
					mTitle.setRightImage(R.drawable.user_share_white, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The shared link swaps the flag, e.g. ".../p.html?id=3&isShare=false"
							// becomes ".../p.html?id=3&isShare=true"; a URL without that exact
							// "&isShare=false" text is shared unchanged.
							String shareUrl = url.replace("&isShare=false", "&isShare=true");
							// title and content are read at click time, so they reflect the page
							// most recently parsed by JavascriptHandler.
							ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(title,shareUrl,content);
							shareDialogFragment.show(getFragmentManager(), "zkgj");
						}
					});
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};


	@Override
	protected int setContentViewResId() {
		return R.layout.webview;
	}

	@Override
	protected void initView() {
		init();
		httpData();
    }

	@Override
	protected void initData() {
		
	}
	
	private void httpData(){
		// url stays null only when the intent had no extras, and then nothing is loaded.
		if(url != null){
			webview.loadUrl(url);
			// The loading overlay is added on top of the WebView after the load starts;
			// onProgressChanged removes it at 100.
			showErrorPage(loding);
		}
	}
	
	private void init(){
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
				// webview is still unassigned here, so the inflate parent is null and the
				// overlay's size comes from the MATCH_PARENT params in showErrorPage.
				loding = getLayoutInflater().inflate(R.layout.item_commonui, webview, false);
				RelativeLayout rl_common = (RelativeLayout) loding.findViewById(R.id.rl_common);
				TextView textView = (TextView) loding.findViewById(R.id.hint);
				ImageView imageView = (ImageView) loding.findViewById(R.id.pc_hint);
				imageView.setImageResource(R.drawable.common_tryveryhardtoloadin);
				textView.setText("拼命加载中...");
				rl_common.setBackgroundColor(Color.parseColor("#FFFFFFFF"));


            	// Missing extras fall back to a fixed address for "url" and to "error" for the
            	// title.
            	url= bundle.getString("url","www.baidu.com");
            	title = bundle.getString("title", "error");
            	
                //titleView
                mTitle = (ZkgjTitleView) findViewById(R.id.setting_title);
                mTitle.setTitle(title);
                mTitle.addFinishAction(this);
                isShare = bundle.getBoolean("share", false);
                content = bundle.getString("content", "");

                //webview
                webview = (WebView) findViewById(R.id.web_view);
                WebSettings settings=webview.getSettings();
                settings.setBuiltInZoomControls(false);
                settings.setJavaScriptEnabled(true);
                // The "handler" JavaScript interface is registered only for share pages; an empty
                // url on a share page returns before any client is attached.
                if(isShare){
                	if(TextUtils.isEmpty(url)){
                		return;
                	}
                	webview.addJavascriptInterface(new JavascriptHandler(), "handler");
                }
                webview.setWebChromeClient(new WebChromeClient(){
                	@Override
                	public void onProgressChanged(WebView view, int newProgress) {
                		super.onProgressChanged(view, newProgress);
                		if(newProgress==100){
                			webview.removeView(loding);
                		}
                	}
                });
                webview.setWebViewClient(new WebViewClient(){


                	@Override
                	public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// The join page only changes the title; the call falls through to super,
						// so the WebView still navigates there.
						if("https://www.service-host.example/app/joinUs.html".equals(url)){
							mTitle.setTitle("加入我们");
						}else if(url.contains("https://www.service-host.example/app/search/examRoomMap.html?")){
							try{
								// The URL is decoded before splitting, so
								// "?latitude=30.1&longitude=120.2&address=Hall" yields three
								// params, but an encoded "&" inside a value would split that
								// value.
								String tempUrl = URLDecoder.decode(url,"UTF-8");
								int length = "https://www.service-host.example/app/search/examRoomMap.html?".length();
								String substring = tempUrl.substring(length, tempUrl.length());
								String[] split = substring.split("&");
								HashMap<String,String> params = new HashMap<String,String>();
								for (String string : split) {
									if(string.contains("=")){
										// The limit of 2 keeps any later '=' inside the value, and
										// parts with no '=' are dropped.
										String[] split2 = string.split("=", 2);
										params.put(split2[0], split2[1]);
									}
								}
								
							 	if(!TextUtils.isEmpty(params.get("longitude"))&&!TextUtils.isEmpty(params.get("latitude"))&&!TextUtils.isEmpty(params.get("address"))){

									Intent intent2 = new Intent(Intent.ACTION_VIEW);
									// With the sample params this builds "geo:30.1,120.2?q=Hall";
									// with only an address it becomes "geo:0,0?q=Hall".
									Uri uri2 = Uri.parse("geo:"+params.get("latitude")+""+","+params.get("longitude")+""+"?q="+params.get("address"));
									intent2.setData(uri2);
									startActivity(intent2);
							 	}else if(!TextUtils.isEmpty(params.get("address"))){

							 		Intent intent2 = new Intent(Intent.ACTION_VIEW);
									Uri uri2 = Uri.parse("geo:0,0"+"?q="+params.get("address"));
									intent2.setData(uri2);
									startActivity(intent2);
							 	}
							}catch(ActivityNotFoundException e){//手机没有安装地图软件

								ToastManager.getInstance().showToast("未找到地图软件");
							}catch(Exception e ){
								e.printStackTrace();
							}
                			// Every map link is consumed here, including ones with no usable
                			// params or a failed parse, so the WebView never navigates to it.
                			return true;
                		}
                		return super.shouldOverrideUrlLoading(view, url);
                	}

					@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

						// Cancelling aborts the load of any page whose certificate check fails.
						handler.cancel();

					}

					@Override
					public void onReceivedError(WebView view,
												int errorCode, String description, String failingUrl) {


						 // A fresh error overlay is inflated and added for each reported error, so
						 // repeated errors stack overlays on the WebView.
						 View errorView = getLayoutInflater().inflate(R.layout.item_commonui, webview, false);
						 RelativeLayout rl_common = (RelativeLayout) errorView.findViewById(R.id.rl_common);
						 TextView textView = (TextView) errorView.findViewById(R.id.hint);
						 ImageView imageView = (ImageView) errorView.findViewById(R.id.pc_hint);
						 imageView.setImageResource(R.drawable.common_lostpage);
						 textView.setText("您的页面走丢了");
						 rl_common.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						 showErrorPage(errorView);

						super.onReceivedError(view, errorCode, description, failingUrl);

					}

                	@Override
                	public void onPageFinished(WebView view, String url) {
                		super.onPageFinished(view, url);

                		if(isShare){
            					// Runs after every finished page, passing the inner HTML of the
            					// html element, wrapped in html tags, to getContent.
            					view.loadUrl("javascript:window.handler.getContent('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                		}
                	}


                });
                
            }
        }
	}
	
	/**
	 * Serves both the loading and error overlays by adding the view as a full-size child of the
	 * WebView.
	 */
	public void showErrorPage(View errorView) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webview.addView(errorView, lp);
	}

	@Override
	protected void onDestroy() {
		// createInstance must come first, because CookieSyncManager.getInstance throws if no
		// instance has been created.
		CookieSyncManager.createInstance(this);
	    CookieSyncManager.getInstance().startSync();
	    CookieManager.getInstance().removeSessionCookie();
		// webview is null when the intent had no extras, hence the check.
		if (webview != null) webview.destroy();
		super.onDestroy();
	}

	class JavascriptHandler {

		@JavascriptInterface
		public void getContent(String content) {
			Document document = Jsoup.parse(content);
			if(document != null){
				Element first = document.select("div.noFound").first();
				// title is replaced by the page's head title, and content by the first meta tag
				// whose name is "description"; without such a tag, content keeps its earlier
				// value.
				title = document.head().getElementsByTag("title").text();
				Elements elementsByTag = document.head().getElementsByTag("meta");
				for (Element element : elementsByTag) {
					if("description".equals(element.attributes().get("name"))){
						WebViewAcitivity.this.content = element.attributes().get("content");
						break;
					}
				}
				// With no div.noFound, sharing is enabled; with one, sharing is enabled only if
				// its style contains "display: none" with that exact spacing, so
				// style="display:none" leaves the button off.
				if(first == null){
					handler.sendEmptyMessage(1000);
					return ;
				}
				Attributes attributes = first.attributes();
				if(!TextUtils.isEmpty(attributes.get("style"))&&attributes.get("style").contains("display: none")){
					handler.sendEmptyMessage(1000);
				}
			}
		}
	}
}
