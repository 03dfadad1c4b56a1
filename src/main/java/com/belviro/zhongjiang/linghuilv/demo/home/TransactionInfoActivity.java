/*
 * Loads one trade by the id passed in the traid extra and fills the detail fields from the reply.
 * The request posts that id as traId. A reply whose code is not 200 shows a no-data toast and
 * leaves the fields empty.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import java.text.DecimalFormat;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 交易详情: the trade whose id comes as the extra "traid" (Commonlfl/trade_info). */
public class TransactionInfoActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_info);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.info_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RequestParams params = new RequestParams("https://trade.example/index.php?s=/lfl_api/Commonlfl/trade_info");
        params.addBodyParameter("traId", getIntent().getStringExtra("traid"));
        // Errors and cancellations are ignored, so a failed request leaves the screen blank with
        // no message.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", 0) != 200) {
                        Toast.makeText(getBaseContext().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    // getJSONObject and getDouble throw when their key is missing, and the catch
                    // below then stops the filling; because the amount is set first, a reply
                    // without traAmount shows none of the fields. DecimalFormat 0.00 keeps two
                    // decimals, so 12.5 shows as 12.50元.
                    show(R.id.info_amount, new DecimalFormat("0.00").format(data.getDouble("traAmount")) + "元");
                    // The remaining fields use optString, so a missing one shows as an empty
                    // string.
                    show(R.id.info_date, data.optString("traDate"));
                    show(R.id.info_name, data.optString("name"));
                    show(R.id.info_product, data.optString("proName"));
                    show(R.id.info_sn, data.optString("sn"));
                    show(R.id.info_traId, data.optString("traId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Casts without a check, so each id passed here must be a TextView in
     * activity_transaction_info.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
