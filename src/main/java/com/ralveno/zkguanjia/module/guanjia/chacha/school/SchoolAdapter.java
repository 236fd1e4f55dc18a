/*
 * ListView adapter that shows School rows through a view-holder pattern. setSchoolList swaps in a
 * new list and asks the ListView to redraw. getView reuses recycled rows via their tag and binds
 * each School to the row's logo, name and description.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.CircleImageView;

import java.util.List;

public class SchoolAdapter extends BaseAdapter {

    private List<School> schoolList;
    private Context context;

    public SchoolAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then triggers a redraw. Passing null
     * empties the list.
     */
    public void setSchoolList(List<School> schoolList) {
        this.schoolList = schoolList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing.
        return schoolList == null ? 0 : schoolList.size();
    }

    @Override
    public School getItem(int position) {
        // Returns null rather than throwing when the list is null or the position is outside
        // 0..size-1.
        return (schoolList == null || position >= schoolList.size() || position < 0) ? null : schoolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position or getItem, not the id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolHolder schoolHolder;
        // New rows are inflated once and their holder is stored in the tag. Recycled rows get
        // their holder back from the tag instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item_view, parent, false);
            schoolHolder = new SchoolHolder(convertView, context);
            convertView.setTag(schoolHolder);
        } else {
            schoolHolder = (SchoolHolder) convertView.getTag();
        }
        School school = getItem(position);
        schoolHolder.setSchool(school);
        return convertView;
    }

    /**
     * Caches one row's views and binds a School to them. All fields are reset on each bind, so no
     * state from a recycled row carries over.
     */
    public static final class SchoolHolder {

        private CircleImageView school_icon_img;
        private TextView school_name_txt;
        private TextView school_desc_txt;
        private Context context;

        public SchoolHolder(View view, Context context) {
            this.context = context;
            school_icon_img = (CircleImageView) view.findViewById(R.id.school_icon);
            school_name_txt = (TextView) view.findViewById(R.id.school_name);
            school_desc_txt = (TextView) view.findViewById(R.id.school_desc);
        }

        public void setSchool(School school) {
            school_icon_img.setBorderColor(context.getResources().getColor(R.color.textcolor_yellow));
            school_name_txt.setText(school.getName());
            school_desc_txt.setText(school.getDescription());
            // Shows the hot icon to the right of the name. Otherwise it clears the drawables,
            // because a recycled row may still carry the icon.
            if (school.isHot()) {
                school_name_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_hot, 0);
            } else {
                school_name_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            String img_name = school.getLogo();
            // The logo field is a file name appended to a fixed resource base. Glide's SOURCE disk
            // cache keeps the original download for reuse.
            String url = "http://resources.school-app.example/school/" + img_name;
            Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(school_icon_img);
        }
    }
}
