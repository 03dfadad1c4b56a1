/*
 * Turns each connectivity broadcast into one int for the linked activity by reading the active
 * network from ConnectivityManager.
 */
package com.belviro.zhongjiang.linghuilv.demo.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives "android.net.conn.CONNECTIVITY_CHANGE" and hands the new state to the BaseActivity that
 * registered it (BaseActivity.registerReceiver): -1 no network, else the ConnectivityManager type
 * of the active one (TYPE_MOBILE 0, TYPE_WIFI 1, ...).
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    /**
     * Set only by BaseActivity.registerReceiver; while it is null, broadcasts are ignored.
     */
    BaseActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A connected Wi-Fi network gives 1; a network that exists but is not connected gives -1,
        // the same as no network.
        activity.onNetWorkChange(info != null && info.isConnected() ? info.getType() : -1);
    }
}
