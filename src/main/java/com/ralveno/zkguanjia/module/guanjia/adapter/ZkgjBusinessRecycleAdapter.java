/*
 * Lays out the screen for the business currently stored in the application object. The first row
 * shows the exam record, then come rows whose kind depends on that business and on the course
 * response, then a last row. The last row is a submit button unless course data is required but
 * absent, in which case it is a hint. getItemCount and getItemViewType reread the business and the
 * stored response on each call. Holder creation in getViewHolder and binding in updateHintView
 * switch on the same business, and course rows are filled by walking the response map in iteration
 * order.
 */
package com.ralveno.zkguanjia.module.guanjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.response.Response000040;
import com.ralveno.zkguanjia.module.guanjia.ui.KaojiCheckActivity;
import com.ralveno.zkguanjia.module.guanjia.viewholder.ButtonHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.DegreeApplyHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.EnrollHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.HintHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.KaoJiHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.OnlineStudyHolder;
import com.ralveno.zkguanjia.module.guanjia.viewholder.TransferHolderView;
import com.ralveno.zkguanjia.util.EnumConstants;

import java.util.List;
import java.util.Map;

public final class ZkgjBusinessRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ZkgjBusinessRecycleAdapter.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Row kinds: 0 the record row, 1 the submit button, 2 a business-specific row, 3 the hint
     * shown in place of courses.
     */
    private static final int KAOJI_HOLDER_VIEW = 0;  // default type
    private static final int SUBMIT_HOLDER_VIEW = 1;
    private static final int OTHER_HOLDER_VIEW = 2;
    private static final int HINT_HOLDER_VIEW = 3;  // the no-courses hint, never reused for a course row

    /**
     * Handed to the record row's holder on each bind of position 0; public, so callers assign it
     * directly.
     */
    public Record result;
    /**
     * Course response whose result map, keyed by string with a list of courses per key, supplies
     * one row per entry; null, or a null map, means no courses.
     */
    private Response000040 resp;

    public ZkgjBusinessRecycleAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case KAOJI_HOLDER_VIEW:
                viewHolder = new KaoJiHolder(mLayoutInflater.inflate(R.layout.user_default_kaoji, parent, false));
                break;
            case SUBMIT_HOLDER_VIEW:
                viewHolder = new ButtonHolder(mLayoutInflater.inflate(R.layout.item_button, parent, false), mContext);
                break;
            case OTHER_HOLDER_VIEW:
            // Both kinds are built by getViewHolder, which picks the holder class from the
            // business and from whether course data is present, not from the view type.
            case HINT_HOLDER_VIEW:
                viewHolder = getViewHolder(parent);
                break;
            default:
                throw new RuntimeException("ZkgjBusinessRecycleAdapter onBindViewHolder viewType=" + viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Submit rows are not bound here; ButtonHolder receives the context when it is created.
        if (getItemViewType(position) == OTHER_HOLDER_VIEW || getItemViewType(position) == HINT_HOLDER_VIEW) {
            updateHintView(holder, position);


        } else if (getItemViewType(position) == KAOJI_HOLDER_VIEW) {
            ((KaoJiHolder) holder).setRecord(result);

        }
    }

    private void updateHintView(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts the holder to the class getViewHolder made for the same business. For
        // EXAM_ENROLL and ONLINE_STUDY that class depends on whether course data existed when the
        // holder was created, hence the instanceof checks. Businesses without a case here,
        // including EXAM_TRANSFER and DEGREE_APPLY, are not bound.
        ZkgjApplication application = (ZkgjApplication) mContext.getApplicationContext();
        EnumConstants.BusinessEnum business = application.getBusiness();

        switch (business) {
            case VIP_A:
            case VIP_B:
                String VipA_Notice = mContext.getResources().getString(R.string.hint_vip);
                HintHolder vipAHolder = (HintHolder) holder;
                vipAHolder.refreshHintString(VipA_Notice);
                break;

            case EXAM_EXEMPT:
                String hint_exam_exempt = mContext.getResources().getString(R.string.hint_exam_exempt);
                HintHolder examExemptHolder = (HintHolder) holder;
                examExemptHolder.refreshHintString(hint_exam_exempt);
                break;

            case GRADUATION_APPLY:
                String hint_graduation_apply = mContext.getResources().getString(R.string.hint_graduation_apply);
                HintHolder graduationApplyHolder = (HintHolder) holder;
                graduationApplyHolder.refreshHintString(hint_graduation_apply);
                break;

            case DEGREE_ENGLISH:
                String hint_degree_english = mContext.getResources().getString(R.string.hint_degree_english);
                HintHolder degreeEnglishHolder = (HintHolder) holder;
                degreeEnglishHolder.refreshHintString(hint_degree_english);
                break;

            case EXAMINEE_CARD_REAPPLY:
                String hint_examinee_card_reapply = mContext.getResources().getString(R.string.hint_examinee_card_reapply);
                HintHolder examineeCardReApplyHolder = (HintHolder) holder;
                examineeCardReApplyHolder.refreshHintString(hint_examinee_card_reapply);
                break;

            case EXAM_ENROLL:
                if (holder instanceof EnrollHolder) {
                    //绑定报考课程
                    bindCourse((EnrollHolder) holder, position);

                } else if (holder instanceof HintHolder) {
                    HintHolder forExamEnrollHolder = (HintHolder) holder;
                    forExamEnrollHolder.refreshHintString("当前考籍没有可报考的课程");
                }
                break;

            case ONLINE_STUDY:
                if (holder instanceof OnlineStudyHolder)
                    bindOnlineCourse((OnlineStudyHolder) holder, position);
                else if (holder instanceof HintHolder) {
                    HintHolder forOnlineStudyHolder = (HintHolder) holder;
                    forOnlineStudyHolder.refreshHintString("当前考籍没有可报考的网络课程");
                }
                break;

            default:
                break;
        }
    }

    private void bindCourse(EnrollHolder holder, int position) {
        if (resp == null || resp.result == null) return;
        // Position 0 is the record row, so course rows start at 1: position 1 gets the first map
        // entry, position 2 the second, and so on. A position beyond the entries binds nothing.
        int i = 1;
        for (Map.Entry<String, List<Course>> entry : resp.result.entrySet()) {
            if (i == position) {
                holder.setTv_date(entry.getKey(), entry.getValue());
                break;
            }
            i++;
        }
    }

    private void bindOnlineCourse(OnlineStudyHolder holder, int position) {
        if (resp == null || resp.result == null) return;
        // Same position-to-entry mapping as bindCourse, applied to the online study row.
        int i = 1;
        for (Map.Entry<String, List<Course>> entry : resp.result.entrySet()) {
            if (i == position) {
                holder.setTv_date(entry.getKey(), entry.getValue());
                break;
            }
            i++;
        }
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        ZkgjApplication application = (ZkgjApplication) mContext.getApplicationContext();
        EnumConstants.BusinessEnum business = application.getBusiness();
        RecyclerView.ViewHolder viewHolder;
        // A business with no case here throws, so every business the application can hold needs a
        // case before this adapter creates business rows.
        switch (business) {
            case VIP_A:
            case VIP_B:
                viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                break;

            case EXAM_EXEMPT:
                viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                break;

            case GRADUATION_APPLY:
                viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                break;

            case DEGREE_ENGLISH:
                viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                break;

            case EXAMINEE_CARD_REAPPLY:
                viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                break;

            case EXAM_ENROLL:
                // Without course data a hint row is created; with data, an enroll row that
                // bindCourse fills.
                if (resp == null || resp.result == null) {
                    viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                } else {
                    viewHolder = new EnrollHolder(mLayoutInflater.inflate(R.layout.item_examenroll, parent, false), mContext);
                }
                break;

            case ONLINE_STUDY:
                if (resp == null || resp.result == null) {
                    viewHolder = new HintHolder(mLayoutInflater.inflate(R.layout.item_hint, parent, false));
                } else {
                    viewHolder = new OnlineStudyHolder(mLayoutInflater.inflate(R.layout.onlinestudy_holder_view, parent, false), mContext);
                }
                break;

            case EXAM_TRANSFER:
                viewHolder = new TransferHolderView(mLayoutInflater.inflate(R.layout.exam_transfer_holder_view, parent, false));
                break;

            case DEGREE_APPLY:
                viewHolder = new DegreeApplyHolder(mLayoutInflater.inflate(R.layout.item_degree_apply_holder, parent, false));
                break;

            default:
                throw new RuntimeException("ZkgjBusinessRecycleAdapter the business type is not right !");
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked cases: if needCourse is false there are 3 rows with kinds 0, 2, 1. If it is true
        // and resp is null, 2 rows give 0, 3. If resp.result holds 2 entries, 4 rows give 0, 2, 2,
        // 1. An empty map gives 2 rows, 0 and 1, so no course rows at all.
        int itemViewType = SUBMIT_HOLDER_VIEW;
        ZkgjApplication app = (ZkgjApplication) mContext.getApplicationContext();
        EnumConstants.BusinessEnum business = app.getBusiness();
        int maxCount = getItemCount();
        if (position == 0) {
            itemViewType = KAOJI_HOLDER_VIEW;
        } else if (position == maxCount - 1) {
            if (KaojiCheckActivity.needCourse(business) && (resp == null || resp.result == null))
                itemViewType = HINT_HOLDER_VIEW;
        } else
            itemViewType = OTHER_HOLDER_VIEW;
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        ZkgjApplication app = (ZkgjApplication) mContext.getApplicationContext();
        EnumConstants.BusinessEnum business = app.getBusiness();
        // When needCourse holds, rows come from course data: one per map entry plus the record and
        // last rows, or just those two when there is no data. Otherwise a single business row sits
        // between them.
        if (KaojiCheckActivity.needCourse(business)) {
            if (resp == null || resp.result == null)
                return 2;
            else
                return resp.result.size() + 2;
        } else
            return 3;
    }

    public void setCourseData(Response000040 resp) {
        // Only stores the response; the count, row kinds and holder classes pick it up the next
        // time RecyclerView calls them.
        this.resp = resp;
    }
}
