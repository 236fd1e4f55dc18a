/*
 * Shows a paged, pull-to-refresh list of orders fetched with request 000042. The list can be
 * filtered by a keyword from the fragment arguments and by order and business type sent over
 * EventBus. Refresh and filter changes restart at page 0, while load-more moves the shared page
 * counter on before asking. The response callback clears the adapter only for page 0 and appends
 * for later pages, switches between the list and an empty tip through refershView, and turns
 * load-more on or off from hasNextPage. Status updates posted from the detail screen change or
 * remove single rows in the adapter.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.http.request.Request000042;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000042;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.xiaozhu.adapter.OrderListAdapter;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
    /**
     * Zero-based index of the last page asked for. Refresh and filter events reset it to 0,
     * load-more increments it, and a failed load-more steps it back.
     */
    int mCurrentPageNum = 0;
    String keyword = "";
    RefreshListView order_list_view;
    OrderListAdapter orderAdapter;
    RelativeLayout none_tips_layout;
    /**
     * Both type filters use -1 for no filter, and only values above 0 are put into a request.
     */
    int orderType;
    int businessType;

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        order_list_view = (RefreshListView) rootView.findViewById(R.id.order_list);
        orderAdapter = new OrderListAdapter(getActivity());

        order_list_view.setOnItemClickListener(this);
        order_list_view.setOnRefreshListener(OrderListFragment.this);
        order_list_view.setOnLoadListener(OrderListFragment.this);
        order_list_view.setCanLoadMore(true);
        order_list_view.setAdapter(orderAdapter);

        none_tips_layout = (RelativeLayout) rootView.findViewById(R.id.none_tip);
        // Arguments are optional; without them the keyword stays empty for the first request.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
        }
        // Filters are cleared first, so the first request asks for page 0 with no status or
        // business filter.
        resetSearchType();
        request000042(mCurrentPageNum, keyword);
        // Registration happens after the first request is sent and is undone in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears both type filters and goes back to page 0, leaving the keyword as it is.
     */
    public void resetSearchType() {
        mCurrentPageNum = 0;
        orderType = -1;
        businessType = -1;
    }

    /**
     * Goes back to page 0 and drops the keyword, leaving the type filters in place.
     */
    public void resetKeyword() {
        mCurrentPageNum = 0;
        keyword = "";
    }

    /**
     * Applies filters posted as a Bundle. Missing keys fall back to -1, the keyword is cleared,
     * page 0 is requested with an empty keyword, and the new filters are passed to the host. The
     * host must be an OrderActivity for the cast to succeed.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        orderType = bundle.getInt("orderType", -1);
        businessType = bundle.getInt("businessType", -1);
        resetKeyword();
        request000042(mCurrentPageNum, "");
        ((OrderActivity) getActivity()).refresh(orderType, businessType);
    }

    /**
     * Sets the posted status on the row whose id matches. A DELETE status also removes that row
     * and checks again whether the empty tip should show, and the adapter is notified in every
     * case.
     */
    @Subscribe
    public void onEvent(OrderDetailActivity.OrderStatusUpdater orderStatusUpdater) {
        if (orderAdapter != null) {
            Response000042.Order order = orderAdapter.getItemByOrderId(orderStatusUpdater.orderId);
            order.status = orderStatusUpdater.status;
            if (order.status == EnumConstants.OrderStatus.DELETE.getType()) {
                orderAdapter.deleteOrder(orderStatusUpdater.orderId);
                refershView(orderAdapter.getCount());
            }
            orderAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0项为下拉刷新头部
        if (position >= 1) {
            // The header shifts positions by one, so tapping list position 3 opens adapter item 2,
            // whose id reaches the detail screen under orderid.
            int orderId = orderAdapter.getItem(position - 1).id;
            Bundle bundle = new Bundle();
            bundle.putInt("orderid", orderId);
            IntentUtil.goToActivity(getActivity(), OrderDetailActivity.class, bundle);
        }
    }

    @Override
    public void onLoadMore() {
        Log.d("onLoadMore", "onLoadMore mCurrentPageNum=" + mCurrentPageNum + ",keyword=" + keyword);
        // The page moves on before the request is sent, so the request asks for the next page; if
        // it fails, the callback moves the counter back.
        increaseToNextPageNum();
        request000042(mCurrentPageNum, keyword);
    }

    /**
     * Refresh always asks for page 0 with the stored keyword, as load-more does.
     */
    @Override
    public void onRefresh() {
        mCurrentPageNum = 0;
        request000042(mCurrentPageNum, keyword);
    }

    /**
     * Builds and sends one page request. pageNum and keyWord are captured, so the callback knows
     * which page it answers even if mCurrentPageNum has changed since.
     */
    private void request000042(final int pageNum, final String keyWord) {
        Request000042 request = new Request000042();
        request.pageNum = pageNum;
        request.keyword = keyWord;
        // A status of 0 or -1 leaves the field unset in the request.
        if (orderType > 0) {
            request.status = orderType;
        }
        if (businessType > 0) {
            // The business type is sent 20 lower, so a filter of 23 goes out as businessTypeID 3.
            request.businessTypeID = businessType - 20;
        }
        ZkgjRequest.dispatchNetWork(getActivity(),
                "https://www.orderhub.example/app/order/service.do",
                request.toJson(), new ZkgjResponses() {

                    @Override
                    public void onSuccess(String content) {
                        Response000042 response = Utils.fromJson(content, Response000042.class);
                        // Only code 0 with a non-null result changes the view; any other
                        // successful response is ignored here.
                        if (response.code == 0 && response.result != null) {
                            List<Response000042.Order> orderList = response.result.list;
                            // The empty tip depends on the size of page 0; later pages add to the
                            // orders already shown.
                            refershView(pageNum > 0 ? orderAdapter.getCount() : orderList == null ? 0 : orderList.size());

                            // An empty or missing list turns load-more off and leaves the
                            // adapter's rows as they were.
                            if (orderList != null && orderList.size() > 0) {
                                // Page 0 replaces the rows, and later pages are appended to them.
                                if (pageNum == 0) {
                                    orderAdapter.clear();
                                }
                                orderAdapter.addOrder(orderList);

                                if (response.result.hasNextPage) {
                                    order_list_view.setCanLoadMore(true);
                                } else {
                                    order_list_view.setCanLoadMore(false);
                                }
                            } else {
                                order_list_view.setCanLoadMore(false);
                            }

                            // Both completions are called because the same callback serves refresh
                            // and load-more and does not know which one started the request.
                            order_list_view.onRefreshComplete();
                            order_list_view.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String content) {
                        // On failure the list stays visible and the empty tip stays hidden, so a
                        // failed request is not shown as "no orders". Both spinners stop, and a
                        // failed load-more page is asked for again next time.
                        order_list_view.setVisibility(View.VISIBLE);
                        none_tips_layout.setVisibility(View.GONE);
                        order_list_view.onRefreshComplete();
                        order_list_view.onLoadMoreComplete();
                        if (pageNum > 0) {
                            mCurrentPageNum = pageNum - 1;
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Shows the list when orderNum is above 0, and otherwise hides the list and shows the empty
     * tip. It is passed the page-0 size, the adapter count after a later page, or the count after
     * a deletion.
     */
    private void refershView(int orderNum) {
        if (orderNum > 0) {
            order_list_view.setVisibility(View.VISIBLE);
            none_tips_layout.setVisibility(View.GONE);
        } else {
            order_list_view.setVisibility(View.GONE);
            none_tips_layout.setVisibility(View.VISIBLE);
        }
    }

    private void increaseToNextPageNum() {
        ++mCurrentPageNum;
    }

    /**
     * Contract for a host that takes the current order type and business type filters, with -1
     * meaning no filter.
     */
    public interface RefreshTitle {
        void refresh(int orderType, int bussinessType);
    }
}
