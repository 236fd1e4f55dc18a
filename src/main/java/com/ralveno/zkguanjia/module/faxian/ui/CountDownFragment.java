/*
 * Lists the user's exam countdowns passed in through the fragment arguments, with a large header
 * card for the first exam followed by one row per exam. The adapter maps position 0 to the header
 * showing list item 0 and every other position p to list item p-1. Because of this, the first exam
 * appears both as the header and as the first row, and the item count is list size plus one.
 * Tapping a row builds an EventsBeen and opens CountDownInformationActivity. A long press asks for
 * confirmation and then deletes through the remind service. After deletion the list is shrunk in
 * place, and when it becomes empty the host container is switched to NoCountDownFragment.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.http.request.Request000020;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000021;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.faxian.TimeEnum;
import com.ralveno.zkguanjia.module.faxian.bean.EventsBeen;
import com.ralveno.zkguanjia.util.DensityUtils;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import toastcompat.ToastManager;

public class CountDownFragment extends BaseFragment {
    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_countdown;
    }

    RecyclerView recyclerView;
    MyAdapter adpter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Full date and 24-hour time format for exam dates, with a fixed Chinese locale.
     */
    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    SimpleDateFormat sFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Shared by initView, the adapter and deleteCountDown. Deletion removes entries from this same
     * list, so the adapter's positions always follow its current contents.
     */
    Response000021.Result result;

    @Override
    protected void initView() {
        // The key matches the one CountDownActivity uses when it builds the bundle.
        result = (Response000021.Result) getArguments().getSerializable("response000021.result");
        // The RecyclerView is set up only when at least one entry exists. With an empty or missing
        // list the fragment binds nothing.
        if (result != null && result.list != null && result.list.size() >= 1) {

            recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            adpter = new MyAdapter();
            recyclerView.setAdapter(adpter);
            adpter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Position 0 is the header card, so clicks on it are ignored. Other positions
                    // read list item position-1.
                    if (position != 0) {
                        EventsBeen eventsBeen = new EventsBeen();
                        eventsBeen.beginTime = result.list.get(position - 1).examDate;
                        eventsBeen.title = result.list.get(position - 1).examName;
                        // notifyTime arrives as text and is parsed to the number of minutes of the
                        // reminder offset.
                        eventsBeen.time = Integer.valueOf(result.list.get(position - 1).notifyTime);
                        eventsBeen.description = result.list.get(position - 1).content;
                        eventsBeen.net_id = result.list.get(position - 1).id;
                        eventsBeen.isRemind = result.list.get(position - 1).isRemind;
                        // A countdown that carries an examID is treated as a system one. An empty
                        // or null examID marks it as user-made, and CountDownInformationActivity
                        // uses this flag to hide its edit button.
                        if (TextUtils.isEmpty(result.list.get(position - 1).examID)) {
                            eventsBeen.isSystem = false;
                        } else {
                            eventsBeen.isSystem = true;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("EventsBeen", eventsBeen);
                        intent.setClass(getContext(), CountDownInformationActivity.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                    // The header cannot be deleted. Only list rows open the confirm dialog.
                    if (position != 0)
                        showLongClickAlert(position);
                }
            });
        }
    }

    private void showLongClickAlert(final int position) {
        DialogUtil.DialogBuilder.createBuilder(getActivity())
                .noTitle()
                .setContent("确定要删除条该倒计时吗？")
                .centerContent()
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms. The position passed in is the adapter
                        // position, still offset by one from the list index.
                        deleteCountDown(position);
                    }
                }).build().show();
    }

    @Override
    protected void initData() {

    }

    private void deleteCountDown(final int position) {
        Request000020 request000020 = new Request000020();
        // Adapter position p refers to list item p-1. For example, a long press on the second row
        // (position 2) deletes list entry 1.
        request000020.id = result.list.get(position - 1).id;
        ZkgjRequest.dispatchNetWork(getContext(), "https://www.app.example/app/remind/service.do", request000020.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                // The entry is removed locally only after the server reports success, and the
                // whole adapter is refreshed because the header may now show a different first
                // exam.
                result.list.remove(position - 1);
                adpter.notifyDataSetChanged();
                ToastManager.getInstance().showToast("删除成功");
                // When the last entry is gone, the container is switched to the empty-state
                // fragment instead of leaving an empty list.
                if (result.list.size() == 0) {
                    FragmentUtils.replaceFragmentAllowingStateLoss(getActivity(), NoCountDownFragment.class, R.id.fl_countDown);
                }
            }

            // A failed delete leaves the list and the screen unchanged.
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }


        @Override
        public int getItemViewType(int position) {
            // Returning the position itself as the view type gives the header (type 0) its own
            // layout. Every other position gets its own type too, so holders are never reused
            // between different positions.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // View type 0 is the header card; every other type inflates a normal countdown row.
            return viewType == 0 ? new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_countdownone, parent, false)) : new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_countdown, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler reads the holder's layout position when the tap
                        // happens. The long-click handler below passes the position captured at
                        // bind time.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mOnItemClickLitener.onItemLongClick(holder.itemView, position);
                        return true;
                    }
                });
            }
            if (holder instanceof ListHolder) {
                ((ListHolder) holder).tv_title.setText(result.list.get(position - 1).examName);
                ((ListHolder) holder).tv_time.setText(sFormat.format(result.list.get(position - 1).examDate));

                // When the offset matches a TimeEnum entry its name is shown. Otherwise the raw
                // minutes are shown as an "N minutes before" label, for example 45 gives 提前45分钟.
                int time = Integer.valueOf(result.list.get(position - 1).notifyTime);
                if (TimeEnum.getTimeEnumForTime(time) != null) {
                    ((ListHolder) holder).tv_timeTwo.setText("提醒时间:" + TimeEnum.getTimeEnumForTime(time).getName());
                } else {
                    ((ListHolder) holder).tv_timeTwo.setText("提醒时间:提前" + time + "分钟");
                }
                // The remaining time is shown only for exams still in the future; past or missing
                // dates leave tv_timeThree untouched.
                if (result.list.get(position - 1).examDate != null && result.list.get(position - 1).examDate.after(Calendar.getInstance(Locale.CHINA).getTime())) {
                    long d = result.list.get(position - 1).examDate.getTime() - Calendar.getInstance(Locale.CHINA).getTime().getTime();
                    // Whole days are counted with integer division, so 3 days 20 hours shows as
                    // 3天. Under one day it switches to hours rounded up by one: 5 h 30 min gives 5
                    // + 1 = 6小时, and 10 minutes gives 1小时.
                    long day = d / (24 * 60 * 60 * 1000);
                    String text;
                    if (day == 0) {
                        day = d / (60 * 60 * 1000) + 1;
                        text = day + "小时";

                    } else {
                        text = day + "天";
                    }
                    ((ListHolder) holder).tv_timeThree.setText(text);
                }
                // The reminded badge is shown or hidden on every bind, so a reused row never keeps
                // another entry's state.
                if (result.list.get(position - 1).isRemind) {
                    ((ListHolder) holder).iv_yitixing.setVisibility(View.VISIBLE);
                } else {
                    ((ListHolder) holder).iv_yitixing.setVisibility(View.GONE);
                }
            } else if (holder instanceof HeadHolder) {
                ((HeadHolder) holder).tv_title.setText(result.list.get(position).examName);

                // Same day-or-hour calculation as the rows, but the header styles the number and
                // the unit differently.
                if (result.list.get(position).examDate != null && result.list.get(position).examDate.after(Calendar.getInstance(Locale.CHINA).getTime())) {
                    long time = result.list.get(position).examDate.getTime() - Calendar.getInstance(Locale.CHINA).getTime().getTime();
                    long day = time / (24 * 60 * 60 * 1000);
                    String text;
                    if (day == 0) {
                        day = time / (60 * 60 * 1000) + 1;
                        text = day + "小时";

                    } else {
                        text = day + "天";
                    }
                    SpannableString spanString = new SpannableString(text);
                    TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.item_rate_text_style1);
                    // The first span covers only the digits of day and the second covers the unit.
                    // In "12天", for example, characters 0–2 get style1 and character 2–3 gets
                    // style2.
                    spanString.setSpan(span, 0, String.valueOf(day).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextAppearanceSpan span2 = new TextAppearanceSpan(getActivity(), R.style.item_rate_text_style2);
                    spanString.setSpan(span2, String.valueOf(day).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ((HeadHolder) holder).tv_timeTwo.setText(spanString);
                }
                ((HeadHolder) holder).tv_time.setText(sFormat.format(result.list.get(position).examDate));
            }
        }

        @Override
        public int getItemCount() {
            // An empty list yields no items at all, not even the header. Otherwise one extra slot
            // is added for the header.
            return result.list.size() == 0 ? 0 : result.list.size() + 1;
        }

        private class ListHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_time, tv_timeTwo, tv_timeThree;
            LinearLayout ll_conventional;
            ImageView iv_yitixing;

            ListHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_timeTwo = (TextView) itemView.findViewById(R.id.tv_timeTwo);
                ll_conventional = (LinearLayout) itemView.findViewById(R.id.ll_conventional);
                tv_timeThree = (TextView) itemView.findViewById(R.id.tv_timeThree);
                iv_yitixing = (ImageView) itemView.findViewById(R.id.iv_yitixing);
            }
        }

        private class HeadHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_time, tv_timeTwo;
            LinearLayout ll_time;

            HeadHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_timeTwo = (TextView) itemView.findViewById(R.id.tv_timeTwo);
                ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);
                // The time block is sized to eight fourteenths of the screen width, divided first
                // with integer division: a 1080-pixel screen gives 1080/14 = 77, times 8 = 616
                // pixels. The height is a fixed 120dp.
                int width = ScreenUtils.getScreenWidth(getActivity()) / 14 * 8;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtils.dip2px(getActivity(), 120));
                ll_time.setLayoutParams(params);
            }
        }
    }

    /**
     * Callbacks the adapter calls with the adapter position, which includes the header at position
     * 0.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
