/*
 * Lets a user reset their account password with an SMS verification code, using the mobile number
 * saved in the "userinfo.txt" preferences. Tapping the code link starts a 60-second countdown and
 * posts the number to the SMS endpoint. The countdown is reset early if the server reports an
 * unregistered or invalid number. The submit button checks the fields locally, then posts number,
 * code and new password while a progress HUD is shown. The server's numeric "code" field picks the
 * toast, and on 200 the stored password is removed and the main screen is opened. Both password
 * fields share one visibility flag toggled by tapping their trailing eye icon.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.view.ProgressHUD;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NumberModpassActivity extends SwipeBackActivity implements View.OnClickListener {
    private String TAG = "NumberModpassActivity";
    private LinearLayout linearLayout;
    /**
     * Shared by both password fields' touch listeners; true means the text is masked and the
     * "xianshi" icon is shown.
     */
    private boolean isHideFirst = true;
    /**
     * When false, setStatusBar makes the status bar transparent on Lollipop and later instead of
     * keeping the theme color.
     */
    protected boolean useThemestatusBarColor = false;
    private TextView number;
    private EditText nmd_captch;
    private TextView cap;
    private EditText nmd_password_agass;
    private EditText nmd_password;
    private Button button;
    private String mobile;
    private ProgressHUD mProgressHUD;
    /**
     * Last "code" value parsed from the SMS request response, or 0 when the JSON lacks the key.
     */
    private int smsCode;
    /**
     * Last "code" value parsed from the password-change response. Because it is a field, a
     * response that fails to parse leaves the previous value in place.
     */
    private int modifCode;

    /**
     * Runs 60 seconds with 1-second ticks and keeps the resend link disabled meanwhile. The SMS
     * callback cancels it early on error codes 201 and 501.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            cap.setEnabled(false);
            // Integer division turns the remaining milliseconds into whole seconds, e.g. l = 59987
            // shows 59.
            cap.setText("重新获取" + l / 1000);
        }

        @Override
        public void onFinish() {
            mCountDownTimer.cancel();
            cap.setEnabled(true);
            cap.setText("发送验证码");
        }
    };

    /**
     * Lays content out behind the status bar, using a transparent color on Lollipop+ or the
     * translucent-status flag on KitKat.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // On Marshmallow+ this call replaces the visibility flags set above, so the bar gets dark
        // (light-mode) icons with a fullscreen layout but without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Hides the soft keyboard as the screen closes, for both the back link and system-driven
     * finishes.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtil.hideSoftKeyboard(NumberModpassActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_modpass);
        linearLayout= (LinearLayout) findViewById(R.id.nmd_back);
        linearLayout.setOnClickListener(this);
        number= (TextView) findViewById(R.id.nmd_nmber);
        // Reads the mobile number stored under "mobile", defaulting to an empty string. The same
        // value is shown in the number view and later sent for the SMS code.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        mobile = sharedPreferences.getString("mobile", "");
        number.setText(mobile);
        nmd_captch= (EditText) findViewById(R.id.nmd_captch);
        cap= (TextView) findViewById(R.id.nmd_getCap);
        cap.setOnClickListener(this);
        nmd_password_agass= (EditText) findViewById(R.id.nmd_password_agass);
        nmd_password= (EditText) findViewById(R.id.nmd_password);
        // One drawable instance with fixed 60x40 bounds is attached to both fields. Its width is
        // the hit-test width used by both touch listeners.
        Drawable drawable = getResources().getDrawable (R.drawable.xianshi);
        drawable.setBounds(0,0,60,40);
        nmd_password.setCompoundDrawables(null, null, drawable,null);
        nmd_password_agass.setCompoundDrawables(null, null, drawable,null);
        int eyeWidth = drawable.getBounds().width();

        // Toggles masking when a tap is released over the right-hand icon area, swapping in the
        // icon for the new state.
        nmd_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){

                    // The icon region spans from the view width minus icon width minus right
                    // padding to the right edge. For example, a 600px-wide field with 20px padding
                    // gives 520 to 600, so a release at x=550 toggles.
                    float eyeStart = v.getWidth() - eyeWidth - nmd_password.getPaddingRight();
                    float eyeEnd = v.getWidth();
                    float eyeHeight = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();

                    if (x < eyeEnd && x > eyeStart && y > 0 && y < eyeHeight ){
                        // Flips the flag shared with the confirm field, so each field's next
                        // toggle depends on the other's last toggle.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst == true){
                            Drawable drawable = getResources().getDrawable (R.drawable.xianshi);
                            drawable.setBounds(0,0,60,40);
                            nmd_password.setCompoundDrawables(null, null, drawable,null);
                            nmd_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }else {
                            Drawable drawable = getResources().getDrawable (R.drawable.yincang);
                            drawable.setBounds(0,0,60,40);
                            nmd_password.setCompoundDrawables(null, null, drawable,null);
                            nmd_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }

                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });
        // Same icon hit-test and toggle as the first field, applied to the confirmation field.
        nmd_password_agass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){

                        float eyeStart = v.getWidth() - eyeWidth - nmd_password_agass.getPaddingRight();
                        float eyeEnd = v.getWidth();
                        float eyeHeight = v.getHeight();
                        float x = event.getX();
                        float y = event.getY();

                        if (x < eyeEnd && x > eyeStart && y > 0 && y < eyeHeight) {
                            isHideFirst = !isHideFirst;
                            if (isHideFirst == true) {
                                Drawable drawable = getResources().getDrawable(R.drawable.xianshi);
                                drawable.setBounds(0, 0, 60, 40);
                                nmd_password_agass.setCompoundDrawables(null, null, drawable, null);
                                nmd_password_agass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.yincang);
                                drawable.setBounds(0, 0, 60, 40);
                                nmd_password_agass.setCompoundDrawables(null, null, drawable, null);
                                nmd_password_agass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }
                        }

                }
                return false;
            }
        });
        button= (Button) findViewById(R.id.nmd_button);
        button.setOnClickListener(this);


        setStatusBar();
    }


    /**
     * 监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles three views: the back area closes the screen, the submit button changes the
        // password, and the code link requests an SMS.
        switch (v.getId()) {
            case R.id.nmd_back:

                finish();

                break;
            case R.id.nmd_button:
                // Sends the number from the displayed TextView, which was filled from preferences
                // in onCreate.
                String numberss = number.getText().toString();
                final String captch = nmd_captch.getText().toString();
                final String password = nmd_password.getText().toString();
                String password_agass = nmd_password_agass.getText().toString();
                // Requires a code of exactly 6 characters and a password of at least 6. For
                // example, "12345" as the code or "abc12" as the password falls to the else
                // branch. The server may still reject weak passwords with code 202.
                if (!captch.equals("") && captch.length() == 6 && !password.equals("") && password.length() >= 6) {
                    if (password.equals(password_agass)) {
                        // initProgressBar must come before showProgressBar, because the HUD is
                        // only created there.
                        initProgressBar();
                        showProgressBar();
                        RequestParams requestParams = new RequestParams("https://api.example/index.php?s=/api/Register/edit_mobile_password");
                        requestParams.addBodyParameter("mobile", numberss);
                        requestParams.addBodyParameter("code", captch);
                        requestParams.addBodyParameter("new_password", password);
                        Log.e(TAG,"number"+numberss+"captch"+captch);
                        x.http().post(requestParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Defaults to 0 when "code" is absent, which matches none of
                                    // the branches below, so no toast is shown.
                                    modifCode = jsonObject.optInt("code", 0);



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // On success the saved password is removed from the preferences
                                // and the main activity is started. This activity is not finished
                                // here.
                                if (modifCode == 200) {

                                        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.remove("password");
                                        // commit writes synchronously on the main thread before
                                        // the next screen starts.
                                        editor.commit();
                                        Intent intent = new Intent(NumberModpassActivity.this, NewmainActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(getBaseContext().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();

                                }
                                if (modifCode == 201) {

                                    Toast.makeText(getBaseContext().getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();

                                }
                                if (modifCode == 204) {

                                    Toast.makeText(getBaseContext().getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();

                                }
                                if (modifCode == 501) {

                                    Toast.makeText(getBaseContext().getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();

                                }
                                if(modifCode==202){
                                    Toast.makeText(getBaseContext().getApplicationContext(), "密码长度至少 6 位，必须包含有大写字母、小写字母、数字", Toast.LENGTH_SHORT).show();
                                }


                            }

                            // Network failures show nothing; onFinished still dismisses the HUD
                            // afterward.
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {


                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            // Called after success, error or cancel, so the HUD is dismissed in
                            // every case.
                            @Override
                            public void onFinished() {
                                stopProgressBar();
                            }
                        });
                    } else {
                        Toast.makeText(getBaseContext().getApplicationContext(), "请正确输入", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请正确输入", Toast.LENGTH_SHORT).show();


                }
                break;
            case R.id.nmd_getCap:
                // The countdown starts before the response arrives, so the link is disabled even
                // while the request is pending.
                mCountDownTimer.start();
                RequestParams requestParams = new RequestParams("https://api.example/index.php?s=/api/Register/sms_password");
                // Uses the mobile field loaded in onCreate, not the text currently in the number
                // view.
                requestParams.addBodyParameter("mobile", mobile);
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG,"result        "+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Defaults to 0 when "code" is missing. Any value other than 201 or
                            // 501 leaves the countdown running.
                            smsCode = jsonObject.optInt("code", 0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG,"Verificationcode"+smsCode);
                        // Code 201 (unregistered number) stops the countdown and re-enables the
                        // link so the user can retry at once.
                        if (smsCode == 201) {

                            mCountDownTimer.cancel();
                            cap.setEnabled(true);
                            cap.setText("发送验证码");

                            Toast.makeText(getBaseContext().getApplicationContext(), "该手机号码未注册", Toast.LENGTH_SHORT).show();
                        }
                        // Code 501 resets the link the same way and shows the invalid-number
                        // message.
                        if (smsCode == 501) {

                            mCountDownTimer.cancel();
                            cap.setEnabled(true);
                            cap.setText("发送验证码");

                            Log.e(TAG,"错误的手机号码");
                            Toast.makeText(getBaseContext().getApplicationContext(), "错误的手机号码", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e(TAG,"onError");

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

                break;
            default:

                break;
        }
    }

    /**
     * Creates the HUD on first use, non-cancelable, and reuses it on later submits, only resetting
     * its message.
     */
    private void initProgressBar() {

        if (null == mProgressHUD) {
                mProgressHUD = ProgressHUD.newInstance(this, "正在修改密码...", false,
                        null);
            }
            mProgressHUD.setMessage("正在修改密码...");
    }

    /**
     * 显示进度条
     */
    public void showProgressBar() {

        // The isShowing check avoids a second show call when the user submits again while a
        // request is in flight.
        if (!mProgressHUD.isShowing()) {
            mProgressHUD.show();
        }
    }

    /**
     * 隐藏进度条
     */
    public void stopProgressBar() {

        // Null-safe, so it can be called from onFinished even if the HUD was never created.
        if (null != mProgressHUD && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }

    }

}
