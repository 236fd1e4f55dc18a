/*
 * Drives a two-step choice: first a school, then a profession offered by that school. The
 * constructor starts loading hot schools, and the school picker dialog exists only once that load
 * returns a non-empty list. Confirming a school clears any earlier profession, stores the school
 * code and starts a profession query. That query uses the school's id and the degree type read
 * from the hosting StudentRegisterActivity, and it rebuilds the profession dialog. The profession
 * row checks the stored school code and the found flag before opening. The chosen codes are read
 * back through the getters.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionDataProvider;
import com.ralveno.zkguanjia.module.guanjia.chacha.school.SchoolDataProvider;
import com.ralveno.zkguanjia.module.guanjia.ui.StudentRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import toastcompat.ToastManager;

public class SchoolProfessionHolder extends RecyclerView.ViewHolder {
    ClickableItemView school_view;
    ClickableItemView profession_view;


    OptionsPickerView schoolPicker;
    OptionsPickerView professionPicker;
    Context mContext;
    String currentSchool;
    String currentProfession;
    PickerViewDialog mSchoolPicker;
    PickerViewDialog mProfessionPicker;
    /**
     * Set by the latest profession load: true when it returned null or nothing, which blocks the
     * profession row.
     */
    boolean notFoundAnyProfessions = false;
    private int degreeType;

    public SchoolProfessionHolder(Context context, View itemView) {
        super(itemView);

        mContext = context;
        school_view = (ClickableItemView) itemView.findViewById(R.id.mm_school);
        school_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the school load has built the dialog; a null or empty result
                // leaves it null for good.
                if (mSchoolPicker != null) mSchoolPicker.show();
            }
        });
        profession_view = (ClickableItemView) itemView.findViewById(R.id.mm_profession);
        profession_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: no school code, then an empty profession result, then the
                // dialog itself.
                if (TextUtils.isEmpty(currentSchool)) {
                    ToastManager.getInstance().showToast("请选择院校");
                } else if (notFoundAnyProfessions) {
                    ToastManager.getInstance().showToast("没有查到院校专业");
                } else {
                    // The dialog from an earlier school stays here until a new non-empty load
                    // replaces it; an empty load is stopped by the flag above.
                    if (mProfessionPicker != null) mProfessionPicker.show();
                }
            }
        });
        initSchool(mContext);
    }

    public void setDegreeType(int degreeType) {
        this.degreeType = degreeType;
    }

    private void initSchool(final Context context) {
        SchoolDataProvider schoolDataProvider = new SchoolDataProvider(new SchoolDataProvider.CallBack() {
            @Override
            public void onDataFreshEnd(final List<School> schools) {
                if (schools != null && schools.size() > 0) {
                    mSchoolPicker = new PickerViewDialog(context);
                    ArrayList<String> name = new ArrayList<String>();
                    for (int i = 0; i < schools.size(); i++) {
                        name.add(schools.get(i).getName());
                    }
                    mSchoolPicker.setData(name);
                    mSchoolPicker.setTitle("选择报考学校");
                    mSchoolPicker.setOnSureListener(new PickerViewDialog.onSureListener() {
                        @Override
                        public void sure(int one, int two) {
                            // The old profession belongs to the previous school, so it is cleared
                            // before the new query.
                            clearSelectedProfession();
                            // The index is valid because the names were added in the same order as
                            // the schools list.
                            School current = schools.get(one);
                            school_view.setValue(current.getName());
                            currentSchool = current.getCode();
                            // mContext must be a StudentRegisterActivity or this cast throws
                            // ClassCastException.
                            initProfession(mContext, (int) current.getId(), ((StudentRegisterActivity) mContext).getDegreeType());
                        }
                    });
                }
            }
        });

        // Only schools marked hot are offered.
        String wheres = "isHot = 1";
        schoolDataProvider.load(wheres);
    }

    /**
     * Clears only the school display and code; the profession and both dialogs are left as they
     * are.
     */
    public void clearSelectedSchool() {
        school_view.setValue("");
        currentSchool = "";
    }

    public void clearSelectedProfession() {
        profession_view.setValue("");
        currentProfession = "";
    }

    private void initProfession(final Context context, int currentSchoolId, int degreeType) {
        ProfessionDataProvider professionDataProvider = new ProfessionDataProvider(new ProfessionDataProvider.CallBack() {
            @Override
            public void onFreshEnd(final List<Profession> professions) {
                if (professions != null && professions.size() > 0) {
                    mProfessionPicker = new PickerViewDialog(context);
                    ArrayList<String> name = new ArrayList<String>();
                    for (int i = 0; i < professions.size(); i++) {
                        name.add(professions.get(i).getName());
                    }
                    mProfessionPicker.setData(name);
                    mProfessionPicker.setTitle("选择报考专业");
                    mProfessionPicker.setOnSureListener(new PickerViewDialog.onSureListener() {
                        @Override
                        public void sure(int one, int two) {
                            Profession professionBean = professions.get(one);
                            profession_view.setValue(professionBean.getName());
                            currentProfession = professionBean.getCode();
                        }
                    });
                    // Reset on success so a later non-empty load reopens the profession row after
                    // an empty one.
                    notFoundAnyProfessions = false;
                } else {
                    notFoundAnyProfessions = true;
                }
            }
        });
        // Both ints are joined straight into the filter; for example, degree type 2 and school id
        // 15 give "type =2 AND id in (select professionID from school_profession where schoolID =
        // 15)".
        String where = "type =" + degreeType + " AND id in (select professionID from school_profession where schoolID = " + currentSchoolId + ")";
        professionDataProvider.load(where);
    }

    /**
     * Null before any selection, and "" after clearSelectedSchool.
     */
    public String getCurrentSchoolCode() {
        return currentSchool;
    }

    public String getCurrentProfessionCode() {
        return currentProfession;
    }
}
