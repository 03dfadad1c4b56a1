/*
 * Hosts the app's four-tab main screen: a ViewPager of prebuilt fragments driven by four bottom
 * TextView tabs, whose colors and icons are repainted whenever a page is selected. On creation it
 * also chains server checks through xUtils callbacks: a version comparison, then a sign-in status
 * query, then a real-name query, each step starting the next only from its own reply. A role
 * string read from the userinfo.txt preferences decides the second tab's label, icon and fragment,
 * and queryRole refreshes that stored value from the server. Connectivity changes are recorded in
 * the same preferences through a receiver registered in onResume, and leaving the app takes two
 * back presses within a timed window.
 */
package com.belviro.zhongjiang.linghuilv.demo.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fendatix.jpushlib.JPushHelper;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity;
import com.belviro.zhongjiang.linghuilv.demo.fragment.BusinessSchoolFragment;
import com.belviro.zhongjiang.linghuilv.demo.fragment.StatisticsFragment;
import com.belviro.zhongjiang.linghuilv.demo.me.VersionActivity;
import com.belviro.zhongjiang.linghuilv.demo.network.BaseActivity;
import com.belviro.zhongjiang.linghuilv.demo.network.NetWorkBroadcastReceiver;
import com.belviro.zhongjiang.linghuilv.demo.network.NetworkUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.GuideHUD;
import com.belviro.zhongjiang.linghuilv.demo.view.SingDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewmainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When false, setStatusBar makes the status bar transparent on API 21 and above; when true the
     * theme's status bar color is left alone.
     */
    protected boolean useThemestatusBarColor = false;
    public ViewPager viewPager;
    private ArrayList fragments;
    private TextView t1, t2, t3, t4;
    private String version;
    private String myVersion;
    /**
     * Last code parsed from the real-name reply; because it is a field, a reply that fails to
     * parse is compared using the previous value, 0 at first.
     */
    private int HomeCode;
    /**
     * Role string, first read from preferences and later overwritten by queryRole's reply; the
     * value "4" picks the alternate second tab.
     */
    private String role;
    private GuideHUD mGuideHUD;
    private SingDialog singDialog;
    private static final int TIME_EXIT = 3000;
    /**
     * Static tick counter for the double-back exit, shared by every instance of this activity;
     * mCountDownTimer ticks raise it, and it is reset to 0 when the timer finishes or the app
     * exits.
     */
    private static int isExit = 0;
    NetWorkBroadcastReceiver mNetBroadcastReceiver;
    String selectColor = "#126AE4";
    String notSelectColor = "#D0D0D0";

    String is_business = "";
    /**
     * Role captured once in initViewPager; the second tab's icons in onPageSelected follow this
     * value, while its label and fragment follow role.
     */
    String oldRole;
    protected void setStatusBar() {
        // On API 21 and above the content is laid out behind the status bar; on API 19 and 20 a
        // translucent status bar flag is set on the window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // On API 23 and above the flags are replaced, adding the light-status-bar flag so the
        // bar's icons are drawn dark over light content.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(new Bundle());
        setContentView(R.layout.activity_newmain);
        // Views and pager are built first so the tab TextViews exist before any callback below
        // reaches them.
        intView();
        version = getVersionName(NewmainActivity.this);
        // Starts the asynchronous check chain; its callbacks may later show one of the popups once
        // a reply arrives.
        checkVsion();

        // All user data in this class comes from the private userinfo.txt preferences file, which
        // the other methods below read and write too.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        String alias = preferences.getString("mobile", "");
        // Only a non-empty stored mobile number is registered as the push alias.
        if (alias.length() > 0) {
            //设置别名
            JPushHelper.setAlias(1, alias);
        }
        setStatusBar();
        // This call replaces the flags setStatusBar just set, so on API 23 and above the
        // light-status-bar flag is cleared until onPageSelected sets it for pages 1 and 2.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        PaymentCodeActivity.getPaymentType(null,NewmainActivity.this);
    }

    /**
     * Sets up the four tabs with home preselected; each icon needs explicit bounds because
     * setCompoundDrawables draws a drawable at its bounds, here 70 by 70 pixels.
     */
    private void intView() {
        viewPager = findViewById(R.id.home_viewpager);
        t1 = findViewById(R.id.new_main1);
        t1.setTextColor(Color.parseColor("#126AE4"));
        t1.setOnClickListener(this);
        Drawable drawabletop = getResources().getDrawable(R.drawable.shouye_dianji_new);
        drawabletop.setBounds(0, 0, 70, 70);
        t1.setCompoundDrawables(null, drawabletop, null, null);

        t2 = findViewById(R.id.new_main2);
        t2.setOnClickListener(this);
        t2.setTextColor(Color.parseColor(notSelectColor));

        t3 = findViewById(R.id.new_main3);
        Drawable drawabletop2 = getResources().getDrawable(R.drawable.shujia);
        drawabletop2.setBounds(0, 0, 70, 70);
        t3.setCompoundDrawables(null, drawabletop2, null, null);
        t3.setOnClickListener(this);
        t3.setTextColor(Color.parseColor(notSelectColor));

        t4 = findViewById(R.id.new_main4);
        Drawable drawabletop3 = getResources().getDrawable(R.drawable.wode_new);
        drawabletop3.setBounds(0, 0, 70, 70);
        t4.setCompoundDrawables(null, drawabletop3, null, null);
        t4.setOnClickListener(this);
        t4.setTextColor(Color.parseColor(notSelectColor));
        initViewPager();
    }


    private void initViewPager() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        // Both fields start from the stored role; oldRole keeps this startup value for the second
        // tab's icons.
        oldRole = role = preferences.getString("role", "");
        // queryRole answers only through a later callback, so the label, icon and fragment chosen
        // below use the value just read from preferences; a role saved by that callback is picked
        // up the next time this method runs.
        queryRole();
        if (role.equals("4")) {
            t2.setText("加入商态云");
        } else {
            t2.setText("数据");
        }
        Drawable drawabletop3;
        if (oldRole.equals("4")) {
            drawabletop3 = getResources().getDrawable(R.drawable.fuwu_new);
        } else {
            drawabletop3 = getResources().getDrawable(R.drawable.shuju);
        }
        drawabletop3.setBounds(0, 0, 70, 70);
        t2.setCompoundDrawables(null, drawabletop3, null, null);

        // Start page index from the launching intent, 0 (home) when absent; it indexes the
        // fragments list built below.
        int flag = getIntent().getIntExtra("flag", 0);

        // Page order is fixed and matches the tab ids in onClick: 0 home, 1 BecomeFragment when
        // role is "4" or StatisticsFragment otherwise, 2 BusinessSchoolFragment, 3 MyFragment.
        fragments = new ArrayList();
        HomeFragment homeFragment = new HomeFragment();
        BusinessSchoolFragment discoverFragment = new BusinessSchoolFragment();
        MyFragment user_Fragment = new MyFragment();
        fragments.add(homeFragment);

        if (role.equals("4")) {
            fragments.add(new BecomeFragment());
        } else {
            fragments.add(new StatisticsFragment());
        }

        fragments.add(discoverFragment);
        fragments.add(user_Fragment);
        viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new myOnPageChangeListener());
        // With four pages, a limit of 3 keeps every page alive beside the current one, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setCurrentItem(flag);
    }

    @Override
    public void onClick(View view) {
        // Each tab only moves the pager; the tab colors and icons are repainted by
        // myOnPageChangeListener when the page changes.
        switch (view.getId()) {
            case R.id.new_main1:
                viewPager.setCurrentItem(0);

                break;
            case R.id.new_main2:
                viewPager.setCurrentItem(1);

                break;
            case R.id.new_main3:
                viewPager.setCurrentItem(2);

                break;
            case R.id.new_main4:
                viewPager.setCurrentItem(3);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getSupportFragmentManager().getFragments();
        // Forwards the result to every fragment currently held by the support fragment manager, so
        // the pager's fragments can react to results delivered to this activity.
        if (getSupportFragmentManager().getFragments().size() > 0) {

            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }


    }

    /**
     * Serves the prebuilt fragment instances in list order; getItem returns the same object for a
     * position every time rather than creating a new one.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * Repaints all four tabs on each page change: the selected tab gets the blue color and its
     * highlighted icon, the others get notSelectColor and their plain icon.
     */
    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            //改变各标签的色彩和图片
            if (position == 0) {
                //首页
                t1.setTextColor(Color.parseColor("#126AE4"));
                Drawable drawabletop = getResources().getDrawable(R.drawable.shouye_dianji_new);
                drawabletop.setBounds(0, 0, 70, 70);
                t1.setCompoundDrawables(null, drawabletop, null, null);

                t2.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop2;
                if (oldRole.equals("4")) {
                    drawabletop2 = getResources().getDrawable(R.drawable.fuwu_new);
                } else {
                    drawabletop2 = getResources().getDrawable(R.drawable.shuju);
                }
                drawabletop2.setBounds(0, 0, 70, 70);
                t2.setCompoundDrawables(null, drawabletop2, null, null);


                t3.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop3 = getResources().getDrawable(R.drawable.shujia);
                drawabletop3.setBounds(0, 0, 70, 70);
                t3.setCompoundDrawables(null, drawabletop3, null, null);

                t4.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop4 = getResources().getDrawable(R.drawable.wode_new);
                drawabletop4.setBounds(0, 0, 70, 70);
                t4.setCompoundDrawables(null, drawabletop4, null, null);
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(flag);

            } else if (position == 1) {
                //数据
                t1.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop = getResources().getDrawable(R.drawable.shouye_new);
                drawabletop.setBounds(0, 0, 70, 70);
                t1.setCompoundDrawables(null, drawabletop, null, null);

                t2.setTextColor(Color.parseColor("#126AE4"));
                Drawable drawabletop2;
                if (oldRole.equals("4")) {
                    drawabletop2 = getResources().getDrawable(R.drawable.ffuwu_dianji_new);
                } else {
                    drawabletop2 = getResources().getDrawable(R.drawable.shuju_dianji);
                }
                drawabletop2.setBounds(0, 0, 70, 70);
                t2.setCompoundDrawables(null, drawabletop2, null, null);


                t3.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop3 = getResources().getDrawable(R.drawable.shujia);
                drawabletop3.setBounds(0, 0, 70, 70);
                t3.setCompoundDrawables(null, drawabletop3, null, null);

                t4.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop4 = getResources().getDrawable(R.drawable.wode_new);
                drawabletop4.setBounds(0, 0, 70, 70);
                t4.setCompoundDrawables(null, drawabletop4, null, null);
                if (role.equals("4")) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else if (position == 2) {
                t1.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop = getResources().getDrawable(R.drawable.shouye_new);
                drawabletop.setBounds(0, 0, 70, 70);
                t1.setCompoundDrawables(null, drawabletop, null, null);

                t2.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop2;
                if (oldRole.equals("4")) {
                    drawabletop2 = getResources().getDrawable(R.drawable.fuwu_new);
                } else {
                    drawabletop2 = getResources().getDrawable(R.drawable.shuju);
                }
                drawabletop2.setBounds(0, 0, 70, 70);
                t2.setCompoundDrawables(null, drawabletop2, null, null);

                t3.setTextColor(Color.parseColor("#126AE4"));
                Drawable drawabletop3 = getResources().getDrawable(R.drawable.shujia_dianji);
                drawabletop3.setBounds(0, 0, 70, 70);
                t3.setCompoundDrawables(null, drawabletop3, null, null);

                t4.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop4 = getResources().getDrawable(R.drawable.wode_new);
                drawabletop4.setBounds(0, 0, 70, 70);
                t4.setCompoundDrawables(null, drawabletop4, null, null);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            } else if (position == 3) {
                //我

                t1.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop = getResources().getDrawable(R.drawable.shouye_new);
                drawabletop.setBounds(0, 0, 70, 70);
                t1.setCompoundDrawables(null, drawabletop, null, null);

                t2.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop2;
                if (oldRole.equals("4")) {
                    drawabletop2 = getResources().getDrawable(R.drawable.fuwu_new);
                } else {
                    drawabletop2 = getResources().getDrawable(R.drawable.shuju);
                }
                drawabletop2.setBounds(0, 0, 70, 70);
                t2.setCompoundDrawables(null, drawabletop2, null, null);

                t3.setTextColor(Color.parseColor(notSelectColor));
                Drawable drawabletop3 = getResources().getDrawable(R.drawable.shujia);
                drawabletop3.setBounds(0, 0, 70, 70);
                t3.setCompoundDrawables(null, drawabletop3, null, null);

                t4.setTextColor(Color.parseColor(notSelectColor));

                t4.setTextColor(Color.parseColor("#126AE4"));
                Drawable drawabletop4 = getResources().getDrawable(R.drawable.wode_dianji_new);
                drawabletop4.setBounds(0, 0, 70, 70);
                t4.setCompoundDrawables(null, drawabletop4, null, null);

                int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                getWindow().getDecorView().setSystemUiVisibility(flag);

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }


    /**
     * Reads the installed versionName for this app's own package; any failure in the lookup is
     * printed and turned into an empty string.
     */
    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检查版本
     */

    private void checkVsion() {

        RequestParams params2 = new RequestParams("https://api.example/index.php?s=/api/Userlist/android");


        // The reply's msg field holds the server's version string; errors, cancellation and parse
        // failures are ignored, which ends the chain with no popup.
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(arg0);
                    myVersion = jsonObject.optString("msg", "");


                    // Example: installed "2.1.0" and msg "2.1.0" go on to querySignIn; msg "2.2.0"
                    // shows the update popup instead, and the sign-in and real-name checks are
                    // skipped for this launch.
                    if (myVersion.equals(version)) {
                        querySignIn();
                    } else {
                        dialog_show1();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 查询签到状态，按结果弹出对应弹窗
     */
    public void querySignIn() {
        // Second step of the chain, posting the stored userID as uid.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params2 = new RequestParams("https://api.example/api/v1/sign_in");

        params2.addBodyParameter("uid", uid);

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(arg0);
                    int code = jsonObject.optInt("code", 0);

                    // Code 201 shows the sign-in dialog and stops the chain there; any other code,
                    // including a missing one read as 0, moves on to the real-name query.
                    if (code == 201) {

                        initSignInDialog();
                        showSignInDialog();
                    } else {
                        queryRealName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Last step of the chain; it shows the real-name dialog when the reply code is 201 and
     * otherwise does nothing visible.
     */
    private void queryRealName() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");

        Log.e("12345", "userID" + uid);
        RequestParams params2 = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/query_real");

        params2.addBodyParameter("uid", uid);

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(arg0);
                    HomeCode = jsonObject.optInt("code", 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The check sits outside the try, so it runs even when parsing failed, then using
                // whatever HomeCode held before.
                if (HomeCode == 201) {

                    initRealNameDialog();
                    showRealNameDialog();
                }

            }
        });

    }

    /**
     * Wraps CustomPopup1 in a default XPopup builder and shows it over this activity.
     */
    private void dialog_show1() {
        CustomPopup1 popup = new CustomPopup1(this);
        new XPopup.Builder(this).asCustom(popup).show();
    }

    /**
     * 版本更新提示弹窗
     */
    public class CustomPopup1 extends CenterPopupView {

        private TextView banlance_resout;
        private TextView mytextView;

        public CustomPopup1(Context context) {
            super(context);
        }

        /**
         * Fills the balance popup layout with an update message; its button dismisses the popup
         * before opening VersionActivity.
         */
        @Override
        protected void onCreate() {
            super.onCreate();
            banlance_resout = findViewById(R.id.banlance_resout);
            banlance_resout.setText("提示");
            mytextView = findViewById(R.id.balance_tishi);
            mytextView.setText("检查到最新版本，请立即更新体验！！！");

            findViewById(R.id.banlance_dialog_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent intent = new Intent(NewmainActivity.this, VersionActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            // Layout the popup inflates; the ids looked up in onCreate must exist in it.
            return R.layout.banlance_custom_popup;
        }
    }

    /**
     * Creates the sign-in dialog once and reuses it on later calls.
     */
    private void initSignInDialog() {
        if (mGuideHUD == null) {
            mGuideHUD = GuideHUD.newInstance(this, false, null);
        }
    }


    public void showSignInDialog() {
        // Returns early when the dialog is already showing, so repeated replies do not show it
        // twice; mGuideHUD must already exist, which calling initSignInDialog first ensures.
        if (mGuideHUD != null && mGuideHUD.isShowing()) {
            return;
        }
        mGuideHUD.show();
    }

    private void initRealNameDialog() {
        if (singDialog == null) {
            singDialog = SingDialog.newInstance(this, false, null);
        }
    }


    public void showRealNameDialog() {
        // Same guard as showSignInDialog; initRealNameDialog must run first so singDialog is not
        // null.
        if (singDialog != null && singDialog.isShowing()) {
            return;
        }
        singDialog.show();
    }

    /**
     * 检测网络状态改变时
     */
    @Override
    public void onNetWorkChange(int netWorkState) {
        super.onNetWorkChange(netWorkState);
        // Records the state under the onNetWork key with a synchronous commit, so later reads of
        // userinfo.txt see it at once; only the offline branch also shows a toast.
        if (NetworkUtils.isConnected(this)) { // 有网络时要执行的操作
            SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("onNetWork", "haveNetWork");
            editor.commit();
        } else { // 无网络时要执行的某些操作
            SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("onNetWork", "onNetWork");
            editor.commit();

            Toast.makeText(getBaseContext().getApplicationContext(), "当前网络无法连接，数据显示异常", Toast.LENGTH_LONG).show();

        }
    }


    @Override
    protected void onResume() {
        // The receiver object is created once and reused; registering here pairs with
        // unregistering in onStop.
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new NetWorkBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mNetBroadcastReceiver);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() and not passed to the superclass, so a single press does not
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A press while the count is below 1 only warns and starts the 3000 ms timer; once a tick
        // has raised isExit to 1 or more, the next press within that window exits.
        if (isExit < 1) {
            Toast.makeText(getApplicationContext(), "再点击一次返回退出程序", Toast.LENGTH_SHORT).show();
            mCountDownTimer.start();
        } else {
            isExit = 0;
            Toast.makeText(getApplicationContext(), "退出程序", Toast.LENGTH_SHORT).show();
            // 销毁定时器
            mCountDownTimer.cancel();
            // Brings the home screen forward, then System.exit ends the whole process, not just
            // this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            System.exit(0);
        }
    }

    /**
     * Counts down TIME_EXIT (3000 ms) in 1000 ms steps, raising isExit on each tick and clearing
     * it when the window closes.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TIME_EXIT, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            isExit++;
        }

        @Override
        public void onFinish() {
            isExit = 0;
        }
    };

    /**
     * Posts the stored userID to the agent query and saves the reply's msg as the new role, both
     * in the role field and under the role key in userinfo.txt, so the next initViewPager run
     * starts from it.
     */
    public void queryRole() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");

        RequestParams params2 = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/is_agent");

        params2.addBodyParameter("uid", uid);

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(arg0);
                    role = jsonObject.optString("msg", "");

                    SharedPreferences preferences = getSharedPreferences("userinfo.txt",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("role", role);
                    editor.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
