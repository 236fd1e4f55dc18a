/*
 * List adapter that renders Course rows with a zero-padded sequence number, the course code and
 * the course name. The owner hands in the data through setCourseList, which does not call
 * notifyDataSetChanged, so the caller decides when the list view sees new data. Row views are
 * recycled through a CourseHolder stored in each view's tag.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.onlinestudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Course;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private Context context;

    private List<Course> courseList;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public Course getItem(int position) {
        // Null list or out-of-range positions give null instead of throwing.
        return (
                courseList != null && position < courseList.size() && position >= 0
        ) ? courseList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item_view, parent, false);
            holder = new CourseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseHolder) convertView.getTag();
        }

        // Sequence numbers are one-based, so position 0 shows 01.
        holder.setCourse(getItem(position),position + 1);

        return convertView;
    }

    public static class CourseHolder{
        private TextView txt_course_id;
        private TextView txt_course_code;
        private TextView txt_course_name;

        public CourseHolder(View view) {
            txt_course_id = (TextView) view.findViewById(R.id.seq_id);
            txt_course_code = (TextView) view.findViewById(R.id.profession_code);
            txt_course_name = (TextView) view.findViewById(R.id.profession_name);
        }

        public void setCourse(Course course,int seq){
            // Single digits are padded: seq 7 shows "07", seq 12 shows "12".
            if(seq < 10){
                txt_course_id.setText("0" + seq);
            }else{
                txt_course_id.setText(seq + "");
            }

            txt_course_code.setText(course.getCode());
            txt_course_name.setText(course.getName());
        }

    }
}
