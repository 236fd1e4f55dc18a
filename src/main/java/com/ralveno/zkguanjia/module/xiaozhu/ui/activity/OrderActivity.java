package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.OrderListFragment;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.OrderTitle;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.FragmentUtils;

public class OrderActivity extends BaseActivity implements OrderListFragment.RefreshTitle {

    OrderTitle title;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        title = (OrderTitle) findViewById(R.id.order_title_view);

    }

    @Override
    protected void initData() {
        // The list fragment reports back through refresh() from RefreshTitle.
        FragmentUtils.replaceFragment(this, OrderListFragment.class, R.id.fg_order_list, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(int order, int business) {
        // business carries an offset of 20. For example, 23 gives typeId = 3 and a business title,
        // while 20 gives typeId = 0.
        int typeId = business - 20;
        // Branch order matters. order 0 with a positive typeId shows the business title, and
        // order 0 otherwise shows the order title. typeId = 0 or a positive order shows the order
        // title. order -1 with typeId other than 0 and -1 shows the business title. Any other case
        // leaves the title as it was.
        if (order == 0 && typeId > 0) {
            title.setmTxTitle(Constant.getBusinessStr(typeId));
        } else if (order == 0 && typeId <= 0) {
            title.setmTxTitle(Constant.getOrderStr(order));
        } else if (order != 0 && typeId == 0) {
            title.setmTxTitle(Constant.getOrderStr(order));
        } else if (order > 0 && typeId != 0) {
            title.setmTxTitle(Constant.getOrderStr(order));
        } else if (order == -1 && typeId != -1) {
            title.setmTxTitle(Constant.getBusinessStr(typeId));
        }
    }
}
