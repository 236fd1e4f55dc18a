/*
 * Drives the account screens through their views with Robolectric against ReplacementServer. Each
 * test types into EditTexts with type, clicks buttons, and waits for the expected toast, dialog or
 * started activity. setUp gives every test the same server start. Login goes from an empty field
 * to a wrong password to success. A second test checks the stored password round-trips through
 * AESOperator and is prefilled. Register and reset read the SMS code the server recorded for the
 * number. The agreement test hands the started intent to WebViewAcitivity. The last test leaves
 * the app holding an outdated token so the next request brings up the re-login dialog.
 */
package com.ralveno.zkguanjia.module.common.ui;

import static com.ralveno.zkguanjia.JobTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.JobTests;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddressListActivity;
import com.ralveno.zkguanjia.server.ReplacementServer;
import com.ralveno.zkguanjia.util.AESOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: login (J08), register (J09), the agreement (J10), reset password (J11), session expiry (J03). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A number used only by the register test, so its SMS code and its new server user are kept
     * apart from JobTests.MOBILE.
     */
    private static final String NEW_MOBILE = "13900000009";

    @Before
    public void setUp() {
        JobTests.freshServer();
    }

    /**
     * Sets the text directly rather than through key events; the cast fails if the id does not
     * name an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast shows exactly text. Replies arrive asynchronously, so a plain
     * assert could run too early, and an older toast with the same text would also pass.
     */
    private static void toast(String text) {
        JobTests.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginChecksItsFieldsShowsTheServerRefusalThenOpensTheMainTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the username is empty, which is enough for input_not_null before any request is
        // sent.
        type(login, R.id.username_edit, "");
        type(login, R.id.password_edit, JobTests.PASSWORD);
        login.findViewById(R.id.signin_button).performClick();
        toast(login.getString(R.string.input_not_null));

        type(login, R.id.username_edit, JobTests.MOBILE);
        // This password is not JobTests.PASSWORD, so the server refuses it and the token must stay
        // empty.
        type(login, R.id.password_edit, "654321");
        login.findViewById(R.id.signin_button).performClick();
        toast("用户名或密码错误");
        assertEquals("", ZkgjApplication.getApplication().getToken());

        type(login, R.id.password_edit, JobTests.PASSWORD);
        login.findViewById(R.id.signin_button).performClick();
        // A successful login finishes LoginActivity and starts MainFragmentActivity, and the app
        // then holds the server's name and mobile for the user.
        JobTests.waitFor(login::isFinishing);
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", ZkgjApplication.getApplication().getUserName());
        assertEquals(JobTests.MOBILE, ZkgjApplication.getApplication().getMobile());
    }

    @Test
    public void loginKeepsThePasswordEncryptedAndPrefillsItNextTime() {
        JobTests.login();
        // The raw value under "password" in the "user" preferences must decrypt back to the typed
        // password.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("password", "");
        assertEquals(JobTests.PASSWORD, AESOperator.getInstance().decrypt(stored));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new LoginActivity fills the field from that stored value.
        assertEquals(JobTests.PASSWORD, ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
    }

    @Test
    public void registerBySmsWithNicknameAndEmailThenLogsIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Sending with no phone number is refused before any SMS is requested.
        register.findViewById(R.id.send).performClick();
        toast(register.getString(R.string.phone_number_notNull));
        type(register, R.id.input_phone, NEW_MOBILE);
        register.findViewById(R.id.send).performClick();
        JobTests.waitFor(() -> ReplacementServer.lastSmsCode(NEW_MOBILE) != null);
        // Picks a code that cannot match the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        type(register, R.id.sms, "000000".equals(ReplacementServer.lastSmsCode(NEW_MOBILE)) ? "111111" : "000000");
        register.findViewById(R.id.next).performClick();
        toast("验证码错误或已过期");
        type(register, R.id.sms, ReplacementServer.lastSmsCode(NEW_MOBILE));
        register.findViewById(R.id.next).performClick();
        // peek leaves the started intent queued, so it is still there for the following next call.
        JobTests.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        RegisterEmailActivity email = next(register, RegisterEmailActivity.class);

        type(email, R.id.input_email, "wang@mail.example");
        // "王" is one character, under the 2 to 16 range, so finish is refused; "小王" below has two
        // and passes.
        type(email, R.id.input_nick_name, "王");
        type(email, R.id.input_password, "abc123");
        email.findViewById(R.id.finish).performClick();
        toast("请输入2-16位昵称");
        type(email, R.id.input_nick_name, "小王");
        email.findViewById(R.id.finish).performClick();
        // The wait ends on a dialog that holds ok_layout. By then the server's user for NEW_MOBILE
        // must carry the nickname.
        JobTests.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_layout) != null);
        assertEquals("小王", ReplacementServer.user(NEW_MOBILE).getString("nick"));
        // Confirming leads to LoginActivity, which logs the new user in and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_layout).performClick();
        LoginActivity login = next(email, LoginActivity.class);
        JobTests.waitFor(login::isFinishing);
        assertEquals(NEW_MOBILE, ZkgjApplication.getApplication().getUserInfo().mobile);
    }

    @Test
    public void agreementOpensFromRegisterAndOnItsOwnScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // tv_agree starts an activity whose intent carries the title "协议"; that same intent then
        // builds WebViewAcitivity.
        register.findViewById(R.id.tv_agree).performClick();
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals("协议", intent.getStringExtra("title"));
        WebViewAcitivity page = Robolectric.buildActivity(WebViewAcitivity.class, intent).setup().get();
        // The loaded URL must contain the agreement page with a version query parameter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().contains("/app/agreement.html?version="));

        // AgreementActivity shows the same page on its own, with the title in its title view.
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.content)).getLastLoadedUrl().contains("/app/agreement.html?version="));
    }

    @Test
    public void resetForgottenPasswordBySms() {
        ReceiveSmsActivity sms = Robolectric.buildActivity(ReceiveSmsActivity.class).setup().get();
        // Ten digits is one short of a mobile number, so next is refused before any SMS is sent.
        type(sms, R.id.input_phone, "1380000000");
        sms.findViewById(R.id.btn_next).performClick();
        toast("请输入正确的手机号码");
        type(sms, R.id.input_phone, JobTests.MOBILE);
        sms.findViewById(R.id.send).performClick();
        JobTests.waitFor(() -> ReplacementServer.lastSmsCode(JobTests.MOBILE) != null);
        type(sms, R.id.sms, ReplacementServer.lastSmsCode(JobTests.MOBILE));
        sms.findViewById(R.id.btn_next).performClick();
        JobTests.waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        ResetPasswordActivity reset = next(sms, ResetPasswordActivity.class);

        type(reset, R.id.input_password, "abc12345");
        // The two entries differ only in their last digit, which must give password_not_equal.
        type(reset, R.id.input_password2, "abc12346");
        reset.findViewById(R.id.btn_modify).performClick();
        toast(reset.getString(R.string.password_not_equal));
        type(reset, R.id.input_password2, "abc12345");
        reset.findViewById(R.id.btn_modify).performClick();
        toast("修改成功!");
        // After "修改成功!" the server holds the new password as typed, and the reset screen has
        // started LoginActivity.
        assertEquals("abc12345", ReplacementServer.user(JobTests.MOBILE).getString("password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSupersededSessionAsksForANewLoginFromTheScreenShown() {
        JobTests.login();
        // The app keeps the token from login, and after this call the server no longer accepts it.
        ReplacementServer.newToken(JobTests.MOBILE); // the account logs in on another device
        // Building the screen sends a request, and the reply to that request brings up the
        // re-login message.
        AddressListActivity screen = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        String message = "您的账号已在其他设备登录，请重新登录";
        JobTests.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog(); // the loading dialog may come first
            TextView content = latest == null ? null : (TextView) latest.findViewById(R.id.alert_content);
            return content != null && message.equals(content.getText().toString());
        });
        // Confirming the dialog clears the token, starts LoginActivity and finishes the screen
        // that showed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", ZkgjApplication.getApplication().getToken());
        assertTrue(screen.isFinishing());
    }
}
