/*
 * Collects new-student registration data through a RecyclerView adapter whose view holders own the
 * form fields. The submit button runs generateOrder, which validates the holders through the
 * populateRequest overloads, posts the request and passes the returned order as JSON to
 * PayActivity. refreshLayout sets the degree type that both the adapter layout and the choice of
 * holders depend on. The activity is registered on EventBus from onCreate to onDestroy and
 * finishes itself on event type 301.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000038;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.adapter.StudentRegisterViewAdapter;
import com.ralveno.zkguanjia.module.guanjia.viewholder.JuniorCollegeHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.SchoolProfessionHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.StudentRegisterInfoHolder;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toastcompat.ToastManager;

public class StudentRegisterActivity extends BaseActivity {
       RecyclerView rv_view ;
       StudentRegisterViewAdapter adapter ;
       /**
        * Selected degree level as an int; it stays 0 until refreshLayout runs, and generateOrder
        * refuses to submit while it is 0 or less.
        */
       int  degreeType ;
       ZkgjTitleView tv_title ;
       private Button submit ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription tied to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Event event) {
        // Only event type 301 closes this screen; every other event type is ignored.
        if(event.eventType ==  301){
            finish();
        }
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_student_register;
    }


    @Override
    public void initView() {
        tv_title = (ZkgjTitleView) findViewById(R.id.tv_title);
        tv_title.addFinishAction(this);
        tv_title.setTitle("新生注册");

        rv_view = (RecyclerView) findViewById(R.id.rv_register_info);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_view.setLayoutManager(mLayoutManager);
        // The adapter exposes the holders that generateOrder reads field values from.
        adapter = new StudentRegisterViewAdapter(this);
        rv_view.setAdapter(adapter);

        submit = (Button) findViewById(R.id.btn_query);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateOrder() ;
            }
        });
    }


    /**
     * Stores the int and hands the matching DegreeType to the adapter, so the shown form and later
     * validation use the same level.
     */
    public void refreshLayout(int degreeType){
        this.degreeType = degreeType ;
        adapter.setDegreeType(EnumConstants.DegreeType.valueOf(degreeType));
    }


    public int getDegreeType() {
        return degreeType;
    }

    @Override
    protected void initData() {
    }


    public   void generateOrder() {
        // Example: with no level chosen, degreeType is 0, so only the toast appears and nothing is
        // sent.
        if(degreeType<=0){
            ToastManager.getInstance().showToast("请选择学历层次");
            return ;
        }

        Request000038 request000038 = null;
        // Junior and bachelor levels need only the student and school holders, while
        // SELF_BACHELOR_DEGREE also needs the junior-college holder. Any other level leaves the
        // request null, so no call is made.
        switch (EnumConstants.DegreeType.valueOf(degreeType)){
            case JUNIOR_DEGREE:
            case BACHELOR_DEGREE:
                StudentRegisterInfoHolder studentHolder = adapter.studentRegisterInfoHolder ;
                SchoolProfessionHolder schoolHolder =  adapter.schoolProfessionHolder ;
                request000038 = populateRequest(studentHolder,schoolHolder) ;
                break;
            case SELF_BACHELOR_DEGREE:
                StudentRegisterInfoHolder infoHolder = adapter.studentRegisterInfoHolder ;
                JuniorCollegeHolder juniorCollegeHolder = adapter.juniorCollegeHolder ;
                SchoolProfessionHolder professionHolder = adapter.schoolProfessionHolder ;
                request000038 = populateRequest(infoHolder,juniorCollegeHolder,professionHolder) ;
                break;
        }
        // A null request means a validation toast was already shown, so nothing is posted.
        if(request000038!=null){
            ZkgjRequest.dispatchNetWork(this, "https://app.study-portal.example/app/business/service.do", request000038.toJson(), new ZkgjResponses() {

                @Override
                public void onFailure(int statusCode, String error) {
                }

                @Override
                public void onSuccess(String json) {
                    Response000038 response000038 = Utils.fromJson(json, Response000038.class);
                    Bundle bundle = new Bundle();
                    // The payment screen receives the server's result re-serialized as JSON under
                    // "order".
                    bundle.putString("order", Utils.toJson(response000038.result));
                    IntentUtil.goToActivity(StudentRegisterActivity.this, PayActivity.class, bundle);
                }

                @Override
                public void onFinish() {

                }
            });
        }

        return ;
    }


    private Request000038 populateRequest( StudentRegisterInfoHolder studentholder,
                                                               SchoolProfessionHolder schoolProfessionHolder  ){
        // Returns null after showing one toast for the first failed check, checked in order: name,
        // ID card, school, then profession.
        Request000038 request000038 = null ;
        String name = studentholder.getUserName() ;
        String idCard = studentholder.getUserIdCardNo() ;
         // eduType comes from the holder's own selection, not from the activity's degreeType
         // field.
         int degreeType = studentholder.getSelectedDegreeType() ;
         String schoolCode =  schoolProfessionHolder.getCurrentSchoolCode() ;
         String professionCode =  schoolProfessionHolder.getCurrentProfessionCode() ;
        if(TextUtils.isEmpty(name)){
            ToastManager.getInstance().showToast("请输入2-32位姓名");
        }else if(TextUtils.isEmpty(idCard)){
            ToastManager.getInstance().showToast("请输入正确的身份证号码");
        }else {

            // For DEGREE_ZHUNAKE the school and profession are typed in and get the typed-entry
            // messages; for other levels they are picked and get the selection messages.
            if(degreeType == Constant.DEGREE_ZHUNAKE){
                if(TextUtils.isEmpty(schoolCode)){
                    ToastManager.getInstance().showToast("请输入正确的专科学校");
                    return request000038 ;
                }
                if(TextUtils.isEmpty(professionCode)){
                    ToastManager.getInstance().showToast("请输入正确的专科专业");
                    return request000038 ;
                }
            }else{
                if(TextUtils.isEmpty(schoolCode)){
                    ToastManager.getInstance().showToast("请选择报考院校");
                    return request000038 ;
                }
                if(TextUtils.isEmpty(professionCode)){
                    ToastManager.getInstance().showToast("请选择报考专业");
                    return request000038 ;
                }
            }
            request000038 = new Request000038() ;
            request000038.name = name ;
            request000038.idCard = idCard ;
            request000038.eduType = degreeType ;
            request000038.school = schoolCode ;
            request000038.profession = professionCode ;
            // The business id is read from a static field of BusinessIntroActivity.
            request000038.businessID = BusinessIntroActivity.businessId ;
            // Only the VIP_A business marks the request as a new student; other businesses leave
            // isNewStudent unchanged.
            switch (application.getBusiness()) {
                case VIP_A:
                    request000038.isNewStudent = true;
                    break;
            }
        }
        return request000038 ;
    }

    private Request000038 populateRequest(StudentRegisterInfoHolder studentholder,
                                                              JuniorCollegeHolder juniorCollegeHolder, SchoolProfessionHolder schoolProfessionHolder){
            // Runs the base checks first and returns null at once if they fail, so at most one
            // toast appears.
            Request000038 request000038 =  populateRequest(studentholder,schoolProfessionHolder) ;
            if(request000038==null){
                return null ;
            }
            boolean isGraduated = juniorCollegeHolder.isGraduated() ;
            String baomingHao =  juniorCollegeHolder.getBaomingHao() ;
            String juniorSchool = juniorCollegeHolder.getDuliSchool()  ;
            String juniorProfession = juniorCollegeHolder.getDuli_profession() ;
            String diploma = juniorCollegeHolder.getDuli_diploma() ;

            // Checks run in order: the exam registration number if not graduated, then junior
            // school, then junior profession, then the diploma number if graduated.
            if(!isGraduated && TextUtils.isEmpty(baomingHao)){
                ToastManager.getInstance().showToast("请输入14位高考报名号");
                return null ;
            }else if(TextUtils.isEmpty(juniorSchool)){
                ToastManager.getInstance().showToast("请输入正确的专科学校");
                return null ;
            }else if(TextUtils.isEmpty(juniorProfession)){
                ToastManager.getInstance().showToast("请输入正确的专科专业");
                return null ;
            }else if(isGraduated && TextUtils.isEmpty(diploma)){
                ToastManager.getInstance().showToast("请输入正确的毕业证号");
                return null ;
            }else{
                request000038.juniorSchoole = juniorSchool ;
                request000038.juniorProfession = juniorProfession ;
                // Example: not graduated with number N and both junior fields filled gives
                // collegeCard = N with diploma unset; graduated sets diploma instead and leaves
                // collegeCard unset.
                if(isGraduated && request000038!=null){
                    request000038.diploma = diploma ;
                }else if(!isGraduated && request000038!=null){
                    request000038.collegeCard = baomingHao ;
                }
            }

            return request000038 ;
    }
}
