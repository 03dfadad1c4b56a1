/*
 * Hosts the machine screens as tabs over one content container, with a swipe-back gesture and a
 * transparent status bar. The "showbf" intent extra chooses the starting tab. Each tab click first
 * resets every tab to grey via changeColor, then highlights itself before changeFragment swaps the
 * container content. Results delivered to the activity are forwarded to every fragment the manager
 * holds.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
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

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/*
前台活动的我的机器 activity
 */

public class MyrealMachineActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout linearLayout,bing_machine,my_machine,merchant_no,ge_tomerchant_help;
    private TextView bing_machine_text,bing_machine_lin;
    private TextView my_machine_text,my_machine_lin;
    private TextView merchant_no_text,merchant_no_lin;
    /**
     * Kept false here, so on Android 5.0 and later the status bar is always made transparent.
     */
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    private FragmentManager fragmentManager;
    View ll_terminal_binding;
    TextView tv_terminal_binding;
    View v_terminal_binding;

    /**
     * Lets content draw under the status bar on Android 5.0 and later, and falls back to the
     * translucent status flag on 4.4.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {//如果不使用特殊的状态栏背景颜色，则使用透明色值
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4以上的版本可以沉浸式
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Runs after the 5.0 branch, and setSystemUiVisibility replaces rather than combines, so
        // on 6.0 and later the flags become layout fullscreen plus dark status bar icons, without
        // the stable flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myreal_machine);
        linearLayout = findViewById(R.id.mm_back);
        ll_terminal_binding = findViewById(R.id.ll_terminal_binding);
        tv_terminal_binding = findViewById(R.id.tv_terminal_binding);
        v_terminal_binding = findViewById(R.id.v_terminal_binding);
        // Every tab, the back row and the help row share this activity's onClick, which dispatches
        // on view id.
        ll_terminal_binding.setOnClickListener(this);
        linearLayout.setOnClickListener(this);

        my_machine = findViewById(R.id.my_machine);
        my_machine.setOnClickListener(this);

        bing_machine = findViewById(R.id.bing_machine);
        bing_machine.setOnClickListener(this);


        // Called after setContentView so the decor view it changes already holds the layout.
        setStatusBar(); //状态栏
        my_machine_text = findViewById(R.id.my_machine_text);
        my_machine_lin = findViewById(R.id.my_machine_lin);

        bing_machine_text = findViewById(R.id.bing_machine_text);
        bing_machine_lin = findViewById(R.id.bing_machine_lin);

        merchant_no = findViewById(R.id.merchant_no);
        merchant_no.setOnClickListener(this);

        merchant_no_text = findViewById(R.id.merchant_no_text);
        merchant_no_lin = findViewById(R.id.merchant_no_lin);

        ge_tomerchant_help = findViewById(R.id.ge_tomerchant_help);
        ge_tomerchant_help.setOnClickListener(this);

        //MerchantNoFragment 商户号申请 采用fragment

        String showbf = getIntent().getStringExtra("showbf");

        //判断跳转的是哪里进来的
        if (showbf != null && showbf.equals("BingmachineFragment")) {
            // Highlights the binding tab and greys the my-machine and merchant tabs; the
            // terminal-binding tab keeps its layout colours in both preselect branches.
            bing_machine_text.setTextColor(Color.parseColor("#2475E6"));
            bing_machine_lin.setBackgroundColor(Color.parseColor("#2475E6"));
            my_machine_text.setTextColor(Color.parseColor("#333333"));
            my_machine_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            merchant_no_text.setTextColor(Color.parseColor("#333333"));
            merchant_no_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            changeFragment(new BingmachineFragment(), true);
        }else if (showbf != null && showbf.equals("MerchantNoFragment")) {
            merchant_no_text.setTextColor(Color.parseColor("#2475E6"));
            merchant_no_lin.setBackgroundColor(Color.parseColor("#2475E6"));
            my_machine_text.setTextColor(Color.parseColor("#333333"));
            my_machine_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            bing_machine_text.setTextColor(Color.parseColor("#333333"));
            bing_machine_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            changeFragment(new MerchantNoFragment(), true);
        }else{
            // Any other or missing extra opens MymachineFragment without changing tab colours,
            // leaving the layout's own highlight.
            changeFragment(new MymachineFragment(), true);
        }
    }

    //隐藏键盘的方法
    @Override
    public void finish() {
        // super.finish runs first, then the soft keyboard is hidden so it does not stay open after
        // leaving.
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab case resets all tabs, highlights its own text and underline, then replaces the
        // content with a new fragment instance, so returning to a tab reloads it from scratch.
        switch (v.getId()){
            case R.id.mm_back:
                finish();
                break;

            case R.id.my_machine:
                changeColor();
                my_machine_text.setTextColor(Color.parseColor("#2475E6"));
                my_machine_lin.setBackgroundColor(Color.parseColor("#2475E6"));
                changeFragment(new MymachineFragment(), true);
                break;
            case R.id.bing_machine:
                changeColor();
                bing_machine_text.setTextColor(Color.parseColor("#2475E6"));
                bing_machine_lin.setBackgroundColor(Color.parseColor("#2475E6"));
                changeFragment(new BingmachineFragment(), true);
                break;
            case R.id.merchant_no:
                changeColor();
                merchant_no_text.setTextColor(Color.parseColor("#2475E6"));
                merchant_no_lin.setBackgroundColor(Color.parseColor("#2475E6"));
                changeFragment(new MerchantNoFragment(), true);
                break;
            case R.id.ll_terminal_binding:
                changeColor();
                tv_terminal_binding.setTextColor(Color.parseColor("#2475E6"));
                v_terminal_binding.setBackgroundColor(Color.parseColor("#2475E6"));
                changeFragment(new BindingRiceMealFragment(), true);
                break;
            case R.id.ge_tomerchant_help:
                // Opens the help screen on top without changing the current tab.
                Intent intent = new Intent(this, MerchantHelpActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets all four tabs to grey text and a white underline; callers highlight the chosen tab
     * afterwards.
     */
    void changeColor() {
        my_machine_text.setTextColor(Color.parseColor("#333333"));
        my_machine_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        bing_machine_text.setTextColor(Color.parseColor("#333333"));
        bing_machine_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        merchant_no_text.setTextColor(Color.parseColor("#333333"));
        merchant_no_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tv_terminal_binding.setTextColor(Color.parseColor("#333333"));
        v_terminal_binding.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    /**
     * 改变fragment
     * @param fragment
     * @param addToBackStack
     */
    // 替换 Fragment 的函数
    public void changeFragment(Fragment fragment, boolean addToBackStack){
        // 拿到 Fragment 管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 替换 Fragment
        // 参数1:集合容器的ID，参数2:替换的Fragment对象
        transaction.replace(R.id.machine_content, fragment);
        // 为 false 时加入返回栈
        if (!addToBackStack) {
            // Only a false argument adds the replace to the back stack; every call here passes
            // true, so tab switches leave no back-stack entry and the back key does not step
            // through tabs.
            transaction.addToBackStack(null);
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * 把结果分发给当前容器中的fragment处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Forwards the request code, result code and data unchanged to each fragment the manager
        // currently holds, so the tab that started the request gets the result.
        if (getSupportFragmentManager().getFragments().size()>0){
            for (Fragment fragment:getSupportFragmentManager().getFragments()){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

}
