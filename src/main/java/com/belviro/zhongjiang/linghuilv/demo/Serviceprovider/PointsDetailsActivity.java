/*
 * Shows a paginated list of points records for the day passed in the "day" intent extra, together
 * with income and expense totals, fetched by xUtils POST requests to one endpoint. intView loads
 * page one on start, findTypt reloads page one with the filter type chosen when the popup closes,
 * and find queries a year-month picked in a date dialog. All three, plus loadMode, fill the shared
 * mPointsDetailsBeanlist and update page_index and page_count from the response. Pull-to-refresh
 * and load-more from ListViewPlus go through loadData, which hands a message to the main-thread
 * handler: 0 stops the indicators, 1 advances page_index and appends the next page through
 * loadMode.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.PdetailsAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsDetailsBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.belviro.zhongjiang.linghuilv.demo.view.PDShadowPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as both the click listener for the header buttons and the refresh/load-more listener of the
 * list, so every user-triggered reload enters through this class's own methods.
 */
public class PointsDetailsActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener {

    private String TAG = "PointsDetailsActivity";

    private LinearLayout myback;

    private TextView myFind;
    private ListViewPlus mListView;
    /**
     * Reused by every parse loop: each item overwrites it before being added, so afterwards it
     * only holds the last item parsed.
     */
    private PointsDetailsBean mPointsDetailsBean;
    /**
     * Null until intView or findTypt gets a response with code 200; those create a fresh adapter
     * over the shared list, which is why onRefresh and findTypt check it for null and loadMode
     * only notifies it.
     */
    private PdetailsAdapter mPdetailsAdapter;

    private TextView pd_time;
    private TextView pd_income;
    private TextView pd_expend;

    /**
     * Empty-state view: each onFinished shows it when the shared list has no items and hides it
     * otherwise.
     */
    private LinearLayout show_list_pd;

    /**
     * Built once and reused, so repeated clicks show and dismiss the same popup instance instead
     * of stacking new ones.
     */
    private PDShadowPopupView popupView;

    /**
     * Backing list handed to the adapter; onRefresh, find and findTypt clear it, and every success
     * callback appends to it, so a page from loadMode lands after the items already shown.
     */
    private List<PointsDetailsBean> mPointsDetailsBeanlist = new ArrayList<>();

    /**
     * Last "code" read from any response, 0 when absent; 200 binds or refreshes the adapter, 500
     * shows an error toast, and other values do neither.
     */
    private int dpCode;
    /**
     * Copied from the server's data object by intView, find and findTypt; onLoadMore compares
     * page_index against it, e.g. with page_index 2 and page_count 3 one more page is requested,
     * after which 3 < 3 fails and loading stops.
     */
    private int page_count;
    /**
     * Current page; the handler increments it before loadMode runs and loadMode's onError
     * decrements it, so a failed page is requested again on the next load-more.
     */
    private int page_index;

    /**
     * Date string from the launching intent, sent as "time" by intView, findTypt and the load-more
     * pages.
     */
    private String day;

    //时间查询
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L; // 百年
    /**
     * Formats a picked date as four-digit year, dash, two-digit month; Locale.ENGLISH keeps the
     * digits ASCII whatever the device locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    /**
     * Initial position of the year-month picker; updated with each pick so the dialog reopens on
     * the last choice.
     */
    private long mLastTime = System.currentTimeMillis();

    private String time;
    /**
     * Filter type read from preferences when the popup closes; it stays null until then, which
     * makes onRefresh reload without a filter.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_details);

        myback = (LinearLayout) findViewById(R.id.pd_back);
        myback.setOnClickListener(this);

        myFind = (TextView) findViewById(R.id.pd_find);
        myFind.setOnClickListener(this);

        pd_income = (TextView) findViewById(R.id.pd_income);
        pd_expend = (TextView) findViewById(R.id.pd_expend);

        show_list_pd = (LinearLayout) findViewById(R.id.show_list_pd);

        mListView = (ListViewPlus) findViewById(R.id.pd_list);

        // Enables pull-to-refresh, the load-more footer and automatic loading at the bottom, with
        // this activity receiving both callbacks.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);


        pd_time = (TextView) findViewById(R.id.pd_time);

        Intent intent = getIntent();
        // The date for every default and filtered request; if the extra is absent this stays null
        // and is sent as is.
        day = intent.getStringExtra("day");

        setStatusBar();
        // The first page is requested only after the views above are looked up, because its
        // callbacks write to pd_time, pd_income, pd_expend and show_list_pd.
        intView();


    }

    @Override
    public void onRefresh() {

        // Cleared first so the reload replaces rather than extends the list; the chosen filter is
        // kept if the user picked one.
        mPointsDetailsBeanlist.clear();
        if (type != null) {
            findTypt(type);
        } else {
            intView();
        }
        if (mPdetailsAdapter != null) {
            mPdetailsAdapter.notifyDataSetChanged();
        }

        // Stops the refresh indicator through the handler right away; it does not wait for the
        // request started above to return.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Only requests while pages remain; otherwise it shows a toast and stops the footer
        // spinner so it does not keep spinning.
        if (page_index < page_count) {
            loadData(1);
        } else {
            Log.e(TAG, "page_index:" + page_index);
            Toast.makeText(getBaseContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }

    /**
     * Created during activity construction, so it is bound to the main looper and its list, toast
     * and request calls run on the UI thread even when the message comes from loadData's worker
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "onRefresh:");
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Incremented before the request so loadMode asks for the next page, e.g. 1
                    // becomes 2; loadMode's onError undoes this on failure.
                    page_index++;
                    Log.e(TAG, "page_index:" + page_index);
                    // Uses the intent day and the current filter, which is null until the popup
                    // has been closed once.
                    loadMode(page_index,day,type);
                    break;
            }
        }

    };

    //定义一个加载数据的方法
    private void loadData(int i) {
        // Copied into a final local so the anonymous Runnable can capture it; the value becomes
        // msg.what and picks the handler branch.
        final int finalI = i;
        // The worker thread only posts a message; all real work happens when the handler processes
        // it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = finalI;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time, so it can be
     * called after either kind of load.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    /**
     * When false, Lollipop and later get a transparent status bar.
     */
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    /**
     * 实现全屏样式
     */
    protected void setStatusBar(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar so the transparent bar shows the
            // activity's own background.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if(!useThemestatusBarColor){
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // On KitKat the translucent-status flag is ORed in, keeping whatever window flags were
            // already set.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the visibility flags set above with fullscreen layout plus
            // light-status-bar, which draws dark status icons; LAYOUT_STABLE from the earlier call
            // is not kept.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 默认的时间加载
     */
    private void intView() {

        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        // The user id comes from private preferences; an empty string is sent when none is stored.
        String userID = sharedPreferences.getString("userID", "");


        RequestParams params = new RequestParams("https://points.example/index.php?s=/lfl_api/Commonlfl/on_day_detail");
        params.addBodyParameter("uid", userID);
        params.addBodyParameter("time", day);
        // Always starts at page one with ten items; later pages come only from loadMode.
        params.addBodyParameter("page_index", 1);
        params.addBodyParameter("page_size", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code yields 0, which matches neither the 200 nor the 500 branch
                    // below.
                    dpCode = jsonObject.optInt("code", 0);

                    // Null when "data" is absent, so the summary block is skipped; the list parse
                    // below then throws and the catch leaves the list unchanged.
                    String str_data = jsonObject.optString("data", null);

                    if (!TextUtils.isEmpty(str_data)) {
                        JSONObject object = new JSONObject(str_data);
                        page_count = object.optInt("page_count", 0);
                        page_index = object.optInt("page_index", 0);
                        String pd_in = object.optString("income", "");
                        String pd_ex = object.optString("expend", "");
                        String pd_tm = object.optString("time", "");
                        // Fixed positions assume yyyy-MM-dd at the start: indexes 0–4 give the
                        // year, 5–7 the month and 8–10 the day; a shorter string throws and the
                        // catch skips the totals and the list.
                        String year = pd_tm.substring(0, 4);
                        String month = pd_tm.substring(5, 7);
                        // This local shadows the day field, so the field used for later requests
                        // is not changed by the response.
                        String day = pd_tm.substring(8, 10);

                        pd_time.setText(year + "年" + month + "月" + day + "日");

                        // Totals are parsed and reformatted to two decimals, e.g. "12.5" becomes
                        // "12.50"; an empty or non-numeric value throws and skips the rest of the
                        // parse.
                        Double dou_i = Double.parseDouble(pd_in);
                        DecimalFormat df = new DecimalFormat("0.00");
                        String str_in = df.format(dou_i);

                        Double dou_e = Double.parseDouble(pd_ex);
                        String str_ex = df.format(dou_e);

                        pd_income.setText("" + str_in);
                        pd_expend.setText("商态券兑换   " + str_ex);
                    }


                    // The data string is parsed again to reach the item array.
                    JSONArray jsonArray = new JSONObject(str_data).getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {//遍历JSONArray
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // getString throws on any missing key, so items before the faulty one stay
                        // in the list and the rest are dropped.
                        String uid = jsonObject1.getString("uid");
                        String createTime = jsonObject1.getString("create_time");
                        String wtype = jsonObject1.getString("wtype");
                        String remark  = jsonObject1.getString("remark");
                        String money = jsonObject1.getString("money");
                        String check_person = jsonObject1.getString("check_person");
                        mPointsDetailsBean = new PointsDetailsBean(uid, createTime, wtype,remark,money,check_person);

                        mPointsDetailsBeanlist.add(mPointsDetailsBean);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功" + result);

                    // A new adapter is bound over the shared list on every successful default
                    // load, replacing any earlier one.
                    if (dpCode == 200) {
                        mPdetailsAdapter = new PdetailsAdapter(getBaseContext().getApplicationContext(), mPointsDetailsBeanlist);
                        mPdetailsAdapter.notifyDataSetChanged();
                        mListView.setAdapter(mPdetailsAdapter);
                    }

                if (dpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Runs after success or error, so the empty-state view reflects whatever the list
                // holds at the end of the request.
                if (mPointsDetailsBeanlist.size() == 0) {

                    show_list_pd.setVisibility(View.VISIBLE);
                } else {
                    show_list_pd.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 查询具体某一天的信息
     */
    private void find(String time) {

        // Clears the shared list before a month query so its results replace the current ones.
        mPointsDetailsBeanlist.clear();

        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("userID", "");


        RequestParams params = new RequestParams("https://points.example/index.php?s=/lfl_api/Commonlfl/on_day_detail");
        params.addBodyParameter("uid", userID);
        params.addBodyParameter("time", time);
        // No page_index is sent here, so the server's default page is returned.
        params.addBodyParameter("page_size", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    dpCode = jsonObject.optInt("code", 0);

                    String str_data = jsonObject.optString("data", null);
                    // Parsed before the empty check, so a missing "data" throws here and skips
                    // both the totals and the list.
                    JSONObject _data = new JSONObject(str_data);

                    if (!TextUtils.isEmpty(str_data)) {
                        JSONObject object = new JSONObject(str_data);
                        page_count = object.optInt("page_count", 0);
                        page_index = object.optInt("page_index", 0);
                        String pd_in = object.optString("income", "");
                        String pd_ex = object.optString("expend", "");
                        String p_tim = object.optString("time","");
                        String year = p_tim.substring(0, 4);
                        String month = p_tim.substring(5, 7);
                        String day = p_tim.substring(8, 10);

                        pd_time.setText(year + "年" + month + "月" + day + "日");


                        Double dou_i = Double.parseDouble(pd_in);
                        DecimalFormat df = new DecimalFormat("0.00");
                        String str_in = df.format(dou_i);

                        Double dou_e = Double.parseDouble(pd_ex);
                        String str_ex = df.format(dou_e);

                        pd_income.setText("" + str_in);
                        pd_expend.setText("商态券兑换   " + str_ex);
                    }


                    // Items are appended to the shared list; this callback neither creates an
                    // adapter nor reads it.
                    JSONArray jsonArray = _data.getJSONArray("list");
                    System.out.println("list:" + jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {//遍历JSONArray
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String uid = jsonObject1.getString("uid");
                        String createTime = jsonObject1.getString("create_time");
                        String wtype = jsonObject1.getString("wtype");
                        String remark  = jsonObject1.getString("remark");
                        String money = jsonObject1.getString("money");
                        String check_person = jsonObject1.getString("check_person");

                        mPointsDetailsBean = new PointsDetailsBean(uid, createTime, wtype,remark,money,check_person);
                        Log.e(TAG, "回调成功mPointsDetailsBean:" + mPointsDetailsBean.toString());
                        System.out.println("mPointsDetailsBean:" + mPointsDetailsBean.toString());
                        mPointsDetailsBeanlist.add(mPointsDetailsBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功" + result);

                if (dpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {


                if (mPointsDetailsBeanlist.size() == 0) {

                    show_list_pd.setVisibility(View.VISIBLE);
                } else {
                    show_list_pd.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * The page_index parameter shadows the field, which is why onError reaches the field through
     * PointsDetailsActivity.this.
     */
    private void loadMode(int page_index, String time,String points_type) {

        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("userID", "");


        RequestParams params = new RequestParams("https://points.example/index.php?s=/lfl_api/Commonlfl/on_day_detail");
        params.addBodyParameter("uid", userID);
        params.addBodyParameter("time", time);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("page_size", 10);
        // Sends the current filter so later pages match the filtered first page.
        params.addBodyParameter("type", points_type);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    dpCode = jsonObject.optInt("code", 0);

                    String str_data = jsonObject.optString("data", null);
                    // Only the item array is read; totals, date and paging counters are left as
                    // the first page set them.
                    JSONObject obj = new JSONObject(str_data);

                    JSONArray jsonArray = obj.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {//遍历JSONArray
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String uid = jsonObject1.getString("uid");
                        String createTime = jsonObject1.getString("create_time");
                        String wtype = jsonObject1.getString("wtype");
                        String remark  = jsonObject1.getString("remark");
                        String money = jsonObject1.getString("money");
                        String check_person = jsonObject1.getString("check_person");

                        mPointsDetailsBean = new PointsDetailsBean(uid, createTime, wtype,remark,money,check_person);
                        mPointsDetailsBeanlist.add(mPointsDetailsBean);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功" + result);

                // Notifies the adapter that intView or findTypt bound earlier, so the appended
                // items appear under those already shown.
                if (dpCode == 200) {
                    mPdetailsAdapter.notifyDataSetChanged();
                }

                if (dpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment made by the handler so the same page is requested on
                // the next load-more.
                PointsDetailsActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the load-more spinner after success, error or cancel, because onLoadMore
                // leaves it running while the request is in flight.
                onLoadComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pd_back:
                finish();
                break;
            case R.id.pd_find:
                // The query button opens the filter popup anchored below it.
                showPartShadow(v);
                break;

        }
    }

    private void showPartShadow(View v) {

        // 使用partShadow. Just like a Drop-down menu attach to a button.

        if (popupView == null) {//避免重复创建，不然每次弹窗拿到的都是新的对象，就不能另它消失了
            // The popup is anchored at the clicked view; the callbacks switch the button label
            // while it is open and reload on close.
            popupView = (PDShadowPopupView) new XPopup
                    .Builder(this)
                    .atView(v)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            myFind.setText("完成");
                        }

                        @Override
                        public void onDismiss() {
                            myFind.setText("查询");
                            SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);

                            // Reads the filter from preferences, empty when nothing is stored, and
                            // applies it to the first page of the intent day.
                            String points_type = sharedPreferences.getString("points_type", "");

                                //阅币分类别
                                type = points_type;

                                findTypt(type);

                        }
                    })
                    .asCustom(new PDShadowPopupView(this));
        }
        popupView.show();

    }

    /**
     * Opens a year-month picker limited to the last hundred years up to now; a pick stores the
     * time, formats it with sf and runs find with it.
     */
    private void shoewtime() {

        OnDateSetListener listener = new OnDateSetListener() {
            @Override
            public void onDateSet(DateScrollerDialog dialog, long milliseconds) {
                mLastTime = milliseconds;
                time = getDateToString(milliseconds);
                find(time);
            }
        };

        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(listener)
                .build();
        // The isAdded check keeps the dialog fragment from being added twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getFragmentManager(), "year_month_day");


        }
    }

    /**
     * Turns milliseconds into the year-month string that find sends as "time".
     */
    public String getDateToString(long time){
        Date d=new Date(time);
        return sf.format(d);
    }

    /**
     * 查询具体阅码收支类别
     */
    private void findTypt(String points_type) {

        // Empties the list and notifies first so old rows disappear at once while the filtered
        // request runs.
        mPointsDetailsBeanlist.clear();
        if (mPdetailsAdapter != null) {
            mPdetailsAdapter.notifyDataSetChanged();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = sharedPreferences.getString("userID", "");


        RequestParams params = new RequestParams("https://points.example/index.php?s=/lfl_api/Commonlfl/on_day_detail");
        params.addBodyParameter("uid", userID);
        // Filters the intent day, not the month picked in the date dialog, and always restarts at
        // page one.
        params.addBodyParameter("time", day);
        params.addBodyParameter("page_index",1);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("type", points_type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    dpCode = jsonObject.optInt("code", 0);

                    String str_data = jsonObject.optString("data", null);

                    // Updates paging and totals but not the date label, since the day is the one
                    // already shown.
                    if (!TextUtils.isEmpty(str_data)) {
                        JSONObject object = new JSONObject(str_data);
                        page_count = object.optInt("page_count", 0);
                        page_index = object.optInt("page_index", 0);
                        String pd_in = object.optString("income", "");
                        String pd_ex = object.optString("expend", "");

                        Double dou_i = Double.parseDouble(pd_in);
                        DecimalFormat df = new DecimalFormat("0.00");
                        String str_in = df.format(dou_i);

                        Double dou_e = Double.parseDouble(pd_ex);
                        String str_ex = df.format(dou_e);

                        pd_income.setText("" + str_in);
                        pd_expend.setText("商态券兑换   " + str_ex);
                    }


                    JSONArray jsonArray = new JSONObject(str_data).getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {//遍历JSONArray
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        String uid = jsonObject1.getString("uid");
                        String createTime = jsonObject1.getString("create_time");
                        String wtype = jsonObject1.getString("wtype");
                        String remark  = jsonObject1.getString("remark");
                        String money = jsonObject1.getString("money");
                        String check_person = jsonObject1.getString("check_person");

                        mPointsDetailsBean = new PointsDetailsBean(uid, createTime, wtype,remark,money,check_person);

                        mPointsDetailsBeanlist.add(mPointsDetailsBean);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功" + result);

                // Binds a fresh adapter over the refilled list, as intView does, so loadMode can
                // later notify it.
                if (dpCode == 200) {
                    mPdetailsAdapter = new PdetailsAdapter(getBaseContext().getApplicationContext(), mPointsDetailsBeanlist);
                    mPdetailsAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mPdetailsAdapter);
                }

                if (dpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {


                // Shows the empty-state view when the filter matched nothing.
                if (mPointsDetailsBeanlist.size() == 0) {

                    show_list_pd.setVisibility(View.VISIBLE);
                } else {
                    show_list_pd.setVisibility(View.GONE);
                }
            }
        });

    }


}
