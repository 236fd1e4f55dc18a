/*
 * Sends form POSTs and file downloads asynchronously through the client held by OkHttpFinal, and
 * reports back on the main thread. post() fires onStart, then onSuccess or onFailure, each
 * followed by onFinish. download() fires onStart, then progress updates ending in onDone, or
 * onFailure. newCall builds each request and merges headers, and parse converts the body to the
 * callback's type.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous requests over the OkHttpFinal client. Every callback hook runs on the main thread.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * Posts params as a form. A timeout of 0 or less uses the configured one.
     */
    public static void post(String url, RequestParams params, long timeout, final BaseHttpRequestCallback callback) {
        // Each call gets its own main-looper Handler. All of its posts share that looper's queue,
        // so they run in the order they were posted.
        final Handler main = new Handler(Looper.getMainLooper());
        // On the main thread onStart runs at once; otherwise it is posted before the request is
        // enqueued, so it still runs ahead of any result.
        runOnMain(main, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        newCall(Method.POST, url, params, timeout).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (Constants.DEBUG) Log.d(TAG, "failed: " + call.request().url(), e);
                // A socket timeout maps to 1003 and any other I/O failure maps to 1001, each with
                // its own message.
                boolean timedOut = e instanceof SocketTimeoutException;
                fail(main, callback, timedOut ? BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT
                        : BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, timedOut ? "网络请求超时" : "网络异常，请检查网络");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body;
                try {
                    // string() reads the whole body into memory. Closing in finally releases the
                    // connection even if reading throws.
                    body = response.body() == null ? null : response.body().string();
                } finally {
                    response.close();
                }
                if (Constants.DEBUG) Log.d(TAG, call.request().url() + " -> " + response.code() + " " + body);
                // For a non-2xx reply the HTTP status itself becomes the error code, e.g. 404, so
                // codes outside 1001–1004 also reach onFailure.
                if (!response.isSuccessful()) {
                    fail(main, callback, response.code(),
                            TextUtils.isEmpty(response.message()) ? "服务器错误" : response.message());
                    return;
                }
                if (TextUtils.isEmpty(body)) {
                    fail(main, callback, BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "服务器无返回数据");
                    return;
                }
                final Object result;
                try {
                    // Any exception thrown while parsing becomes 1004; callback.type selects the
                    // target type.
                    result = parse(body, callback.type);
                } catch (Exception e) {
                    fail(main, callback, BaseHttpRequestCallback.ERROR_RESPONSE_DATA_PARSE_EXCEPTION, "数据解析错误");
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The headers are still readable after close because they are held in the
                        // Response, not in the body.
                        callback.onSuccess(response.headers(), result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * Saves url to target, replacing the file, and reports progress in percent with the speed in
     * bytes per second. A failed download leaves no file.
     */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        runOnMain(main, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // Each report is posted to the main thread; onDone follows the last onProgress inside the
        // same runnable.
        final ProgressCallback progress = new ProgressCallback() {
            @Override
            public void updateProgress(final int progress, final long networkSpeed, final boolean done) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress, networkSpeed);
                        if (done) callback.onDone();
                    }
                });
            }
        };
        newCall(Method.GET, url, new RequestParams(), -1).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(main, target, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        downloadFailed(main, target, callback);
                        return;
                    }
                    save(response.body(), target, progress);
                } catch (IOException e) {
                    downloadFailed(main, target, callback);
                } finally {
                    // Closing the response also closes the body's input stream, which save leaves
                    // open.
                    response.close();
                }
            }
        });
    }

    private static Call newCall(Method method, String url, RequestParams params, long timeout) {
        OkHttpClient client = OkHttpFinal.getInstance().getOkHttpClient();
        // A derived client comes from newBuilder and shares the base client's connection pool and
        // dispatcher. A timeout equal to the configured one reuses the base client.
        if (timeout > 0 && timeout != OkHttpFinal.getInstance().getTimeout()) {
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        // A GET must carry no body, so only POST gets the form body.
        RequestBody body = method == Method.POST ? params.getFormBody() : null;
        Request request = new Request.Builder()
                .url(url)
                .headers(merge(OkHttpFinal.getInstance().getCommonHeaders(), params))
                .method(method.name(), body)
                .build();
        return client.newCall(request);
    }

    private static Headers merge(Headers common, RequestParams params) {
        Headers.Builder builder = common.newBuilder();
        Headers own = params.getHeaders();
        for (String name : own.names()) {
            // set replaces a common header of the same name, so the per-request value wins. Only
            // one value per name is copied, because Headers.get returns the last.
            builder.set(name, own.get(name));
        }
        return builder.build();
    }

    private static Object parse(String body, Type type) {
        // The type checks compare by identity, so a subclass or a generic type falls through to
        // fastjson binding.
        if (type == String.class) return body;
        if (type == JSONObject.class) return JSON.parseObject(body);
        if (type == JSONArray.class) return JSON.parseArray(body);
        return JSON.parseObject(body, type);
    }

    private static void save(ResponseBody body, File target, ProgressCallback progress) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // contentLength is -1 when the server sends no length; percent then stays 0 until the
        // final 100.
        long total = body.contentLength();
        long read = 0;
        long start = System.nanoTime();
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Example: total 200000 and read 8192 give 819200 / 200000 = 4 percent. The read *
                // 100 step uses long math, so large files do not overflow.
                int percent = total > 0 ? (int) (read * 100 / total) : 0;
                // Progress is reported only when the percent changes, so at most about 101 updates
                // are posted however many reads occur.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress.updateProgress(percent, speed(read, start), false);
                }
            }
        } finally {
            out.close();
        }
        // Sent after the output is closed, with done set so that the callback fires onDone.
        progress.updateProgress(100, speed(read, start), true);
    }

    private static long speed(long bytes, long start) {
        // Bytes per second from elapsed milliseconds: 1048576 bytes in 512 ms gives 2048000. Under
        // 1 ms, the byte count itself is returned.
        long elapsed = (System.nanoTime() - start) / 1000000;
        return elapsed > 0 ? bytes * 1000 / elapsed : bytes;
    }

    private static void downloadFailed(Handler main, File target, final FileDownloadCallback callback) {
        target.delete();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }

    private static void fail(Handler main, final BaseHttpRequestCallback callback, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, msg);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Handler main, Runnable r) {
        // Runs inline when already on the main looper, so onStart happens before post() or
        // download() returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
