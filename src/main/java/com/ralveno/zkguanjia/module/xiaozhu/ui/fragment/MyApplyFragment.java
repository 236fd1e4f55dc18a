/*
 * Shows a list of courses, each with buttons that set the application's business type and open
 * BusinessListActivity for exam enrollment or online study. The rows come from ArrayList events on
 * AppBus, which are received only between onStart and onStop, so posts made while the fragment is
 * stopped are missed. The first entry of the "date" argument is shown as the apply time. Tapping a
 * row opens a full-width dialog at the bottom of the screen with that course's book details.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.AppBus;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessListActivity;
import com.ralveno.zkguanjia.module.xiaozhu.bean.Course;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 我的报名
 */
public class MyApplyFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and unregistration in onStop are paired, so the bus never holds
        // the fragment while it is stopped.
        AppBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBus.getInstance().unregister(this);
    }

    /**
     * Otto matches on the event's runtime class, so any ArrayList posted on AppBus arrives here,
     * and also in MyGradeFragment while it is started. The list reference is kept as is. The
     * adapter reads courses on every call, so the new rows show after the notify.
     */
    @Subscribe
    public void setContent(ArrayList<Course> data) {
        courses = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts empty so the adapter reports zero rows until the first event replaces the reference.
     */
    private ArrayList<Course> courses=new ArrayList<Course>();
    private ListView mListView;
    private BaseAdapter adapter;
    /**
     * Null when there are no arguments or no "date" key; only the first element is shown.
     */
    private ArrayList<String> time;
    private TextView apply_time;
    @Override
    protected void initData() {

    }

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_myapply;
    }

    @Override
    protected void initView() {
        Bundle b = getArguments();
        if (b != null) {
            time = b.getStringArrayList("date");
        }
        mListView=(ListView)rootView.findViewById(R.id.apply);
        adapter=new ApplyAdapter(getActivity());
        mListView.setAdapter(adapter);
        apply_time=(TextView)rootView.findViewById(R.id.apply_time);
        // Leaves the label as laid out when the list is missing or empty, avoiding get(0) on
        // nothing.
        if (time != null && time.size() > 0) {
            apply_time.setText(time.get(0));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog2);
                View dialogView = inflater.inflate(R.layout.sign_up_dialog, null, false);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog is widened to the display width and pinned to the bottom. The changed
                // attributes are written back with setAttributes so that the width takes effect.
                Window dialogWindow = dialog.getWindow();
                WindowManager m = (WindowManager) getActivity().getSystemService(
                        Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                p.width = d.getWidth(); // 宽度
                dialogWindow.setGravity(Gravity.BOTTOM);// 设置dialog显示在屏幕底部
                dialogWindow.setAttributes(p);
                createDialogContentview(dialog, dialogView, position);
                dialog.show();
            }
        });

    }

    /**
     * position indexes courses, which must still hold that row when the tap is handled. Outside taps
     * do not cancel, so the close icon dismisses the dialog.
     */
    private void createDialogContentview(final Dialog dialog, View addview, int position) {
        TextView courseName = (TextView) addview.findViewById(R.id.courseName);
        courseName.setText(courses.get(position).courseName);
        TextView courseCode = (TextView) addview.findViewById(R.id.courseCode);
        courseCode.setText(courses.get(position).courseCode);
        TextView version = (TextView) addview.findViewById(R.id.version);
        version.setText(courses.get(position).version);
        TextView author = (TextView) addview.findViewById(R.id.author);
        author.setText(courses.get(position).author);
        TextView publisher = (TextView) addview.findViewById(R.id.publisher);
        publisher.setText(courses.get(position).publisher);
        TextView publishDate = (TextView) addview.findViewById(R.id.publishDate);
        publishDate.setText(courses.get(position).publishDate);
        TextView courseProperty = (TextView) addview.findViewById(R.id.courseProperty);
        courseProperty.setText(getCoursePropertyName(courses.get(position).isDegree));

        addview.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private String getCoursePropertyName(boolean isDegree) {
        // A degree course gets the label; any other course gets an empty string, so the field is
        // blank.
        return isDegree ? "学位" : "";
    }

    // 适配器
    public class ApplyAdapter extends BaseAdapter {

        private Context mContext;

        public ApplyAdapter(Context mContext) {
            this.mContext = mContext;
        }
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Course getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since courses carry no id used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the child views only for new rows; recycled rows get their
            // holder back from the tag.
            if (convertView==null){

                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.apply_list_item, parent, false);

                viewHolder.courseName = (TextView) convertView.findViewById(R.id.apply_name);
                viewHolder.id = (TextView) convertView.findViewById(R.id.apply_id);
                viewHolder.apply = (TextView) convertView.findViewById(R.id.apply);
                viewHolder.netapply = (TextView) convertView.findViewById(R.id.netapply);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }



            viewHolder.courseName.setText(getItem(position).courseName);
            // Row numbers are one-based: position 0 shows 1.
            viewHolder.id.setText(""+(position+1));
            // Listeners are set again on every bind. They ignore the row and differ only in the
            // business value stored on the application before BusinessListActivity opens.
            viewHolder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZkgjApplication.getApplication().setBusiness(EnumConstants.BusinessEnum.EXAM_ENROLL);
                    IntentUtil.goToActivity(getActivity(), BusinessListActivity.class);
                }
            });
            viewHolder.netapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZkgjApplication.getApplication().setBusiness(EnumConstants.BusinessEnum.ONLINE_STUDY);
                    IntentUtil.goToActivity(getActivity(), BusinessListActivity.class);
                }
            });
            // INVISIBLE rather than GONE keeps the button's space, so rows without an action keep
            // the same layout. Both branches run on every bind so that a recycled row drops its
            // old visibility.
            if(getItem(position).isCanApply){
                viewHolder.apply.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.apply.setVisibility(View.INVISIBLE);
            }
            if(getItem(position).hasOnlineStudy){
                viewHolder.netapply.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.netapply.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView courseName;
            private TextView id;
            private TextView apply;
            private TextView netapply;
        }
    }



}
