/*
 * Links any NetWorkBroadcastReceiver registered through this activity back to it, so the receiver
 * has a target. Subclasses override onNetWorkChange to act on each change.
 */
package com.belviro.zhongjiang.linghuilv.demo.network;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity told of each connectivity change: a NetWorkBroadcastReceiver that it registers calls
 * its onNetWorkChange(state) (state as NetWorkBroadcastReceiver describes).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The link is set before the real registration, so the first broadcast already finds it;
        // other receivers pass through unchanged.
        if (receiver instanceof NetWorkBroadcastReceiver) {
            ((NetWorkBroadcastReceiver) receiver).activity = this;
        }
        return super.registerReceiver(receiver, filter);
    }

    /** Called on each connectivity change; subclasses act on it. */
    public void onNetWorkChange(int netWorkState) {
    }
}
