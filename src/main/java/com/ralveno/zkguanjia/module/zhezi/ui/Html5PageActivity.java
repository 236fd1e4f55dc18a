package com.ralveno.zkguanjia.module.zhezi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ShareDialogFragment;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.WebViewUtil;

/**
 * HTML5页面: shows the "url" extra under the "title" extra. The url is absolute (a push) or relative
 * to the app's H5 root, e.g. "/search/professionDetail.html?...&isShare=false". With "share" true a
 * share icon offers the page with "&isShare=true" and the "content" extra as its text.
 */
public class Html5PageActivity extends BaseActivity {

    private static final String H5_ROOT = "https://www.appserver.example/app";

    private WebView webView;
    private ZkgjTitleView titleView;
    private String title;
    private String url;
    private String content;
    private boolean isShare = false;

    @Override
    protected int setContentViewResId() {
        return R.layout.zhezi_html5_page;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);
        webView = (WebView) findViewById(R.id.html5_web);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            url = fullUrl(extras.getString("url"));
            content = extras.getString("content", "");
            isShare = extras.getBoolean("share", false);
        }
        titleView.setTitle(title);
        if (isShare && !TextUtils.isEmpty(url)) {
            titleView.setRightImage(R.drawable.user_share_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareUrl = url.replace("&isShare=false", "&isShare=true");
                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(title, shareUrl, content);
                    dialog.show(getFragmentManager(), "zkgj");
                }
            });
        }
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(url)) {
            WebViewUtil.load(this, webView, url);
        }
    }

    /**
     * Joins a relative url to the H5 root with exactly one slash; an absolute url is kept.
     */
    private static String fullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return url.startsWith("/") ? H5_ROOT + url : H5_ROOT + "/" + url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks through the page history first and closes the screen only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
