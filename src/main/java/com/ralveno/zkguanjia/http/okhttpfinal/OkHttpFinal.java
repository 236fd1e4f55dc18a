package com.ralveno.zkguanjia.http.okhttpfinal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient and the common headers sent on every request.
 */
public class OkHttpFinal {

    private static OkHttpFinal instance;

    private OkHttpClient client;
    private long timeout;
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();

    private OkHttpFinal() {
    }

    public static synchronized OkHttpFinal getInstance() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    /**
     * Builds the client and starts with no common headers.
     */
    public synchronized void init(OkHttpFinalConfiguration configuration) {
        commonHeaders.clear();
        buildClient(configuration.getTimeout());
    }

    private void buildClient(long timeout) {
        this.timeout = timeout;
        client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Adds the header, or replaces its value, on every later request.
     */
    public synchronized void updateCommonHeader(String key, String value) {
        commonHeaders.put(key, value);
    }

    synchronized Headers getCommonHeaders() {
        return Headers.of(commonHeaders);
    }

    /**
     * The configured client; before init, one with the default settings.
     */
    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            buildClient(Constants.REQ_TIMEOUT);
        }
        return client;
    }

    synchronized long getTimeout() {
        return timeout;
    }
}
