/*
 * Lists the user's saved addresses through an AddressAdapter and keeps the list in step with the
 * server. The first entries come from a JSON array passed as the "list" argument. Later additions
 * arrive as AddAddressEvent posts on the EventBus, which the fragment receives between registering
 * in initView and unregistering in onDetach. The public removeAddress and setDefaultAddress
 * methods take a list position, send a request, and change the adapter only after the server
 * reports success.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000030;
import com.ralveno.zkguanjia.http.request.Request000031;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.AddAddressEvent;
import com.ralveno.zkguanjia.module.xiaozhu.adapter.AddressAdapter;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddAddressActivity;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.IntentUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toastcompat.ToastManager;

public class AddressListFragment extends BaseFragment {

    private ListView mAddress;
    private AddressAdapter adapter;

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_address_list;
    }

    @Override
    protected void initView() {

        mAddress = (ListView) rootView.findViewById(R.id.address_list);
        adapter = new AddressAdapter(this,getActivity());
        mAddress.setAdapter(adapter);

        rootView.findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cap counts current rows: with 5 rows a toast blocks adding, and with 4 the
                // add screen opens.
                if (adapter.getCount() >= 5){
                    ToastManager.getInstance().showToast("您已经添加了5个地址,无法继续添加");
                }else{
                    IntentUtil.goToActivity(getActivity(), AddAddressActivity.class);
                }
            }
        });

        // Registration is needed for onEvent to receive AddAddressEvent; the matching unregister
        // is in onDetach.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(AddAddressEvent address){
        // The new address is appended directly, with no count check here.
        adapter.add(address.address);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除地址
     */
    public void removeAddress(final int position){
        // The id is read before the request so the success callback can compare it with the stored
        // default address.
        final int id = adapter.getItem(position).id;
        Request000030 request000030 = new Request000030();
        request000030.id = id;
        // Deleting and setting the default go to the same endpoint; only the request type sent
        // tells them apart.
        ZkgjRequest.dispatchNetWork(getActivity(), "https://www.app-site.example/app/address/service.do", request000030.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                adapter.remove(position);
                Response000027.AddressResult address = ZkgjApplication.getApplication().getUserInfo().defaultAddress;
                // If the deleted row was the user's default, the default becomes whatever row is
                // now first in the adapter.
                if (address != null && address.id == id){
                    ZkgjApplication.getApplication().getUserInfo().defaultAddress = adapter.getItem(0);
                }
                // Once the last address is gone, the container addr_content switches to
                // NoneAddressFragment.
                if (adapter.getCount() == 0){
                    FragmentUtils.replaceFragment((BaseActivity)getActivity(), NoneAddressFragment.class, R.id.addr_content, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(final int position){

        int id = adapter.getItem(position).id;
        Request000031 request000031 = new Request000031();
        request000031.id = id;
        ZkgjRequest.dispatchNetWork(getActivity(), "https://www.app-site.example/app/address/service.do", request000031.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {

                // The local default marker changes only after the server accepts the change.
                adapter.setDefault(position);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void initData() {
        // Missing arguments, or an empty "list" string, leave the list empty.
        if (getArguments() != null){
            String addr = getArguments().getString("list");
            if (!TextUtils.isEmpty(addr)){
                List<Response000027.AddressResult> addressList = JSON.parseArray(addr, Response000027.AddressResult.class);
                adapter.addAll(addressList);
            }
        }

    }
}
