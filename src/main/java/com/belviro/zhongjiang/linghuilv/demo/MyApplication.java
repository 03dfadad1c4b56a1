/*
 * Runs once per process before any screen opens. It keeps the application Context in a static
 * field, sets up the xUtils HTTP stack and one OkHttp client, and opens the prefs file with an
 * editor that other code then reads from MySingle and Userinfo.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.app.Application;
import android.content.Context;

import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import org.xutils.x;

import okhttp3.OkHttpClient;

/**
 * The manifest's application class: keeps the application Context for the helpers that have none
 * (ActivityUtil.toast) and does the start-up nothing else does.
 */
public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // xUtils3 (x.http()) works only once it has the application
        x.Ext.init(this);
        MySingle.client = new OkHttpClient();
        // the same file the login and logout write: FirstActivity reads token and expire from it
        MySingle.sp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        // One editor shared by every caller, so every write made through it goes to the same
        // userinfo.txt file.
        MySingle.editor = MySingle.sp.edit();
        // auto-login opens the main screen without logging in again: the user id comes back from the last login
        Userinfo.uid = MySingle.sp.getString("userID", "");
    }
}
