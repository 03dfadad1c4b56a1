/*
 * Runs the SMS step of a password reset: the phone number is prefilled from saved preferences, a
 * send button posts the number to a server and locks itself for a 60-second countdown, and the
 * next button checks the number and a six-digit code. The countdown timer, the shared smsCode
 * field and the three views are used by both the click handler and the network callback. The
 * entered code is not checked here; it is passed on with the number to ModifyPasswordActivity.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SmsPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "SmsPasswordActivity";
    private EditText number;
    private EditText captch;
    private TextView getSms;
    private Button smsNext;
    private ImageView imageView;
    private int smsCode;

    /**
     * Fires every 1000 ms for 60000 ms in all; one instance is reused, so start() restarts it and
     * cancel() stops it early.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getSms.setEnabled(false);
            // Integer division truncates, so 59500 ms left shows as 59 seconds.
            getSms.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        @Override
        public void onFinish() {
            getSms.setEnabled(true);
            getSms.setText("发送验证码");
        }
    };

    @Override
    public void finish() {
        // The soft keyboard is hidden after the activity has finished, whether it is closed by the
        // back image or in any other way.
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_password);

        imageView = findViewById(R.id.sms_back);
        number = findViewById(R.id.sms_number);
        captch = findViewById(R.id.sms_captch);
        getSms = findViewById(R.id.sms_getCap);
        smsNext = findViewById(R.id.sms_next);

        imageView.setOnClickListener(this);
        getSms.setOnClickListener(this);
        smsNext.setOnClickListener(this);

        // Reads the private preferences file "userinfo.txt"; a missing "mobile" key gives an empty
        // field.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt",
                Activity.MODE_PRIVATE);
        String mobile = sharedPreferences.getString("mobile", "");
        number.setText(mobile);

        // Only the code field has this watcher, so editing just the phone number does not change
        // the button's state until the code text changes again.
        captch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = captch.getText().toString();
                String phone = number.getText().toString();
                // The next button is enabled only when the code is exactly 6 characters and the
                // number exactly 11; anything else greys it out.
                if (code.length() == 6 && phone.length() == 11) {
                    smsNext.setEnabled(true);
                    smsNext.setTextColor(Color.WHITE);
                    smsNext.setBackgroundResource(R.drawable.begin_textview_shape_change);
                } else {
                    smsNext.setEnabled(false);
                    smsNext.setTextColor(Color.parseColor("#B8B8B8"));
                    smsNext.setBackgroundResource(R.drawable.firist_edittext_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each of the three ids matches one listener set in
        // onCreate.
        switch (view.getId()) {
            case R.id.sms_back:
                finish();
                break;
            case R.id.sms_getCap:
                String phone = number.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入号码", Toast.LENGTH_LONG).show();
                    return;
                }

                // A number longer than 11 characters passes this check but fails the one below, so
                // the click then does nothing.
                if (phone.length() < 11) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入正确号码", Toast.LENGTH_LONG).show();
                    return;
                }

                if (phone.length() == 11) {

                    // The countdown starts before the request is sent, so the button is locked
                    // while the request is in flight; only codes 201 and 501 unlock it early.
                    mCountDownTimer.start();

                    RequestParams requestParams = new RequestParams("https://api.example" +
                            "/index.php?s=/api/Register/sms_password");
                    requestParams.addBodyParameter("mobile", phone);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e(TAG, "result" + "        " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // smsCode is a field, so if parsing throws, the value from the
                                // previous response stays and is tested below.
                                smsCode = jsonObject.optInt("code", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e(TAG, "Verificationcode" + smsCode);

                            // Code 201 and code 501 both stop the countdown and re-enable sending,
                            // each with its own toast; any other code leaves the countdown
                            // running.
                            if (smsCode == 201) {
                                mCountDownTimer.cancel();
                                getSms.setEnabled(true);
                                getSms.setText("发送验证码");
                                Toast.makeText(getBaseContext().getApplicationContext(), "该手机号码未注册", Toast.LENGTH_SHORT).show();
                            }

                            if (smsCode == 501) {
                                mCountDownTimer.cancel();
                                getSms.setEnabled(true);
                                getSms.setText("发送验证码");
                                Log.e(TAG, "错误的手机号码");
                                Toast.makeText(getBaseContext().getApplicationContext(), "错误的手机号码", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A network failure only logs; the countdown keeps going, so the user
                            // waits the full minute before resending.
                            Log.e(TAG, "onError");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }


                break;
            case R.id.sms_next:
                String phoneNumber = number.getText().toString();
                String verifyCode = captch.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入号码", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only a minimum length is checked here, so numbers longer than 11 characters are
                // accepted.
                if (phoneNumber.length() < 11) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入正确号码", Toast.LENGTH_LONG).show();
                    return;
                }

                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG).show();
                    return;
                }

                // Rejects any code whose length is not exactly 6.
                if (verifyCode.length() < 6 || verifyCode.length() > 6) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入正确验证码", Toast.LENGTH_LONG).show();
                    return;
                }


                // The next screen receives the number under "number" and the unverified code under
                // "captch".
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra("number", phoneNumber);
                intent.putExtra("captch", verifyCode);
                startActivity(intent);

                break;
        }
    }
}
