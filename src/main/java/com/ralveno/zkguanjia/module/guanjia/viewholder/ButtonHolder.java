/*
 * Wires the submit button of one list row to KaojiCheckActivity.postOrder.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.ui.KaojiCheckActivity;

/**
 * Submit row at the end of KaojiCheckActivity's list: its button posts the order.
 */
public class ButtonHolder extends RecyclerView.ViewHolder {

    /**
     * The click casts context to KaojiCheckActivity, so any other context fails with a
     * ClassCastException only when the button is tapped.
     */
    public ButtonHolder(View itemView, final Context context) {
        super(itemView);
        itemView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((KaojiCheckActivity) context).postOrder();
            }
        });
    }
}
