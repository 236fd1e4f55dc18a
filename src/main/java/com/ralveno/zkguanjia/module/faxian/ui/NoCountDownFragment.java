/*
 * Empty-state screen for the countdown list: it shows a note that no countdown exists yet and a
 * button that opens NewCountDownActivity in create mode.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;

public class NoCountDownFragment extends BaseFragment {
    TextView tv_note;
    TextView tv_order;
    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_noorderpress;
    }

    @Override
    protected void initView() {
        tv_order=(TextView) rootView.findViewById(R.id.tv_order);
        tv_note=(TextView) rootView.findViewById(R.id.tv_note);
        tv_order.setText("马上添加");
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, and toActivity() then does
                // nothing.
                NewCountDownActivity.toActivity(getActivity());
            }
        });
        tv_note.setText("小主,您还没添加倒计时呢");
    }

    @Override
    protected void initData() {

    }

}
