/*
 * Callback through which VersionManager hands a newer version to registered listeners.
 */
package com.ralveno.zkguanjia.module.version;

import com.ralveno.zkguanjia.http.response.Response000000;

/**
 * 描述：版本更新监听
 */
public interface VersionNotification {
    void onNewVersion(Response000000.Version version);
}
