/*
 * Runs the SMS-code step of sign-up for a mobile number kept in the "userinfo.txt" preferences. On
 * creation a 60-second countdown locks the resend button, and the user can request another code
 * via the sms endpoint once it ends. When the sixth code box gets text, the code is posted to the
 * code endpoint, and only a 200 there triggers a second post to the register endpoint with the
 * stored name and password and the referrer extra. A progress HUD, guarded by a 5-second timeout
 * timer, covers the verification and registration requests.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.util.PhoneCode;
import com.belviro.zhongjiang.linghuilv.demo.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CaptchaActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTextView;
    private EditText editText, editText1;
    private Button mButton;
    private CheckBox mCheckBox;
    private String TAG = "CaptchaActivity";
    private TextView ca_number;
    /**
     * The mobile field is never assigned in this class, so it is still null when onCreate passes
     * it to mTextView; the other three are unused here.
     */
    private String mobile, password, captcha, referrer;
    private TextView tv_code6, tv_code1, tv_code2, tv_code3, tv_code4, tv_code5;
    /**
     * Last "code" values parsed from the verify, register and resend responses; if a body fails to
     * parse, the value from an earlier response is tested instead.
     */
    private int Captchacode, registerCode, code;
    /**
     * Supplies the typed code through getPhoneCode() when verification is submitted.
     */
    PhoneCode pc_1;

    private ProgressHUD mProgressHUD;

    //==========沉浸式代码配置=========================
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    /**
     * Lays content behind the status bar: on 5.0+ it goes transparent unless
     * useThemestatusBarColor is set, and on 4.4 only the translucent flag is OR-ed into the
     * existing window flags.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取最底层的视图
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                //设置透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // This call replaces the visibility flags set above rather than adding to them, so on 6.0+
        // LAYOUT_STABLE is dropped and dark status-bar text is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏文字颜色深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);
        mImageView = (ImageView) findViewById(R.id.ca_back);
        mTextView = (TextView) findViewById(R.id.ca_number);
        mButton = (Button) findViewById(R.id.cap_button);
        pc_1 = findViewById(R.id.ca_PhoneCode);
        mTextView.setText(mobile);
        mImageView.setOnClickListener(this);//返回键
        mButton.setOnClickListener(this);//获取验证码
        ca_number = (TextView) findViewById(R.id.ca_number);
        // The number shown comes from preferences, not from the intent; an absent key displays an
        // empty number after the prefix.
        SharedPreferences sp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String mobile = sp.getString("mobile", "");
        ca_number.setText("验证码已发送到" + mobile);
        Intent intent = getIntent();
        // May be null when the launching intent carries no referrer; it is forwarded as-is to the
        // register request.
        referrer = intent.getStringExtra("referrer");
        tv_code6 = findViewById(R.id.tv_code6);
        tv_code6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filling the last box is the submit trigger: every text change that leaves
                // tv_code6 non-empty calls gotocer, including a second change while a request is
                // in flight.
                if (tv_code6.getText().toString().length() > 0 ) {
                    gotocer();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_code1 = findViewById(R.id.tv_code1);
        tv_code2 = findViewById(R.id.tv_code2);
        tv_code3 = findViewById(R.id.tv_code3);
        tv_code4 = findViewById(R.id.tv_code4);
        tv_code5 = findViewById(R.id.tv_code5);
        editText1 = findViewById(R.id.et_code);
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than one character in et_code (for example a pasted code) clears the first
                // box and asks for manual entry instead of accepting it.
                if (editText1.getText().toString().length() > 1) {

                    tv_code1.setText("");
                    Toast.makeText(getBaseContext().getApplicationContext(), "请手动输入验证码", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts the resend lock at once, since a code is taken to have been sent already when
        // this screen opens.
        mCountDownTimer1.start();
        setStatusBar();
    }

    /**
     * Must run before showProgressBar, which dereferences mProgressHUD without a null check; the
     * HUD is built once and reused on later submissions.
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(this, "正在注册...", false, null);
        }
        mProgressHUD.setMessage("正在注册...");
    }

    /**
     * Five-second watchdog for the HUD: if stopProgressBar has not cancelled it first, it reports
     * a timeout and dismisses the HUD even if a request is still pending.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Toast.makeText(getBaseContext().getApplicationContext(), "加载超时，数据异常", Toast.LENGTH_SHORT).show();
            stopProgressBar();
        }
    };

    /**
     * Does nothing while the HUD is already showing, so repeated submissions neither restart the
     * watchdog nor stack dialogs.
     */
    public void showProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            return;
        }
        mCountDownTimer.start();
        mProgressHUD.show();
    }

    /**
     * Sixty-second resend lock ticking each second: it greys and disables the button and shows the
     * seconds left, then restores the enabled white style.
     */
    private CountDownTimer mCountDownTimer1 = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mButton.setTextColor(Color.parseColor("#B8B8B8"));
            mButton.setEnabled(false);
            mButton.setBackgroundResource(R.drawable.firist_edittext_shape);
            // Integer division truncates: with 42,300 ms left the label ends in "42s".
            mButton.setText("重新获取验证码" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mButton.setEnabled(true);
            mButton.setText("获取验证码");
            mButton.setTextColor(Color.WHITE);
            mButton.setBackgroundResource(R.drawable.begin_textview_shape_change);
        }
    };


    /**
     * The watchdog is cancelled only when the HUD is showing, so calling this twice, or after the
     * timeout already closed it, has no effect.
     */
    public void stopProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mCountDownTimer.cancel();
            mProgressHUD.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ca_back:
                CaptchaActivity.this.finish();
                break;
            case R.id.cap_button:
                getcode();
                break;
            default:
                break;
        }

    }

    /**
     * Restarts the 60-second lock before the request is sent, whatever the outcome, so the button
     * stays disabled even if the post fails.
     */
    private void getcode() {
        mCountDownTimer1.start();
        SharedPreferences sp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        final String mobile = sp.getString("mobile", "");
        String urla = "https://api.example/index.php?s=/api/register/sms";
        final RequestParams params = new RequestParams(urla);
        params.addBodyParameter("mobile", mobile); //手机号
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.optInt("code", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 304 is the server's rate-limit answer; other codes, and network errors, produce
                // no feedback.
                if (code == 304) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "操作太频繁，请稍后再试（60s只能操作一次）", Toast.LENGTH_SHORT).show();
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
     * Sequence: show the HUD, read mobile, name and password from preferences, verify the typed
     * code, and only on success register with the same values.
     */
    private void gotocer() {
        initProgressBar();
        showProgressBar();

        SharedPreferences sp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        final String mobile = sp.getString("mobile", "");
        final String name = sp.getString("name", "");
        final String password = sp.getString("password", "");

        // Whatever the code view returns is sent unchecked; an incomplete code is left for the
        // server to reject.
        String phonecode = pc_1.getPhoneCode();

        String urla = "https://api.example/index.php?s=/api/register/code";
        final RequestParams params = new RequestParams(urla);
        params.addBodyParameter("mobile", mobile); //手机号
        params.addBodyParameter("code", phonecode);//验证码
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Captchacode = jsonObject.optInt("code", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The register request is nested in this success callback so it runs only after
                // the server accepts the code.
                if (Captchacode == 200) {
                    String urla = "https://api.example/index.php?s=/api/register/register";  //验证码正确则进行注册
                    final RequestParams params = new RequestParams(urla);
                    params.addBodyParameter("mobile", mobile); //手机号
                    params.addBodyParameter("password", password);//密码
                    params.addBodyParameter("name", name);//姓名
                    params.addBodyParameter("referrer", referrer);//推荐人号码
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e(TAG, "onSuccess:" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                registerCode = jsonObject.optInt("code", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // On success FirstActivity is opened with the mobile and password as
                            // extras, but this activity is not finished and stays on the back
                            // stack.
                            if (registerCode == 200) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CaptchaActivity.this, FirstActivity.class);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("password", password);
                                Log.e(TAG, "aptchacode:" + registerCode);
                                startActivity(intent);

                            }
                            // Each known failure code gets its own message; 500 and 304 share one,
                            // and any unlisted code shows nothing.
                            if (registerCode == 301) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "手机号以注册", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 500) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 304) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 501) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 305) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "用户名已存在，请重新输入", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 502) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "用户户名不能为空", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 503) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "昵称只能由汉字，数字，英文字母组成", Toast.LENGTH_SHORT).show();
                            }
                            if (registerCode == 202) {
                                Toast.makeText(getBaseContext().getApplicationContext(), "密码长度至少 6 位，必须包含有小写字母、数字", Toast.LENGTH_SHORT).show();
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
                            // Usually a no-op: the outer onFinished runs when the verification
                            // call ends, normally before this registration returns, and
                            // stopProgressBar ignores a HUD that is no longer showing.
                            stopProgressBar();
                        }
                    });

                }
                // Only 500 reports a wrong code; any other non-200 verification result leaves the
                // user without a message.
                if (Captchacode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "验证码错误，请输入有效的验证码", Toast.LENGTH_SHORT).show();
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
                // Dismisses the HUD as soon as verification ends, whatever the result, so the
                // registration request that follows runs without it.
                stopProgressBar();
            }
        });
    }
}
