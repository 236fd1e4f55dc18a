/*
 * Shows a web page in a JavaScript-enabled WebView, using the title, url, content and share flag
 * from the Intent extras. initView reads the extras and, when sharing is on, adds a title button
 * that turns the relative url into a full address and opens ShareDialogFragment. initData installs
 * a client that intercepts each navigation the page starts, posts the text after "count" as a
 * String event on EventBus, and keeps the WebView on its page. It then loads url with
 * "&isShare=false" added. The back key walks WebView history before leaving the screen.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ShareDialogFragment;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * HTML5页面，通过url加载,用于,问答
 */

public class QuestionDetailHtml5Page extends BaseActivity {
    private static final String TAG = "QuestionDetailHtml5Page";

    private WebView webView;
    private ZkgjTitleView titleView;
    private String title;
    private String url;
    private String content;
    private boolean isShare = false;
    private int goodCount = 0;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_html5_page;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);

        webView = (WebView) findViewById(R.id.content);
        webView.getSettings().setJavaScriptEnabled(true);

        // Precondition: the activity is started with extras, since getExtras() is dereferenced for
        // each value.
        title = getIntent().getExtras().getString("title");
        titleView.setTitle(title);
        url = getIntent().getExtras().getString("url");
        Log.d(TAG,"html5 page url =======" + url);
        content = getIntent().getExtras().getString("content");
        isShare = getIntent().getExtras().getBoolean("share");
        if(isShare){
            titleView.setRightImage(R.drawable.user_share_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "title =" + title);
                    Log.d(TAG, "url =" + url);
                    Log.d(TAG, "content =" + content);
                    if(TextUtils.isEmpty(url)) return;
                    String currentUrl = url;
                    // Adds exactly one slash between the base address and the url. "/q?id=5" and
                    // "q?id=5" both become base + "/q?id=5".
                    if (url.startsWith("/")) {
                        currentUrl = "https://www.app.example/app" + url;
                    } else {
                        currentUrl = "https://www.app.example/app" + "/" + url;
                    }
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(title, currentUrl, content);
                    dialog.show(getFragmentManager(), "zkgj");
                }
            });
        }
    }

    @Override
    protected void initData() {


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("GoodCountWebView", "==========" + url);
                int index = url.indexOf("count");
                // Index + 6 skips "count" and the one character after it. A url ending in
                // "count=12" yields "12".
                String count = url.substring(index+6,url.length());
                EventBus.getDefault().post(count);
                // Returning true keeps the WebView from loading the intercepted url.
                return true;
            }


        });
        // The flag is joined with '&', so the url is expected to already carry a query. For
        // example, "q?id=5" becomes "q?id=5&isShare=false" before the base address is added.
        String needParseUrl = url+"&isShare=false";
        if (needParseUrl != null && needParseUrl.startsWith("/")) {
            webView.loadUrl("https://www.app.example/app" + needParseUrl);
        } else {
            webView.loadUrl("https://www.app.example/app" + "/" + needParseUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while one exists; only then does the default key
        // handling close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
