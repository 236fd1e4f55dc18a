/*
 * Sends ZkgjRequest.dispatchNetWork to a loopback server whose replies are queued one per call. It
 * records what the server saw (the decrypted token and the Set-Cookie header) and the callbacks in
 * order. dispatch queues its reply and then waits for a new finish event, so the calls run
 * strictly one after another. The single test goes through success, a business error code, a
 * non-JSON body and the expired-login code. It then follows the expired-login dialog through to
 * clearing the token and opening the login screen.
 */
package com.ralveno.zkguanjia.http.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AboutActivity;
import com.ralveno.zkguanjia.util.AESOperator;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The {code,message,result} envelope of every server call, through a real HTTP round trip. */
@RunWith(RobolectricTestRunner.class)
public class ZkgjRequestTest {

    private HttpServer server;
    private String url;
    private final Deque<String> replies = new ArrayDeque<>();
    private final List<String> seen = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/user/service.do", ex -> {
            // The client sends the token AES-encrypted; decrypting it gives back the value set
            // through setToken.
            seen.add(AESOperator.getInstance().decrypt(ex.getRequestHeaders().getFirst("token"))
                    + " cookie=" + ex.getRequestHeaders().getFirst("Set-Cookie"));
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1");
            // Each request takes the reply that dispatch queued just before making the call.
            byte[] body = replies.poll().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/app/user/service.do";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void dispatch(String reply) throws InterruptedException {
        replies.add(reply);
        int before = events.size();
        ZkgjRequest.dispatchNetWork(RuntimeEnvironment.getApplication(), url, "{\"msgType\":\"000011\"}", new ZkgjResponses() {
            @Override public void onSuccess(String json) { events.add("success " + json); }
            @Override public void onFailure(int code, String msg) { events.add("failure " + code + " " + msg); }
            @Override public void onFinish() { events.add("finish"); }
        });
        // Only events added since this call are searched, so an earlier finish cannot end the
        // wait. The wait is capped at about 5 s.
        for (int i = 0; i < 500 && !events.subList(before, events.size()).contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void codesRouteToSuccessFailureOrTheExpiredLoginDialog() throws Exception {
        ZkgjApplication app = (ZkgjApplication) RuntimeEnvironment.getApplication();
        app.setToken("tok-1");
        // AboutActivity is created so that an activity exists for the toast, the dialog and the
        // redirect to start from.
        AboutActivity top = Robolectric.buildActivity(AboutActivity.class).setup().get();

        dispatch("{\"code\":0,\"message\":\"\",\"result\":{}}");
        // Code 3 shows its message as a toast, and the callback reports failure 1005 rather than
        // 3.
        dispatch("{\"code\":3,\"message\":\"手机号已注册\"}");
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON produces only finish: neither onSuccess nor onFailure is called.
        dispatch("not json");
        dispatch("{\"code\":6,\"message\":\"登录已过期\"}");

        assertEquals("[success {\"code\":0,\"message\":\"\",\"result\":{}}, finish, failure 1005 手机号已注册, finish,"
                + " finish, failure 6 登录已过期, finish]", events.toString());
        // Only the first request has no cookie. After the JSESSIONID reply, every later request
        // sends it back in a Set-Cookie header.
        assertEquals("[tok-1 cookie=null, tok-1 cookie=JSESSIONID=s1, tok-1 cookie=JSESSIONID=s1, tok-1 cookie=JSESSIONID=s1]",
                seen.toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期", ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString());
        // Clicking ok clears the stored token, starts LoginActivity from the top activity and
        // finishes that activity. Idling the looper lets the click's work complete before the
        // checks.
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertTrue(top.isFinishing());
    }
}
