/*
 * Asks the user for an amount, validates it and requests a QR code from getQrcode for that amount.
 * On code 200 it returns the amount and the server's content string to the caller with result code
 * 200, then finishes. A full-screen progress view covers the request. Its visibility also tells
 * onBackPressed whether the call is still pending and should be cancelled.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class PaymentSetAmountAactivity2 extends AppCompatActivity {

    EditText edit_text;
    View na_back;
    Button b_suceess;
    Call call;
    /**
     * money is the validated typed text sent to the server and returned to the caller. content is
     * the server's "data.content".
     */
    String money, content;
    /**
     * Visible only while a getContent request is pending; it is hidden again on failure or on a
     * non-200 code.
     */
    View cl_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setStatusBar(this);
        setContentView(R.layout.activity_payment_set_amount2);
        bindView();
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }

    void bindView() {
        edit_text = findViewById(R.id.edit_text);
        b_suceess = findViewById(R.id.b_suceess);
        na_back = findViewById(R.id.na_back);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        na_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        b_suceess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation order: empty, then unparsable, zero or over 50000, then leading zero.
                // For example, "50000" passes, "50000.01" is refused and "0.5" passes.
                money = edit_text.getText().toString();
                System.out.println("money:" + money);
                if (money.equals("")) {
                    ActivityUtil.toast("请输入金额");
                    return;
                }
                try {
                    double moneyDouble = Double.parseDouble(money);
                    if (moneyDouble == 0) {
                        ActivityUtil.toast("金额不能为0");
                        return;
                    } else if (moneyDouble > 50000) {
                        ActivityUtil.toast("金额不能大于5万");
                        return;
                    }
                } catch (Exception e) {
                    ActivityUtil.toast("非法数值");
                    return;
                }
                if (money.startsWith("0") && !money.startsWith("0."))//0字头金额不正确：08、0000、0000.09、01.00
                {
                    ActivityUtil.toast("非法数值");
                    return;
                }
                // The overlay is shown before the request. On success it is never hidden, because
                // the activity finishes.
                cl_progressBar.setVisibility(View.VISIBLE);
                getContent();
            }
        });
    }

    /**
     * Posts uid, a fixed is_pay of 2 and the money field as JSON, with the user token as a header.
     */
    void getContent() {

        MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("is_pay", 2);
        jsonObject.accumulate("money", money);

        RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), mediaType);
        Request request = new Request.Builder()
                .url("https://api.example/lfl_api/MilicanApi/getQrcode")
                .addHeader("token", Userinfo.token)
                .post(requestBody)
                .build();

        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress bar is hidden on failure so the user can retry.
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed on the callback thread. Only the result and the
                    // overlay handling run on the UI thread.
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    content = data.optString("content");
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("money", money);
                                    HttpUtil.getGetParameter(content, "money=");
                                    bundle.putString("content", content);
                                    intent.putExtras(bundle);
                                    // Result code 200 carries "money" and "content" back to
                                    // whichever activity started this one for a result.
                                    setResult(200, intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String msg = jsonObject.optString("msg", "");
                                // On a non-200 code the progress bar is also hidden.
                                cl_progressBar.setVisibility(View.GONE);
                                ActivityUtil.toast(msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * super.onBackPressed runs first. If the overlay is still visible, the pending call is
     * cancelled and the overlay hidden; otherwise finish is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (cl_progressBar.getVisibility() == View.VISIBLE) {
            call.cancel();
            cl_progressBar.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
