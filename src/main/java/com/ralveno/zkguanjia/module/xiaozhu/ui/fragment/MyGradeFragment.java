/*
 * Shows a list of courses with code, name, degree label and score, using rows that arrive as
 * ArrayList events on AppBus while the fragment is started. The score column maps two negative
 * codes to text labels and colors passing and failing marks differently. Tapping a row opens the
 * same bottom, full-width sign_up_dialog used elsewhere with that course's book details.
 * Registration in onStart and unregistration in onStop limit updates to the started period.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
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
import com.ralveno.zkguanjia.module.xiaozhu.bean.Course;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 我的成绩
 */
public class MyGradeFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        AppBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBus.getInstance().unregister(this);
    }

    /**
     * Any ArrayList posted on AppBus lands here, the same posts MyApplyFragment takes, so both
     * fragments can end up holding one list reference.
     */
    @Subscribe
    public void setContent(ArrayList<Course> data) {
        courses = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty until the first event, so the list shows no rows before data arrives.
     */
    private ArrayList<Course> courses=new ArrayList<Course>();
    private ListView mListView;
    private BaseAdapter adapter;

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_mygrade;
    }

    @Override
    protected void initView() {
        mListView=(ListView)rootView.findViewById(R.id.courses);
        adapter=new CourseAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog2);
                View dialogView = inflater.inflate(R.layout.sign_up_dialog, null, false);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                // Width and bottom gravity only apply once the edited attributes are written back
                // with setAttributes.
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
     * Reuses the sign_up_dialog layout with the course's book details. position must still be
     * valid in courses.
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


    /**
     * Reads the fragment's courses field on each call, so a new list from setContent shows after
     * notifyDataSetChanged without replacing the adapter.
     */
    public class CourseAdapter extends BaseAdapter {
        private Context mContext;
        public CourseAdapter(Context mContext) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates only when there is no view to recycle; the holder on the tag caches the
            // child lookups.
            if (convertView==null){

                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.course_item, parent, false);

                viewHolder.courseCode = (TextView) convertView.findViewById(R.id.course_code);
                viewHolder.courseName = (TextView) convertView.findViewById(R.id.course_name);
                viewHolder.coursePer = (TextView) convertView.findViewById(R.id.course_per);
                viewHolder.courseScore = (TextView) convertView.findViewById(R.id.max_score);
                viewHolder.id = (TextView) convertView.findViewById(R.id.course_id);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.courseCode.setText(getItem(position).courseCode);
            viewHolder.courseName.setText(getItem(position).courseName);
            viewHolder.coursePer.setText(getCoursePropertyName(getItem(position).isDegree));
            // A null score clears the text, since a recycled row may still hold an earlier score.
            // Otherwise -1 and -2 are shown as labels instead of numbers.
            if(getItem(position).score!=null){
                if(-1==getItem(position).score){
                    viewHolder.courseScore.setText("免考");
                    // The color is set in each scored branch because recycled rows keep the
                    // previous color. For example, a row reused from a red 45 must turn back to
                    // black for -1.
                    viewHolder.courseScore.setTextColor(getResources().getColor(R.color.textcolor_black2));
                }
                else if(-2==getItem(position).score){
                    viewHolder.courseScore.setText("顶替");
                    viewHolder.courseScore.setTextColor(getResources().getColor(R.color.textcolor_black2));
                }
                else {
                    viewHolder.courseScore.setText(getItem(position).score+"");
                    // Only scores from 0 to 59 are red: 59 is red, 60 is black. Any other
                    // negative, such as -3, prints as a number in black, because the check for 0
                    // or above fails.
                    if(getItem(position).score<60&&getItem(position).score>=0){
                        viewHolder.courseScore.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        viewHolder.courseScore.setTextColor(getResources().getColor(R.color.textcolor_black2));
                    }
                }

            }
            else {
                viewHolder.courseScore.setText("");
            }
            // One-based row number: position 0 shows 1.
            viewHolder.id.setText(""+(position+1));

            return convertView;
        }

        public class ViewHolder {
            private TextView courseCode;
            private TextView courseName;
            private TextView coursePer;
            private TextView courseScore;
            private TextView id;
        }
    }
    /**
     * Same labelling as in MyApplyFragment: only degree courses get text, and others get an empty
     * string.
     */
    private String getCoursePropertyName(boolean isDegree) {
        return isDegree ? "学位" : "";
    }
}
