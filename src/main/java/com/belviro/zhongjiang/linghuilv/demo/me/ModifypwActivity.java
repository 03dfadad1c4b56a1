/*
 * A screen for changing the account password, with three password fields, a save button and a back
 * button. Tapping the eye icon at the right edge of a field switches that field between hidden and
 * plain text. The three touch listeners share one visibility flag. On save, the new and repeated
 * passwords are checked locally, a progress dialog opens, and the old and new passwords are posted
 * with the stored user id. The server's numeric code decides which message is shown. On success,
 * the stored password is removed and the main screen opens.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Swipe-back activity that handles both button clicks itself through onClick.
 */
public class ModifypwActivity extends SwipeBackActivity implements View.OnClickListener {
    private Button button;
    private LinearLayout back ;
    private String TAG = "ModifypwActivity";
    /**
     * Holds the last "code" parsed from the server reply; it is a field, so it keeps its value
     * between requests.
     */
    private int modifCode;
    private EditText oldText, newText, new_password_agess;
    /**
     * True means the tapped field is being set to hidden (masked) text; each icon tap flips it
     * before it is applied.
     */
    private boolean isHideFirst = true;
    //进度条
    private ProgressHUD mProgressHUD;
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    /**
     * Makes the status bar transparent or translucent, depending on the API level.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This call replaces the flags set on the 5.0 branch, so on 6.0 and later the final
            // flags are layout-stable plus dark status-bar icons, without LAYOUT_FULLSCREEN.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * The keyboard is hidden after super.finish(), so both the back button and any other finish
     * path close the soft keyboard.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }
    /**
     * Binds the views, styles the status bar, and attaches the click and eye-icon touch handlers;
     * the touch handlers read eyeWidth, so the icon is sized first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypw);

        back = (LinearLayout) findViewById(R.id.uesr_modify_back) ;
        oldText = (EditText) findViewById(R.id.old_password);
        newText = (EditText) findViewById(R.id.new_password);
        button = (Button) findViewById(R.id.sava_password_button);

        setStatusBar();

        back.setOnClickListener(this);
        button.setOnClickListener(this);

        new_password_agess = (EditText) findViewById(R.id.new_password_agess);

        //初始化EditText的一些值
        Drawable imag = getResources().getDrawable(R.drawable.xianshi);
        // Fixed 60x40 bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing without bounds; they also set eyeWidth.
        imag.setBounds(0, 0, 60, 40);
        // 设置显示/隐藏按钮的图标
        oldText.setCompoundDrawables(null, null, imag, null);
        newText.setCompoundDrawables(null, null, imag, null);
        new_password_agess.setCompoundDrawables(null, null, imag, null);
        // Always 60 here, from the setBounds call above; used as the width of the tap target in
        // all three listeners.
        final int eyeWidth = imag.getBounds().width();


        // Only ACTION_UP is examined, so a tap counts once it is released inside the icon area.
        oldText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Left edge of the icon area. Example: view width 600, eyeWidth 60, right
                    // padding 20 gives left = 520, so a release at x = 550 toggles and one at x =
                    // 500 does not.
                    float left = v.getWidth() - eyeWidth - oldText.getPaddingRight();
                    // getRawX获取事件距离整个屏幕左边的距离
                    // getX获取事件距离控件左边的距离
                    float right = v.getWidth();
                    float top = 0;
                    float bottom = v.getHeight();
                    // 判断触摸点是否在图标范围内
                    float x = event.getX();
                    float y = event.getY();
                    // The bounds are strict, so a touch exactly on an edge (x = left or y = 0) is
                    // ignored.
                    if ((x < right) && (x > left) && (y > top) && (y < bottom)) {
                        // The flag is shared with the other two listeners, so the state this tap
                        // applies depends on the last tap on any of the three fields.
                        isHideFirst = !isHideFirst;
                        if (isHideFirst == true) {
                            Drawable imag = getResources().getDrawable(R.drawable.xianshi);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            oldText.setCompoundDrawables(null, null, imag, null);
                            //显示内容为密文
                            oldText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable imag = getResources().getDrawable(R.drawable.yincang);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            oldText.setCompoundDrawables(null, null, imag, null);
                            //显示内容为明文
                            oldText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false lets the EditText still handle the event, so focus and cursor
                // placement keep working when the icon is tapped.
                return false;
            }
        });

        // Same hit test and toggle as the old-password field, applied to the new-password field.
        newText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float left = v.getWidth() - eyeWidth - newText.getPaddingRight();
                    // getRawX获取事件距离整个屏幕左边的距离
                    // getX获取事件距离控件左边的距离
                    float right = v.getWidth();
                    float top = 0;
                    float bottom = v.getHeight();
                    // 判断触摸点是否在图标范围内
                    float x = event.getX();
                    float y = event.getY();
                    if ((x < right) && (x > left) && (y > top) && (y < bottom)) {
                        isHideFirst = !isHideFirst;
                        if (isHideFirst == true) {
                            Drawable imag = getResources().getDrawable(R.drawable.xianshi);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            newText.setCompoundDrawables(null, null, imag, null);
                            //显示内容为密文
                            newText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable imag = getResources().getDrawable(R.drawable.yincang);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            newText.setCompoundDrawables(null, null, imag, null);
                            //显示内容为明文
                            newText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                return false;
            }
        });

        // Same hit test and toggle, applied to the repeated new-password field.
        new_password_agess.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float left = v.getWidth() - eyeWidth - new_password_agess.getPaddingRight();
                    // getRawX获取事件距离整个屏幕左边的距离
                    // getX获取事件距离控件左边的距离
                    float right = v.getWidth();
                    float top = 0;
                    float bottom = v.getHeight();
                    // 判断触摸点是否在图标范围内
                    float x = event.getX();
                    float y = event.getY();
                    if ((x < right) && (x > left) && (y > top) && (y < bottom)) {
                        isHideFirst = !isHideFirst;
                        if (isHideFirst == true) {
                            Drawable imag = getResources().getDrawable(R.drawable.xianshi);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            new_password_agess.setCompoundDrawables(null, null, imag, null);
                            //显示内容为密文
                            new_password_agess.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            Drawable imag = getResources().getDrawable(R.drawable.yincang);
                            imag.setBounds(0, 0, 60, 40);
                            // 设置显示/隐藏按钮的图标
                            new_password_agess.setCompoundDrawables(null, null, imag, null);
                            //显示内容为明文
                            new_password_agess.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Dispatches by view id: the save button validates and submits, and the back container closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sava_password_button:
                String pw = oldText.getText().toString();
                String new_pw = newText.getText().toString();
                String again_pw = new_password_agess.getText().toString();
                // Submits only when the new and repeated passwords are equal and non-empty; the
                // old password is left for the server to check.
                if (new_pw.equals(again_pw) && new_pw.length() != 0 && again_pw.length() != 0) {
                    initProgressBar();
                    showProgressBar();
                    saveNewPass();
                } else if (pw.length() != 0 && new_pw.length() != 0 && again_pw.length() != 0) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入一致新密码", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext().getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.uesr_modify_back:
                finish();
                break;
        }
    }

    /**
     * Reads the field values again at send time and posts them asynchronously through xUtils; the
     * callbacks run later on the main thread.
     */
    private void saveNewPass() {
        final String pw = oldText.getText().toString();
        final String new_pw = newText.getText().toString();

        SharedPreferences sharedPreferences_uid = getSharedPreferences("userinfo.txt", Context
                .MODE_PRIVATE);
        // An empty string is sent as uid when no user id was saved under "userID" in the
        // "userinfo.txt" preferences.
        String UserID = sharedPreferences_uid.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://server.example/index.php?s=/api/Register/edit_password");
        requestParams.addBodyParameter("uid", UserID);
        requestParams.addBodyParameter("old_password", pw);
        requestParams.addBodyParameter("new_password", new_pw);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "回调成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "code" yields 0, which matches no branch below, so no message is
                    // shown.
                    modifCode = jsonObject.optInt("code", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only code 200 counts as success: it clears the saved "password" entry, opens the
                // main screen and shows a success toast; this activity is not finished.
                if (modifCode == 200) {
                    SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context
                            .MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("password");
                    // commit() writes synchronously, so the entry is gone before the main screen
                    // starts.
                    editor.commit();
                    //修改成功，跳转到主界面
                    Intent intent = new Intent(ModifypwActivity.this, NewmainActivity.class);
                    startActivity(intent);
                    Toast.makeText(getBaseContext().getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                }
                // Codes 201 to 204 and 500 each map to one toast; any other code shows nothing.
                if (modifCode == 201) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "输入不能为空", Toast.LENGTH_SHORT).show();
                }
                if (modifCode == 202) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "密码长度至少 6 位，必须包含有大写字母、小写字母、数字", Toast.LENGTH_SHORT).show();
                }
                if (modifCode == 203) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "原密码错误", Toast.LENGTH_SHORT).show();
                }
                if (modifCode == 204) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                }
                if (modifCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures are only logged; the user sees the dialog close via
                // onFinished, without an error message.
                Log.e(TAG, "查看实名认证失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is
                // dismissed on every outcome.
                stopProgressBar();
            }
        });

    }

    /**
     * Creates the HUD once and reuses it; the message is reset each time before showing.
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(this, "正在修改密码...", false, null);
        }
        mProgressHUD.setMessage("正在修改密码...");
    }

    /**
     * Returns early when the dialog is already up, so repeated taps do not stack show calls; it
     * expects initProgressBar to have run first.
     */
    public void showProgressBar() {
        if (mProgressHUD != null) {
            if (mProgressHUD.isShowing()) {
                return;
            }
        }
        mProgressHUD.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called whether or not the
     * dialog was ever opened.
     */
    public void stopProgressBar() {
        if (mProgressHUD != null) {
            if (mProgressHUD.isShowing()) {
                mProgressHUD.dismiss();
            }
        }
    }
}
