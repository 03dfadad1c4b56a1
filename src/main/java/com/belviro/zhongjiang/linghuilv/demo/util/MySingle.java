/*
 * Holds shared handles in static fields that start out null and are filled once at startup, and
 * builds GET requests. createGetRequest reads none of the fields.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.content.SharedPreferences;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttp client and the "userinfo.txt" preferences, set up by MyApplication.onCreate.
 */
public class MySingle {
    public static OkHttpClient client;
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    /**
     * A GET request for url with each entry of headers as a header. headers is an Object because
     * callers pass a Map, null, or (FirstActivity) a null RequestBody: anything but a Map adds no header.
     */
    public static Request createGetRequest(String url, Object headers) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headers instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) headers).entrySet()) {
                // Keys and values go through String.valueOf, so a null value becomes the text
                // "null". addHeader adds a header each time and doesn't replace an earlier one of
                // the same name.
                builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }
}
