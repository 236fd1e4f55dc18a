/*
 * Builds the app's dialogs from two layouts: a small loading dialog from loadingdialog, and prompt
 * dialogs from custom_alert_dialog. The static createDialog shows a one-off prompt at once.
 * DialogBuilder inflates the same prompt layout a single time and keeps its title, content,
 * cancel, confirm and divider views in fields. Callers chain setters on those views, and build()
 * hands back the dialog without showing it. In both prompt paths the cancel view only dismisses
 * the dialog.
 */
package com.ralveno.zkguanjia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class DialogUtil {


    /**
     * Returns a loading dialog that is not yet shown, sized 120 by 100 dp. Back presses and
     * outside touches cannot close it, so the caller must dismiss it.
     */
    public static Dialog getCustomeDialog(Context context, int theme,
                                          String message, boolean showNearBottom) {
        View view = View.inflate(context, R.layout.loadingdialog, null);

        TextView tipTextView = (TextView) view.findViewById(R.id.tip); // 提示文字
        tipTextView.setText(message);// 设置加载信息

        Dialog mDialog;
        mDialog = new Dialog(context, theme);// 创建自定义样式dialog
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);// 设置布局

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dip2px(context, 120);
        lp.height = DensityUtils.dip2px(context, 100);
        lp.x = 0;
        // With showNearBottom, gravity becomes BOTTOM and y = 80 dp lifts the window 80 dp above
        // the bottom edge; otherwise the theme's own gravity is kept.
        if (showNearBottom) {
            lp.y = DensityUtils.dip2px(context, 80);
            lp.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(lp);
        return mDialog;
    }

    /**
     * 提示对话框
     */
    public static Dialog createDialog(Context context, String title, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);

        // show() runs first because AlertDialog installs its own layout when it is created on
        // show. Setting the window content afterwards replaces that layout with the custom view.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the screen width minus 50 dp: if dip2px turns 50 dp into 150 px, a 1080 px wide
        // screen gets a 930 px dialog.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 50);
        dialog.getWindow().setAttributes(lp);
        TextView tv_title = (TextView) view.findViewById(R.id.alert_title);
        tv_title.setText(title);
        TextView tv_content = (TextView) view.findViewById(R.id.alert_content);
        tv_content.setText(message);
        // Only the cancel view is wired here; the dialog is returned already showing.
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Wraps one AlertDialog whose views are looked up during construction, so every setter can be
     * used right after createBuilder. Each setter changes those views directly and returns this
     * for chaining.
     */
    public static class DialogBuilder {
        private Dialog dialog;
        private TextView tv_title;
        private TextView tv_content;
        private TextView cancel;
        private View line;
        private TextView sure;

        public DialogBuilder(Activity context) {
            dialog = createDialog(context);
        }

        public static DialogBuilder createBuilder(@NonNull Activity activity) {
            return new DialogBuilder(activity);
        }

        /**
         * Unlike the static createDialog, the view goes in through Builder.setView and nothing is
         * shown here. This method also fills the builder's view fields, which the setters depend
         * on.
         */
        private Dialog createDialog(@NonNull Activity context) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
            tv_title = (TextView) view.findViewById(R.id.alert_title);
            tv_content = (TextView) view.findViewById(R.id.alert_content);
            cancel = (TextView) view.findViewById(R.id.cancel);
            sure = (TextView) view.findViewById(R.id.ok);
            line = view.findViewById(R.id.line);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        public DialogBuilder setTitle(String title) {
            tv_title.setText(title);
            return this;
        }

        public DialogBuilder centerContent() {
            tv_content.setGravity(Gravity.CENTER);
            return this;
        }

        public DialogBuilder setContentGravity(int gravity) {
            tv_content.setGravity(gravity);
            return this;
        }

        public DialogBuilder noTitle() {
            tv_title.setVisibility(View.GONE);
            return this;
        }

        public DialogBuilder setContent(String content) {
            tv_content.setText(content);
            return this;
        }

        public DialogBuilder setSureText(String text) {
            sure.setText(text);
            return this;
        }

        public DialogBuilder setCancelText(String text) {
            cancel.setText(text);
            return this;
        }

        /**
         * Hiding either button also hides the divider line between them.
         */
        public DialogBuilder noCancel() {
            line.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            return this;
        }

        public DialogBuilder noSure() {
            line.setVisibility(View.GONE);
            sure.setVisibility(View.GONE);
            return this;
        }

        public DialogBuilder setTouchOutside(boolean touchOutside) {
            dialog.setCanceledOnTouchOutside(touchOutside);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }


        /**
         * Replaces any earlier confirm listener. The wrapper dismisses the dialog first and then
         * calls the given listener; a null listener just dismisses.
         */
        public DialogBuilder setOnSureListener(final View.OnClickListener onClickListener) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });

            return this;
        }


        public Dialog build() {
            return dialog;
        }
    }
}
