/*
 * Watches a path and, only when a file is created or deleted there, logs the event and posts a
 * file-change event on the default EventBus so subscribers can reload; every other event kind is
 * ignored.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.os.FileObserver;
import android.util.Log;

import com.ralveno.zkguanjia.module.common.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听当前文件下载情况
 */
public class DownloadedFileObserver extends FileObserver {
    private static final String TAG = "DownloadedFileObserver";

    public DownloadedFileObserver(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
            case FileObserver.CREATE:
            case FileObserver.DELETE:
                Log.i(TAG, "event = " + event);
                EventBus.getDefault().post(new Event(Event.FILE_CHANGE_EVENT));
                break;

        }
    }
}
