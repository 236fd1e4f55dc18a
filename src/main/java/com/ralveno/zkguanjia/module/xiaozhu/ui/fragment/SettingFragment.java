/*
 * Builds the personal settings tab. It shows the user's nickname and avatar from the application's
 * user info, opens NewPersonalActivity from two places, and puts a red dot on the settings item
 * while VersionManager holds a new version. It registers with VersionManager in onCreate and
 * unregisters in onDetach, so onNewVersion can set the dot later. On the first visit, tracked by
 * the xiaozhu preference, it waits for a layout pass and then shows a two-step HighLight guide
 * over the right icon and the order progress entry. The avatar is loaded in onResume, so it is
 * loaded again each time the fragment comes back.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape2;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.module.version.VersionNotification;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewPersonalActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.CircleImageView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.SettingItem;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.PreferenceUtils;

@SuppressLint("NewApi")
public class SettingFragment extends BaseFragment implements VersionNotification {

    private CircleImageView head;

    private TextView tv_name;

    private ImageView right;
    private SettingItem settings;

    @Override
    protected int setContentViewResId() {
        return R.layout.setting_fragment;
    }

    @Override
    protected void initView() {
        // INVISIBLE hides the back button but keeps its space in the title layout, so the other
        // title items do not move.
        rootView.findViewById(R.id.back).setVisibility(View.INVISIBLE);
        right = (ImageView) rootView.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), NewPersonalActivity.class));
            }
        });
        head = (CircleImageView) rootView.findViewById(R.id.head);

        rootView.findViewById(R.id.ll_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.goToActivity(getActivity(), NewPersonalActivity.class);
            }
        });

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);

        // The nickname is set only when user info exists and nick is not empty; otherwise the
        // layout's own text stays.
        if (ZkgjApplication.getApplication().getUserInfo() != null
                && !TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().nick)) {
            tv_name.setText(ZkgjApplication.getApplication().getUserInfo().nick);
        }

        settings = (SettingItem) rootView.findViewById(R.id.settings_layout);
        // Reflects a version already known when the view is built; versions found later arrive
        // through onNewVersion.
        if (VersionManager.getManager().getNewVersion() != null) {
            settings.setRedotShow(true);
        } else {
            settings.setRedotShow(false);
        }
        // 首次进入时显示引导高亮
        if (PreferenceUtils.getPrefBoolean(getActivity(), "xiaozhu", true)) {
            PreferenceUtils.setPrefBoolean(getActivity(), "xiaozhu", false);
            // The guide is built in a global layout callback so that the highlighted views already
            // have measured bounds. The listener removes itself on the first call, so the guide is
            // built only once.
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older versions have only
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        //noinspection deprecation
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // With enableNext set and autoRemove off, a tap does not close the guide by
                    // itself. The click callback moves to the next highlight and removes the guide
                    // after the last one.
                    mHightLight = new HighLight(getActivity())
                            .enableNext()
                            .autoRemove(false)
                            .setClickCallback(new HighLight.OnClickCallback() {
                                @Override
                                public void onClick() {
                                    if (mHightLight.isNext()) {
                                        mHightLight.next();
                                    } else {
                                        remove(null);
                                    }
                                }
                            })
                            .anchor(getActivity().findViewById(R.id.ll_main))
                            .addHighLight(right, R.layout.hud_xiaozhu, new OnBaseCallback(1f) {
                                @Override
                                public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                    // The first tip sits below the right icon: its top margin is
                                    // the icon's bottom edge plus offset, and it keeps the given
                                    // right margin.
                                    marginInfo.rightMargin = rightMargin;
                                    marginInfo.topMargin = rectF.top + rectF.height() + offset;
                                }
                            }, new RectLightShape2(getContext(), 5f, 5f, 5f, 5f))
                            .addHighLight(R.id.order_progress, R.layout.hud_order, new OnBaseCallback(1f) {
                                @Override
                                public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                    // The second tip sits above the order progress entry: its
                                    // bottom margin is the entry's height plus the space below it
                                    // plus offset.
                                    marginInfo.bottomMargin = rectF.height() + bottomMargin + offset;
                                }
                            }, new RectLightShape2(getContext(), 10f, 5f, 10f, 5f));
                    mHightLight.show();
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Null until the first-visit guide is built in the layout callback.
     */
    private HighLight mHightLight;

    /**
     * Ignores its view argument; the guide's click callback passes null.
     */
    public void remove(View view) {
        mHightLight.remove();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionManager.getManager().registerVersionNotification(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in onCreate, so the manager no longer calls this fragment
        // once it is detached.
        VersionManager.getManager().unregisterVersionNotification(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar path from user info is appended to the resource host. With no user info or an
        // empty picture, head is not changed.
        if (ZkgjApplication.getApplication().getUserInfo() != null
                && !TextUtils.isEmpty(ZkgjApplication.getApplication().getUserInfo().picture))
            Glide.with(this).load("http://resources.orderhub.example/" + ZkgjApplication.getApplication().getUserInfo().picture).into(head);
    }

    private void showLogoutDialog() {
        // The dialog is final so that the cancel listener can capture it. Confirm opens
        // LoginActivity and finishes the host activity, while cancel only dismisses the dialog.
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.logout_dialog, null, false);
        Button mSure = (Button) view.findViewById(R.id.sure);
        Button mCancel = (Button) view.findViewById(R.id.no);
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    @Override
    public void onNewVersion(Response000000.Version newVersion) {
        // Registration in onCreate can deliver a version before initView has set settings, hence
        // the null check.
        if (settings != null) {
            settings.setRedotShow(true);
        }
    }
}
