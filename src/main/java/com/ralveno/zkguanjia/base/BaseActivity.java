package com.ralveno.zkguanjia.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.util.DialogUtil;

/**
 * onCreate sets the layout from setContentViewResId(), keeps the application, pushes the
 * activity on ActivityStack, then calls initView() and initData(). onDestroy removes it again.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected ZkgjApplication application;

    private Dialog loadingDialog;

    protected abstract int setContentViewResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewResId());
        application = (ZkgjApplication) getApplication();
        ActivityStack.push(this);
        initView();
        initData();
    }

    /**
     * Full screen. The window exists from attach, so this may be called before super.onCreate.
     */
    public void setNoStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    /**
     * Shows the one loading dialog with msg; it cannot be cancelled by the user.
     */
    public void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        if (isFinishing()) return;
        loadingDialog = DialogUtil.getCustomeDialog(this, R.style.dialog, msg, false);
        loadingDialog.show();
    }

    public void showDialog(String msg) {
        showLoadingDialog(msg);
    }

    /**
     * Safe to call when nothing is showing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
