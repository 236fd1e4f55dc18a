/*
 * Shows the signed-in user's saved addresses, loaded from the address service, and lets the user
 * add, edit, delete or choose a default address. When started through selectAddressForResult, it
 * also returns the tapped address to the caller. The activity and its inner adapter share one
 * list, addressList. Network callbacks and results from AddAddressActivity change that list, then
 * freshUI or notifyDataSetChanged redraws it. A newly chosen default is moved to index 0 and
 * copied into the application's user info, so each place that changes the default updates both.
 * initData relies on the list view and adapter that initView sets up.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000027;
import com.ralveno.zkguanjia.http.request.Request000030;
import com.ralveno.zkguanjia.http.request.Request000031;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import toastcompat.ToastManager;

public class AddressListActivity extends BaseActivity {

    /**
     * Screen modes, read from the "mode" intent extra; only MODE_SELECT makes tapping a row return
     * a result.
     */
    private static final int MODE_SELECT = 1;
    private static final int MODE_NORMAL = 0;
    /**
     * Request code used by selectAddressForResult, so the caller's onActivityResult can recognise
     * the returned address.
     */
    public static final int REQUEST_SELECT_ADDRESS = 100;

    private ZkgjTitleView mTitleView;
    private ListView mAddress;

    /**
     * The adapter reads this list directly rather than keeping its own copy, so any change here
     * must be followed by a redraw to show up.
     */
    private List<Response000027.AddressResult> addressList = new ArrayList<>();
    private AddressAdapter adapter;
    private View addressListView;
    private View noneAddressView;
    private int mode = MODE_NORMAL;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        mTitleView = (ZkgjTitleView) findViewById(R.id.title_view);
        mTitleView.setTitle(getString(R.string.address_list_title));
        mTitleView.addFinishAction(this);
        mAddress = (ListView) findViewById(R.id.address_list);
        noneAddressView = findViewById(R.id.no_address_layout);
        addressListView = findViewById(R.id.address_list_layout);

        mAddress.setAdapter(adapter);

        findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at five addresses: with 5 entries the toast is shown, with 4 the
                // add screen opens.
                if (adapter.getCount() >= 5) {
                    ToastManager.getInstance().showToast("您已经添加了5个地址,无法继续添加");
                } else {
                    AddAddressActivity.addAddressForResult(AddressListActivity.this);
                }
            }
        });
        // freshUI makes this empty-state view visible only when the list is empty, so it opens the
        // add screen without the five-address check.
        noneAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressActivity.addAddressForResult(AddressListActivity.this);
            }
        });

        // AddressAdapter is an inner class so it can read addressList and call the activity's
        // network methods.
        adapter = new AddressAdapter(AddressListActivity.this);
        mAddress.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With no extra the mode stays MODE_NORMAL and rows are not clickable, so only
        // selectAddressForResult turns on selection.
        mode = getIntent().getIntExtra("mode", MODE_NORMAL);

        requestAddressList();

        if (mode == MODE_SELECT) {
            mAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The address goes back under the key "address" as a Serializable, the same
                    // key and form read from AddAddressActivity below.
                    intent.putExtra("address", adapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so cancelling the add or edit screen leaves the list as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AddAddressActivity.REQUEST_ADD_ADDRESS) {
                Response000027.AddressResult addressResult = (Response000027.AddressResult) data.getSerializableExtra("address");

                adapter.addAddress(addressResult);

                // freshUI is needed after adding because the list may have been empty, and the
                // empty view must then be swapped for the list.
                freshUI();
            } else if (requestCode == AddAddressActivity.REQUEST_EDIT_ADDRESS) {

                Response000027.AddressResult addressResult = (Response000027.AddressResult) data.getSerializableExtra("address");
                // Editing does not change the list size, so no visibility swap is needed;
                // replaceAddress redraws the rows itself.
                adapter.replaceAddress(addressResult);
            }
        }
    }

    /**
     * Chooses between the list layout and the empty-state layout from the current size of
     * addressList, then redraws the rows.
     */
    private void freshUI() {
        if (addressList.size() > 0) {
            noneAddressView.setVisibility(View.GONE);
            addressListView.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        } else {
            addressListView.setVisibility(View.GONE);
            noneAddressView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 查询地址列表
     */
    private void requestAddressList() {

        showLoadingDialog();

        // The Request000027 reply replaces the whole list; a null result leaves it empty, so
        // freshUI then shows the empty-state view.
        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/address/service.do",
                new Request000027().toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        Response000027 response000027 = Utils.fromJson(jsonObject, Response000027.class);

                        addressList.clear();

                        if (response000027.result != null) {
                            addressList.addAll(response000027.result);
                        }

                        freshUI();
                    }

                    // On failure the list is left unchanged; onFinish still closes the loading
                    // dialog.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Asks the server to make this address the default, then mirrors the change locally. The row's
     * icon was already switched to checked before the call.
     */
    private void setDefaultAddress(final Response000027.AddressResult address) {

        showLoadingDialog();

        Request000031 request000031 = new Request000031();
        request000031.id = address.id;

        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/address/service.do",
                request000031.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {

                        // Clears only the first flagged entry, so this relies on at most one
                        // address being marked default.
                        for (Response000027.AddressResult addressResult : addressList) {
                            if (addressResult.isDefault) {
                                addressResult.isDefault = false;
                                break;
                            }
                        }
                        address.isDefault = true;

                        // Moves the new default to the front: for [A(default), B, C], choosing C
                        // clears A and gives [C, A, B].
                        addressList.remove(address);
                        addressList.add(0, address);

                        // Keeps the application-wide user info in step, so other screens see the
                        // new default.
                        ZkgjApplication.getApplication().getUserInfo().defaultAddress = address;


                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Redraws the rows, so the icon checked before the request is unchecked.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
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
     * Deletes the address on the server, then removes it locally. If it was the user's default
     * (matched by id), the new first entry becomes the default in the user info. The delete button
     * only allows this when more than one address exists, so getItem(0) has an entry.
     */
    private void removeAddress(final Response000027.AddressResult addressResult) {

        showLoadingDialog();

        Request000030 request000030 = new Request000030();
        request000030.id = addressResult.id;

        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/address/service.do",
                request000030.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        addressList.remove(addressResult);

                        Response000027.AddressResult address = ZkgjApplication.getApplication().getUserInfo().defaultAddress;
                        if (address != null && address.id == addressResult.id) {
                            ZkgjApplication.getApplication().getUserInfo().defaultAddress = adapter.getItem(0);
                        }
                        freshUI();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * A null context is ignored. The chosen address comes back under REQUEST_SELECT_ADDRESS with
     * the "address" extra.
     */
    public static void selectAddressForResult(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, AddressListActivity.class);
            intent.putExtra("mode", AddressListActivity.MODE_SELECT);
            context.startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
        }
    }

    /**
     * Each row shows contact, mobile, address and zip code, plus default, edit and delete actions
     * that call back into the activity.
     */
    public class AddressAdapter extends BaseAdapter {

        private Context mContext;

        public AddressAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Response000027.AddressResult getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item lookups use the position, as the item-click listener
            // does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view to reuse; otherwise its
            // cached holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.address_view, null);

                viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.contact);
                viewHolder.tv_mobile = (TextView) convertView.findViewById(R.id.mobile);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.address);
                viewHolder.tv_zipcode = (TextView) convertView.findViewById(R.id.zipcode);
                viewHolder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
                viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
                viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Response000027.AddressResult item = getItem(position);
            viewHolder.tv_contact.setText(item.contact);
            viewHolder.tv_mobile.setText(item.mobile);
            // The province and address are joined with no separator.
            viewHolder.tv_address.setText(item.province + item.address);
            viewHolder.tv_zipcode.setText("邮编:" + item.zipCode);
            if (item.isDefault) {
                viewHolder.tv_default.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_checked), null, null, null);
            } else {
                viewHolder.tv_default.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_unchecked), null, null, null);
            }

            // A final copy of the holder, so the confirm listener can update this row's icon
            // straight away, before setDefaultAddress's request finishes.
            final ViewHolder holder1 = viewHolder;
            viewHolder.tv_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already the default does nothing.
                    if (!item.isDefault) {
                        new DialogUtil.DialogBuilder(AddressListActivity.this)
                                .noTitle()
                                .centerContent()
                                .setContent("将该地址设为默认地址吗?")
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder1.tv_default.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_checked), null, null, null);
                                        setDefaultAddress(item);
                                    }
                                })
                                .build()
                                .show();
                    }
                }
            });

            viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddAddressActivity.editAddressForResult(AddressListActivity.this, item);
                }
            });

            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At least one address must remain: with a count of 1 the toast is shown
                    // instead of the confirm dialog.
                    if (getCount() > 1) {

                        DialogUtil.DialogBuilder.createBuilder(AddressListActivity.this).centerContent()
                                .setContent("要删除该地址吗？").noTitle()
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeAddress(item);
                                    }
                                }).build().show();
                    } else {
                        ToastManager.getInstance().showToast("必须保留一个以上的地址");
                    }
                }
            });


            return convertView;
        }

        /**
         * Finds the entry with the list's contains and indexOf, so matching depends on how
         * AddressResult defines equality. A result that matches nothing is ignored.
         */
        public void replaceAddress(Response000027.AddressResult addressResult) {
            if (addressList.contains(addressResult)) {// 更新元素
                int index = addressList.indexOf(addressResult);

                // 如果该地址是默认地址
                if (addressResult.isDefault) {

                    // This loop may clear the stale copy at index itself, which is then removed
                    // just below.
                    for (Response000027.AddressResult addressResult1 : addressList) {
                        if (addressResult1.isDefault) {
                            addressResult1.isDefault = false;
                            break;
                        }
                    }

                    // Removes the entry by index before adding the new object at the front, so the
                    // list size stays the same and the default ends up first.
                    addressList.remove(index);
                    addressList.add(0, addressResult);

                    ZkgjApplication.getApplication().getUserInfo().defaultAddress = addressResult;
                } else {
                    addressList.set(index, addressResult);
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Puts a default address at the front and appends any other. It does not redraw the rows;
         * the caller runs freshUI.
         */
        public void addAddress(Response000027.AddressResult addressResult) {
            if (addressResult.isDefault) {
                for (Response000027.AddressResult address : addressList) {
                    if (address.isDefault) {
                        address.isDefault = false;
                        break;
                    }
                }
                addressList.add(0, addressResult);
            } else {
                addressList.add(addressResult);
            }
        }
    }
}
