/*
 * Download callback whose methods are all empty, so a subclass overrides only the events it needs.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

public class FileDownloadCallback {
    //只回调进度
    public void onProgress(final int progress, final long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }

    public void onStart() {
    }
}
