package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's JPushInterface (a push service that can't be had here). It pushes
 * nothing; setAlias keeps the alias in the app's preferences "jpush" (key "alias"), as the SDK
 * keeps it for the device.
 */
public class JPushInterface {

    /**
     * JPush echoes sequence in its alias result; here it is ignored.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }
}
