/*
 * Downloads the current advertisement image to a fixed file on external storage and records its
 * details in the "Advertisement" shared preferences. The caller passes a serialized Response000000
 * in the intent, and only the first advert is used. If that advert's image name differs from the
 * stored netpath, the old file is deleted before the download. Preference values are written only
 * once the download is done, after which the service stops itself.
 */
package com.ralveno.zkguanjia.module.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralveno.zkguanjia.http.okhttpfinal.FileDownloadCallback;
import com.ralveno.zkguanjia.http.okhttpfinal.HttpRequest;
import com.ralveno.zkguanjia.http.response.Response000000;

import java.io.File;

public class DownAdvertisementService extends Service {
    /**
     * Kept as a field so the download callback can still read the advert after onStartCommand
     * returns; a later start command replaces it.
     */
    Response000000 resp ;
    public DownAdvertisementService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences share = getSharedPreferences("Advertisement", Context.MODE_PRIVATE);
        // Final so the download callback can write to it once the download ends.
        final SharedPreferences.Editor editor = share.edit();

        // a sticky restart delivers a null intent
        if(intent == null || intent.getSerializableExtra("DownAdvertisementService")== null){
            return super.onStartCommand(intent, flags, startId);
        }
            resp = (Response000000) intent.getSerializableExtra("DownAdvertisementService");

        if(resp!=null&&resp.result.advert!=null&&resp.result.advert.size()!=0) {
            // Compares against the image name saved by the last completed download. An unchanged
            // name keeps the existing file, but the download below still runs.
            if (!resp.result.advert.get(0).image.equals(share.getString("netpath",""))){
                File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/zkgj/Advertisement.png");
                    if (file1.exists()) {
                        file1.delete();
                    }
            }

            // The stored image value is a path relative to the resources host, joined here to form
            // the full URL.
            String netpath= "http://resources.exam-helper.example/"+resp.result.advert.get(0).image;

            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/zkgj/" + "Advertisement.png");
            HttpRequest.download(netpath, file, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                }

                @Override
                public void onDone() {
                    super.onDone();

                    // All five values are written together in one apply, so path, duration, skip
                    // flag, netpath and website always describe the same advert.
                    editor.putString("path", Environment.getExternalStorageDirectory().getPath() + "/zkgj/" + "Advertisement.png");
                    editor.putInt("time",resp.result.advert.get(0).duration);
                    editor.putBoolean("Skip",resp.result.advert.get(0).isSkip);
                    editor.putString("netpath",resp.result.advert.get(0).image);
                    editor.putString("webSite",resp.result.advert.get(0).webSite);
                    editor.apply();
                    stopSelf();
                }
            });
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
