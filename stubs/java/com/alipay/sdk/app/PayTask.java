package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service, not served by any registry here). It
 * takes no payment: every pay call answers that the user cancelled (resultStatus "6001"). Only a
 * test may make it answer paid, through setPaidForTests.
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: true makes the following pay calls answer paid (resultStatus "9000").
     */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }

    /**
     * Answers at once with the keys of the SDK's result: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // Returns at once with no payment screen and ignores isShowPayLoading; the SDK opens
        // Alipay and blocks until the user finishes.
        Map<String, String> result = new HashMap<>();
        if (paid) {
            notifyMerchant(orderInfo);
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /**
     * What Alipay's server does once an order is paid: it tells the merchant's server, at the order's notify_url,
     * that the trade (out_trade_no, total_amount of the order's biz_content) succeeded.
     */
    private static void notifyMerchant(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) order.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            JSONObject biz = new JSONObject(order.get("biz_content"));
            // Alipay's server POSTs a signed form to notify_url; this sends an unsigned GET with
            // three fields.
            HttpURLConnection c = (HttpURLConnection) new URL(order.get("notify_url") + "?trade_status=TRADE_SUCCESS"
                    + "&out_trade_no=" + URLEncoder.encode(biz.getString("out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(biz.getString("total_amount"), "UTF-8")).openConnection();
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
