/*
 * Runs the login screen for a phone number and password, and can skip the form for a user who is
 * already logged in. onCreate opens the "userinfo.txt" preferences and calls openNewActivity,
 * which hides the form and either reuses the token and expiry cached in MySingle.sp or asks
 * getToken for a new one. Otherwise the login button is enabled only while the phone field has 11
 * characters, the password at least 6 and the agreement is ticked. A tap posts the credentials in
 * gotomain; on code 200 it stores the profile keys and calls getToken. getToken writes the token
 * to MySingle.editor, Userinfo and the request header, then opens NewmainActivity and finishes
 * this screen.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.PrivacyActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.UserAgreementActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.ProgressHUD;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for every tappable view on the screen, dispatching on view id in
 * onClick.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    private Button First_next_button;
    private EditText inputNumber, inputPassword;
    private int phoneLength, passwordLength, pw_leng;
    private TextView goto_Register, forget_pw;
    private ImageView imageView;
    /**
     * All four start false. Only pW_show is read later, where it tracks the eye icon in imageView
     * apart from isHideFirst.
     */
    private Boolean canClick = false, canClick1 = canClick, canClick2 = canClick1, pW_show = canClick2;
    /**
     * 1 means the agreement box is ticked and shows cb_true, 2 means it is unticked. Every rule
     * that enables login requires 1.
     */
    private int agreementState = 1;
    private String mobile, password, role;
    private ImageView login_agent;
    private TextView login_xieyi, login_zhengce;
    /**
     * Assigned in onCreate before openNewActivity reads its "login" key, so that order must be
     * kept.
     */
    SharedPreferences sharedPreferencesfp;
    private String userID, TAG = "FistActivity";
    private int logCode;
    private CheckBox myCheckBox;
    private ProgressHUD mProgressHUD;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * True while the password is masked. Touches on the field's right-hand icon flip it.
     */
    private boolean isHideFirst = true;
    /**
     * Requested together whenever write permission is missing, even if the others are already
     * granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Counts timer ticks since the last back press. Any value of 1 or more makes the next back
     * press quit the app.
     */
    private static int isExit = 0;
    private static final int TIME_EXIT = 3000;

    /**
     * Keeps the latest token request so a new getToken call can cancel one still in flight.
     */
    Call call;
    /**
     * Fetches a fresh token for Userinfo.uid with an asynchronous GET through MySingle.client.
     * OkHttp runs the callbacks off the UI thread, so every view update is posted with
     * runOnUiThread.
     */
    void getToken() {
        // 显示进度条
        showProgressBar();
        //!!! 取消上一个未完成请求
        if (call != null){call.cancel();}

        // The GET carries no body, so null is passed through to createGetRequest.
        RequestBody formBody = null;
        // Userinfo.uid must already hold the user id. gotomain sets it before calling here.
        Request request = MySingle.createGetRequest("https://api.example/common/token/get_token?uid=" + Userinfo.uid,
                formBody);
        // 封装Call 把 Request包装一下
        call = MySingle.client.newCall(request);
        // 发送异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //-- okhttp:请求失败的处理
                System.out.println(e.toString());
                //如果返回的e.toString中包含Canceled，说明是手动取消的
                if (e.toString().contains("Canceled")) {
                    System.out.println("主动取消");
                } else {
                    System.out.println("自动取消");
                    FirstActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressBar();
                            all_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //接口回调
                System.out.println("response:" + response);
                // The body is read here on the network thread; the UI thread only parses the
                // resulting string.
                final String body = response.body().string();
                System.out.println("response:" + body);
                FirstActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //在UI线程里面去执行更新的动作
                        try {
                            JSONObject object = new JSONObject(body);
                            System.out.println(object.optString("12345", "678910"));
                            // A reply without "code" counts as 0 and falls to the else branch,
                            // which shows the login form.
                            int code = object.optInt("code", 0);//正常请求
                            System.out.println(code);
                            if (code == 200) {
                                JSONObject token = object.optJSONObject("data");
                                Userinfo.token = token.optString("token", "");
                                Userinfo.expire = token.optString("expire", "");
                                // If either field is empty, the request is simply sent again. This
                                // call has already completed, so the cancel at the top of getToken
                                // has no effect on it.
                                if (Userinfo.token.equals("") || Userinfo.expire.equals("") ){
                                    getToken();
                                }else {
                                    // expire is kept as text. openNewActivity later parses it as
                                    // whole seconds and compares it with the clock.
                                    MySingle.editor.putString("token", Userinfo.token);
                                    MySingle.editor.putString("expire", Userinfo.expire);
                                    // Later requests that use Userinfo.requestHeader carry this
                                    // token.
                                    Userinfo.requestHeader.put("token", Userinfo.token);
                                    MySingle.editor.commit();
                                    Intent intent = new Intent(FirstActivity.this, NewmainActivity.class);
                                    startActivity(intent);
                                    stopProgressBar();
                                    // Finishing after startActivity means the back button in the
                                    // main screen does not return to this form.
                                    FirstActivity.this.finish();
                                }
                            } else {
                                // Any code other than 200 brings back the form hidden by
                                // openNewActivity.
                                stopProgressBar();
                                all_layout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }
    // 解决闪一下 直接进去 app 页面
    ViewGroup all_layout;

    /**
     * Auto-login check, run once from onCreate. With no "login" flag it does nothing and the form
     * stays visible. With the flag and no stored expiry it shows the form. Otherwise it compares
     * the expiry with the current time in seconds. Example: expire "1000" and a clock of 2000
     * seconds means 2000 > 1000, so getToken is called; with a clock of 900 the cached token is
     * reused.
     */
    void openNewActivity() {
        if (sharedPreferencesfp.getString("login", "").equals("haveLogin")) {
            all_layout.setVisibility(View.INVISIBLE);
            String expireS = MySingle.sp.getString("expire", "");
            if (expireS.equals("")) {
                all_layout.setVisibility(View.VISIBLE);
            } else {
                // The stored expiry must be a number of seconds that fits in an int.
                int expireTime = Integer.parseInt(expireS);
                if (System.currentTimeMillis() / 1000 > expireTime) {
                    System.out.println("过期了");
                    getToken();
                } else {
                    System.out.println("没有过期");
                    // The token is not expired, so the cached copy is loaded into Userinfo and the
                    // request header before the main screen starts.
                    Userinfo.token = MySingle.sp.getString("token", "");
                    Userinfo.requestHeader.put("token", Userinfo.token);
                    Userinfo.expire = MySingle.sp.getString("expire", "");
                    startActivity(new Intent(FirstActivity.this, NewmainActivity.class));
                }
            }
        }
    }
    /**
     * 动态申请内存卡权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it runs the double-press exit instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回按钮
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * First press (isExit 0): shows a hint and starts the 3-second timer, whose first tick raises
     * isExit to 1. A second press within those 3 seconds sees isExit ≥ 1, opens the home screen
     * and ends the process with System.exit. After onFinish resets isExit to 0, the next press
     * starts over.
     */
    private void exit() {
        if (isExit < 1) {
            Toast.makeText(getApplicationContext(), "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            //启动计时器，计时结束后重置退出状态
            mCountDownTimer1.start();

        } else {
            isExit = 0;
            mCountDownTimer1.cancel();// 关闭计时器
            Toast.makeText(getApplicationContext(), "退出程序", Toast.LENGTH_SHORT).show();
            // Sends the user to the launcher before the process is killed, so the screen does not
            // simply go blank.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * A 3000 ms window ticking every 1000 ms. Each tick raises isExit and onFinish clears it.
     */
    private CountDownTimer mCountDownTimer1 = new CountDownTimer(TIME_EXIT, 1000) {
        @Override
        public void onTick(long l) {
            isExit++;
        }

        @Override
        public void onFinish() {
            isExit = 0;
        }
    };
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    /**
     * 设置登录按钮的 时间事件
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(3000, 1000) {
        // Locks the login button for up to 3 seconds after a tap to stop repeated submits.
        // cancel() skips onFinish, so gotomain's error branches re-enable the button themselves.
        @Override
        public void onTick(long l) {
            First_next_button.setEnabled(false);
        }

        // Runs only if no server reply cancelled the timer within 3 seconds.
        @Override
        public void onFinish() {
            //计数完之后更新状态
            First_next_button.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Must be opened before openNewActivity, which reads the "login" flag from it.
        sharedPreferencesfp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);

        initProgressBar();

        // all_layout has to be found before openNewActivity, which changes its visibility.
        all_layout = (ViewGroup) findViewById(R.id.all_layout);
        openNewActivity();

        inputNumber = (EditText) findViewById(R.id.inputNumber);
        // setCompoundDrawables draws using the drawable's own bounds, so bounds are set first
        // (50×60 here).
        Drawable drawable = getResources().getDrawable(R.drawable.shouji);
        drawable.setBounds(0,0, 50,60);
        inputNumber.setCompoundDrawables(drawable,null,null,null);

        inputPassword = (EditText) findViewById(R.id.inputPassword);
        Drawable drawableLeft = getResources().getDrawable(R.drawable.mima);
        Drawable drawableRight = getResources().getDrawable(R.drawable.xianshi);
        drawableLeft.setBounds(0,0, 60,60);
        drawableRight.setBounds(0,0, 60,40);
        // The right-hand drawable is the show/hide-password icon that the touch listener below
        // hit-tests.
        inputPassword.setCompoundDrawables(drawableLeft,null,drawableRight,null);

        First_next_button = (Button) findViewById(R.id.first_next_button);
        imageView = (ImageView) findViewById(R.id.imageView_PW);
        goto_Register = (TextView) findViewById(R.id.register_TV);
        forget_pw = (TextView) findViewById(R.id.forget_pw);
        //安卓获取读取手机内存权限
        verifyStoragePermissions(this);
        //控制文字位置
        inputNumber.setCompoundDrawablePadding(40);
        inputPassword.setCompoundDrawablePadding(40);
        // Taken from the 60-pixel bounds set above. It defines the width of the touch area for the
        // eye icon.
        final int drawableRightWidth = drawableRight.getBounds().width();
        inputPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int actualPaddingRight = inputPassword.getPaddingRight();
                    // The touch area runs from the right edge inward by the icon width plus right
                    // padding. Example: view width 600 and padding 20 give start = 600 − 60 − 20 =
                    // 520, so a release with x between 520 and 600 toggles visibility.
                    int start = v.getWidth() - drawableRightWidth - actualPaddingRight;
                    int end = v.getWidth();
                    int height = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    if (x < end && x > start && y > 0 && y < height) {
                        // Each toggle builds a new right drawable and keeps drawableLeft, so the
                        // lock icon stays while the eye icon swaps.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst) {
                            Drawable drawableRight = getResources().getDrawable(R.drawable.xianshi);
                            drawableRight.setBounds(0, 0, 60, 40);
                            inputPassword.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                            inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable drawableRight = getResources().getDrawable(R.drawable.yincang);
                            drawableRight.setBounds(0, 0, 60, 40);
                            inputPassword.setCompoundDrawables(drawableLeft, null, drawableRight, null);
                            inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });



        imageView.setOnClickListener(this);
        goto_Register.setOnClickListener(this);
        forget_pw.setOnClickListener(this);
        First_next_button.setOnClickListener(this);


        //下一步按钮初始不能点击
        First_next_button.setEnabled(false);

        //输入 手机号码
        inputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both lengths are read on every change because either field can decide the
                // result. Example: an 11-digit phone with "12345" gives passwordLength 5, so the
                // button stays disabled; one more character enables it.
                phoneLength = inputNumber.length();
                passwordLength = inputPassword.length();
                if (phoneLength == 11 && passwordLength > 5&&agreementState ==1) {
                    First_next_button.setEnabled(true);
                    First_next_button.setTextColor(Color.WHITE);
                    First_next_button.setBackgroundResource(R.drawable.begin_textview_shape_change);
                } else {
                    First_next_button.setEnabled(false);
                    First_next_button.setTextColor(Color.parseColor("#B8B8B8"));
                    First_next_button.setBackgroundResource(R.drawable.firist_edittext_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the phone watcher so a password edit can also enable or disable the button.
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneLength = inputNumber.length();
                passwordLength = inputPassword.length();
                if (phoneLength == 11 && passwordLength > 5&&agreementState ==1) {
                    First_next_button.setEnabled(true);
                    First_next_button.setTextColor(Color.WHITE);
                    First_next_button.setBackgroundResource(R.drawable.begin_textview_shape_change);
                } else {
                    First_next_button.setTextColor(Color.parseColor("#B8B8B8"));
                    First_next_button.setEnabled(false);
                    First_next_button.setBackgroundResource(R.drawable.firist_edittext_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        login_agent = (ImageView) findViewById(R.id.login_agent);
        login_agent.setOnClickListener(this);
        login_xieyi = (TextView) findViewById(R.id.login_xieyi);
        login_xieyi.setOnClickListener(this);
        login_zhengce = (TextView) findViewById(R.id.login_zhengce);
        login_zhengce.setOnClickListener(this);
        // This local copy shadows the field; it reads the last mobile number saved by a successful
        // login.
        SharedPreferences sharedPreferencesfp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        mobile = sharedPreferencesfp.getString("mobile", "");
        // setText fires the phone watcher, so the button state is worked out for the prefilled
        // number.
        inputNumber.setText(mobile);
        setStatusBar();



    }
    /**
     * 设置状态栏背景状态
     */
    protected void setStatusBar() {
        // On Lollipop and later the layout extends under a transparent status bar; on KitKat the
        // translucent-status flag is added instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                //设置默认的状态栏背景色
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= bits;
        }
        // setSystemUiVisibility replaces the earlier value. On M and later the flags become only
        // LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN, giving dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_TV:
                Intent intent = new Intent(FirstActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pw:
                Intent intent3 = new Intent(FirstActivity.this, SmsPasswordActivity.class);
                startActivity(intent3);
                break;
            // The lock timer starts before the request so the button is disabled at once.
            case R.id.first_next_button:
                mCountDownTimer.start();
                gotomain();
                break;
            // Flips between plain and masked password with pW_show. The cursor is moved back to
            // the end after each transformation change.
            case R.id.imageView_PW:
                int inNum = inputNumber.getText().toString().length();
                pw_leng = inputPassword.getText().toString().length();
                if (!pW_show) {
                    pW_show = true;
                    inputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputPassword.setSelection(inputPassword.length());
                    imageView.setBackgroundResource(R.drawable.yincang);
                } else {
                    pW_show = false;
                    inputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    inputPassword.setSelection(inputPassword.length());
                    imageView.setBackgroundResource(R.drawable.xianshi);
                }
                // May enable the button here, but never disables it.
                if (inNum == 11 && pw_leng >= 6 && agreementState == 1) {
                    First_next_button.setEnabled(true);
                    First_next_button.setBackgroundResource(R.drawable.begin_textview_shape_change);
                }
                break;
            // Unticking disables the button at once. Ticking re-enables it only if the field
            // lengths also pass the check below.
            case R.id.login_agent:
                if (agreementState == 1) {
                    agreementState = 2;

                    First_next_button.setTextColor(Color.parseColor("#B8B8B8"));
                    First_next_button.setEnabled(false);
                    First_next_button.setBackgroundResource(R.drawable.firist_edittext_shape);
                    login_agent.setImageResource(R.drawable.cb_fase);
                } else {
                    agreementState = 1;
                    login_agent.setImageResource(R.drawable.cb_true);
                }
                phoneLength = inputNumber.length();
                passwordLength = inputPassword.length();
                if (phoneLength == 11 && passwordLength > 5&&agreementState ==1) {
                    First_next_button.setEnabled(true);

                    First_next_button.setTextColor(Color.WHITE);
                    First_next_button.setBackgroundResource(R.drawable.begin_textview_shape_change);
                }
                break;
            case R.id.login_xieyi:
                Intent agreement = new Intent(FirstActivity.this, UserAgreementActivity.class);
                startActivity(agreement);
                break;
            case R.id.login_zhengce:
                Intent privacy = new Intent(FirstActivity.this, PrivacyActivity.class);
                startActivity(privacy);
                break;
        }
    }

    /**
     * Creates the HUD once and sets its message on every call. It must run before showProgressBar,
     * which does not check for null.
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(this, "登录中...", false, null);
        }
        mProgressHUD.setMessage("登录中...");
    }

    /**
     * Returns early if the HUD is already visible, so nested calls such as gotomain followed by
     * getToken show it only once.
     */
    public void showProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            return;
        }
        mProgressHUD.show();
    }

    public void stopProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }

    /**
     * Posts the trimmed mobile number and password with xUtils, then branches on the numeric
     * "code" in the reply. Each non-success code cancels the button lock and shows its own
     * message.
     */
    private void gotomain() {
        showProgressBar();
        final String mobile = inputNumber.getText().toString().trim();
        final String password = inputPassword.getText().toString().trim();
        String url = "https://api.example/index.php?s=/api/register/login";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("password", password);
        // The old token is cleared before a new login so it is not mistaken for a current one.
        Userinfo.token = "";
        Userinfo.expire = "";
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    logCode = object.optInt("code", 0);
                    Log.e(TAG, "logCode" + logCode);
                    // "info" holds a JSON object encoded as text, so it is parsed a second time to
                    // get role and id.
                    String info = object.optString("info", null);
                    JSONObject object1 = new JSONObject(info);
                    role = object1.optString("role", "");
                    userID = object1.optString("id", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success: writes the login flag, user id, mobile and role, removes any stored
                // password, and blanks cached profile keys so nothing from an earlier account
                // carries over. commit() writes synchronously before getToken runs.
                if (logCode == 200) {
                    mCountDownTimer.cancel();
                    SharedPreferences sharedPreferencesfp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesfp.edit();
                    editor.putString("login", "haveLogin");
                    editor.putString("userID", userID);
                    // getToken builds its URL from Userinfo.uid, so this must be set before it is
                    // called.
                    Userinfo.uid = userID;
                    editor.putString("mobile", mobile);
                    editor.putString("role", role);
                    editor.remove("password");
                    editor.putString("listShow", "");
                    editor.putString("incomlistShow", "");
                    editor.putString("headimagepath", "");//保存头像
                    editor.putString("Signing", "");
                    editor.putString("sign_image", "");//保存签名
                    editor.putString("Sig_date", "");//保存日期
                    editor.putString("name","");//租户名字
                    editor.putString("money","");//租户收益
                    editor.putString("integra","");//积分
                    editor.putString("start_sn","");//开始sn
                    editor.putString("end_sn","");//结束sn
                    editor.putString("points_type","");//积分类型
                    editor.putString("exitUser","");
                    editor.putString("tenant_face","");//租户头像
                    inputPassword.setText(""); //清空密码输入框
                    editor.commit();
                    getToken();

                }
                // 304 means the account is logged in on another device. It marks the user as
                // logged in and opens the main screen without fetching a token or finishing this
                // activity.
                if (logCode == 304) {
                    mCountDownTimer.cancel();
                    First_next_button.setText("登录");
                    SharedPreferences sharedPreferencesfp = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesfp.edit();
                    editor.putString("login", "haveLogin");
                    editor.putString("userID", userID);
                    editor.commit();
                    Intent intent = new Intent(FirstActivity.this, NewmainActivity.class);
                    startActivity(intent);
                    Toast.makeText(getBaseContext().getApplicationContext(), "该账号 在别的设备上登录", Toast.LENGTH_LONG).show();
                    Userinfo.uid = userID;
                }
                // Each failure code cancels the lock timer and re-enables the button by hand,
                // because cancel() prevents onFinish from doing it.
                if (logCode == 301) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "账号不存在或密码错误", Toast.LENGTH_LONG).show();
                }
                if (logCode == 500) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "账号不存在或密码错误", Toast.LENGTH_LONG).show();
                }
                if (logCode == 501) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "手机号不能为空", Toast.LENGTH_LONG).show();
                }
                if (logCode == 404) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "检查账号,账号不存在或密码错误", Toast.LENGTH_LONG).show();
                }
                if (logCode == 901) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "改账户已被锁定，暂时不能登录", Toast.LENGTH_LONG).show();
                }
                if (logCode == 405) {
                    mCountDownTimer.cancel();
                    First_next_button.setEnabled(true);
                    Toast.makeText(getBaseContext().getApplicationContext(), "账号异常", Toast.LENGTH_LONG).show();
                }
            }

            // Failures at the transport level show no message; onFinished still hides the HUD.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            // xUtils calls this after success, error or cancel, so the HUD is hidden on every
            // path.
            @Override
            public void onFinished() {
                stopProgressBar();
            }
        });

    }


    //正则验证手机号码
    public static boolean isMobileNO(String mobiles) {
        // Null or empty input returns false before the pattern is built.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            //总共11位
            Pattern pattern = Pattern.compile("[1][358]\\d{9}");
            Matcher matcher = pattern.matcher(mobiles);

            return matcher.matches();
        }
    }
}
