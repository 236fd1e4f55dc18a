/*
 * Shows three payment-method rows and keeps at most one of their checkboxes ticked. Tapping a row
 * only ever ticks that row's checkbox. Each checkbox's change listener then unticks the other two
 * and locks itself against being tapped off. It also writes the matching constant into the static
 * PayActivity.type, so the activity reads the choice from that shared field rather than from this
 * holder. The constructor sets that field to ZHIFUBAO without ticking any checkbox.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.payment.PayActivity;

/**
 * 支付页面holder
 */
public class PayHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_zhifubao;
    public LinearLayout ll_weixin;
    public LinearLayout ll_yinlian;
    public CheckBox cb_zhifubao;
    public CheckBox cb_weixin;
    public CheckBox cb_yinlian;

    public PayHolder(View itemView) {
        super(itemView);
        cb_zhifubao = (CheckBox) itemView.findViewById(R.id.cb_zhifubao);
        cb_weixin = (CheckBox) itemView.findViewById(R.id.cb_weixin);
        cb_yinlian = (CheckBox) itemView.findViewById(R.id.cb_yinlian);
        ll_yinlian = (LinearLayout) itemView.findViewById(R.id.ll_yinlian);
        ll_weixin = (LinearLayout) itemView.findViewById(R.id.ll_weixin);
        ll_zhifubao = (LinearLayout) itemView.findViewById(R.id.ll_zhifubao);

        // A row tap can select but never deselect; a box is unticked only by another box's
        // listener, so a choice can be switched but not cleared by tapping rows.
        ll_yinlian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_yinlian.isChecked()) {
                    cb_yinlian.setChecked(true);
                }
            }
        });
        ll_zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_zhifubao.isChecked()) {
                    cb_zhifubao.setChecked(true);
                }
            }
        });
        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_weixin.isChecked()) {
                    cb_weixin.setChecked(true);
                }
            }
        });

        // While ticked, the box is made non-clickable so a direct tap cannot untick it. Unticking
        // the other two fires their own listeners with false, which makes them clickable again.
        // Example: with weixin ticked, tapping the zhifubao row ticks zhifubao. That unticks
        // weixin, which makes weixin clickable again, and sets type to ZHIFUBAO; yinlian was
        // already unticked, so its listener does not fire.
        cb_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setClickable(false);
                    cb_weixin.setChecked(false);
                    cb_yinlian.setChecked(false);

                    PayActivity.type = PayActivity.ZHIFUBAO;
                } else {
                    buttonView.setClickable(true);
                }
            }
        });
        // Same pattern as the zhifubao listener, mirrored for weixin.
        cb_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setClickable(false);
                    cb_zhifubao.setChecked(false);
                    cb_yinlian.setChecked(false);

                    PayActivity.type = PayActivity.WEIXIN;
                } else {
                    buttonView.setClickable(true);
                }
            }
        });
        // Same pattern again for yinlian, storing YINLAN as the shared type.
        cb_yinlian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setClickable(false);
                    cb_weixin.setChecked(false);
                    cb_zhifubao.setChecked(false);

                    PayActivity.type = PayActivity.YINLAN;
                } else {
                    buttonView.setClickable(true);
                }
            }
        });

        // Default stored choice, applied each time a holder is built.
        PayActivity.type = PayActivity.ZHIFUBAO;
    }
}
