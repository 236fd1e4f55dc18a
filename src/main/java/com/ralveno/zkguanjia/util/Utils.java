/*
 * A collection of static helpers. They cover encrypted device and session identifiers for
 * requests, format checks for phone, email and ID-card strings, time conversions, a fixed-size
 * alert dialog, JSON conversion, toasts, and two calls to the shared service endpoint. The
 * identifier getters cache their results in static fields, so the first call fixes uuid and
 * versioncode for the life of the process, while the token is re-encrypted on every call.
 */
package com.ralveno.zkguanjia.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000003;
import com.ralveno.zkguanjia.http.request.Request000004;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.TimeCountButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import toastcompat.ToastManager;

public class Utils {

    private static String token;

    private static String uuid;

    private static String versioncode;

    /**
     * Encrypted once and then reused; the context is read only on the first call.
     */
    public static String getUUID(Context context) {
        if (uuid == null) {
            uuid = AESOperator.getInstance().encrypt(Installation.getID(context));
        }
        return uuid;
    }

    public static String getVersionCode(Context context) {
        if (versioncode == null) {
            versioncode = AESOperator.getInstance().encrypt(ZkgjApplication.getApplication().getVersionCode());
        }
        return versioncode;
    }

    /**
     * Not cached, so a token set later on the application is picked up by the next call.
     */
    public static String getToken(Context context) {
        return AESOperator.getInstance().encrypt(ZkgjApplication.getApplication().getToken());
    }

    /**
     * Clears both the static field and the token held by the application.
     */
    public static void clearToken() {
        token = null;
        ZkgjApplication.getApplication().setToken(null);
    }

    public static boolean isMobileNO(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;
        // Only the length is checked, so any 11-character string, letters included, passes.
        return phone.length() == 11 ? true : false;
    }

    public static boolean isEmail(String email) {
        // The pattern has no case-insensitive flag, so an address containing capital letters
        // returns false. A null argument throws inside the matcher.
        String regex = "^[a-z0-9]+([._\\-]*[a-z0-9])*@([a-z0-9]+[-a-z0-9]*[a-z0-9]+.){1,63}[a-z0-9]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static boolean isIDCard(String idCard) {
        // Expects 18 characters: six digits not starting with 0, a four-digit year not starting
        // with 0, a month from 01 to 12, a two-digit day, three digits, and a final digit or
        // uppercase X.
        String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    public static String milliSecToHour(long milliseconds) {

        // Example: 5,400,000 ms is 90 minutes, giving minutes 30 and hours 1, so "1小时30分钟". Hours
        // wrap at 24, so 25 hours shows as 0.
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

        return new StringBuffer().append(hours).append("小时").append(minutes)
                .append("分钟").toString();
    }

    public static long dateStrToMilliseconds(String date){

        // Parsed in the device's default time zone. Any text that fails to parse gives 0 instead
        // of an exception.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long milliseconds = 0;
        try {
            Date d = sdf.parse(date);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }
    public static Dialog createDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before the custom view is installed, because AlertDialog builds its
        // own content when first shown and would replace a view set earlier.
        dialog.show();

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Fixed at 222 × 133 dp whatever the message length.
        lp.width = DensityUtils.dip2px(context, 222);
        lp.height = DensityUtils.dip2px(context, 133);
        dialog.getWindow().setAttributes(lp);

        TextView txt = (TextView) view.findViewById(R.id.txt_alert);
        txt.setText(msg);

        Button btn = (Button) view.findViewById(R.id.ok);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        return dialog;
    }

    public static final String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Round-trips through fastjson text into an org.json object; returns null if org.json rejects
     * that text.
     */
    public static final JSONObject toJSONObject(Object object) {
        JSONObject myObj = null;
        try {
            myObj = new JSONObject(Utils.toJson(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myObj;
    }

    /**
     * Returns null on any parse failure.
     */
    public static final <T> T fromJson(String json, Class<T> clazz) {

        T object = null;
        try {
            // Catches every exception, including runtime ones, so malformed JSON or a type
            // mismatch yields null.
            object = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void shortToast(String message) {
        ToastManager.getInstance().showToast(message);
    }

    public static void longToast(Context context, String message) {
        ToastManager.getInstance().showToast(message, Toast.LENGTH_LONG);
    }

    public static String getTime() {
        // Takes the current time's fields in GMT+8 and formats them in the compact RFC 2445
        // date-time form.
        Time time = new Time("GMT+8");
        time.setToNow();
        return time.format2445();
    }
    /**
     * Asks the service to send an SMS to the given number. The countdown starts only on success,
     * and a failure re-enables the button; a null button is allowed.
     */
    public static void request000003(Context context, String input,int smsType,final TimeCountButton timeCountButton){
        Request000003 request000003 = new Request000003();
        request000003.mobile = input;
        request000003.smsType = smsType;
        ZkgjRequest.dispatchNetWork(context, "https://service.example/app/common/service.do", request000003.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonObject) {
                if(timeCountButton!=null) {
                    timeCountButton.start();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(timeCountButton!=null) {
                    timeCountButton.setEnabled(true);
                }
            }
        });
    }

    public static void request000004(final Context context, final Class clazz, Request000004 request){
        ZkgjRequest.dispatchNetWork(context, "https://service.example/app/common/service.do", request.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonObject) {
                // Opens the given activity only on success; finish and failure callbacks do
                // nothing.
                IntentUtil.goToActivity(context, clazz);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }
}
