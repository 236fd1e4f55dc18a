/*
 * Static helpers that ask ConnectivityManager about network state, and that parse two bundled raw
 * text resources into lists of Locale and Major beans. The three network checks are independent.
 * Each fetches the system service on every call and returns false when the relevant NetworkInfo is
 * null.
 */
package com.ralveno.zkguanjia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.bean.Locale;
import com.ralveno.zkguanjia.module.guanjia.bean.Major;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class NetUtils {
    private static final String TAG = "NetUtils";

    /**
     * 判断当前的网络是否是wifi网络
     */
    public static boolean isWifiAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi counts only when its network info exists, is available and is connected; being
        // available alone leaves the result false.
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isAvailable()) {
            flag = mWifi.isConnected();
        }
        return flag;
    }

    /**
     * 判断是否是手机网络
     */
    public static boolean isMobileNetWorkAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same rule as the Wi-Fi check, applied to the mobile network type.
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile != null && mMobile.isAvailable()) {
            flag = mMobile.isConnected();
        }
        return flag;
    }

    // 通过getActiveNetworkInfo()获取当前网络，并检查其isConnected()
    public static boolean isConnectionAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network can be of any type, so this returns true whenever some network is
        // connected; a null result means there is no default network.
        NetworkInfo info = mConnMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            flag = true;
        }
        return flag;
    }

    public static List<Locale> readLocale(Context context) {
        List<Locale> list = new ArrayList<Locale>();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.locale);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // Each line must hold a name, a tab and an integer id, e.g. "name\t42" gives id 42. A
            // line with fewer than two fields or a non-numeric id throws an unchecked exception
            // that escapes, because only IOException is caught.
            while ((line = reader.readLine()) != null) {

                String[] s = line.split("\t");
                Locale locale = new Locale();
                locale.name = s[0].trim();
                locale.id = Integer.parseInt(s[1].trim());
                list.add(locale);

            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<Major> readMajor(Context context) {
        List<Major> list = new ArrayList<Major>();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.major);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // Lines hold the code first and the name second. A line without a tab throws an
            // out-of-bounds exception that escapes this method.
            while ((line = reader.readLine()) != null) {

                String[] s = line.split("\t");
                Major major = new Major();
                major.code = s[0].trim();
                major.name = s[1].trim();
                list.add(major);

            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return list;
    }
}
