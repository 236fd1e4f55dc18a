/*
 * Writes the userInfo preference directly, then reads it back through ZkgjApplication's getters.
 * It round-trips a change through setUserInfo and checks that the token is stored encrypted and
 * removed when empty. The second test reads the name before the mobile, the reverse of the first
 * test's order.
 */
package com.ralveno.zkguanjia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.util.AESOperator;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in state lives in preferences, so it outlasts the process. */
@RunWith(RobolectricTestRunner.class)
public class ZkgjApplicationTest {

    @Test
    public void userAndTokenAreReadFromPreferencesAndAnEmptyTokenRemovesTheKey() {
        ZkgjApplication app = (ZkgjApplication) RuntimeEnvironment.getApplication();
        // as an earlier run left it
        PreferenceUtils.setPrefString(app, "userInfo", "{\"mobile\":\"13800000001\",\"name\":\"张三\",\"idCard\":\"110101199001011234\"}");
        assertEquals("13800000001", app.getMobile());
        assertEquals("张三", app.getUserName());

        UserInfo user = app.getUserInfo();
        user.mobile = "13900000002";
        app.setUserInfo(user);
        // The regex extracts the mobile from the stored JSON, so the check holds whatever field
        // order the serializer writes.
        assertEquals("13900000002", PreferenceUtils.getPrefString(app, "userInfo", "").replaceAll(".*\"mobile\":\"(\\d+)\".*", "$1"));

        app.setToken("tok-9");
        // The raw stored token is AES-encrypted. Decrypting what Utils.getToken returns yields the
        // value that was set.
        assertEquals("tok-9", AESOperator.getInstance().decrypt(Utils.getToken(app)));
        app.setToken("");
        assertEquals("", app.getToken());
        // An empty token deletes the key instead of storing an empty string.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("token"));
    }

    @Test
    public void theStoredUsersMobileIsReturnedOnceTheUserIsCached() {
        ZkgjApplication app = (ZkgjApplication) RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "userInfo", "{\"mobile\":\"13800000001\",\"name\":\"张三\"}");
        assertEquals("张三", app.getUserName());
        assertEquals("13800000001", app.getMobile());
    }
}
