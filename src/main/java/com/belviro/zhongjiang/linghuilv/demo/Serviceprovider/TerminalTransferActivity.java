/*
 * Shows a screen with two tabs, selective transfer and interval allocation, and puts the matching
 * fragment into main_content. onCreate binds the back button and both tab containers to this
 * activity's onClick, sets up the status bar, and opens on the selective-transfer tab. Each tab
 * click recolors both tabs and swaps in a new fragment instance through changeFragment. Closing
 * the screen by any route also hides the soft keyboard.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * One onClick handles the back button and both tabs, choosing the action by view id.
 */
public class TerminalTransferActivity extends SwipeBackActivity implements View.OnClickListener{
    //设置类标签
    private String TAG = "TerminalTransferActivity";
    //layout声明
    private LinearLayout myback;//返回键
    private LinearLayout selective_transfer;//选择性转让
    private LinearLayout interval_allocation;//区间分配
    private TextView select_text;
    private TextView select_lin;
    private TextView interval_text;
    private TextView interval_lin;


   //设置状态栏效果
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    private FragmentManager fragmentManager;
    private int ttCode;
    /**
     * Lets content draw under the status bar. On Lollipop and later the layout extends behind the
     * bar, which is made transparent unless useThemestatusBarColor is true. On KitKat the
     * translucent-status flag is OR-ed into the window's existing flags, so the other flags are
     * kept.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // On Marshmallow and later this sets the whole visibility flag set again: fullscreen
        // layout plus dark status-bar icons. LAYOUT_STABLE from the earlier call is not part of
        // the new set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(new Bundle());
        setContentView(R.layout.activity_terminal_transfer);

        myback = findViewById(R.id.tt_back);
        myback.setOnClickListener(this);

        selective_transfer = findViewById(R.id.selective_transfer);//选择性转让
        selective_transfer.setOnClickListener(this);

        interval_allocation = findViewById(R.id.interval_allocation);//区间分配
        interval_allocation.setOnClickListener(this);

        select_text = findViewById(R.id.select_text);
        select_lin = findViewById(R.id.select_lin);
        interval_text = findViewById(R.id.interval_text);
        interval_lin = findViewById(R.id.interval_lin);

        setStatusBar();//设置状态栏效果
        // Passing true means this first fragment is not put on the back stack.
        changeFragment(new SelectiveTransferFragment(),true);

    }

    @Override
    public void finish() {
        // Overriding finish means the keyboard is hidden for every way of closing the screen, not
        // only the back button.
        super.finish();
        //隐藏软键盘
        ActivityUtil.hideSoftKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回键
            case R.id.tt_back:
                finish();
                break;
                //选择性转让
            case R.id.selective_transfer:
                // The chosen tab gets the accent color on its label and underline, and the other
                // tab goes back to grey text with a white underline, so only one tab looks active
                // at a time.
                select_text.setTextColor(Color.parseColor("#2475E6"));
                select_lin.setBackgroundColor(Color.parseColor("#2475E6"));
                interval_text.setTextColor(Color.parseColor("#333333"));
                interval_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                // A new fragment is built on every click, so its list is fetched again rather than
                // kept from the last visit.
                changeFragment(new SelectiveTransferFragment(),true);
                break;
                //区间分配
            case R.id.interval_allocation:
                interval_text.setTextColor(Color.parseColor("#2475E6"));
                interval_lin.setBackgroundColor(Color.parseColor("#2475E6"));
                select_text.setTextColor(Color.parseColor("#333333"));
                select_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                changeFragment(new IntervalAllocationFragment(),true);
                break;
        }
    }

    /**
     * Replaces whatever fragment is in main_content with targetFragment. The transaction goes on
     * the back stack only when isAdd is false. Every call here passes true, so Back closes the
     * activity instead of returning to the previous tab.
     */
    public void changeFragment(Fragment targetFragment, boolean isAdd) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_content, targetFragment);
            if (!isAdd) {
                fragmentTransaction.addToBackStack(null);
            }
            // commit() schedules the transaction; it runs on the main thread after this method
            // returns.
            fragmentTransaction.commit();
    }
}
