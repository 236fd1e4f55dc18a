/*
 * Collects province, school, degree and profession through picker dialogs backed by local database
 * queries, then submits them with the name and ID values passed in the fragment arguments as a
 * Request000024. The selections follow an order: a school needs a province, and a profession needs
 * both a school and a degree. Choosing a school or a degree clears the profession, because the
 * profession list is filtered by both. On success, the returned Record updates the application's
 * user info, EventBus events are posted and the host activity finishes. The host must be a
 * NewKaojiActivity, since the loading dialog calls cast to it.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Area;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.request.Request000024;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000023;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import toastcompat.ToastManager;

/**
 * 完善资料
 */
public class DetailKaojiFragment extends BaseFragment {

    //选项的点击对象
    //省份
    private Area province;
    //学校
    private School school;
    //学历
    private Constant.Degree degree;
    //专业
    private Profession profession;
    //省份
    private TextView provinceTV;
    //学校
    private TextView schoolTV;
    // 学历
    private TextView degreeTV;
    //专业
    private TextView professionTV;
    //完成
    Button mComplete;

    /**
     * Filled from the arguments in initView and copied into the request unchanged, so they stay
     * null when no bundle was passed.
     */
    String name;
    String idCard;
    String card;

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_detail_kaoji;
    }

    @Override
    protected void initView() {

        mComplete = (Button) rootView.findViewById(R.id.btn_complete);

        // Checks the four selections in the order province, school, degree, profession, and toasts
        // only the first one missing. For example, with a province and a degree chosen but no
        // school, only the school prompt appears and nothing is sent.
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从dialog中获取对应id
                if (province == null) {
                    ToastManager.getInstance().showToast("请选择省份");
                } else if (school == null) {
                    ToastManager.getInstance().showToast("请选择学校");
                } else if (degree == null) {
                    ToastManager.getInstance().showToast("请选择学历");
                } else if (profession == null) {
                    ToastManager.getInstance().showToast("请选择专业");
                } else {
                    Request000024 request000024 = new Request000024();
                    request000024.name=name;
                    request000024.card=card;
                    request000024.idCard=idCard;
                    // Numeric ids become strings by concatenation with an empty string; the
                    // profession is sent by its code, not its id.
                    request000024.areaID=province.getId()+"";
                    request000024.professionCode=profession.getCode();
                    request000024.schoolID=school.getId()+"";
                    // This is the same degree value that showProfession used as its type filter,
                    // so the request pairs the profession with the degree it was listed under.
                    request000024.profType=degree.value;
                    request000024(request000024);
                }
            }
        });

        professionTV = (TextView) rootView.findViewById(R.id.profession_tv);
        provinceTV = (TextView) rootView.findViewById(R.id.province_tv);
        schoolTV = (TextView) rootView.findViewById(R.id.school_tv);
        degreeTV = (TextView) rootView.findViewById(R.id.degree_tv);

        rootView.findViewById(R.id.province_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProvince();
            }
        });
        rootView.findViewById(R.id.school_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSchool();
            }
        });
        rootView.findViewById(R.id.degree_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDegree();
            }
        });
        rootView.findViewById(R.id.profession_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfession();
            }
        });
        // The click listeners read the fields only when tapped, so reading the arguments after
        // wiring them still fills the request values in time.
        Bundle bundle= getArguments();
        if(bundle!=null) {
             name = bundle.getString("name");

            idCard = bundle.getString("idCard");

             card = bundle.getString("card");
        }

    }

    private void showProvince() {
        final PickerViewDialog pickerViewDialog = new PickerViewDialog(getContext());
        // The query keeps only top-level areas (parent is null) with the single name given, so the
        // picker usually holds one entry.
        final List<Area> areas = Area.where("parent is null and name = '湖北省'").find(Area.class);
        ArrayList<String> data = new ArrayList<String>();
        for (Area area : areas) {
            data.add(area.getName());
        }
        pickerViewDialog.setData(data);
        pickerViewDialog.setTitle("省份");
        pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
            @Override
            public void sure(int one, int two) {
                // one is the index into data, which was built in the same order as areas, so it
                // maps straight back to the Area; two is not used by this single-column picker.
                province = areas.get(one);
                provinceTV.setText(province.getName());
            }
        });
        pickerViewDialog.show();
    }

    private void showSchool() {
        if (province != null) {
            ZkgjApplication.getApplication().getBusiness();
            // Schools are matched on the chosen province's id, so the province must be set first,
            // as checked above.
            String sql = "provinceID = " + province.getId();
            final List<School> schools = School.where(sql).find(School.class);
            final ArrayList<String> data = new ArrayList<String>();
            for (School item : schools) {
                data.add(item.getName());
            }
            // An empty result shows a toast instead of opening a picker with no rows.
            if (data.size() > 0) {
                PickerViewDialog pickerViewDialog = new PickerViewDialog(getContext());
                pickerViewDialog.setData(data);
                pickerViewDialog.setTitle("学校");
                pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
                    @Override
                    public void sure(int one, int two) {
                        school = schools.get(one);
                        schoolTV.setText(school.getName());
                        // The profession was chosen for the earlier school, so it is chosen again.
                        profession = null;
                        professionTV.setText(null);
                    }
                });
                pickerViewDialog.show();
            } else {
                ToastManager.getInstance().showToast("无学校信息");
            }
        } else {
            ToastManager.getInstance().showToast("请选择省份");
        }
    }

    private void showDegree() {
        PickerViewDialog pickerViewDialog = new PickerViewDialog(getContext());
        // The enum array is captured so that the picked index maps to the constant whose name was
        // shown at that same position.
        final Constant.Degree[] degrees = Constant.Degree.values();
        ArrayList<String> data = new ArrayList<String>();
        for (Constant.Degree item : degrees) {
            data.add(item.name);
        }
        pickerViewDialog.setData(data);
        pickerViewDialog.setTitle("学历");
        pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
            @Override
            public void sure(int one, int two) {
                degree = degrees[one];
                degreeTV.setText(degree.name);
                // The profession was chosen for the earlier degree, so it is chosen again.
                profession = null;
                professionTV.setText(null);
            }
        });
        pickerViewDialog.show();
    }

    private void showProfession() {
        if (school != null && degree != null) {

                // The subquery keeps only professions linked to the chosen school through
                // school_profession. Together with the type filter, a profession must match both
                // the school and the degree, which is why both are required above.
                String sql = "id in (select professionID from school_profession where schoolID = " + school.getId() + ")";
                final List<Profession> professions = Profession.where("type = " + degree.value + " and " + sql).find(Profession.class);
                ArrayList<String> data = new ArrayList<String>();
                for (Profession item : professions) {
                    data.add(item.getName());
                }
                if (data.size() > 0) {
                    PickerViewDialog pickerViewDialog = new PickerViewDialog(getContext());
                    pickerViewDialog.setData(data);
                    pickerViewDialog.setTitle("专业");
                    pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
                        @Override
                        public void sure(int one, int two) {
                            profession = professions.get(one);
                            professionTV.setText(profession.getName());

                        }
                    });
                    pickerViewDialog.show();
                } else {
                    ToastManager.getInstance().showToast("无专业信息");
                }
        } else {
            // School is checked first, so when both are missing only the school prompt is shown.
            if (school == null) {
                ToastManager.getInstance().showToast("请选择学校");
            } else if (degree == null) {
                ToastManager.getInstance().showToast("请选择学历");
            }
        }

    }






    /**
     * Shows the host activity's loading dialog before sending; every callback below dismisses it
     * again.
     */
    private void request000024(Request000024 request000024) {

        ((NewKaojiActivity) getActivity()).showLoadingDialog();

        ZkgjRequest.dispatchNetWork(getActivity(), "https://www.service-host.example/app/record/service.do", request000024.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String result) {
                ((NewKaojiActivity) getActivity()).dismissLoadingDialog();
                // Only the top-level result record is read. Its id becomes the user's rollid, and
                // when it is flagged default it also replaces the default record.
                Response000023 response000023 = Utils.fromJson(result, Response000023.class);
                Record record = response000023.result;
                ZkgjApplication.getApplication().getUserInfo().rollid = record.id;
                if (record.isDefault) {
                    ZkgjApplication.getApplication().getUserInfo().defaultRecord = record;
                    // The default-record event is posted before KAOJI_CHANGE_EVENT, so listeners
                    // for the second event already see the new default.
                    EventBus.getDefault().post(new Event(Event.DEFAULT_RECORD_CHANGE_EVENT));
                }
                Utils.shortToast(response000023.message);
                EventBus.getDefault().post(new Event(Event.KAOJI_CHANGE_EVENT));
                // The user's name and idCard are filled from the request only when no name is
                // stored yet, so an existing name is never overwritten.
                getActivity().finish();
                if (TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().name)) {
                    ZkgjApplication.getApplication().getUserInfo().name = request000024.name;
                    ZkgjApplication.getApplication().getUserInfo().idCard = request000024.idCard;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ((NewKaojiActivity) getActivity()).dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                ((NewKaojiActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }
}
