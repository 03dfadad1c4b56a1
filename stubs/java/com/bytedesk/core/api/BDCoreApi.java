// Stand-in for Bytedesk's BDCoreApi (com.bytedesk.core, not served by any registry). Bytedesk is a hosted
// sign-in and chat service and no account for it exists here, so a visitor sign-in always answers, on the
// main thread as a network answer would come, that it is not signed in.
package com.bytedesk.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedesk.core.callback.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BDCoreApi {
    /**
     * appKey and subDomain are ignored; no request is sent.
     */
    public static void visitorLogin(Context context, String appKey, String subDomain, final LoginCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("status_code", -1);
            json.put("message", "客服服务不可用，未登录");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(json);
            }
        });
    }
}
