/*
 * Shows a paged list of invoice records for one company, whose tax number and name arrive as
 * Intent extras, fetched by POST to a query endpoint through xUtils. intView loads the first
 * unfiltered page, and finlist reloads the first page with the chosen status code and year-month.
 * Both build a new adapter over the shared ListBean list and store page_index and page_count from
 * the response. Pull-to-refresh and load-more from ListViewPlus go through a main-thread Handler:
 * message 0 just ends the refresh animation, and message 1 bumps page_index and has loadMode
 * append the next page to ListBean. The filter buttons and the date picker fetch nothing
 * themselves; their values take effect on the next query click, refresh or loadMode call.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.TaxListbeanAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.TaxListBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;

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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaxlistActivity extends SwipeBackActivity implements
        View.OnClickListener, ListViewPlus.ListViewPlusListener {

    /**
     * Created anew by intView or finlist on a code-200 response; loadMode and onRefresh only
     * notify it, so later pages appear in whichever adapter the last first-page load set.
     */
    private TaxListbeanAdapter mTaxListbeanAdapter;
    private String TAG = "TaxlistActivity";
    /**
     * True while the status button panel is hidden; a header tap flips it, and a non-empty finlist
     * result sets it back to true as it collapses the panel.
     */
    private boolean show_button = true;
    private int stair_count;
    // 公司 已通过，已提交，已驳回
    private LinearLayout back, time_lookup, to_examine_lookup,
            linearLayout, linearLayout_animation;
    private TextView showTime, showCher, showCompanyName,findaddlist;
    private Button shenghe, tongguo, quanbu, weitongguo;
    /**
     * Status filter sent as check_res: the buttons set 0 for 全部, 1 for 审核中, 2 for 通过 and 3 for
     * 未通过. It defaults to 0, and with a null myTime that makes onRefresh use the unfiltered
     * intView.
     */
    private int my_check_res;
    private ImageView time_right, examine_right;
    private ListViewPlus mListView;

    // 设置时间
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24;
    private TaxListBean mTaxListBean;
    /**
     * Shared backing list for every adapter; finlist and onRefresh clear it, and each parse
     * appends to it, including rows parsed before an exception part way through the array.
     */
    private List<TaxListBean> ListBean = new ArrayList<TaxListBean>();
    /**
     * Server code from the last parsed response. It is set only when the body parses as a JSON
     * object, so an unparseable body leaves the previous request's code in place for the 200 and
     * 500 checks.
     */
    private int taclistCode;
    /**
     * Both come from the data object of the last intView or finlist response; loadMode requests
     * never update page_count.
     */
    private int page_index;// 当前页数
    private int page_count; // 总页数
    /**
     * Null until a date is picked, after which it holds the year-month text from the picker.
     */
    private String myTime; // 定义的时间

    /**
     * Start position of the date picker; it begins at construction time and then follows the last
     * picked date, so reopening the picker shows the previous choice.
     */
    private long mLastTime = System.currentTimeMillis();

    /**
     * Formats picked milliseconds as year-month in the default time zone; Locale.ENGLISH keeps the
     * digits ASCII whatever the device locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM",
            Locale.ENGLISH);
    private int count;

    // 刷新的方法
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built the activity, the main thread, so UI calls
        // here are allowed even though loadData posts from a worker thread. Case 1 advances
        // page_index before fetching, and loadMode's onError steps it back if that request fails.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 刷新
                case 0:
                    // Only stops the refresh and load-more indicators; the refreshed rows come
                    // from the request onRefresh has already started.
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                // 下拉刷新
                case 1:
                    page_index++;
                    loadMode(myTime,my_check_res,page_index);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Clears the rows, then re-runs whichever first-page query matches the current filters:
     * finlist if a status other than 0 or a month is set, else intView. Example: my_check_res 2
     * with myTime null goes to finlist.
     */
    @Override
    public void onRefresh() {
        ListBean.clear();
        if (my_check_res != 0 || myTime != null) {
            finlist();
        } else {
            intView();
        }
        // Notifying after the clear shows the list empty until the new response rebuilds the
        // adapter; the null check covers a refresh before any code-200 response has created one.
        if (mTaxListbeanAdapter != null) {
            mTaxListbeanAdapter.notifyDataSetChanged();
        }
        // Ends the pull animation through the handler straight away, without waiting for the
        // request started above.
        loadData(0);
    }

    /**
     * Compares the current page with the page count from the last first-page response. Example:
     * page_index 1 and page_count 3 request page 2 through the handler; page_index 3 shows the
     * all-loaded toast and stops the indicators.
     */
    @Override
    public void onLoadMore() {
        if (page_index < page_count) {
            loadData(1);
        } else {
            Toast.makeText(getBaseContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }
    // 模拟加载数据事件
    private void loadData(final int what) {
        // The worker thread only posts one message, so the handler does the real work on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }
    // 选择状态加载的数据
    private void loadMode(String time, int check_res, int page_index) {
        // Fetches one further page with the given filters and appends its rows to ListBean, then
        // notifies the adapter made by the last intView or finlist call; unlike those, it neither
        // replaces the adapter nor reads the paging counts.
        Intent intent = getIntent();
        String taxNo = intent.getStringExtra("taxNo");
        String compenyName = intent.getStringExtra("compenyName");
        showCompanyName.setText(compenyName);
        SharedPreferences send_userInfo = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String userID = send_userInfo.getString("userID", "");
        // 网络开始
        RequestParams params = new RequestParams(
                "https://api.example/index.php?s=/hjs_api/Invoice/query_invoice");
        params.addBodyParameter("uid", userID);
        params.addBodyParameter("time", time);
        params.addBodyParameter("check_res", check_res);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("taxNo", taxNo);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // As in the other two requests, the code is set only if the body parses, and
                    // any failure while reading data or the list lands in the catch below.
                    taclistCode = json.optInt("code", 0);
                    String str = json.optString("data", null);
                    JSONObject mydataJson = new JSONObject(str);
                    JSONArray mylistJson = mydataJson.getJSONArray("list");
                    for (int i = 0; i < mylistJson.length(); i++) {
                        JSONObject temp = mylistJson.getJSONObject(i);
                        String id = temp.getString("id");
                        String uid = temp.getString("uid");
                        String taxAmount = temp.getString("taxAmount");
                        String ctime = temp.getString("ctime");
                        String check_res = temp.getString("check_res");
                        mTaxListBean = new TaxListBean(id, uid, taxAmount, ctime,
                                check_res);
                        ListBean.add(mTaxListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A code of 200 only notifies the existing adapter, so the new rows appear below
                // those already shown.
                if (taclistCode == 200) {

                    mTaxListbeanAdapter.notifyDataSetChanged();
                }
                if (taclistCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from handler case 1, so the next load-more asks for the
                // same page again.
                TaxlistActivity.this.page_index -= 1;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

                // Called once the request ends, after success or error, so the refresh and
                // load-more indicators are stopped either way.
                onLoadComplete();
            }


        });
    }


    /**
     * When false, API 21 and later get a transparent status bar; when true the theme's status bar
     * color is kept.
     */
    protected boolean useThemestatusBarColor = false;// 是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    /**
     * Lets content draw under the status bar: API 21 and later use layout flags and a transparent
     * bar, API 19 and 20 the translucent-status window flag. On API 23 and later the last
     * setSystemUiVisibility call replaces the earlier flags rather than adding to them, leaving
     * LAYOUT_STABLE plus dark status bar icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            // Adds the translucent flag while keeping the flags already set on the window.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | localLayoutParams.flags;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//文字颜色变暗
        }
    }

    /**
     * Binds the header, filter panel and list views, sends every click to onClick, turns on
     * pull-to-refresh, load-more and auto-load for the list, and starts the first unfiltered load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxlist);
        setStatusBar();//调用透明状态栏
        back = (LinearLayout) findViewById(R.id.tax_list_back);// 退出
        showCompanyName = (TextView) findViewById(R.id.tax_list_companyName);// 公司名称
        time_lookup = (LinearLayout) findViewById(R.id.tax_time_lookup);// 时间查询
        to_examine_lookup = (LinearLayout) findViewById(R.id.tax_list_to_examine_lookup);// 待审核
        time_right = (ImageView) findViewById(R.id.taxlist_time_right);// 时间图标
        examine_right = (ImageView) findViewById(R.id.examine_lookup_right);// 下拉图标
        findaddlist = (TextView) findViewById(R.id.find_addlist);// 选定查询

        linearLayout = (LinearLayout) findViewById(R.id.examine_button);// 布局
        showTime = (TextView) findViewById(R.id.show_taxTime);// 显示时间
        showCher = (TextView) findViewById(R.id.show_taxCher);// 显示状态
        quanbu = (Button) findViewById(R.id.button_all);// 全部按钮
        tongguo = (Button) findViewById(R.id.button_pass);// 通过按钮
        shenghe = (Button) findViewById(R.id.button_doexamine);// 审核按钮
        weitongguo = (Button) findViewById(R.id.button_notpass);// 驳回按钮

        back.setOnClickListener(this);
        time_lookup.setOnClickListener(this);
        to_examine_lookup.setOnClickListener(this);

        quanbu.setOnClickListener(this);
        tongguo.setOnClickListener(this);
        shenghe.setOnClickListener(this);
        weitongguo.setOnClickListener(this);
        findaddlist.setOnClickListener(this);
        mListView = (ListViewPlus) findViewById(R.id.show_tax_List);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);

        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        // Must come after the view lookups, because intView writes the company name into
        // showCompanyName and sets the adapter on mListView.
        intView();


    }

    /**
     * Status buttons only record my_check_res and restyle all four buttons so just the selected
     * one is highlighted; the query is sent when find_addlist is clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tax_list_back:
                finish();
                break;
            case R.id.tax_time_lookup:
                shoewtime();
                // If the panel was open, show_button stays false and the arrow stays up, so the
                // next header tap runs the hide branch.
                linearLayout.setVisibility(View.GONE);
                break;
            case R.id.tax_list_to_examine_lookup:
                // show_button true means the panel is hidden, so this tap shows it, turns the
                // arrow up and clears the flag.
                if (show_button) {
                    examine_right.setImageResource(R.drawable.up_show);
                    linearLayout.setVisibility(View.VISIBLE);

                    show_button = false;
                } else {
                    examine_right.setImageResource(R.drawable.xiala);
                    linearLayout.setVisibility(View.GONE);
                    show_button = true;
                }
                break;
            // 全部
            case R.id.button_all:
                my_check_res = 0;// 全部通过：2已提交：1
                showCher.setText("全部");
                quanbu.setBackgroundResource(R.drawable.begin_textview_shape_change);
                quanbu.setTextColor(Color.WHITE);
                tongguo.setBackgroundResource(R.drawable.list_button);
                tongguo.setTextColor(Color.BLACK);
                shenghe.setBackgroundResource(R.drawable.list_button);
                shenghe.setTextColor(Color.BLACK);
                weitongguo.setBackgroundResource(R.drawable.list_button);
                weitongguo.setTextColor(Color.BLACK);

                break;
            // 审核中
            case R.id.button_doexamine:
                showCher.setText("审核中");
                my_check_res = 1;
                shenghe.setBackgroundResource(R.drawable.begin_textview_shape_change);
                shenghe.setTextColor(Color.WHITE);
                quanbu.setBackgroundResource(R.drawable.list_button);
                quanbu.setTextColor(Color.BLACK);
                weitongguo.setBackgroundResource(R.drawable.list_button);
                weitongguo.setTextColor(Color.BLACK);
                tongguo.setBackgroundResource(R.drawable.list_button);
                tongguo.setTextColor(Color.BLACK);
                break;
            // 未通过
            case R.id.button_notpass:
                showCher.setText("未通过");
               my_check_res = 3;//未通过
                weitongguo.setBackgroundResource(R.drawable.begin_textview_shape_change);
                weitongguo.setTextColor(Color.WHITE);
                quanbu.setBackgroundResource(R.drawable.list_button);
                quanbu.setTextColor(Color.BLACK);
                tongguo.setBackgroundResource(R.drawable.list_button);
                tongguo.setTextColor(Color.BLACK);
                shenghe.setBackgroundResource(R.drawable.list_button);
                shenghe.setTextColor(Color.BLACK);
                break;
            // 通过
            case R.id.button_pass:
                showCher.setText("通过");
                my_check_res = 2;

                tongguo.setBackgroundResource(R.drawable.begin_textview_shape_change);
                tongguo.setTextColor(Color.WHITE);
                quanbu.setBackgroundResource(R.drawable.list_button);
                quanbu.setTextColor(Color.BLACK);
                shenghe.setBackgroundResource(R.drawable.list_button);
                shenghe.setTextColor(Color.BLACK);
                weitongguo.setBackgroundResource(R.drawable.list_button);
                weitongguo.setTextColor(Color.BLACK);
                break;
            // 查询按钮
            case R.id.find_addlist:
                finlist();

                break;
        }
    }

    /**
     * Reloads the first page with the current status and month filters. No page_index is sent, so
     * the server picks the page and its reply sets page_index and page_count for later load-more
     * calls.
     */
    private void finlist() {
        // Clearing here as well as in onRefresh keeps a query click from stacking new rows on the
        // old ones.
        ListBean.clear();
        Intent intent = getIntent();
        String taxNo = intent.getStringExtra("taxNo");
        SharedPreferences send_userInfo = getSharedPreferences(
                "userinfo.txt", MODE_PRIVATE);
        String userID = send_userInfo.getString("userID", "");
        // 网络开始
        RequestParams params = new RequestParams(
                "https://api.example/index.php?s=/hjs_api/Invoice/query_invoice");
        params.addBodyParameter("uid", userID);// 用户id
        params.addBodyParameter("taxNo", taxNo);// 企业税号
        params.addBodyParameter("check_res", my_check_res);// 审核结果
        params.addBodyParameter("time", myTime);// 查询时间
        params.addBodyParameter("page_size", 10);// 每页的条目
        Log.e(TAG, "check_res" + my_check_res + "    myTime" + myTime);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    taclistCode = json.optInt("code", 0);
                    String str = json.optString("data", null);
                    // Paging fields are read only when data is non-empty; the later parse of the
                    // same string still runs, and any exception from it lands in the catch with
                    // ListBean holding the rows parsed so far.
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject data = new JSONObject(str);
                        count = data.optInt("count", 0);
                        page_count = data.optInt("page_count", 0);
                        page_index = data.optInt("page_index", 0);
                        Log.e(TAG, "count:" + count + "  page_count:"
                                + page_count + "  page_index:" + page_index);
                    }
                    JSONObject mydataJson = new JSONObject(str);
                    JSONArray mylistJson = mydataJson.getJSONArray("list");
                    for (int i = 0; i < mylistJson.length(); i++) {
                        JSONObject temp = mylistJson.getJSONObject(i);
                        String id = temp.getString("id");
                        String uid = temp.getString("uid");
                        String taxAmount = temp.getString("taxAmount");
                        String ctime = temp.getString("ctime");
                        String check_res = temp.getString("check_res");
                        mTaxListBean = new TaxListBean(id, uid, taxAmount,
                                ctime, check_res);
                        ListBean.add(mTaxListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                if (taclistCode == 200) {
                    // A new adapter over the same ListBean is set on the list, which redraws it
                    // from the top; later loadMode calls notify this instance.
                    mTaxListbeanAdapter = new TaxListbeanAdapter(
                            getBaseContext().getApplicationContext(), ListBean);
                    mTaxListbeanAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTaxListbeanAdapter);
                }
                if (taclistCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The row count decides the toast, so an error response with no rows also shows
                // the no-data message; a non-empty result collapses the filter panel and resets
                // the arrow and show_button.
                if (ListBean.size() == 0) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext().getApplicationContext(), "已显示查询结果", Toast.LENGTH_SHORT).show();
                    examine_right.setImageResource(R.drawable.xiala);
                    linearLayout.setVisibility(View.GONE);
                    show_button = true;
                }
            }


        });
    }

    /**
     * First-page load with only user, tax number and page size, so no status or month filter is
     * sent. Its success handling matches finlist, but it does not clear ListBean and shows no
     * toast when done; onRefresh clears the list before calling it.
     */
    private void intView() {
        Intent intent = getIntent();
        String taxNo = intent.getStringExtra("taxNo");
        String compenyName = intent.getStringExtra("compenyName");
        showCompanyName.setText(compenyName);
        SharedPreferences send_userInfo = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String userID = send_userInfo.getString("userID", "");
        // 网络开始
        RequestParams params = new RequestParams(
                "https://api.example/index.php?s=/hjs_api/Invoice/query_invoice");
        params.addBodyParameter("uid", userID);
        params.addBodyParameter("taxNo", taxNo);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    taclistCode = json.optInt("code", 0);
                    String str = json.optString("data", null);
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject data = new JSONObject(str);
                        count = data.optInt("count", 0);
                        page_count = data.optInt("page_count", 0);
                        page_index = data.optInt("page_index", 0);
                        Log.e(TAG, "count:" + count + "  page_count:"
                                + page_count + "  page_index:" + page_index);
                    }
                    JSONObject mydataJson = new JSONObject(str);
                    JSONArray mylistJson = mydataJson.getJSONArray("list");
                    for (int i = 0; i < mylistJson.length(); i++) {
                        JSONObject temp = mylistJson.getJSONObject(i);
                        String id = temp.getString("id");
                        String uid = temp.getString("uid");
                        String taxAmount = temp.getString("taxAmount");
                        String ctime = temp.getString("ctime");
                        String check_res = temp.getString("check_res");
                        mTaxListBean = new TaxListBean(id, uid, taxAmount, ctime,
                                check_res);
                        ListBean.add(mTaxListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                if (taclistCode == 200) {
                    mTaxListbeanAdapter = new TaxListbeanAdapter(getBaseContext().getApplicationContext(), ListBean);
                    mTaxListbeanAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTaxListbeanAdapter);
                }
                if (taclistCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });

    }

    /**
     * Turns a Unix time in seconds, given as a decimal string, into a yyyy-MM-dd date in the
     * default time zone by appending three zeros: "1500000000" becomes 1500000000000 ms. A
     * non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long lt = Long.parseLong(s + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    // 时间插件调用的方法
    private void shoewtime() {
        // The picker shows only year and month, ranges from 100 years of 365 days
        // (3,153,600,000,000 ms, built as a long from 100L) before now up to now, and opens at
        // mLastTime.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getFragmentManager(), "year_month_day");
        }
    }

    /**
     * Stores the picked time both as the next picker start and as myTime; no request is sent here,
     * so the month filter applies on the next query click or refresh.
     */
    private final OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            mLastTime = millseconds;
            myTime = getDateToString(millseconds);
            // sf already yields seven characters for a four-digit year, such as "YYYY-MM", so the
            // substring keeps the whole value.
            myTime = myTime.substring(0, 7);
            Log.e(TAG, "text" + myTime);

        }
    };
    //定义时间的格式
    public String getDateToString(long time) {
        // Uses the shared sf, so the result holds year and month only, in the default time zone.
        Date d = new Date(time);
        return sf.format(d);
    }

}
