/*
 * Collects a new account's name, phone number, password typed twice and an invitation code, checks
 * them on the device, then posts the phone number to a server that sends an SMS code and, on
 * success, opens CaptchaActivity with the invitation code. Three text watchers share one
 * availability check that enables the Next button. The invitation field's watcher posts its text
 * on every change and stores the reply code in myCode, which getmsm reads later. The check
 * therefore sees whichever reply arrived last. Before its request, getmsm writes phone, password
 * and name to the "userinfo.txt" preferences and shows the progress HUD, which onFinished closes.
 */
package com.belviro.zhongjiang.linghuilv.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.util.PrivacyActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.UserAgreementActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends Activity implements View.OnClickListener{
    private String TAG = "RegisterActivity";
    private EditText Number,Password,input_name,agai_password,input_referrer;
    private Button Next, Send_register ;
    private ImageView mImageView,register_image;
    private TextView mTextVIew,to_priacy;
    /**
     * Set from the "code" field of the SMS reply. It is 0 when the field is absent, and it keeps
     * its previous value when the reply fails to parse as JSON.
     */
    private int Registercode; // 短信请求返回码

    private ProgressHUD mProgressHUD;  // 加载框
    /**
     * myCode starts at 0 and is overwritten by each invitation-code reply; only 201 blocks
     * registration. zimu is reset and recounted on every press of Next.
     */
    private int myCode,zimu; // 邀请码校验返回码, 密码中的字母个数

    /**
     * Starts true, so the agreements count as accepted until the user taps the checkbox image to
     * clear it.
     */
    private boolean click_Checkbox = true;

    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    /**
     * On 5.0 and later, content is laid out under the status bar, which is made transparent. On
     * 4.4 the translucent-status flag is used instead. On 6.0 and later, setSystemUiVisibility
     * replaces the earlier flags rather than adding to them: fullscreen layout is kept,
     * LAYOUT_STABLE is dropped and a light status bar with dark icons is requested.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏全透明
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        input_name =(EditText)findViewById(R.id.input_name) ;
        Drawable xianshi = getResources().getDrawable(R.drawable.xianshi);
        // setCompoundDrawables draws with the bounds already set, so each icon needs setBounds
        // first. This eye icon is 60 by 40, which makes eyeWidth 60.
        xianshi.setBounds(0,0,60,40);
        Drawable firist_name =getResources().getDrawable(R.drawable.regis_name);
        firist_name.setBounds(0,0,60,60);
        input_name.setCompoundDrawables(firist_name,null,null,null);

        Number = findViewById(R.id.re_number);
        Drawable shouji = getResources().getDrawable(R.drawable.shouji);
        shouji.setBounds(0,0,60,60);
        Number.setCompoundDrawables(shouji,null,null,null);

        Password = findViewById(R.id.re_password);
        Drawable firist_mima = getResources().getDrawable(R.drawable.mima);
        firist_mima.setBounds(0,0,60,60);
        // The same xianshi instance is the right-hand eye icon on both password fields.
        Password.setCompoundDrawables(firist_mima,null,xianshi,null);

        agai_password = findViewById(R.id.re_again_password);
        Drawable myagain = getResources().getDrawable(R.drawable.mima);
        myagain.setBounds(0,0,60,60);
        agai_password.setCompoundDrawables(myagain,null,xianshi,null);

        final int eyeWidth = xianshi.getBounds().width();
        Password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts as an eye tap only inside the right-hand strip. For example,
                    // with a width of 600, eyeWidth 60 and right padding 20, startX is 520 and any
                    // x between 520 and 600 within the view's height toggles visibility.
                    float startX = v.getWidth() - eyeWidth - Password.getPaddingRight();
                    float endX = v.getWidth();
                    float endY = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (((eventX < endX) && (eventX > startX)) && ((eventY > 0) && (eventY < endY))) {
                        // isHideFirst is one field shared with the confirm field's listener, so a
                        // tap on either eye flips the same flag. Starting from true, the first tap
                        // makes it false and shows the text.
                        isHideFirst = ! isHideFirst;
                        if (isHideFirst) {
                            Drawable eye = getResources().getDrawable(R.drawable.xianshi);
                            eye.setBounds(0,0,60,40);
                            Password.setCompoundDrawables(firist_mima,null,eye,null);
                            // PasswordTransformationMethod masks the characters;
                            // HideReturnsTransformationMethod in the else branch shows them as
                            // typed.
                            Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable eye = getResources().getDrawable(R.drawable.yincang);
                            eye.setBounds(0,0,60,40);
                            Password.setCompoundDrawables(firist_mima,null,eye,null);
                            Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                return false;
            }
        });
        agai_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float startX = v.getWidth() - eyeWidth - agai_password.getPaddingRight();
                    float endX = v.getWidth();
                    float endY = v.getHeight();
                    float eventX = event.getX();
                    float eventY = event.getY();
                    if (((eventX < endX) && (eventX > startX)) && ((eventY > 0) && (eventY < endY))) {
                        isHideFirst = ! isHideFirst;
                        if (isHideFirst) {
                            Drawable eye = getResources().getDrawable(R.drawable.xianshi);
                            eye.setBounds(0,0,60,40);
                            agai_password.setCompoundDrawables(firist_mima,null,xianshi,null);
                            agai_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable eye = getResources().getDrawable(R.drawable.yincang);
                            eye.setBounds(0,0,60,40);
                            agai_password.setCompoundDrawables(firist_mima,null,eye,null);
                            agai_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                return false;
            }
        });

        input_referrer = (EditText) findViewById(R.id.input_referrer);
        Drawable myReferrer = getResources().getDrawable(R.drawable.shouji);
        myReferrer.setBounds(0,0,60,60);
        input_referrer.setCompoundDrawables(myReferrer,null,null,null);

        input_referrer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires one POST per edit with the whole current text, including an empty string
                // after the last character is deleted. Replies can finish in any order. Errors and
                // cancels are ignored, so myCode keeps the last successful reply's code.
                final String referrerText =input_referrer.getText().toString();
                //发送验证
                RequestParams Params = new RequestParams("https://app.example/index.php?s=/api/Register/invitation_code");
                Params.addBodyParameter("referrer",referrerText);
                x.http().post(Params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "code" gives 0, which getmsm treats the same as a valid
                            // code because it only rejects 201.
                            myCode = jsonObject.optInt("code",0);
                        }catch (Exception e){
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

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        Next = (Button) findViewById(R.id.re_next);
        mImageView = (ImageView) findViewById(R.id.re_back);
        Next.setOnClickListener(this);
        Number.setInputType(InputType.TYPE_CLASS_PHONE);

        input_name.setCompoundDrawablePadding(40);
        Number.setCompoundDrawablePadding(40);
        Password.setCompoundDrawablePadding(40);
        agai_password.setCompoundDrawablePadding(40);
        input_referrer.setCompoundDrawablePadding(40);

        //协议选择
        register_image = (ImageView) findViewById(R.id.register_image);
        register_image.setOnClickListener(this);

        //用户协议
        mTextVIew = (TextView) findViewById(R.id.user_agreement);
        mTextVIew.setOnClickListener(this);
        //隐私协议
        to_priacy = (TextView) findViewById(R.id.to_priacy);
        to_priacy.setOnClickListener(this);

        mImageView.setOnClickListener(this);
        // Next starts disabled; only the three watchers below can enable it.
        Next.setEnabled(false);

        Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the phone field has exactly 11 characters and both password
                // fields have at least 6. For example, "13800000000" with "abc123" twice enables
                // it. The name and invitation fields are not part of this check; getmsm checks
                // them. The same condition is repeated in all three watchers, so editing any one
                // field re-evaluates the button.
                if(Number.length() == 11 && Password.length() > 5 && agai_password.length() > 5){
                    Next.setEnabled(true);
                    Next.setTextColor(Color.WHITE);
                    Next.setBackgroundResource(R.drawable.begin_textview_shape_change);
                }else{
                    Next.setEnabled(false);
                    Next.setTextColor(Color.parseColor("#B8B8B8"));
                    Next.setBackgroundResource(R.drawable.firist_edittext_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(Number.length() == 11 && Password.length() > 5 && agai_password.length() > 5){
                    Next.setEnabled(true);
                    Next.setTextColor(Color.WHITE);
                    Next.setBackgroundResource(R.drawable.begin_textview_shape_change);
                }else{
                    Next.setEnabled(false);
                    Next.setTextColor(Color.parseColor("#B8B8B8"));
                    Next.setBackgroundResource(R.drawable.firist_edittext_shape);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        agai_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(Number.length() == 11 && Password.length() > 5 && agai_password.length() > 5){
                    Next.setEnabled(true);
                    Next.setTextColor(Color.WHITE);
                    Next.setBackgroundResource(R.drawable.begin_textview_shape_change);
                }else{
                    Next.setEnabled(false);
                    Next.setTextColor(Color.parseColor("#B8B8B8"));
                    Next.setBackgroundResource(R.drawable.firist_edittext_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after setContentView so the window already has its decor view.
        setStatusBar();
    }
    //密码是否隐藏显示
    private boolean isHideFirst = true;

    /**
     * Creates the HUD only once and reuses it afterwards. It must run before showProgressBar,
     * which calls show() without checking for null.
     */
    private void initProgressBar(){
        if(mProgressHUD == null){
            mProgressHUD = ProgressHUD.newInstance(this, "正在注册...", false, null);
        }
        mProgressHUD.setMessage("正在注册...");
    }

    /**
     * Returns early if the HUD is already visible, so repeated presses of Next do not show it
     * twice.
     */
    public void showProgressBar(){
        if(mProgressHUD != null && mProgressHUD.isShowing()){
            return;
        }
        mProgressHUD.show();
    }

    public void stopProgressBar(){
        if(mProgressHUD != null && mProgressHUD.isShowing()){
            mProgressHUD.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.re_back: // 返回
                finish();
                break;
            case R.id.re_next:
                getmsm();
                break;
            case R.id.register_image: // 协议选择
                // Flips the agreement flag and swaps the checkbox image to match; getmsm refuses
                // to continue while the flag is false.
                if(!click_Checkbox){
                    click_Checkbox =true;
                    register_image.setImageResource(R.drawable.cb_true);
                }else {
                    click_Checkbox = false;
                    register_image.setImageResource(R.drawable.cb_fase);
                }
                break;
            case R.id.to_priacy : // 隐私协议
                intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.user_agreement:
                intent =new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. The order is:
     * invitation code present, phone of length 11, at least one letter in the password, password
     * length of at least 6, name present, both passwords equal, myCode not 201, agreements
     * accepted. Only then does it show the HUD, save the fields and request the SMS.
     */
    private void getmsm(){
        final String phone = Number.getText().toString().trim();
        final String pwd = Password.getText().toString().trim();
        zimu = 0;
        char[] nChar = new char[pwd.length()];
        for (int i = 0;i<pwd.length();i++){
            // Counts only ASCII letters, A–Z (65–90) and a–z (97–122). For example, "abc123" gives
            // zimu 3 and passes, while "123456" gives 0 and is rejected at 372.
            nChar[i] =(char) pwd.codePointAt(i);
            if ((nChar[i] >= 65 && nChar[i] <= 90)||(nChar[i] >= 97 && nChar[i] <= 122)){
                zimu ++;
            }
        }
        final String name = input_name.getText().toString();
        final String old_pwd = agai_password.getText().toString().trim();
        final String referrer = input_referrer.getText().toString().trim();

        if(referrer.length() == 0){
            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!judgePhoneNums(phone)){
            return;
        }
        if (zimu == 0){
            Toast.makeText(this, "密码必须包含数字和字母", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed length is checked here, while the button check counts untrimmed characters.
        // For example, " ab12 " (6 characters) enables Next but trims to "ab12" (4) and is
        // rejected here.
        if(pwd.length() < 6){
            Toast.makeText(this, "请输入长度大于6位的密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if(name.length() == 0){
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!pwd.equals(old_pwd)){
            Toast.makeText(this, "请再次输入一样密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 0 (no reply yet) and every code other than 201 pass this check.
        if(myCode == 201){
            Toast.makeText(RegisterActivity.this,"该邀请码（手机号）不存在，请输入正确邀请码", Toast.LENGTH_SHORT).show();
            return ;
        }
        if (click_Checkbox == false){
            Toast.makeText(RegisterActivity.this,"请阅读相关协议", Toast.LENGTH_SHORT).show();
            return;
        }
        //加载框被执行
        initProgressBar();
        showProgressBar();

        //将输入框里的内容存放到本地内存
        SharedPreferences ss = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        SharedPreferences.Editor edit = ss.edit();
        edit.putString("mobile",phone);
        edit.putString("password",pwd);
        edit.putString("name",name);
        edit.commit();

        //发送验证
        RequestParams Params = new RequestParams("https://app.example/index.php?s=/api/register/sms");
        Params.addBodyParameter("mobile",phone);
        x.http().post(Params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is stored in a field rather than a local, so a JSON parse failure
                    // leaves the previous request's code in place for the checks below.
                    Registercode = jsonObject.optInt("code",0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Only 200 continues to CaptchaActivity, passing along the trimmed invitation
                // code. The codes -1, 500 and 304 show their toasts; any other code does nothing
                // visible apart from closing the HUD.
                if(Registercode == 200){
                    Intent intent = new Intent(RegisterActivity.this,CaptchaActivity.class);
                    intent.putExtra("referrer", referrer);
                    startActivity(intent);
                }
                if(Registercode == -1){
                    Toast.makeText(getBaseContext().getApplicationContext(), "手机号码已注册", Toast.LENGTH_SHORT).show();
                }
                if(Registercode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(), "错误的手机号码", Toast.LENGTH_SHORT).show();
                }
                if(Registercode == 304){
                    Toast.makeText(getBaseContext().getApplicationContext(), "操作太频繁，请稍后再试（60s只能操作一次）", Toast.LENGTH_SHORT).show();
                }
           }
            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the HUD is closed in every
                // outcome even though onError and onCancelled are empty.
                stopProgressBar();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
        });
    }

    /**
     * 判断手机号码是否为11位
     */
    private boolean judgePhoneNums(String phoneNums) {
        // Only the length is tested, so any 11 characters pass; the phone input type set in
        // onCreate limits what the keyboard offers.
        if (!isMatchLength(phoneNums, 11)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }else
            return true;
    }
    /**
     * 判断一个字符串的位数
     */
    public static boolean isMatchLength(String str, int length) {
        // An empty string returns false before the comparison; otherwise the result is true only
        // for an exact length match.
        if (str.isEmpty()) {
            return false;
        } else {
            return str.length() == length ? true : false;
        }
    }
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // Requires exactly 11 characters: a 1, then 3, 5 or 8, then nine digits. "13812345678"
        // matches; "17012345678" does not.
        return mobiles.matches("[1][358]\\d{9}");
    }
}
