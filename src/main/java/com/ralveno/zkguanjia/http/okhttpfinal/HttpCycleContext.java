/*
 * Supplies the key that identifies an HTTP request task.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

public interface HttpCycleContext {
    //返回用于标识请求任务的键
    String getHttpTaskKey();

}
