/*
 * Shows a three-second countdown, then sends the user to the login screen with the stored mobile
 * and password, after marking the stored login state as logged out. onCreate reads the credentials
 * from the userinfo.txt preferences, binds the views, attaches the button and then starts the
 * timer. The button and the timer's onFinish perform the same hand-off, and each cancels the
 * timer, so only one of them starts the login screen.
 */
package com.belviro.zhongjiang.linghuilv.demo.Become;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.FirstActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class GotoserviceActivity extends SwipeBackActivity {

    private Button button;
    private TextView textView;
    private String mobile;
    protected boolean useThemestatusBarColor = false;
    private String password;

    protected void setStatusBar() { //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {          //5.0及以上：布局延伸到状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {//不使用主题颜色时状态栏透明
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4：半透明状态栏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags);

        }
        // 6.0及以上：浅色状态栏，图标变为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences userinfo = getSharedPreferences("userinfo.txt",
                Activity.MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored, so the login screen receives empty
        // extras rather than null ones.
        mobile = userinfo.getString("mobile", "");
        password = userinfo.getString("password", "");

        setContentView(R.layout.activity_gotoservice);
        // Bound before timer.start below because onTick writes into textView.
        textView = findViewById(R.id.millisUntilFinished);
        button = findViewById(R.id.gotoservice);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor user = getSharedPreferences("userinfo.txt",
                        Activity.MODE_PRIVATE).edit();
                // commit writes synchronously, so the flag is stored before the login screen is
                // started.
                user.putString("login", "notLogin");
                user.commit();
                Intent intent = new Intent(GotoserviceActivity.this, FirstActivity.class);//登录页面
                intent.putExtra("mobile", mobile);
                intent.putExtra("password", password);
                startActivity(intent);
                // Cancelling stops onFinish from starting the login screen a second time. Unlike
                // onFinish, this path does not call finish(), so this screen stays in the back
                // stack.
                timer.cancel();
            }
        });
        timer.start();
        setStatusBar();
    }


    // 不交给父类处理，返回键无效
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the base key handling, including
        // back, is skipped.
        return false;
    }

    /**
     * Created as a field initializer, so it exists before onCreate starts it or the button cancels
     * it. Remaining time is shown with integer division, so 2950 ms left displays as 2.
     */
    CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            textView.setText("正在进入服务商系统,请重新登录" + millisUntilFinished / 1000 + "S");

        }

        @Override
        public void onFinish() {
            SharedPreferences.Editor user = getSharedPreferences("userinfo.txt",
                    Activity.MODE_PRIVATE).edit();
            user.putString("login", "notLogin");
            user.commit();
            Intent intent = new Intent(GotoserviceActivity.this, FirstActivity.class);//登录页面
            intent.putExtra("mobile", mobile);
            intent.putExtra("password", password);
            startActivity(intent);
            // cancel has no effect once the countdown has ended. finish() then removes this screen
            // after the login screen starts.
            timer.cancel();
            finish();
        }
    };
}
