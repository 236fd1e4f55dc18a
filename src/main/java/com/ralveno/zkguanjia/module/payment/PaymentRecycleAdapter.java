/*
 * Feeds PayActivity's list with a title row, an address row when the current business needs one,
 * and a payment row. The row count and each position's view type are worked out from
 * PayActivity.needAddress on every call, giving three rows (title, address, pay) or two (title,
 * pay). A single AddressHolder is kept so that setAddress can refresh the shown address directly.
 */
package com.ralveno.zkguanjia.module.payment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.module.guanjia.viewholder.AddressHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.PayHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.TitleHolder;

final class PaymentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PaymentRecycleAdapter";
    private static final int TITLE_HOLDER_VIEW_TYPE = 1;
    private static final int ADDRESS_HOLDER_VIEW_TYPE = 2;
    private static final int PAY_HOLDER_VIEW_TYPE = 3;

    private LayoutInflater mLayoutInflater;
    private Activity mContext;
    private Response000038.OrderResult response;
    private Response000027.AddressResult address;
    /**
     * Only one address view exists; it is created the first time it is needed and returned again
     * for later address rows.
     */
    private AddressHolder addressHolder;

    public PaymentRecycleAdapter(Activity activity, Response000038.OrderResult orderResult) {
        mLayoutInflater = LayoutInflater.from(activity);
        mContext = activity;
        response = orderResult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TITLE_HOLDER_VIEW_TYPE) {
            viewHolder = new TitleHolder(mLayoutInflater.inflate(R.layout.item_title, viewGroup, false), mContext);
        } else if (viewType == ADDRESS_HOLDER_VIEW_TYPE) {
            // Reusing the cached holder lets setAddress update the visible row without a rebind.
            if (addressHolder == null) {
                addressHolder = new AddressHolder(mLayoutInflater.inflate(R.layout.item_addressholder, viewGroup, false), mContext);
            }
            viewHolder = addressHolder;
        } else if (viewType == PAY_HOLDER_VIEW_TYPE) {
            viewHolder = new PayHolder(mLayoutInflater.inflate(R.layout.item_payholder, viewGroup, false));
        } else {
            throw new RuntimeException("the view type =" + viewType + " is not defined!");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder position is " + position);
        // Position 0 gets the order; position 1 gets the address only when it is the address row,
        // otherwise it is the payment row, which receives no data here.
        switch (position) {
            case 0:
                ((TitleHolder) holder).refreshDataView(response);
                break;
            case 1:
                ZkgjApplication app = (ZkgjApplication) mContext.getApplicationContext();
                if (PayActivity.needAddress(app.getBusiness())) {
                    ((AddressHolder) holder).refreshData(address);
                }
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = TITLE_HOLDER_VIEW_TYPE;
                break;
            case 1:
                // Example: for a business outside needAddress, position 1 is the payment row and
                // getItemCount returns 2, so position 2 is never asked for.
                ZkgjApplication app = (ZkgjApplication) mContext.getApplicationContext();
                if (PayActivity.needAddress(app.getBusiness())) {
                    viewType = ADDRESS_HOLDER_VIEW_TYPE;
                } else {
                    viewType = PAY_HOLDER_VIEW_TYPE;
                }
                break;
            case 2:
                viewType = PAY_HOLDER_VIEW_TYPE;
                break;
            default:
                // Positions past 2 are not requested while getItemCount returns at most 3.
                throw new RuntimeException("position=" + position + " the view type is not defined!!!");
        }
        return viewType;
    }

    /**
     * Stores the address for getAddress and pushes it into the holder if one exists; before the
     * row is created, the stored value is applied when position 1 is bound.
     */
    public void setAddress(Response000027.AddressResult address) {
        this.address = address;
        if (addressHolder != null) {
            addressHolder.refreshData(address);
        }
    }

    public Response000027.AddressResult getAddress() {
        return address;
    }

    @Override
    public int getItemCount() {
        ZkgjApplication app = (ZkgjApplication) mContext.getApplicationContext();
        // Must agree with getItemViewType: 3 rows when an address is needed, 2 otherwise.
        return PayActivity.needAddress(app.getBusiness()) ? 3 : 2;
    }

}
