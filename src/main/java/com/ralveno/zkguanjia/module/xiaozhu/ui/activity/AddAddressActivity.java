/*
 * A form screen that adds a new address or edits an existing one. An "address" extra in the
 * starting intent switches it into edit mode and fills the fields from that item. Saving validates
 * the fields, then sends Request000028 for a new record or Request000029 for an update to the
 * address service. On success the sent values are wrapped in an AddressResult, returned with
 * RESULT_OK under "address", and may replace the default address held in the app's user info. The
 * area is chosen in an AreaSelectPicker. Its full name is shown in mTvAddr and sent as province,
 * and its id is sent as areaID.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Area;
import com.ralveno.zkguanjia.http.request.Request000028;
import com.ralveno.zkguanjia.http.request.Request000029;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.Response000028;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.AreaSelectPicker;
import com.ralveno.zkguanjia.util.Utils;
import com.ralveno.zkguanjia.util.VerifyHelper;

import java.io.Serializable;

import toastcompat.ToastManager;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

	EditText et_name;
	EditText et_phone;
	EditText et_zipcode;
	
	AreaSelectPicker areaSelectPicker;
	TextView mTvAddr;
	EditText address_detail;
	CheckBox sw_default;
	ZkgjTitleView titleView;
	
	/**
	 * Set from the edited item or from the picker; its id becomes areaID in both save requests.
	 */
	private Area selectedArea;
	
	/**
	 * A null value means add mode. Otherwise the screen is editing this item, and its id names the
	 * record to update.
	 */
	Response000027.AddressResult addressItem=null;
	
	/**
	 * Request codes that let the caller tell an add result from an edit result in
	 * onActivityResult.
	 */
	public final static int REQUEST_ADD_ADDRESS = 101;
	public final static int REQUEST_EDIT_ADDRESS = 102;
	
	@Override
	protected void initView() {
		titleView = (ZkgjTitleView) findViewById(R.id.title_view);
		titleView.addFinishAction(this);
		
		// This is the same "address" key that editAddressForResult writes and that both save paths
		// use for the result.
		Serializable seris = getIntent().getSerializableExtra("address");
		if (seris != null) {
			titleView.setTitle(R.string.edit_address_title);
			addressItem=(Response000027.AddressResult) seris;
			this.selectedArea=addressItem.area;
		} else {
			titleView.setTitle(R.string.add_address_title);
		}

		findViewById(R.id.address_container).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		
		 et_name = (EditText) findViewById(R.id.et_name);
		 // Name and phone start as the logged-in user's values, and edit mode overwrites them
		 // below with the item's values.
		 et_name.setText(ZkgjApplication.getApplication().getUserInfo().name);
		 et_phone = (EditText) findViewById(R.id.et_phone);
		 et_phone.setText(ZkgjApplication.getApplication().getUserInfo().mobile);
		 et_zipcode = (EditText) findViewById(R.id.et_sms);
		 address_detail = (EditText) findViewById(R.id.address_detail);
		 sw_default =  (CheckBox) findViewById(R.id.sw_default);
		 mTvAddr = (TextView) findViewById(R.id.tv_address);
		 
		 if(addressItem!=null) {
			 et_name.setText(addressItem.contact);
			 // Places the cursor after the existing contact name.
			 et_name.setSelection(addressItem.contact.length());
			 et_phone.setText(addressItem.mobile);
			 et_zipcode.setText(addressItem.zipCode);
			 // The province field holds the area text shown to the user, and saving sends this
			 // text back as province.
			 mTvAddr.setText(addressItem.province);
			 address_detail.setText(addressItem.address);
			 sw_default.setChecked(addressItem.isDefault);
		 }
	}

	@Override
	protected void initData() {

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
    protected int setContentViewResId() {
        return R.layout.activity_add_address;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_container:
			ShowAddressDialog();
			break;
		case R.id.btn_save:
			// Whether an item was passed in decides between creating and updating.
			if(addressItem==null) request000028();
			else request000029();
			break;
		}
	}

	private void request000028() {
		
		String name=et_name.getText().toString().trim();
		String mobile=et_phone.getText().toString().trim();
		String zipCode=et_zipcode.getText().toString().trim();
		String address=mTvAddr.getText().toString().trim();
		String addr_detail=address_detail.getText().toString().trim();
		
		// Checks run in order and the first failure shows a toast and stops. An empty area text
		// and an empty detail line show the same message.
		if(TextUtils.isEmpty(name)) Utils.shortToast(getResources().getString(R.string.name_not_null));
		else if(TextUtils.isEmpty(mobile)) Utils.shortToast(getResources().getString(R.string.mobile_not_null));
		else if(!Utils.isMobileNO(mobile)) Utils.shortToast(getResources().getString(R.string.phone_number_error_format));
		else if(TextUtils.isEmpty(address)) Utils.shortToast(getResources().getString(R.string.address_not_null));
		else if(TextUtils.isEmpty(addr_detail)) Utils.shortToast(getResources().getString(R.string.address_not_null));
		else if(!VerifyHelper.verifyPostcode(ZkgjApplication.getApplication().getApplicationContext(), zipCode)) return;
		else{
			
			// Declared final so the callback can copy the values that were actually sent.
			final Request000028 request000028 =new Request000028();
			
			request000028.contact=name;
			request000028.mobile=mobile;
			request000028.zipCode=zipCode;
			request000028.province=address;
			request000028.address=addr_detail;
			request000028.isDefault=sw_default.isChecked();
			// The area id is narrowed to int for the request.
			request000028.areaID=(int)selectedArea.getId();
			
			// The loading dialog is closed in onFinish.
			showLoadingDialog();
			
			//请求网络
			ZkgjRequest.dispatchNetWork(AddAddressActivity.this, "https://www.service.example/app/address/service.do",
					request000028.toJson(), new ZkgjResponses() {
						@Override
						public void onSuccess(String json) {
							// The response's result is used as the id of the new record.
							Response000028 response000028=JSON.parseObject(json, Response000028.class);
							// Apart from the id, the returned item is built from the sent request
							// rather than from server data.
							Response000027.AddressResult result = new Response000027.AddressResult();
							result.mobile=request000028.mobile;
							result.province=request000028.province;
							result.contact=request000028.contact;
							result.isDefault=request000028.isDefault;
							result.address=request000028.address;
							result.zipCode=request000028.zipCode;
							result.area=selectedArea;
							result.id=response000028.result;
							Intent intent = new Intent();
							intent.putExtra("address", result);
							AddAddressActivity.this.setResult(Activity.RESULT_OK, intent);
							Response000027.AddressResult info=ZkgjApplication.getApplication().getUserInfo().defaultAddress;
							// The new address becomes the stored default when there was none or
							// when it was marked default, e.g. a first address saved unchecked
							// still becomes the default.
							if(info==null || result.isDefault){
								ZkgjApplication.getApplication().getUserInfo().defaultAddress=result;
							}
							finish();
						}
						@Override
						public void onFailure(int errCode, String errMsg) {
							
						}
						@Override
						public void onFinish() {
							dismissLoadingDialog();
						}
					});
		}
	}
	
	private void request000029() {
		
		String name=et_name.getText().toString().trim();
		String mobile=et_phone.getText().toString().trim();
		String zipCode=et_zipcode.getText().toString().trim();
		String address=mTvAddr.getText().toString().trim();
		String addr_detail=address_detail.getText().toString().trim();
		
		if(TextUtils.isEmpty(name)) Utils.shortToast(getResources().getString(R.string.name_not_null));
		else if(TextUtils.isEmpty(mobile)) Utils.shortToast(getResources().getString(R.string.mobile_not_null));
		else if(!Utils.isMobileNO(mobile)) Utils.shortToast(getResources().getString(R.string.phone_number_error_format));
		else if(TextUtils.isEmpty(address)) Utils.shortToast(getResources().getString(R.string.address_not_null));
		else if(TextUtils.isEmpty(addr_detail)) Utils.shortToast(getResources().getString(R.string.address_not_null));
		else if(TextUtils.isEmpty(zipCode)){
			ToastManager.getInstance().showToast("邮编不能为空");
		}else{
			
			final Request000029 request000029 =new Request000029();
			request000029.contact=name;
			request000029.mobile=mobile;
			request000029.zipCode=zipCode;
			request000029.province=address;
			request000029.address=addr_detail;
			request000029.isDefault=sw_default.isChecked();
			request000029.areaID=(int)selectedArea.getId();
			// The edited item's id tells the service which record to update.
			request000029.id = addressItem.id;
			showLoadingDialog();
			
			//请求网络
			ZkgjRequest.dispatchNetWork(AddAddressActivity.this, "https://www.service.example/app/address/service.do",
					request000029.toJson(), new ZkgjResponses() {
						@Override
						public void onSuccess(String json) {
							
							Response000027.AddressResult result = new Response000027.AddressResult();
							result.mobile=request000029.mobile;
							result.province=request000029.province;
							result.contact=request000029.contact;
							result.isDefault=request000029.isDefault;
							result.address=request000029.address;
							result.zipCode=request000029.zipCode;
							result.area=selectedArea;
							// The update response is not parsed, so the id is kept from the edited
							// item.
							result.id=addressItem.id;
							// Only a checked box changes the stored default, and unchecking it
							// does not clear an existing default.
							if(result.isDefault){
								ZkgjApplication.getApplication().getUserInfo().defaultAddress=result;
							}
							Intent intent = new Intent();
							intent.putExtra("address", result);
							AddAddressActivity.this.setResult(Activity.RESULT_OK, intent);
							finish();
							
						}
						@Override
						public void onFailure(int errCode, String errMsg) {
							
						}
						@Override
						public void onFinish() {
							dismissLoadingDialog();
						}
					});
		}
	}

	/**
	 * The picker is built once and reused, so reopening it shows the wheels where they were left.
	 */
	private void ShowAddressDialog() {
		if(areaSelectPicker==null){
			//省市区选择
			areaSelectPicker = new AreaSelectPicker(AddAddressActivity.this);
			areaSelectPicker.setOnAreaSelectedListener(new AreaSelectPicker.OnAreaSelectedListener() {
				@Override
				public void onSelected(Area area) {
					selectedArea = area;
					// The full name shown here is also the text sent as province when saving.
					mTvAddr.setText(area.getFullName());
				}
			});
		}
		// The isShowing check keeps repeated taps from showing the dialog again while it is
		// already open.
		if (!areaSelectPicker.isShowing()) {
			areaSelectPicker.show();
		}
	}
    
    /**
     * Starts the form in add mode, and a null activity starts nothing.
     */
    public static void addAddressForResult(Activity activity)
    {
    	if (activity==null)
    	{
    		return;
    	}
        Intent intent=new Intent(activity, AddAddressActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }
    
    /**
     * Starts the form in edit mode by passing item under "address"; a null activity starts
     * nothing.
     */
    public static void editAddressForResult(Activity activity, Response000027.AddressResult item)
    {
    	if (activity==null)
    	{
    		return;
    	}
        Intent intent=new Intent(activity, AddAddressActivity.class);
        intent.putExtra("address", item);
        activity.startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

}
