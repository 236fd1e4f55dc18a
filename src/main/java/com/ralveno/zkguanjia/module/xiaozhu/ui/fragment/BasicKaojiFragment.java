/*
 * Collects a name, an ID card number and a card number, validates them, and submits them as a
 * Request000023 to register or update an exam record. When a "kaoji" argument holds an existing
 * Record, that record's id goes with the request so it is updated rather than created. On success
 * it writes the result into the shared UserInfo, posts change events on the EventBus and closes
 * the hosting activity. One specific server failure on a new record hands the entered values to
 * DetailKaojiFragment instead. On the first visit a one-time highlight guide points at the verify
 * button.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.request.Request000023;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000023;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;

import toastcompat.ToastManager;

public class BasicKaojiFragment extends BaseFragment {

    EditText et_name, et_uid, et_cer;
    Button mVerify;
    /**
     * Record being edited, parsed from the "kaoji" argument; it stays null when a new record is
     * being added, and that choice drives both recordID and the failure fallback.
     */
    Record item;

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_basic_kaoji;
    }

    @Override
    protected void initView() {

        et_name = (EditText) rootView.findViewById(R.id.et_name);
        et_uid = (EditText) rootView.findViewById(R.id.et_uid);
        et_cer = (EditText) rootView.findViewById(R.id.et_cer);

        mVerify = (Button) rootView.findViewById(R.id.btn_verify);
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString().trim();
                String uid = et_uid.getText().toString().trim();
                String cer = et_cer.getText().toString().trim();
                if (verifyInput(name, uid, cer)) {
                    Request000023 request000023 = new Request000023();
                    request000023.name = name;
                    request000023.idCard = uid;
                    request000023.card = cer;

                    // A record id of 0 counts as having no record, so recordID stays unset.
                    if (item != null && item.id != 0) {
                        request000023.recordID = item.id;
                    }
                    request000023(request000023);
                }
            }
        });

        Bundle bundle = getArguments();

        // When arguments exist but "kaoji" is empty, no field is pre-filled, and in the edit
        // branch the fields are never disabled.
        if (bundle != null) {

            String kaoji = bundle.getString("kaoji");
            if (!TextUtils.isEmpty(kaoji)) {
                item = JSON.parseObject(kaoji, Record.class);

                et_name.setText(ZkgjApplication.getApplication().getUserInfo().name);
                et_uid.setText(ZkgjApplication.getApplication().getUserInfo().idCard);

                et_cer.setText(item.card);
            }

        } else {
            UserInfo userInfo = ZkgjApplication.getApplication().getUserInfo();

            if (userInfo != null) {

                // Verified users cannot change their name or ID number, but the card number stays
                // editable.
                et_name.setEnabled(!userInfo.isVerify);
                et_uid.setEnabled(!userInfo.isVerify);

                if (!TextUtils.isEmpty(userInfo.name)) {
                    et_name.setText(userInfo.name);
                }

                if (!TextUtils.isEmpty(userInfo.idCard)) {
                    et_uid.setText(userInfo.idCard);
                }
            }
        }

        // The default true marks the first visit; the flag is cleared before the guide is set up,
        // so the guide shows at most once, even if layout never completes.
        if (PreferenceUtils.getPrefBoolean(getActivity(), "newkaoji", true)) {
            PreferenceUtils.setPrefBoolean(getActivity(), "newkaoji", false);
            // The guide waits for a global layout so btn_verify has a measured position to
            // highlight.
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Global layout fires many times, so the listener removes itself
                            // first; API 16 and later use the renamed removal method.
                            if (Build.VERSION.SDK_INT >= 16) {
                                getActivity().getWindow().getDecorView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(
                                                this);
                            } else {
                                getActivity().getWindow().getDecorView().getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(
                                                this);
                            }

                            HighLight mHightLight = new HighLight(getActivity())
                                    .anchor(
                                            getActivity().findViewById(R.id.ll_main)) // 指定锚点
                                    .addHighLight(R.id.btn_verify, R.layout.hud_kaoji,
                                            new OnBaseCallback(1) {

                                                @Override
                                                public void getPosition(
                                                        float rightMargin, float bottomMargin,
                                                        RectF rectF,
                                                        HighLight.MarginInfo marginInfo) {
                                                    // 这里可以得到目标的显示位置，然后设置提示组件的位置
                                                    // 主要是获取rectF
                                                    marginInfo.topMargin =
                                                            rectF.top
                                                                    + rectF.height()
                                                                    + offset;
                                                }
                                            }, new RectLightShape()); // 指定目标组件

                            mHightLight.show();

                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Checks run in order and only the first failure is toasted. Only minimum lengths are
     * enforced: a one-character name fails, a 17-character ID fails, and an 11-character card
     * number fails, while longer values pass.
     */
    public boolean verifyInput(String name, String uid, String cer) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {

            ToastManager.getInstance().showToast("请输入2-32位姓名");
            return false;
        } else if (TextUtils.isEmpty(uid) || uid.length() < 18) {

            ToastManager.getInstance().showToast("请输入正确的身份证号码");
            return false;
        } else if (TextUtils.isEmpty(cer) || cer.length() < 12) {

            ToastManager.getInstance().showToast("请输入12位准考证号码");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {

    }

    private void request000023(final Request000023 request000023) {
        ((NewKaojiActivity) getActivity()).showLoadingDialog();

        ZkgjRequest.dispatchNetWork(this.getActivity(), "https://www.app-site.example/app/record/service.do", request000023.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000023 response000023 = Utils.fromJson(jsonObject, Response000023.class);
                Record result = response000023.result;

                // The name and record id come from the response, but idCard is taken from the
                // request.
                ZkgjApplication.getApplication().getUserInfo().name = result.name;
                ZkgjApplication.getApplication().getUserInfo().idCard = request000023.idCard;
                ZkgjApplication.getApplication().getUserInfo().rollid = result.id;

                // Only a record that the server marks as default replaces defaultRecord and
                // triggers its own event.
                if (result.isDefault) {
                    ZkgjApplication.getApplication().getUserInfo().defaultRecord = result;
                    EventBus.getDefault().post(new Event(Event.DEFAULT_RECORD_CHANGE_EVENT));
                }

                Utils.shortToast(response000023.message);
                // KAOJI_CHANGE_EVENT is posted before finish so listeners can refresh while this
                // screen closes.
                EventBus.getDefault().post(new Event(Event.KAOJI_CHANGE_EVENT));

                getActivity().finish();

                // This still runs after finish(). Because name was set from result.name above, the
                // branch applies only when result.name is empty, and it writes the same values
                // again.
                if (TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().name)) {
                    ZkgjApplication.getApplication().getUserInfo().name = result.name;
                    ZkgjApplication.getApplication().getUserInfo().idCard = request000023.idCard;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only error 1005 with this exact message is handled. For a new record the entered
                // values move to DetailKaojiFragment in kaoji_content; when editing, and for any
                // other failure, nothing further happens here.
                if (errorCode == 1005 && "考试院服务器异常，您的成绩档案稍候生成".equals(msg)) {
                    if (item == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", request000023.name);
                        bundle.putString("idCard", request000023.idCard);
                        bundle.putString("card", request000023.card);

                        FragmentUtils.replaceFragment((BaseActivity) getActivity(), DetailKaojiFragment.class, bundle, R.id.kaoji_content, false);
                    }
                }
            }

            @Override
            public void onFinish() {
                ((NewKaojiActivity) getActivity()).dismissLoadingDialog();
            }
        }, 30 * 1000L);
    }


}
