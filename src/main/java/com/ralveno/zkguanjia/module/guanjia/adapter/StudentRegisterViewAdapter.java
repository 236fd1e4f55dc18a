/*
 * Builds a registration form as a RecyclerView of up to three sections chosen by the degree type:
 * a basic-info section always, then either a junior-college section followed by a school and
 * profession section, or the school and profession section alone. setDegreeType changes the
 * section count and triggers a full rebind. The holders created for the sections are kept in
 * public fields, each holding the most recently created holder of its kind.
 */
package com.ralveno.zkguanjia.module.guanjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.viewholder.JuniorCollegeHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.SchoolProfessionHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.StudentRegisterInfoHolder;
import com.ralveno.zkguanjia.util.EnumConstants;

public class StudentRegisterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = StudentRegisterViewAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    public StudentRegisterInfoHolder studentRegisterInfoHolder;
    public JuniorCollegeHolder juniorCollegeHolder;
    public SchoolProfessionHolder schoolProfessionHolder;

    /**
     * null until setDegreeType is called; while null only the basic-info section is shown.
     */
    private EnumConstants.DegreeType mDegreeType = null;

    private static final int BASIC_INFO_VIEW_TYPE = 1;  // default type
    private static final int JUNIOR_COLLEGE_VIEW_TYPE = 2;  // JUNIOR_COLLEGE_VIEW_TYPE 专科学校毕业信息 type
    private static final int SCHOOL_PROFESSION_VIEW_TYPE = 3; // SCHOOL_PROFESSION_VIEW_TYPE 校园、专业选择区域 type

    public StudentRegisterViewAdapter(Context context){
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setDegreeType(EnumConstants.DegreeType degreeType){
        mDegreeType = degreeType;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retViewHolder;
        switch (viewType) {
            case BASIC_INFO_VIEW_TYPE:
                // Each creation overwrites the matching public holder field.
                studentRegisterInfoHolder = new StudentRegisterInfoHolder(mContext, mLayoutInflater.inflate(R.layout.student_register_info_holder_view, parent, false));
                retViewHolder = studentRegisterInfoHolder;
                break;
            case JUNIOR_COLLEGE_VIEW_TYPE:
                juniorCollegeHolder = new JuniorCollegeHolder(mLayoutInflater.inflate(R.layout.junior_college_holder_view, parent, false));
                retViewHolder = juniorCollegeHolder;
                break;
            case SCHOOL_PROFESSION_VIEW_TYPE:
                schoolProfessionHolder = new SchoolProfessionHolder(mContext, mLayoutInflater.inflate(R.layout.school_profession_holder_view, parent, false));
                retViewHolder = schoolProfessionHolder;
                break;
            default:
                throw new RuntimeException("StudentRegisterViewAdapter the viewType is wrong!!!");
        }
        return retViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row position is stored as the item view's tag. Every bind of the school and
        // profession section calls its clear methods for school and profession, so a rebind, such
        // as the one setDegreeType triggers, resets what was chosen there.
        holder.itemView.setTag(position);
        if(holder instanceof SchoolProfessionHolder){
            SchoolProfessionHolder holder_target = (SchoolProfessionHolder) holder;
            holder_target.clearSelectedSchool();
            holder_target.clearSelectedProfession();
        }
    }

    @Override
    public int getItemCount() {
        // Example: null gives 1 row; SELF_BACHELOR_DEGREE gives 3 rows (basic, junior college,
        // school and profession); any other type gives 2 rows (basic, school and profession).
        if(mDegreeType == null){
            return 1; // only return the default type
        }else{
            if(isSelfBachelorDegree(mDegreeType)){
                return 3; // return the full size (3)
            }else{
                return 2; // return two types (2)
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 depends on the degree type, and position 2 exists only for
        // SELF_BACHELOR_DEGREE. Positions past 2 are never requested because getItemCount returns
        // at most 3.
        int itemViewType = 0;
        switch (position) {
            case 0:
                itemViewType = BASIC_INFO_VIEW_TYPE;
                break;
            case 1: // 专科学校毕业信息
                if(isSelfBachelorDegree(mDegreeType)){
                    itemViewType = JUNIOR_COLLEGE_VIEW_TYPE;
                }else{
                    itemViewType = SCHOOL_PROFESSION_VIEW_TYPE;
                }
                break;
            case 2: // 校园、专业选择区域
                itemViewType = SCHOOL_PROFESSION_VIEW_TYPE;
                break;
            default:
                throw new RuntimeException("StudentRegisterViewAdapter the position is wrong!!!");
        }
        return itemViewType;
    }

    /**
     * to return is the "自考本科" degree.
     * @param degreeType the degree type
     * @return boolean
     */
    private boolean isSelfBachelorDegree(EnumConstants.DegreeType degreeType){
        // Compares by reference, so a null degree type simply gives false.
        if(degreeType == EnumConstants.DegreeType.SELF_BACHELOR_DEGREE){
            return true;
        }else{
            return false;
        }
    }
}
