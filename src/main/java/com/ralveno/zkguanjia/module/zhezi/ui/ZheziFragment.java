/*
 * Hosts two pages, notifications and news, in a ViewPager, keeps two radio buttons in step with
 * the shown page, and shows a no-network banner. The connectivity receiver is registered in
 * onCreate and removed in onDestroy, so it spans the whole fragment lifetime, not only the view.
 * initView hands BaseFragment's rootView to init, which finds the views, creates both child
 * fragments and wires the adapter and listeners. A checked button moves the pager, and a selected
 * page checks its button. Tapping the banner opens the system settings screen.
 */
package com.ralveno.zkguanjia.module.zhezi.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;

@SuppressLint("NewApi")
public class ZheziFragment extends BaseFragment {

    private RadioButton mRgNotifications, mRgZixun;
    private TextView mTitle;
    private ViewPager viewPager;
    /**
     * Both child fragments are created in init and handed out by the pager adapter for positions 0
     * and 1.
     */
    private NotificationsFragment notificationsFragment;
    private ZixunFragment zixunFragment;

    // 检查网络相关的定义
    private ConnectivityManager mConnectivityManager;
    /**
     * Refreshed on every connectivity broadcast. It is null when the device reports no network of
     * that type.
     */
    private NetworkInfo wifiState;
    private NetworkInfo gprsState;

    /**
     * Stays null until init runs, which is why the receiver checks it before changing visibility.
     */
    private RelativeLayout rl_nonet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接受网络改变事件
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the activity rather than the fragment, so the unregister
        // call in onDestroy must use the same activity.
        getActivity().registerReceiver(myNetReceiver, mFilter);
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.zhezi_fragment;
    }

    @Override
    protected void initView() {
        init(rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the activity holds the receiver until this
        // point, also while the view is destroyed and rebuilt.
        getActivity().unregisterReceiver(myNetReceiver);
    }

    private void init(View view) {
        rl_nonet = (RelativeLayout) view.findViewById(R.id.rl_nonet);
        // Opens the general system settings, where the user can turn on Wi-Fi or mobile data.
        rl_nonet.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });

        zixunFragment = new ZixunFragment();
        notificationsFragment = new NotificationsFragment();

        mRgNotifications = (RadioButton) view.findViewById(R.id.rg_notifications);
        // The button is checked before its listener is attached, so this does not trigger a page
        // change. The pager starts on page 0 anyway.
        mRgNotifications.setChecked(true);
        mRgNotifications.setOnCheckedChangeListener(new MyCheckChangedListener());

        mRgZixun = (RadioButton) view.findViewById(R.id.rg_news);
        mRgZixun.setOnCheckedChangeListener(new MyCheckChangedListener());

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new ZheZiFragmentPager(getChildFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires MyCheckChangedListener. That listener asks for the page
                // that is already current, and ViewPager ignores such a request, so the two
                // listeners do not call each other in a loop.
                if (position == 0) {
                    mRgNotifications.setChecked(true);
                } else if (position == 1) {
                    mRgZixun.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class ZheZiFragmentPager extends FragmentPagerAdapter {

        public ZheZiFragmentPager(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * getCount limits positions to 0 and 1, so the null return is not reached.
         * FragmentPagerAdapter keeps each returned fragment in the child manager and reuses it, so
         * getItem runs only when no stored fragment exists for a position.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return notificationsFragment;
            } else if (position == 1) {
                return zixunFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Both buttons share this listener, and it switches on the button's id.
     */
    private class MyCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            // Uncheck events are ignored, so each tap moves the pager once, for the button that
            // became checked.
            if (isChecked) {
                switch (id) {
                    case R.id.rg_notifications:
                        // viewPager is assigned after the listeners are attached, and this guard
                        // covers a check event that arrives before that assignment.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0, true);
                        }
                        break;
                    case R.id.rg_news:
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 接受网络连接信息变化，无网络时显示提示
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is handled, which is the only action added to the
            // filter in onCreate.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiState = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                gprsState = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                // The banner is hidden when either Wi-Fi or mobile data is connected. For example,
                // Wi-Fi off and mobile connected gives GONE, and both disconnected gives VISIBLE.
                if ((wifiState != null && wifiState.isConnected()) || (gprsState != null && gprsState.isConnected())) {
                    if (rl_nonet != null) {
                        rl_nonet.setVisibility(View.GONE);
                    }

                } else {
                    if (rl_nonet != null) {
                        rl_nonet.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

}
