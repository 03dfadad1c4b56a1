/*
 * Help screen with only a back control, drawn under a transparent, light-style status bar.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belviro.zhongjiang.linghuilv.demo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class MerchantHelpActivity extends SwipeBackActivity implements View.OnClickListener {

    private LinearLayout linearLayout;

    /**
     * 标题栏颜色
     */
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    /**
     * On 5.0 and above, content is laid out under a transparent status bar. On 4.4, a translucent
     * one is used. On 6.0 and above, the flags are replaced so the icons are dark and
     * LAYOUT_STABLE is dropped.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor){
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_help);
        linearLayout = findViewById(R.id.mhelp_back);
        linearLayout.setOnClickListener(this);
        // Applied after setContentView, once the window and decor view exist for this screen.
        setStatusBar();
    }

    @Override
    public void onClick(View view) {
        // The back area is the only view with this listener, so its tap just closes the screen.
        switch (view.getId()){
            case R.id.mhelp_back :
                finish();
                break;
        }
    }
}
