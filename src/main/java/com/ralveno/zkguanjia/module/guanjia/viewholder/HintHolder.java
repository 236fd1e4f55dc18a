/*
 * Recycler row that shows one hint text. refreshHintString replaces that text on each bind.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class HintHolder extends RecyclerView.ViewHolder {
    TextView tv_hint;
    public HintHolder(View itemView) {
        super(itemView);
        this.tv_hint=(TextView)itemView.findViewById(R.id.tv_hint);
    }

    public void refreshHintString(String hint){
        tv_hint.setText(hint);
    }
}
