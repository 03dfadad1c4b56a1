/*
 * Shows the real-name record's holder name and card number, fetched from query_real each time the
 * screen resumes. The button to NameActivity shows only when the server does not answer 200.
 * Because the fetch sits in onResume, returning from the real-name screen runs it again and
 * replaces the text with no extra code.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.home.NameActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The bank card bound to the account: the one given at real-name verification (query_real). Without it, a button
 * leads to the real-name screen; coming back shows the card.
 */
public class BindingBankCardActivity extends SwipeBackActivity {
    /**
     * These are filled only by the query callback; until it answers they hold the layout's text.
     */
    private TextView name, number, state;
    private Button toName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_bank_card);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.bank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.bank_card_name);
        number = findViewById(R.id.bank_card_number);
        state = findViewById(R.id.bank_card_state);
        // Each answer sets its visibility, so it hides once verification succeeds.
        toName = findViewById(R.id.bank_to_name);
        toName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BindingBankCardActivity.this, NameActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same "userinfo.txt" store the other account screens read; a missing userID is sent
        // as an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/query_real");
        params.addBodyParameter("uid", sharedPreferences.getString("userID", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code reads as 0 and falls to the not-bound branch.
                    if (jsonObject.optInt("code", 0) == 200) {
                        // getJSONObject throws if data is absent. The catch then prints the error
                        // and leaves the views as they were, button included.
                        JSONObject data = jsonObject.getJSONObject("data");
                        name.setText(data.optString("name", ""));
                        number.setText(data.optString("bankCard", ""));
                        state.setText("已绑定");
                        toName.setVisibility(View.GONE);
                    } else {
                        // Any other code shows the not-bound message and the button to real-name
                        // verification.
                        state.setText("尚未绑定银行卡，请先完成实名认证");
                        toName.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors change nothing on screen: the last shown values stay.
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
}
