/*
 * Recycler row that shows the user's exam record and starts both the record picker and the payment
 * request. The constructor fills name and ID card from the application object, and fills school,
 * degree and profession when a default record exists. setRecord later overwrites those fields with
 * a chosen record and adds its card number. Tapping the row opens the record list for result, and
 * doRequest000038 sends the default record to the service and opens payment with the returned
 * order.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.request.Request000038;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessIntroActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.KaojiCheckActivity;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

public class KaoJiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv_name, tv_id, tv_school, tv_degree, tv_profession,tv_kaoji;

    public KaoJiHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.rl_kaoji).setOnClickListener(this);
        tv_kaoji = (TextView) itemView.findViewById(R.id.tv_kaoji_id);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_id = (TextView) itemView.findViewById(R.id.tv_userid);
        tv_school = (TextView) itemView.findViewById(R.id.tv_school);
        tv_degree = (TextView) itemView.findViewById(R.id.tv_degree);
        tv_profession = (TextView) itemView.findViewById(R.id.tv_profession);
        // These values are read from the application-wide object at construction. A later change
        // there is not shown until setRecord is called or a new holder is created.
        tv_name.setText(ZkgjApplication.getApplication().getUserName());
        tv_id.setText(ZkgjApplication.getApplication().getIdCard());
        if(ZkgjApplication.getApplication().getDefaultRecord()!=null){
            tv_school.setText(ZkgjApplication.getApplication().getDefaultRecord().school.getName());
            tv_degree.setText(Constant.getDegreeType(ZkgjApplication.getApplication().getDefaultRecord().profession.getType()));
            tv_profession.setText(ZkgjApplication.getApplication().getDefaultRecord().profession.getName());
        }
    }

    public void setRecord(Record record) {
        // A null record leaves the current text unchanged.
        if (record != null) {
            tv_kaoji.setText(record.card);
            tv_school.setText(record.school.getName());
            tv_degree.setText(Constant.getDegreeType(record.profession.getType()));
            tv_profession.setText(record.profession.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The context is cast to Activity, so the holder must be inflated with an Activity
            // context. The result comes back to that Activity's onActivityResult under request
            // code KaojiCheckActivity.CHOSE.
            case R.id.rl_kaoji:
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), KaojiActivity.class);
                intent.setAction("chose");
                ((Activity) itemView.getContext()).startActivityForResult(intent, KaojiCheckActivity.CHOSE);
                break;
        }
    }

    /**
     * Static, so it can be called without a holder. It expects a default record and user info to
     * be set in the application. The business ID is read from the static field on
     * BusinessIntroActivity, which must be set before the call.
     */
    public static void doRequest000038(final Context context) {
        Request000038 request000038 = new Request000038();
        request000038.card = ZkgjApplication.getApplication().getDefaultRecord().card;
        request000038.idCard = ZkgjApplication.getApplication().getUserInfo().idCard;
        request000038.businessID = BusinessIntroActivity.businessId;
        request000038.profession = ZkgjApplication.getApplication().getDefaultRecord().profession.getCode();
        request000038.school = ZkgjApplication.getApplication().getDefaultRecord().school.getCode();
        request000038.eduType = ZkgjApplication.getApplication().getDefaultRecord().profession.getType();
        request000038.name = ZkgjApplication.getApplication().getUserInfo().name;
        ZkgjRequest.dispatchNetWork(context, "https://www.exam-service.example/app/business/service.do", request000038.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                // The order result is serialised back to JSON and passed under the key "order", so
                // PayActivity receives it as a string in the bundle.
                Response000038 response000038 = Utils.fromJson(jsonObject, Response000038.class);
                Bundle bundle = new Bundle();
                bundle.putString("order", Utils.toJson(response000038.result));
                IntentUtil.goToActivity(context, PayActivity.class, bundle);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
