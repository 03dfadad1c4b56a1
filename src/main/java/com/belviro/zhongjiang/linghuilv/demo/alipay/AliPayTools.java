/*
 * A caller registers one listener and then calls aliPay1 with an Activity and the server's order
 * string. A worker thread runs the SDK pay call and posts the result map back to the UI thread,
 * where it is routed to the listener.
 */
package com.belviro.zhongjiang.linghuilv.demo.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order through the Alipay SDK. The pay call blocks, so it runs off the main thread; its
 * result goes to the listener on the main thread.
 */
public class AliPayTools {
    /**
     * Shared by every payment in the process; the last call to the setter wins.
     */
    private static OnRequestListener sOnRequestListener;

    /**
     * The listener is held statically until it is replaced or cleared with null.
     */
    public static void setsOnRequestListener(OnRequestListener listener) {
        sOnRequestListener = listener;
    }

    /**
     * orderInfo is the signed order string from the server. resultStatus "9000" means paid; any
     * other (6001 cancelled, 4000 failed, ...) reports the SDK's memo as the error.
     */
    public static void aliPay1(final Activity activity, final String orderInfo) {
        // Each call starts a new thread, because payV2 does not return until the user has finished
        // the pay flow.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread when the result arrives, so if the listener was
                        // cleared with null in the meantime, the result is dropped.
                        if (sOnRequestListener == null) {
                            return;
                        }
                        if ("9000".equals(result.get("resultStatus"))) {
                            sOnRequestListener.onSuccess(result.get("result"));
                        } else {
                            sOnRequestListener.onError(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
