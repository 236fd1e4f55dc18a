/*
 * Shows the user's default exam record and a list of business-specific rows, checks what was
 * entered, and submits an order whose result is passed on to PayActivity. initData reads the
 * default record from the application. For EXAM_ENROLL or ONLINE_STUDY it first fetches course
 * data through getCourse, which attaches the adapter in onFinish; for every other business it
 * attaches the adapter at once. postOrder fills a Request000038 from the record, the user info and
 * the row holders currently attached, and sends it only if checkParamsSucc passes.
 * onActivityResult swaps in a newly chosen record and reloads or refreshes the rows, while
 * EventBus registration spans onCreate to onDestroy.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.request.Request000038;
import com.ralveno.zkguanjia.http.request.Request000039;
import com.ralveno.zkguanjia.http.request.Request000040;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.Response000040;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.module.guanjia.adapter.ZkgjBusinessRecycleAdapter;
import com.ralveno.zkguanjia.module.guanjia.viewholder.DegreeApplyHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.EnrollHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.OnlineStudyHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.TransferHolderView;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toastcompat.ToastManager;

public class KaojiCheckActivity extends BaseActivity {
	ZkgjServiceTitleView service_title_view;
	RecyclerView rv_kaoji;
	ZkgjBusinessRecycleAdapter myAdapter;
	/**
	 * The record the screen works on; it is replaced when another record is chosen, and postOrder
	 * reads its card, profession and school.
	 */
	Record result;
	/**
	 * Last course response, as parsed in getCourse.
	 */
	Response000040 resp;
	private static final String TAG = "KaojiCheckActivity";
	
	/**
	 * Request code that onActivityResult matches before it reads a chosen record.
	 */
	public static final int CHOSE = 1234;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy, so onEvent receives events only while the
		// activity exists.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this); 
	}
	
	@Subscribe
	public void onEvent(Event event){
		if(event.eventType == 301){
			finish();
		}
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_check_kaoji;
	}

	@Override
	protected void initView() {
		service_title_view = (ZkgjServiceTitleView) findViewById(R.id.service_title_view);
		service_title_view.addFinishAction(this);
		// The title is set only when a business is selected; otherwise the view keeps its layout
		// default.
		if(application.getBusiness() != null){
			service_title_view.setTitle(application.getBusiness().getBusinesTypeName());
		}
		rv_kaoji = (RecyclerView) findViewById(R.id.rv_kaoji);
	}

	@Override
	protected void initData() {
		result = ZkgjApplication.getApplication().getDefaultRecord();
		rv_kaoji.setHasFixedSize(true);
		initRecycleAdapter();
		// The adapter gets its own reference to the same default record, so its rows show the
		// record before any course data arrives.
		myAdapter.result = ZkgjApplication.getApplication().getDefaultRecord();
		if(EnumConstants.BusinessEnum.EXAM_ENROLL == application.getBusiness()){
			Request000040 request = new Request000040();
			request.recordID = result.id;
			getCourse(request.toJson());
		}else if(EnumConstants.BusinessEnum.ONLINE_STUDY == application.getBusiness()){
			Request000039 request = new Request000039();
			request.recordID = result.id;
			getCourse(request.toJson());
		}else{
			rv_kaoji.setAdapter(myAdapter);
		}
	}
	
	private void initRecycleAdapter() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_kaoji.setLayoutManager(mLayoutManager);

		myAdapter = new ZkgjBusinessRecycleAdapter(this);
	}
	
	private void getCourse(String JSON) {
		showLoadingDialog();
		// Both Request000039 and Request000040 bodies go to the same service address. The loading
		// dialog is dismissed from whichever callback runs.
		ZkgjRequest.dispatchNetWork(this, "https://www.app.example/app/business/service.do", JSON, new ZkgjResponses() {

			@Override
			public void onSuccess(String json) {
				dismissLoadingDialog();
				// The reply is parsed as Response000040 for both request types and handed to the
				// adapter.
				resp = Utils.fromJson(json, Response000040.class);
				myAdapter.setCourseData(resp);
				
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				dismissLoadingDialog();
			}

			@Override
			public void onFinish() {
				dismissLoadingDialog();
				// In the course case the adapter is attached only here, so the list stays empty
				// until the request finishes.
				rv_kaoji.setAdapter(myAdapter);
			}
		});
	}
	
	/**
	 * True for exactly the two businesses that initData and onActivityResult fetch courses for.
	 */
	public static boolean needCourse(EnumConstants.BusinessEnum business){
		return EnumConstants.BusinessEnum.EXAM_ENROLL==business || EnumConstants.BusinessEnum.ONLINE_STUDY==business;
	}
	
	/**
	 * Precondition: result must have a non-null profession and school, and user info must be set,
	 * since their fields are read directly. Row values are collected before validation because the
	 * course and transfer checks look at fields that initRequestParams fills.
	 */
	public void postOrder(){
		Request000038 request = new Request000038();
		request.card = result.card;
		request.idCard = ZkgjApplication.getApplication().getUserInfo().idCard;
		// The business id comes from a static field of BusinessIntroActivity, not from this
		// screen.
		request.businessID = BusinessIntroActivity.businessId;
		request.profession = result.profession.getCode();
		request.school = result.school.getCode();
		request.eduType = result.profession.getType();
		request.name = ZkgjApplication.getApplication().getUserInfo().name;
		initRequestParams(request);
		if(checkParamsSucc(request)){
			ZkgjRequest.dispatchNetWork(this, "https://www.app.example/app/business/service.do", request.toJson(), new ZkgjResponses() {

				@Override
				public void onSuccess(String json) {
					Response000038 response = Utils.fromJson(json, Response000038.class);
					Bundle bundle = new Bundle();
					// The order result is re-serialized to JSON and passed under the key "order"
					// to PayActivity.
					bundle.putString("order", Utils.toJson(response.result));
					IntentUtil.goToActivity(KaojiCheckActivity.this,PayActivity.class,bundle);
				}

				@Override
				public void onFinish() {
					
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					
				}
				
			});
		}
		
	}

	/**
	 * Reads only rows attached to the RecyclerView. Each attached child is visited, wherever the
	 * list is scrolled, so a row that is not laid out is not read. Each selected course adds one
	 * entry in the form "(code)name", e.g. code 00015 and name Maths give "(00015)Maths".
	 */
	private void initRequestParams(Request000038 request) {
		int count = rv_kaoji.getChildCount();
		for(int i=0;i<count;i++){
			 RecyclerView.ViewHolder holder = rv_kaoji.getChildViewHolder(rv_kaoji.getChildAt(i));
			 if(holder instanceof EnrollHolder){
				 EnrollHolder enrollHolder = (EnrollHolder)(holder);
				 if(enrollHolder.getClickableValue() != null){
					 String courseCode = "("+enrollHolder.getClickableValue().getCode()+")"+enrollHolder.getClickableValue().getName();
					 request.courseCode.add(courseCode);
				 }
			 }else if(holder instanceof OnlineStudyHolder){
				 OnlineStudyHolder onlineStudyHolder = (OnlineStudyHolder)(holder);
				 if(onlineStudyHolder.getClickableValue() != null){
					 String courseCode = "("+onlineStudyHolder.getClickableValue().getCode()+")"+onlineStudyHolder.getClickableValue().getName();
					 request.courseCode.add(courseCode);
				 }
			 }else if(holder instanceof TransferHolderView){
				 TransferHolderView transferHolderView = (TransferHolderView)(holder);
				 // Transfer rows set both card fields; if several such rows are attached, the last
				 // one visited wins.
				 request.inCard = transferHolderView.getTransferIn();
				 request.outCard = transferHolderView.getTransferOut();
			 }else if(holder instanceof DegreeApplyHolder){
				 DegreeApplyHolder degreeApplyHolder = (DegreeApplyHolder)(holder);
				 request.number = degreeApplyHolder.getEnglishCardNo();
			 }
		}
	}
	
	/**
	 * Returns true only when card, name and idCard are all non-empty and the business rule passes.
	 * Checks stop at the first failure, which shows one toast. For example, EXAM_TRANSFER with an
	 * empty inCard returns false, and outCard is never checked.
	 */
	private boolean checkParamsSucc(Request000038 request){
		boolean bool = false;
		if(TextUtils.isEmpty(request.card)){
			ToastManager.getInstance().showToast("准考证不能为空");
		}else if(TextUtils.isEmpty(request.name)){
			ToastManager.getInstance().showToast("名字不能为空");
		}else if(TextUtils.isEmpty(request.idCard)){
			ToastManager.getInstance().showToast("身份证不能为空");
		}else{
			switch(application.getBusiness()){
			case EXAM_TRANSFER:
				if(TextUtils.isEmpty(request.inCard)){
					bool = false;
					ToastManager.getInstance().showToast("转入准考证不能为空");
				}else{
					bool = true;
				}
				break;
			case ONLINE_STUDY:
				// ONLINE_STUDY and EXAM_ENROLL both need at least one course collected from the
				// attached course rows.
				if(request.courseCode.size() == 0){
					bool = false;
					ToastManager.getInstance().showToast("课程不能为空");
				}else{
					bool = true;
				}
				break;
			case EXAM_ENROLL:
				if(request.courseCode.size() == 0){
					bool = false;
					ToastManager.getInstance().showToast("课程不能为空");
				}else{
					bool = true;
				}
				break;
			case DEGREE_APPLY:
				// DEGREE_APPLY is refused when the chosen record's profession type is 1.
				if(result.profession.getType() == 1){
					bool = false;
					ToastManager.getInstance().showToast("学位申请只面向本科，独立本科考生");
				}else{
					bool = true;
				}
				break;
			// Any other business passes once the three common fields are present.
			default:
				bool = true;
				break;
			}
			
		}
		return bool;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOSE) {// 选择
			// The data extra is read only when the chooser answers with KaojiActivity.CHOSE as its
			// result code.
			if (resultCode == KaojiActivity.CHOSE) {// 选到了其中一个
				result = (Record) data
						.getSerializableExtra("Response000022.Result");
				if (result != null) {
					// The adapter gets the new record before any reload, so rebuilt rows use it.
					myAdapter.result = result;
					if(EnumConstants.BusinessEnum.EXAM_ENROLL == application.getBusiness()){
						Request000040 request = new Request000040();
						request.recordID = result.id;
						getCourse(request.toJson());
					}else if(EnumConstants.BusinessEnum.ONLINE_STUDY == application.getBusiness()){
						Request000039 request = new Request000039();
						request.recordID = result.id;
						getCourse(request.toJson());
					}else{
						// No course fetch for other businesses; the existing rows are just redrawn
						// with the new record.
						myAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
}
