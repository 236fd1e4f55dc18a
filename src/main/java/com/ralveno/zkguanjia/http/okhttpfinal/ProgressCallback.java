/*
 * Receives progress as a percentage, the network speed, and a done flag.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

//进度回调接口
interface ProgressCallback {
	public abstract void updateProgress(final int progress, final long networkSpeed, final boolean done);
}
