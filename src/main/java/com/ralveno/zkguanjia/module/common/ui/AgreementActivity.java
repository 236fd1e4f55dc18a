/*
 * Displays the agreement page in a WebView with JavaScript and built-in zoom enabled, under a "协议"
 * title bar. The URL carries a version parameter taken from H5PageUrlUtils for agreement.html. The
 * back arrow closes the screen, while the hardware back key first steps back through the WebView's
 * own history.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.util.WebViewUtil;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;

    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress feature is requested before super.onCreate because window features must be
        // set before the content view exists.
        super.getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        title = (TextView)findViewById(R.id.title);
        title.setText("协议");
        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.content);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        WebViewUtil.load(this, mWebView,
                "https://app-host.example/app/agreement.html?version=" + H5PageUrlUtils.getH5Version("agreement.html"));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // While the WebView has history, back moves one page back and the event is consumed.
        // Otherwise the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
