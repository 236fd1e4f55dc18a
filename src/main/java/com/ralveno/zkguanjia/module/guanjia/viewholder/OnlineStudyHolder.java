package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Row for choosing one online-study course for a date. chosenCourse holds the confirmed choice and starts as
 * null.
 */
public class OnlineStudyHolder extends RecyclerView.ViewHolder {
    TextView tv_date;
    ClickableItemView cv_item;
    OptionsPickerView optionsPickerView;
    PickerViewDialog pickerViewDialog;
    Course chosenCourse=null;
    Context context;
    public OnlineStudyHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;
        tv_date=(TextView)itemView.findViewById(R.id.tv_date);
        cv_item=(ClickableItemView)itemView.findViewById(R.id.onlinestudy_item_view);
    }
    /**
     * Each call installs a new click listener over the given courses. chosenCourse is not cleared, so an
     * earlier choice survives a rebind.
     */
    public void setTv_date(String date, final List<Course> courses) {
        tv_date.setText(date);
        cv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are listed in course order, so the picker's first index maps straight to
                // courses.get(one). The second index is unused.
                ArrayList<String> name=new ArrayList<>();
                for(int i=0;i<courses.size();i++)name.add(courses.get(i).getName());
                pickerViewDialog = new PickerViewDialog(context);
                pickerViewDialog.setData(name);
                pickerViewDialog.setTitle("选择报考课程");
                pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
                    @Override
                    public void sure(int one, int two) {
                        chosenCourse = courses.get(one);
                        cv_item.setValue(chosenCourse.getName());
                    }
                });
                pickerViewDialog.show();
            }
        });
    }

    /**
     * Returns null until the user confirms a course in the picker.
     */
    public Course getClickableValue() {
        return chosenCourse;
    }
}
