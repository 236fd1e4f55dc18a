/*
 * Shows the user's exam-record list and lets the user pick a default record or, when launched with
 * the "chose" action, return one to the caller. initData shows a loading dialog and fetches the
 * list with request000022 into KaojiAdapter. A KAOJI_CHANGE_EVENT on EventBus clears the adapter
 * and fetches again, so the activity stays registered from initView until onDestroy. Long-pressing
 * a record asks for confirmation, sends request000025 and, on success, moves that record to the
 * top as the only default. If the gotoPayActivity extra was set, it then calls doRequest000038 and
 * finishes. The first non-empty load also shows a one-time highlight guide over the first row.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape2;
import com.ralveno.zkguanjia.http.Record;
import com.ralveno.zkguanjia.http.request.Request000022;
import com.ralveno.zkguanjia.http.request.Request000025;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000022;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.fragment.UserDefaultKaojiFragment;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePalApplication;

public class KaojiActivity extends BaseActivity {

    /**
     * Result code returned to the caller through setResult when a record is chosen.
     */
    public static final int CHOSE = 4321;
    ZkgjTitleView title;
    ListView mlist;
    KaojiAdapter adapter;
    View list_container;
    View empty_view;
    /**
     * Read from the launching intent; when true, a successful default change ends this screen
     * through KaojiAdapter.gotoPayActivity.
     */
    boolean gotoPayActivity = false;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_kaiji;
    }

    @Override
    protected void initView() {

        title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle(R.string.examp_certificate_list);
        title.addFinishAction(this);
        gotoPayActivity = getIntent().getBooleanExtra("gotoPayActivity", false);

        mlist = (ListView) findViewById(R.id.list);
        adapter = new KaojiAdapter(this);
        mlist.setAdapter(adapter);
        mlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press always leads to setDefaultKaoji, whatever the launch action;
                // returning true keeps the press from also counting as a click.
                Record result = adapter.getItem(position);
                setDefaultKaoji(result);
                return true;
            }
        });
        // Only in "chose" mode does a tap return a result; the record goes in the extra
        // "Response000022.Result" and the activity finishes with CHOSE.
        if ("chose".equals(getIntent().getAction())) {
            mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent data = new Intent();
                    data.putExtra("Response000022.Result", adapter.getItem(position));
                    setResult(CHOSE, data);
                    finish();
                }
            });
        }

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.goToActivity(KaojiActivity.this, NewKaojiActivity.class);
            }
        });

        list_container = findViewById(R.id.list_container);
        empty_view = findViewById(R.id.kaoji_content_empty);
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goToActivity(KaojiActivity.this, NewKaojiActivity.class);
            }
        });

        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    private void setDefaultKaoji(final Record result) {
        // A record that is already default is ignored, so no dialog or request is made for it.
        if (result.isDefault) {
            return;
        }
        DialogUtil.DialogBuilder
                .createBuilder(this)
                .centerContent()
                .noTitle()
                .setContent("确定设置为默认考籍吗？")
                .setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Request000025 request = new Request000025();
                        request.recordID = result.id;
                        // The request carries only the record id; local state changes only in
                        // onSuccess.
                        ZkgjRequest.dispatchNetWork(
                                KaojiActivity.this,
                                "https://api.service.example/app/record/service.do",
                                request.toJson(),
                                new ZkgjResponses() {
                                    @Override
                                    public void onSuccess(String jsonObject) {
                                        // The adapter reorders the list, updates the default
                                        // record in user info and may finish the screen.
                                        adapter.setDefaultKaoji(result);
                                        // Keeps the user's rollid in step with the record just
                                        // made default.
                                        ZkgjApplication.getApplication().getUserInfo().rollid = result.id;
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });

                    }
                }).build().show();
    }

    @Subscribe
    public void onEvent(Event event) {
        if (event.eventType == Event.KAOJI_CHANGE_EVENT) {
            // Clearing first keeps the refreshed list from being appended to the old rows, since
            // adapter.add only appends.
            adapter.clear();
            request000022();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The dialog is dismissed by the onFailure or onFinish callbacks of request000022.
        showLoadingDialog();
        request000022();
    }

    private void request000022() {
        Request000022 request000022 = new Request000022();
        // The request is dispatched only when user info exists.
        if (null != application.getUserInfo()) {
            ZkgjRequest.dispatchNetWork(this, "https://api.service.example/app/record/service.do",
                    request000022.toJson(), new ZkgjResponses() {

                        @Override
                        public void onSuccess(String jsonObject) {
                            Response000022 response000022 = Utils.fromJson(jsonObject,
                                    Response000022.class);
                            List<Record> list = response000022.result;
                            // A null or empty result shows the empty view, whose click opens
                            // NewKaojiActivity just like the add button.
                            if (null != list && list.size() > 0) {
                                list_container.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                adapter.add(list);

                                // The "kaoji" preference defaults to true and is set to false
                                // before the guide is shown, so the guide appears only on the
                                // first non-empty load.
                                if (PreferenceUtils.getPrefBoolean(KaojiActivity.this, "kaoji", true)) {
                                    PreferenceUtils.setPrefBoolean(KaojiActivity.this, "kaoji", false);
                                    // The guide waits for a layout pass so the list has child
                                    // views to measure; the listener removes itself on its first
                                    // call so it runs once.
                                    getWindow().getDecorView().getViewTreeObserver()
                                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // API 16 renamed the removal method, so the older
                                                    // name is used below that level.
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    } else {
                                                        getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    }
                                                    HighLight mHightLight = new HighLight(KaojiActivity.this);
                                                    mHightLight.anchor(findViewById(R.id.rl_main));
                                                    // getChildAt(0) is the first visible row, which the
                                                    // guide layout is attached to.
                                                    mHightLight.addHighLight(mlist.getChildAt(0),
                                                            R.layout.hud_kaojilist, new OnBaseCallback(1F) {
                                                                @Override
                                                                public void getPosition(float rightMargin, float bottomMargin,
                                                                                        RectF rectF, HighLight.MarginInfo marginInfo) {
                                                                    // Places the guide's top just below the highlighted
                                                                    // row: with rectF.top 200 and height 120, topMargin
                                                                    // is 320 plus the callback's offset.
                                                                    marginInfo.topMargin = rectF.top + rectF.height() + offset;
                                                                }
                                                            }, new RectLightShape2(LitePalApplication.getContext(), -6f, 3f, -6f, 3f))
                                                            .show();
                                                }
                                            });
                                }
                            } else {
                                list_container.setVisibility(View.GONE);
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // Both failure and finish dismiss the dialog.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Caches one row's views in the row's tag so getView can rebind a recycled row without looking
     * its views up again.
     */
    public static final class ViewHolder {
        public TextView name;
        public TextView uid;
        public TextView school;
        public TextView degree;
        public TextView profession;
        public TextView cer_id;
        public TextView action;
        public ImageView default_icon;
    }

    /**
     * Holds the records in an ArrayList that the activity fills through add and empties through
     * clear; each change calls notifyDataSetChanged.
     */
    private final class KaojiAdapter extends BaseAdapter {

        Context mContext;
        List<Record> list;

        public void add(List<Record> content) {
            list.addAll(content);
            notifyDataSetChanged();
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }


        /**
         * Marks the chosen record default, removes each list entry with the same id, clears the
         * flag on every other entry, then inserts the chosen record at position 0. For
         * [A(default), B, C] with C chosen, the result is [C, A, B], with only C default.
         */
        public void setDefaultKaoji(Record result) {
            result.isDefault = true;
            for (Iterator<Record> iterator = list.iterator(); iterator.hasNext(); ) {
                Record kaoji = iterator.next();
                if (kaoji.id == result.id) {
                    iterator.remove();
                } else {
                    kaoji.isDefault = false;
                }
            }
            // Stores the record in user info before the list is redrawn; a null user info is
            // skipped.
            updateUserDefaultKaoji(result);
            list.add(0, result);
            notifyDataSetChanged();
            // In pay mode the screen does not stay open after the change.
            if (gotoPayActivity) {
                gotoPayActivity();
            }
        }

        private void gotoPayActivity() {
            // The request is started with this activity as context right before finish().
            UserDefaultKaojiFragment.doRequest000038(KaojiActivity.this);
            finish();
        }

        public void updateUserDefaultKaoji(Record kaoji) {
            UserInfo userInfo = ZkgjApplication.getApplication().getUserInfo();
            if (userInfo != null) {
                userInfo.defaultRecord = kaoji;
            }
        }

        public KaojiAdapter(Context context) {
            mContext = context;
            list = new ArrayList<Record>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Record getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change when setDefaultKaoji moves a
            // record to the top.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.kaiji_item_view, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.uid = (TextView) convertView.findViewById(R.id.userid);
                holder.school = (TextView) convertView.findViewById(R.id.school);
                holder.degree = (TextView) convertView.findViewById(R.id.degree);
                holder.profession = (TextView) convertView.findViewById(R.id.profession);
                holder.cer_id = (TextView) convertView.findViewById(R.id.cer_id);
                holder.action = (TextView) convertView.findViewById(R.id.action);
                holder.default_icon = (ImageView) convertView.findViewById(R.id.default_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Record item = getItem(position);
            // Name and ID card come from the logged-in user, not from the record, so every row
            // shows the same values; the ID card is written only when non-empty.
            String name = ZkgjApplication.getApplication().getUserInfo().name;
            holder.name.setText(name);
            if (!TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().idCard)) {
                holder.uid.setText(ZkgjApplication.getApplication().getUserInfo().idCard);
            }
            holder.school.setText(item.school.getName());
            String degree;
            // The profession type picks the degree label; any type other than the two Constant
            // values shows the third label.
            if (item.profession.getType() == Constant.DEGREE_ZHUNAKE) {
                degree = "专科";
            } else if (item.profession.getType() == Constant.DEGREE_DUBEN) {
                degree = "独立本科";
            } else {
                degree = "本科";
            }
            holder.degree.setText(degree);
            holder.profession.setText(item.profession.getName());
            holder.cer_id.setText(item.card);
            if (item.isDefault) {
                holder.default_icon.setVisibility(View.VISIBLE);
            } else {
                holder.default_icon.setVisibility(View.GONE);
            }
            // Verified records show a disabled, borderless action and an orange certificate
            // number; others get an enabled, bordered action.
            if (item.isVerify) {
                holder.action.setText(mContext.getResources().getString(
                        R.string.verify_str));
                holder.action.setBackgroundDrawable(null);
                holder.action.setEnabled(false);
                holder.cer_id.setTextColor(mContext.getResources().getColor(R.color.title_color_orange));
            } else {
                holder.action.setText(mContext.getResources().getString(R.string.set_default_str));
                holder.action.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_border));
                holder.action.setEnabled(true);
                holder.cer_id.setTextColor(mContext.getResources().getColor(R.color.chat_history_time_text));
            }

            // The listener is set on every bind, so a recycled row always acts on the record it
            // currently shows.
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNewKaojiActivity(item);
                }
            });
            return convertView;
        }


    }

    /**
     * The record is serialized to JSON with fastjson and passed under the "kaoji" bundle key, so
     * NewKaojiActivity opens with that record's data.
     */
    private void gotoNewKaojiActivity(Record item) {
        Bundle bundle = new Bundle();
        String itemStr = JSON.toJSONString(item);
        bundle.putString("kaoji", itemStr);
        IntentUtil.goToActivity(this, NewKaojiActivity.class, bundle);
    }
}
