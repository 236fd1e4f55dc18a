/*
 * Exercises HttpRequest against a loopback HttpServer with four paths: echo, slow, broken and a
 * fixed-size file. The server records what it received in seen, and the callbacks record their
 * order and thread in events. awaitEvents idles the main looper, because results are delivered
 * there. OkHttpFinal is initialised before each test with a 1500 ms timeout, which the timeout
 * test relies on.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Headers;

/** The request core every server call and download goes through, against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Both lists are filled from the server and network threads and read by the test thread only
     * after awaitEvents.
     */
    private final List<String> seen = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ex -> {
            // A Scanner with the \A delimiter returns the whole request body as one token, which
            // is then URL-decoded.
            String form = URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            // The request's Set-Cookie header is recorded so the test can see when a common header
            // is attached.
            seen.add(form + "|token=" + ex.getRequestHeaders().getFirst("token")
                    + "|cookie=" + ex.getRequestHeaders().getFirst("Set-Cookie"));
            // Every echo reply carries this header, which is why both success events show sid=42.
            ex.getResponseHeaders().add("Set-Cookie", "sid=42");
            reply(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/slow", ex -> {
            // This sleeps 3000 ms, twice the configured 1500 ms timeout but under the explicit
            // 8000 ms.
            try { Thread.sleep(3000); } catch (InterruptedException ignored) { }
            reply(ex, 200, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/broken", ex -> reply(ex, 500, "x".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/file", ex -> reply(ex, 200, new byte[50000]));
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        OkHttpFinal.getInstance().init(new OkHttpFinalConfiguration.Builder().setTimeout(1500).build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws java.io.IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * timeout is passed through to HttpRequest.post; -1 selects the configured timeout, as the
     * failure test shows.
     */
    private void post(String path, long timeout) {
        RequestParams params = new RequestParams();
        params.addHeader("token", "T1");
        params.addFormDataPart("content", "{\"msgType\":\"000001\"}");
        HttpRequest.post(base + path, params, timeout, new StringHttpRequestCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override protected void onSuccess(Headers headers, String body) {
                events.add(mainThread() + " success " + body + " " + headers.get("Set-Cookie"));
            }
            @Override public void onFailure(int code, String msg) { events.add(mainThread() + " failure " + code); }
            @Override public void onFinish() { events.add("finish"); }
        });
    }

    private static String mainThread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "bg";
    }

    /**
     * This waits up to 1500 × 10 ms = 15 s, idling each round so callbacks posted to main can run.
     */
    private void awaitEvents(int n) throws InterruptedException {
        for (int i = 0; i < 1500 && events.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postSendsFormAndHeadersAndCommonHeadersReachLaterRequests() throws Exception {
        post("/echo", -1);
        awaitEvents(3);
        // The common header is set after the first call, so only the second request carries it
        // (cookie=null, then sid=42).
        OkHttpFinal.getInstance().updateCommonHeader("Set-Cookie", "sid=42");
        post("/echo", -1);
        awaitEvents(6);
        assertEquals("[start, main success {\"code\":0} sid=42, finish, start, main success {\"code\":0} sid=42, finish]",
                events.toString());
        assertEquals("content={\"msgType\":\"000001\"}|token=T1|cookie=null", seen.get(0));
        assertEquals("content={\"msgType\":\"000001\"}|token=T1|cookie=sid=42", seen.get(1));
    }

    @Test
    public void httpErrorIsAFailureAndMinusOneTimeoutMeansTheConfiguredOne() throws Exception {
        post("/broken", -1);
        awaitEvents(3);
        post("/slow", -1);
        awaitEvents(6);
        post("/slow", 8000);
        awaitEvents(9);
        // /broken's 500 becomes failure 500. /slow with -1 times out at 1500 ms as
        // ERROR_RESPONSE_TIMEOUT. /slow with 8000 succeeds, and its Set-Cookie reads null because
        // that path sets none.
        assertEquals("[start, main failure 500, finish, start, main failure "
                + BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT + ", finish, start, main success ok null, finish]",
                events.toString());
    }

    @Test
    public void downloadWritesTheFileWithProgressAndAFailureLeavesNoFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The zkgj subfolder is never created by the test, so a passing run shows the download
        // creates missing parent folders.
        final File file = new File(dir, "zkgj/a.apk");
        final File missing = new File(dir, "zkgj/b.apk");
        final List<Integer> progress = new ArrayList<>();
        HttpRequest.download(base + "/file", file, new FileDownloadCallback() {
            @Override public void onProgress(int p, long speed) { progress.add(p); }
            @Override public void onDone() { events.add("done"); }
        });
        // No context is registered for /none, so the JDK server answers 404.
        HttpRequest.download(base + "/none", missing, new FileDownloadCallback() {
            @Override public void onFailure() { events.add("failed"); }
        });
        // Both downloads run at once, and each adds one event.
        awaitEvents(2);
        assertTrue(events.contains("done") && events.contains("failed"));
        // The last progress value is 100, and the file holds the 50000 zero bytes the server sent.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(new byte[50000], Files.readAllBytes(file.toPath()));
        assertFalse(missing.exists());
    }
}
