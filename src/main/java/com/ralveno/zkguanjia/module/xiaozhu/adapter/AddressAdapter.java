/*
 * Backs a list view of the user's addresses and keeps the app-wide user's defaultAddress in step
 * with the list. Data changes come through addAll, add, remove, clear and setDefault. Each of
 * these refreshes the view, and those that touch a default entry also update the user info.
 * getView binds each row and wires three actions. Tapping an unchecked default marker asks for
 * confirmation and then calls the fragment's setDefaultAddress. Edit opens AddAddressActivity with
 * the address. Delete asks for confirmation and then calls the fragment's removeAddress. The row
 * taps themselves never change this adapter's list.
 */
package com.ralveno.zkguanjia.module.xiaozhu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddAddressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.AddressListFragment;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends BaseAdapter {
    private static final class ViewHolder {

        public TextView tv_contact;
        public TextView tv_mobile;
        public TextView tv_address;
        public TextView tv_zipcode;
        public TextView tv_default;
        public TextView tv_edit;
        public TextView tv_delete;

    }

    /**
     * List order is display order; setDefault moves the default entry to index 0.
     */
    List<Response000027.AddressResult> list;
    Context mContext;
    private AddressListFragment addressListFragment;

    public AddressAdapter(AddressListFragment addressListFragment, Context context) {
        this.addressListFragment = addressListFragment;
        list = new ArrayList<>();
        mContext = context;
    }

    /**
     * Items are appended. If several are flagged default, the last one in items becomes the user's
     * default.
     */
    public void addAll(List<Response000027.AddressResult> items) {
        list.addAll(items);
        notifyDataSetChanged();
        for (Response000027.AddressResult item : items) if (item.isDefault) setUserDefaultAddress(item);
    }

    private void setUserDefaultAddress(Response000027.AddressResult addr) {
        // 设置用户默认地址.
        ZkgjApplication.getApplication().getUserInfo().defaultAddress = addr;
    }

    /**
     * Finds the matching entry with equals, replaces it at the same index, and records it as the
     * user's default when flagged.
     */
    public void add(Response000027.AddressResult item) {
        if (list.contains(item)) {
            list.set(list.indexOf(item), item);
        }
        if (item.isDefault) setUserDefaultAddress(item);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();

        // An empty list also means the user has no default address.
        setUserDefaultAddress(null);

        notifyDataSetChanged();
    }

    public void remove(int position) {
        Response000027.AddressResult ar = list.remove(position);

        // Removing the default entry clears the user's default; no other entry is promoted.
        if (ar.isDefault) setUserDefaultAddress(null);

        notifyDataSetChanged();
    }

    public void setDefault(int position) {
        // 清除所有地址的默认标记, 再把选中的地址移到首位.
        for (Response000027.AddressResult a : list) if (a.isDefault) a.isDefault = false;

        list.get(position).isDefault = true;

        // Example: [A, B, C(default)] with setDefault(1) clears C, flags B and moves it to the
        // front, giving [B, A, C] with B as the user's default.
        Response000027.AddressResult tmp = list.get(position);

        list.remove(position);
        list.add(0, tmp);

        setUserDefaultAddress(tmp);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Response000027.AddressResult getItem(int position) {
        // Returns null past the end. getView dereferences the result, so it relies on position
        // being below getCount.
        if (list.size() <= position) return null;

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.address_view, null);
            holder.tv_contact = (TextView) convertView.findViewById(R.id.contact);
            holder.tv_mobile = (TextView) convertView.findViewById(R.id.mobile);
            holder.tv_address = (TextView) convertView.findViewById(R.id.address);
            holder.tv_zipcode = (TextView) convertView.findViewById(R.id.zipcode);
            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Response000027.AddressResult item = getItem(position);

        holder.tv_contact.setText(item.contact);
        holder.tv_mobile.setText(item.mobile);
        // Province and address are joined with no separator.
        holder.tv_address.setText(item.province + item.address);
        holder.tv_zipcode.setText("邮编:" + item.zipCode);

        if (item.isDefault) {
            holder.tv_default.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.icon_checked), null, null, null);
        } else {
            holder.tv_default.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.icon_unchecked), null, null, null);
        }

        // The holder is copied into a final local so the click listener below can reach it.
        final ViewHolder finalHolder = holder;
        holder.tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the marker of the address that is already the default does nothing.
                if (!item.isDefault) {
                    // 弹出对话框提示是否将该地址设置为默认地址.
                    final Dialog d = DialogUtil.createDialog(mContext, "", "将该地址设为默认地址吗?");

                    View ok = d.findViewById(R.id.ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();

                            // The tapped row shows as checked at once. The other rows change only
                            // when the fragment's update triggers a refresh.
                            finalHolder.tv_default.setCompoundDrawablesWithIntrinsicBounds(
                                    mContext.getResources().getDrawable(R.drawable.icon_checked), null, null, null);

                            // position is the one captured when this row was bound.
                            addressListFragment.setDefaultAddress(position);
                        }
                    });
                }
            }
        });

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The address travels to the edit screen as a Serializable under the key
                // "address".
                bundle.putSerializable("address", item);

                IntentUtil.goToActivity(addressListFragment.getActivity(), AddAddressActivity.class, bundle);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除当前item.
                final Dialog d = DialogUtil.createDialog(mContext, "", "要删除该地址吗？");

                View ok = d.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        // Removal goes through the fragment rather than this adapter's remove.
                        addressListFragment.removeAddress(position);
                    }
                });
            }
        });

        return convertView;
    }

}
