/*
 * Shows the balance the server reports for the logged-in user and sends withdrawal requests.
 * onCreate wires the back and withdraw buttons, then fetches the balance once. Both requests post
 * the uid read from userinfo.txt and are answered asynchronously, so the balance text stays as the
 * layout set it until the reply arrives. A withdrawal reply with code 200 closes the screen; any
 * other reply only shows the server's msg.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 余额提现: the available balance (Wallet/balance's money) and a withdrawal of part of it (Wallet/withdraw). MyWalletActivity
 * opens it only for a real-named account with a bound payout account.
 */
public class BalanceActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView available;
    private EditText amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        ActivityUtil.setStatusBar(this);
        available = findViewById(R.id.balance_available);
        amount = findViewById(R.id.balance_amount);
        findViewById(R.id.balance_back).setOnClickListener(this);
        findViewById(R.id.balance_withdraw).setOnClickListener(this);
        intView();
    }

    /**
     * Reads the uid saved at login under userID in userinfo.txt; with no saved login this is the
     * empty string, which is still posted as uid.
     */
    private String uid() {
        SharedPreferences sp = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        return sp.getString("userID", "");
    }

    private void intView() {
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Wallet/balance");
        params.addBodyParameter("uid", uid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply without money shows 0.00; a body that is not JSON is only logged and
                    // leaves the text unchanged.
                    available.setText(new JSONObject(result).optString("money", "0.00"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellations are ignored, so a failed fetch shows no message on
            // screen.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_back:
                finish();
                break;
            case R.id.balance_withdraw:
                withdraw();
                break;
        }
    }

    private void withdraw() {
        // Only an empty field is rejected here; the amount is sent as typed, so any format or
        // limit check happens on the server.
        String money = amount.getText().toString();
        if (money.isEmpty()) {
            Toast.makeText(getBaseContext().getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Wallet/withdraw");
        params.addBodyParameter("uid", uid());
        params.addBodyParameter("money", money);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is shown for success and failure alike; a reply without msg
                    // shows an empty toast.
                    Toast.makeText(getBaseContext().getApplicationContext(), jsonObject.optString("msg", ""), Toast.LENGTH_SHORT).show();
                    // Only code 200 finishes the screen; optInt falls back to 0 when code is
                    // missing, which keeps the screen open so the user can change the amount.
                    if (jsonObject.optInt("code", 0) == 200) {
                        finish();
                    }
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
}
