/*
 * Builds an Alibaba Cloud OSS client whose credentials come from the app's own server, and
 * installs it on the application object. start() launches the service, and onHandleIntent creates
 * a federation credential provider and an OSSClient for the fixed endpoint. The provider posts a
 * Request000057 body with uuid, token and versionCode headers. It reads temporary keys, a security
 * token and an expiry from result.credentials and returns them. On a non-zero code, an unparsable
 * reply or an IO failure it returns null.
 */
package com.ralveno.zkguanjia.module.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000057;
import com.ralveno.zkguanjia.util.Utils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSUpdateService extends IntentService {
    /**
     * Region endpoint handed to the OSSClient built in onHandleIntent.
     */
    String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";


    public OSSUpdateService() {
        super("OSSUpdateService");
    }


    /**
     * The intent carries no extras; onHandleIntent only checks that it is non-null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OSSUpdateService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            OSSFederationCredentialProvider ossFederationCredentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Response response;
                    Request000057 rt = new Request000057();
                    // The JSON request travels as a form field named content, not as a raw JSON
                    // body.
                    RequestBody conect = new FormBody.Builder()
                            .add("content", rt.toJson())
                            .build();
                    Request request = new Request.Builder()
                            .url("https://api.exam-helper.example/app/user/service.do")
                            .post(conect)
                            .addHeader("uuid", Utils.getUUID(OSSUpdateService.this))
                            .addHeader("token", Utils.getToken(OSSUpdateService.this))
                            .addHeader("versionCode", Utils.getVersionCode(OSSUpdateService.this))
                            .build();
                    try {
                        response = okHttpClient.newCall(request).execute();
                        String jsonData = response.body().string();
                        JSONObject obj = JSONObject.parseObject(jsonData);
                        // Only code "0" counts as success; any other code falls through to the
                        // null return below.
                        if (obj != null && obj.getString("code").equals("0")) {
                            JSONObject outObj = obj.getJSONObject("result");
                            JSONObject inObj = outObj.getJSONObject("credentials");
                            String ak = inObj.getString("accessKeyId");
                            String sk = inObj.getString("accessKeySecret");
                            String token = inObj.getString("securityToken");
                            String expiration = inObj.getString("expiration");
                            return new OSSFederationToken(ak, sk, token, expiration);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };

            // Replaces any client already stored on the application object.
            ZkgjApplication.getApplication().setOss(new OSSClient(getApplicationContext(),endpoint,ossFederationCredentialProvider));

        }
    }
}
