/*
 * Shows the user's statistics: earnings for today, yesterday, month, year and overall, member
 * counts for the same periods, and this week's two-task progress. onCreate binds the views, then
 * sends three independent POSTs with the stored user ID: intView for earnings, intView2 for member
 * counts and intView3 for the weekly tasks. Their callbacks fill the views in whatever order the
 * replies arrive. Earnings are rounded to two decimals before display, while member counts are
 * shown as the server sends them. A parse failure leaves the later views in that reply unchanged.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 统计数据
 */

public class MyStatisticsActivity extends SwipeBackActivity implements View.OnClickListener {
    private String TAG = "MyStatisticsActivity";
    //统计返回
    private LinearLayout back;
    //收益详情
    private LinearLayout incomeLinearLayout;
    //会员数据
    private LinearLayout userLinearLayout;
    //今日
    private TextView today;
    //昨日
    private TextView yesterday;
    //当月
    private TextView month;
    //今年
    private TextView year;
    //所有
    private TextView total;

    //今日
    private TextView uesr_today;
    //昨日
    private TextView user_yesterday;
    //月统计
    private TextView user_month;
    //年统计
    private TextView useer_year;
    //总会员
    private TextView user_total;
    //本周任务栏
    private TextView showtask;
    //本周任务进度图片
    private ImageView imageView1,imageView2;
    //T1、T2任务
    private TextView textView1,textView2;
    //状态码
    private int Code;
    //服务器返回码
    private int msCode;

    /**
     * 设置透明
     */
    protected boolean useThemestatusBarColor = false;
    /**
     * On 5.0 and later content is laid out behind a transparent status bar; on 4.4 the
     * translucent-status flag is used instead. On 6.0 and later the last call replaces the earlier
     * flags, asking for dark status-bar icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓版本5.0++
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//将状态栏背景显示来
            if(!useThemestatusBarColor) {//当主题中不使用背景颜色时
                getWindow().setStatusBarColor(Color.TRANSPARENT);//状态栏背景设置为透明
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓版本4.4++
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();//创建参数
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//设置标记为透明
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//安卓版本6.0++
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * Every view is found before the requests start, because each callback writes straight into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_statistics);
        //统计返回
        back = (LinearLayout) findViewById(R.id.my_statics_back);
        //我的收益详情
        incomeLinearLayout = (LinearLayout) findViewById(R.id.to_my_income);
        //服务对象统计
        userLinearLayout = (LinearLayout) findViewById(R.id.to_my_user);
        //T1任务按钮
        imageView1 = (ImageView) findViewById(R.id.task_one_image);
        //T2任务按钮
        imageView2 = (ImageView) findViewById(R.id.task_two_image);
        //T1
        textView1 = (TextView) findViewById(R.id.task_one_text);
        //T2
        textView2 = (TextView) findViewById(R.id.task_two_text);
        back.setOnClickListener(this);
        incomeLinearLayout.setOnClickListener(this);
        userLinearLayout.setOnClickListener(this);
        //本周显示任务栏黑色字体
         showtask = (TextView) findViewById(R.id.showtask);

        //今日
        today = (TextView) findViewById(R.id.static_day);
        //昨日
        yesterday = (TextView) findViewById(R.id.static_yesterday);
        //月统计
        month = (TextView) findViewById(R.id.static_month);
        //年统计
        year = (TextView) findViewById(R.id.static_year);
        //所有统计
        total = (TextView) findViewById(R.id.static_total);

        //今日
        uesr_today = (TextView) findViewById(R.id.add_today);
        //昨日
        user_yesterday = (TextView) findViewById(R.id.user_yesterday);
        //月统计
        user_month = (TextView) findViewById(R.id.add_month);
        //年统计
        useer_year = (TextView) findViewById(R.id.useradd_year);
        //所有统计
        user_total = (TextView) findViewById(R.id.user_total);
        // The three requests run in parallel, and their replies may come back in any order.
        // setAndroidNativeLightStatusBar runs last, so its flags replace those set by
        // setStatusBar.
        setStatusBar();
        intView();
        intView2();
        intView3();
        setAndroidNativeLightStatusBar(this, false);

    }

    //服务者本周审核任务
    private void intView3() {
        //取应用中存储 取用户ID
        SharedPreferences sp = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // Requests this week's task counts for the stored user ID, which is empty if none has been
        // saved; only a non-empty data object updates the task views.
        String uid = sp.getString("userID", "");
        //统计页面任务状态接口
        RequestParams homestatics = new RequestParams("https://api.points-service.example/index.php?s=/lfl_api/Commonlfl/user_week_task");
        homestatics.addBodyParameter("uid", uid);
        x.http().post(homestatics, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    //最外层
                    JSONObject jsonObject = new JSONObject(result);
                    //code
                    Code = jsonObject.optInt("code",0);
                    //data
                    String data = jsonObject.optString("data", null);
                    //判断data是否为空
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object2 = new JSONObject(data);
                        // Each count picks one of three images: 0 gives task_progress, 1 gives t1,
                        // and 2 or more gives t2. A negative count matches no branch and keeps the
                        // layout's image.
                        int agent_num = object2.optInt("agent_num", 0);
                        //事物所T1
                        if (agent_num == 0) {
                            imageView1.setImageResource(R.drawable.task_progress);
                        }else if (agent_num == 1){
                            imageView1.setImageResource(R.drawable.t1);
                        }else if (agent_num >= 2){
                            imageView1.setImageResource(R.drawable.t2);
                        }
                        // Shown as the count over a fixed goal of 2, e.g. 3 shows "3/2".
                        textView1.setText(""+agent_num+"/2");
                        // A missing tools_num defaults to 0, which shows the task_progress image
                        // and "0/2".
                        int tools_num = object2.optInt("tools_num",0);
                        //事物所T2
                        if (tools_num == 0) {
                            imageView2.setImageResource(R.drawable.task_progress);
                        }else if (tools_num == 1){
                            imageView2.setImageResource(R.drawable.t1);
                        }else if (tools_num >= 2){
                            imageView2.setImageResource(R.drawable.t2);
                        }
                        textView2.setText(""+tools_num+"/2");
                        Log.e(TAG, "回调失败"+agent_num+"dsf"+tools_num);
                        // The week counts as met when the two counts together reach 2, e.g. 1 plus
                        // 1, even if neither reaches 2 alone; below that the layout's own text and
                        // colour stay.
                        if (agent_num+tools_num >=2) {
                            showtask.setText("本周任务已达标");
                            showtask.setTextColor(Color.parseColor("#126AE4"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 状态栏透明字体颜色兼容
     * @param activity 状态栏
     * @param dark true 黑色字体 false 白色字体
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // Overwrites the decor view's flags as a whole; dark true asks for dark icons over a
        // fullscreen layout, false asks only for a fullscreen, stable layout.
        View decor = activity.getWindow().getDecorView();
        if (dark)
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 收益详情部分
     */
    private void intView() {
        //取应用中存储 取用户ID
        SharedPreferences sp = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // Fetches earnings for the stored user ID. This reply nests its figures under a top-level
        // "list" object rather than "data", and each of the five figures is formatted the same way
        // in a fixed order.
        String uid = sp.getString("userID", "");
        //统计页面用户收益接口
        RequestParams homestatics = new RequestParams("https://api.points-service.example/index.php?s=/lfl_api/Commonlfl/earnings");
        homestatics.addBodyParameter("uid", uid);
        x.http().post(homestatics, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                       String list = jsonObject.optString("list", null);
                       //判断语句为空
                    if (!TextUtils.isEmpty(list)) {
                          JSONObject jsonObject1 = new JSONObject(list);
                           //今日收益
                            Double todayDouble = Double.parseDouble(jsonObject1.optString("today", ""));
                          // US symbols guarantee "." as the decimal separator, which the
                          // BigDecimal parse below needs; a locale using "," would make that parse
                          // throw.
                          DecimalFormat decimal =  new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                          String decimaltoday = decimal.format(todayDouble);
                          BigDecimal todbig=new BigDecimal(decimaltoday);
                           // Traced: today 3.456 formats to "3.46", BigDecimal keeps that scale,
                           // and "3.46" is shown.
                           today.setText(""+todbig);
                            //昨日收益
                           Double yesterdayDouble = Double.parseDouble(jsonObject1.optString("yesterday", ""));
                          String decimalyerterdat = decimal.format(yesterdayDouble);
                          BigDecimal yesbig=new BigDecimal(decimalyerterdat);
                          yesterday.setText(""+yesbig);
                        //当月收益
                           Double monthDouble = Double.parseDouble(jsonObject1.optString("month", ""));
                          String decimalMonth = decimal.format(monthDouble);
                          BigDecimal monbig=new BigDecimal(decimalMonth);
                           month.setText(""+monbig);
                            //本年收益
                           Double yearDouble = Double.parseDouble(jsonObject1.optString("year", ""));
                          String decimalYear = decimal.format(yearDouble);
                          BigDecimal yearbig=new BigDecimal(decimalYear);
                            year.setText(""+yearbig);
                            //所有收益
                           Double totalDouble = Double.parseDouble(jsonObject1.optString("total", ""));
                           // Same two-decimal US format as above, so a total of 12.5 is shown as
                           // "12.50".
                           DecimalFormat dec =  new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                            String totalDecimal = dec.format(totalDouble);
                            // Totals longer than eight characters, e.g. "123456.78" with nine, get
                            // a smaller 17sp font so they fit.
                            if (totalDecimal.length() > 8) {
                                total.setTextSize(17);
                            }
                            BigDecimal totalbig=new BigDecimal(totalDecimal);
                             total.setText(""+totalbig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功"+result);
                if(msCode == 200) {
                }
                if (msCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常",
                            Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 服务对象统计
     */
    private void intView2() {
        //取应用中存储 取用户ID
        SharedPreferences sp = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // Fetches member counts for the stored user ID, with the figures again under a top-level
        // "list" object.
        String uid = sp.getString("userID", "");
        //统计页面服务对象接口
        RequestParams homestatics = new RequestParams("https://api.points-service.example/index.php?s=/lfl_api/Commonlfl/statistics");
        homestatics.addBodyParameter("uid", uid);
        x.http().post(homestatics, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                       String list = jsonObject.optString("list", null);
                       //判断语句为空
                    if (!TextUtils.isEmpty(list)) {
                          JSONObject jsonObject1 = new JSONObject(list);
                           //今日注册会员
                           String today = jsonObject1.optString("today", "");
                            uesr_today.setText(today);
                            //昨日注册会员
                           String yesterday = jsonObject1.optString("yesterday", "");
                            user_yesterday.setText(yesterday);
                          //本月注册会员
                           String month = jsonObject1.optString("month", "");
                            user_month.setText(month);
                            //本年注册会员
                           String year = jsonObject1.optString("year", "");
                            useer_year.setText(year);
                            //总注册会员
                           String total = jsonObject1.optString("total", "");
                            // Counts are shown exactly as sent, with no rounding or formatting.
                            user_total.setText(total);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功"+result);
                if(msCode == 200) {
                }
                if (msCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常",
                            Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only the back container is handled here, and it closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_statics_back:
                finish();
                break;
        }
    }
}
