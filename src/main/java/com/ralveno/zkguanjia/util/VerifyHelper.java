/*
 * Validates user-entered phone numbers and postcodes. Each check shows a toast for the first
 * problem found and returns false, or returns true when the input passes.
 */
package com.ralveno.zkguanjia.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralveno.zkguanjia.R;

import java.util.regex.Pattern;

import toastcompat.ToastManager;

public class VerifyHelper {

    public static boolean verifyMobile(Context context, String mobile) {
        // Uses an empty prefix, so the toast holds only the resource message.
        return verifyMobile(context, mobile, "");
    }

    /**
     * msg is prepended to whichever message is shown. Empty input and wrong length get different
     * messages.
     */
    public static boolean verifyMobile(Context context, String mobile, String msg) {
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.getInstance().showToast(
                    msg + context.getResources().getString(R.string.phone_number_notNull));
            return false;
        } else if (!Utils.isMobileNO(mobile)) {
            ToastManager.getInstance().showToast(
                    msg + context.getResources().getString(R.string.phone_number_error_format));
            return false;
        }
        return true;
    }
    
    public static boolean verifyPostcode(Context context, String postcode){
    	         
    	if(TextUtils.isEmpty(postcode)){
    		ToastManager.getInstance().showToast("请输入6位邮政编码");
    		return false;
    	}else{
    		// Pattern.matches must cover the whole string: exactly six digits, the first not 0.
    		// Empty and malformed input show the same toast.
    		if(!Pattern.matches("[1-9]\\d{5}", postcode)){
    			ToastManager.getInstance().showToast("请输入6位邮政编码");
    			return false;
    		}
    	}
    
    	return true;
    }
}
