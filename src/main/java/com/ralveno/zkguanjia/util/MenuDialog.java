/*
 * Builds and shows a full-width dialog that lists tappable text rows, one per Menu entry.
 * MenuDialogBuilder collects the rows and the cancel and shadow flags, and build passes them to
 * the private constructor, which creates every view at once. After that, show and dismiss only
 * forward to the wrapped Dialog. Tapping a row closes the dialog first and then runs that row's
 * own listener, if it has one.
 */
package com.ralveno.zkguanjia.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog {
    /**
     * Set in the constructor and never reassigned, so the null checks in show and dismiss do not
     * trigger for a built instance.
     */
    private Dialog dialog;

    private MenuDialog(final Context context, boolean canCancel, boolean shadow, List<Menu> menus) {

        // The shadow flag only chooses between the two dialog themes.
        dialog = new Dialog(context, shadow ? R.style.Theme_Light_NoTitle_Dialog
                : R.style.Theme_Light_NoTitle_NoShadow_Dialog);
        dialog.setCancelable(canCancel);
        // One flag controls both back-key and outside-touch cancelling, so a non-cancelable menu
        // closes only through a row tap or a dismiss call.
        dialog.setCanceledOnTouchOutside(canCancel);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen width, and its height follows the stacked rows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Every row gets a fixed height of 50dp, converted to pixels for this device.
        ViewGroup.LayoutParams lpItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 50));

        // The divider height is 1 raw pixel, not 1dp, so it stays a hairline at any density.
        ViewGroup.LayoutParams lpDivider = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // This 10dp value is the base unit for the row padding below.
        final int spacing = DensityUtils.dip2px(context, 10);

        for (int i = 0; i < menus.size(); i++) {
            final Menu bottomMenu = menus.get(i);
            Button button = new Button(context);
            button.setLayoutParams(lpItem);
            int backgroundResId = R.drawable.selector_r3_ffffffff;
            // Corner rounding follows position. A single row keeps the fully rounded background.
            // With three rows, row 0 gets the top-rounded background, row 2 the bottom-rounded
            // one, and row 1 the square one.
            if (menus.size() > 1) {
                if (i == 0) {
                    backgroundResId = R.drawable.selector_r3_top_ffffffff;
                } else if (i == menus.size() - 1) {
                    backgroundResId = R.drawable.selector_r3_bottom_ffffffff;
                } else {
                    backgroundResId = R.drawable.selector_ffffffff;
                }

            }
            button.setBackgroundResource(backgroundResId);

            // With spacing at 10dp, this gives 20dp of horizontal padding and 15dp of vertical
            // padding (1.5 × spacing, cast to int).
            button.setPadding(spacing * 2, (int) (spacing * 1.5f), spacing * 2, (int) (spacing * 1.5f));
            button.setGravity(Gravity.LEFT);
            button.setText(bottomMenu.menuName);
            // Zero counts as "no colour" and falls back to dark grey; any other value, including
            // the Menu default black, is used as is.
            button.setTextColor(bottomMenu.textColor == 0 ? 0xff3d3d3d : bottomMenu.textColor);
            button.setTextSize(16);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the row listener runs, so the listener can
                    // open another dialog or screen without this one still showing.
                    dismiss();
                    if (bottomMenu.onClickListener != null) {
                        bottomMenu.onClickListener.onClick(v);
                    }
                }

            });
            linearLayout.addView(button);
            // Dividers go only between rows, so n rows produce n − 1 dividers.
            if (i != menus.size() - 1) {
                View viewDivider = new View(context);
                viewDivider.setLayoutParams(lpDivider);
                viewDivider.setBackgroundColor(0xffcccccc);
                linearLayout.addView(viewDivider);
            }
        }

        dialog.setContentView(linearLayout);

    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class MenuDialogBuilder {
        /**
         * By default the menu is cancelable and uses the shadowed theme.
         */
        private boolean canCancel = true;
        private boolean shadow = true;
        private List<Menu> menus = new ArrayList<Menu>();

        private MenuDialogBuilder() {

        }

        public static MenuDialogBuilder newBuilder() {
            return new MenuDialogBuilder();
        }

        /**
         * The constructor reads the menu list once, so rows added after build do not appear in
         * that dialog. Calling build again creates a separate dialog that includes them.
         */
        public MenuDialog build(Context context) {
            return new MenuDialog(context, canCancel, shadow, menus);
        }

        public MenuDialogBuilder addMenu(Menu menu) {
            menus.add(menu);
            return this;
        }

        public MenuDialogBuilder canCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public MenuDialogBuilder shadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

    }

    public static class Menu {
        private String menuName;
        /**
         * The two-argument constructor keeps this black default, so the grey fallback in the
         * dialog applies only when 0 is passed explicitly.
         */
        private int textColor = 0xff000000;
        private View.OnClickListener onClickListener;

        public Menu(String menuName, int textColor, View.OnClickListener onClickListener) {
            super();
            this.menuName = menuName;
            this.textColor = textColor;
            this.onClickListener = onClickListener;
        }

        public Menu(String menuName, View.OnClickListener onClickListener) {
            super();
            this.menuName = menuName;
            this.onClickListener = onClickListener;
        }

    }

}
