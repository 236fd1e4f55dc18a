/*
 * List adapter for Profession rows in two display modes fixed at construction. In MODE_SEARCH a
 * row shows only code, name and degree type. In any other mode, including the 0 left by the
 * one-argument constructor, it also shows the arrow and a block with study form, duration and
 * awarded degree, all derived from the degree type. setProfessionList swaps the data and notifies
 * the list, and rows are recycled through a ProfessionHolder kept in the view's tag.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.profession;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.util.Constant;

import java.util.List;

public class ProfessionAdapter extends BaseAdapter {
    private Context context;

    private List<Profession> professionList;
    /**
     * Stays 0 unless the two-argument constructor sets it; only MODE_SEARCH is tested for.
     */
    private int mode;

    public final static int MODE_SEARCH = 1;

    public ProfessionAdapter(Context context) {
        this.context = context;
    }

    public ProfessionAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setProfessionList(List<Profession> professionList) {
        this.professionList = professionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return professionList == null ? 0 : professionList.size();
    }

    @Override
    public Profession getItem(int position) {
        // Null list or out-of-range positions give null instead of throwing.
        return (
                professionList != null && position < professionList.size() && position >= 0
        ) ? professionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfessionHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.profession_item_view, parent, false);
            // Mode visibility is applied once, when the holder is created; the adapter's mode
            // never changes, so recycled rows keep the right layout.
            holder = new ProfessionHolder(convertView, mode);
            convertView.setTag(holder);
        } else {
            holder = (ProfessionHolder) convertView.getTag();
        }

        holder.setProfession(getItem(position));

        return convertView;
    }

    public static final class ProfessionHolder {
        private TextView txt_profession_code;
        private TextView txt_profession_name;
        private TextView txt_profession_type;

        private ImageView img_arrow;
        private LinearLayout ll_mode;
        private TextView txt_study_mode;
        private TextView txt_study_time;
        private TextView txt_study_major;

        public ProfessionHolder(View view, int mode) {
            txt_profession_code = (TextView) view.findViewById(R.id.profession_code);
            txt_profession_name = (TextView) view.findViewById(R.id.profession_name);
            txt_profession_type = (TextView) view.findViewById(R.id.profession_type);
            img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
            ll_mode = (LinearLayout) view.findViewById(R.id.ll_mode);
            if (mode == MODE_SEARCH) {
                ll_mode.setVisibility(View.GONE);
                img_arrow.setVisibility(View.GONE);
            } else {
                ll_mode.setVisibility(View.VISIBLE);
                img_arrow.setVisibility(View.VISIBLE);
            }

            // These texts are bound in both modes, even in MODE_SEARCH where their container is
            // hidden.
            txt_study_mode = (TextView) view.findViewById(R.id.study_mode);
            txt_study_time = (TextView) view.findViewById(R.id.study_time);
            txt_study_major = (TextView) view.findViewById(R.id.study_major);
        }

        public void setProfession(Profession profession) {
            txt_profession_code.setText(profession.getCode());
            txt_profession_name.setText(profession.getName());
            int type = profession.getType();
            txt_profession_type.setText(Constant.getDegreeType(type));

            txt_study_mode.setText("学习形式：" + getStudyMode(type));
            txt_study_time.setText("学制：" + getStudyTerm(type));

            // The degree line is hidden for DEGREE_ZHUNAKE, but its text is still set below.
            if(type == Constant.DEGREE_ZHUNAKE){
                txt_study_major.setVisibility(View.GONE);
            }else{
                txt_study_major.setVisibility(View.VISIBLE);
            }
            txt_study_major.setText("授予学位：" + Constant.getCategoryName(profession.getCategoryID()));
        }

        /**
         * Maps degree type to study form: ZHUNAKE and DUBEN give 业余, BENKE gives 全日制, and any
         * other type gives an empty string, leaving only the label.
         */
        private final static String getStudyMode(int type) {
            String result = "";
            switch (type) {
                case Constant.DEGREE_ZHUNAKE:
                    result = "业余";
                    break;
                case Constant.DEGREE_DUBEN:
                    result = "业余";
                    break;
                case Constant.DEGREE_BENKE:
                    result = "全日制";
                    break;
            }

            return result;
        }

        /**
         * ZHUNAKE and DUBEN map to two years, BENKE to four; any other type gives an empty string.
         */
        private final static String getStudyTerm(int type) {
            String result = "";
            switch (type) {
                case Constant.DEGREE_ZHUNAKE:
                    result = "两年";
                    break;
                case Constant.DEGREE_DUBEN:
                    result = "两年";
                    break;
                case Constant.DEGREE_BENKE:
                    result = "四年";
                    break;
            }
            return result;
        }

    }
}
