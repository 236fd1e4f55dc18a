/*
 * Builds a message dialog in the R.style.dialog theme. The Builder collects the message, the
 * button texts and the listeners. create then inflates custom_alert_dialog, hides its title, fills
 * in the content and wires the ok and cancel views through bind.
 */
package com.ralveno.zkguanjia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

/**
 * A message with a positive and a negative button, on the custom_alert_dialog layout. The
 * listeners get (dialog, which) and dismiss the dialog themselves.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The view is inflated without a parent; setContentView attaches it to the dialog.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            // The builder has no title setter, so the layout's title is always hidden.
            view.findViewById(R.id.alert_title).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.alert_content)).setText(message);
            // The ok view reports BUTTON_POSITIVE as which, and the cancel view reports
            // BUTTON_NEGATIVE.
            bind(dialog, (TextView) view.findViewById(R.id.ok), positiveText, positiveListener, BUTTON_POSITIVE);
            bind(dialog, (TextView) view.findViewById(R.id.cancel), negativeText, negativeListener, BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        private void bind(final CustomDialog dialog, TextView button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            // A null text keeps the label the layout already has.
            if (text != null) button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open until that listener dismisses it.
                    // Without one, a tap simply dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
