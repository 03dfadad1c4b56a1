/*
 * Shows a paged list of tenant records fetched from a remote list endpoint for the user id saved
 * in shared preferences, and offers three ways to fill it: an unfiltered load at start, a name
 * search driven by the text box, and a year-month filter picked in a date dialog. The fields
 * findKey and text record which filter is active, and each first-page reply handler compares them
 * with the request it sent, dropping replies that belong to a filter no longer in force.
 * Pull-to-refresh reruns the active query, and load-more goes through the handler, which bumps
 * page_index and calls loadMode to append the next page to the shared list. Tapping a row opens
 * ListInfoActivity with that row's uid and name.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.TanentAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.TanentBean;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 商户管理
 */
public class DailiMercgantListActivity extends SwipeBackActivity implements View.OnClickListener,ListViewPlus.ListViewPlusListener {

    private String TAG = "MercgantListActivity";
    private LinearLayout back;
    private TextView textView;
    private ListViewPlus mListView;
    private TanentAdapter mTanentAdapter;
    /**
     * Single backing list for every adapter built here: first-page queries clear it and refill it,
     * while loadMode only appends, so all requests write into this one list.
     */
    private List<TanentBean> TanentBeanListBean = new ArrayList<TanentBean>();
    private TanentBean mTanentBean;
    /**
     * Code from the most recently parsed response; if parsing fails before optInt runs, it keeps
     * the previous reply's value, and the 200/500 checks act on that.
     */
    private int tanCode;
    private LinearLayout linearLayout;
    private EditText editText;
    /**
     * A non-empty value means a name search is active; intView and findView drop their replies
     * while it is set, and an empty string counts as no search.
     */
    private String findKey;//当前搜索的名称
    //显示选择时间
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    /**
     * Year-month string of the active date filter, or null when none; set by onDateSet and reset
     * to null on every keystroke in the search box.
     */
    private String text;
    private int count;//返回数据的总条数
    private int page_count;//返回数据的总页数
    /**
     * Advanced by the handler before each load-more request and rolled back by loadMode's onError;
     * first-page replies overwrite it with the server's value.
     */
    private int page_index;//当前页数
    /**
     * The L on 1000 makes the product long: 365*24*60*60*1000 is 31,536,000,000, above int's
     * maximum of 2,147,483,647, and times 100 it is 3,153,600,000,000 ms; leap days are ignored.
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 60 * 60 * 1000L);
    /**
     * Month the date dialog opens at; it starts at the current time and later holds the last
     * picked value.
     */
    private long mLastTime = System.currentTimeMillis();

    /**
     * While false, setStatusBar makes the status bar transparent on Lollipop and later.
     */
    protected boolean useThemestatusBarColor = false;

    /**
     * Hides the soft keyboard after the base finish so the keyboard of the search box does not
     * stay on screen once the page closes.
     */
    @Override
    public void finish() {
        super.finish();
        //在页面finish时，强制隐藏输入键盘
        ActivityUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daimercgant_list);


        // findid also starts the first unfiltered load, so it must run after setContentView has
        // inflated the views it looks up.
        findid();

    }

    private void findid() {
        // Views are looked up before any listener is attached; intView runs last so its reply
        // always finds the list view and placeholder ready.
        mListView = (ListViewPlus) findViewById(R.id.dltanent_list);
        back = (LinearLayout) findViewById(R.id.dlpormotion_back);
        textView = (TextView) findViewById(R.id.dlitanent_find);
        linearLayout = (LinearLayout) findViewById(R.id.dlshow_list_tanent);

        // Turns on pull-to-refresh, load-more and automatic loading; ListViewPlus reports these
        // through onRefresh and onLoadMore once the listener below is set.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        setStatusBar();

        back.setOnClickListener(this);
        textView.setOnClickListener(this);

        /***
         * 搜索
         */
        editText = (EditText) findViewById(R.id.find_DailiMercgantList);
        // Each text change stores the text as findKey, drops the date filter, empties the list and
        // posts a search. Replies for earlier keystrokes are dropped by findName's check against
        // findKey, so only the latest text fills the list; after the box is emptied, findKey is ""
        // and the search for "" still runs.
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            String  str1= editText.getText().toString();
                findKey = str1;
                text = null;
                TanentBeanListBean.clear();
                findName(str1);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        setListener();
        intView();

    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The item comes from the parent's adapter, so the position is resolved by the
                // list view itself; its uid and admin_name go out as the extras "uid" and "name".
                TanentBean itempor = (TanentBean) parent.getItemAtPosition(position);
                final String uid = itempor.getUid();

                Intent intent = new Intent(DailiMercgantListActivity.this,ListInfoActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("name",itempor.getAdmin_name());
                startActivity(intent);
            }

        });
    }

    /**
     * 输入框搜索
     */
    private void findName(final String names) {
        // Requests only the first page of 10 rows for the given name; no page_index is sent.
        SharedPreferences pref = getSharedPreferences(
                "userinfo.txt", MODE_PRIVATE);
        String uid = pref.getString("userID", "");
        final RequestParams params = new RequestParams(
                "https://shop.example/index.php?s=/api/Userlist/tanent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("name", names);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resul) {
                // Example: typing "ab" posts findName("a") and then findName("ab"); if the reply
                // for "a" arrives after findKey became "ab", it returns here untouched. After a
                // month is picked, findKey is null, so every pending search reply is dropped too.
                if (!names.equals(findKey)) {
                    return;
                }
                // Cleared again so the list holds only this reply's rows, whatever was appended to
                // it between the keystroke and now.
                TanentBeanListBean.clear();
                try {
                    JSONObject jsons = new JSONObject(resul);
                    tanCode = jsons.optInt("code", 0);
                    String data = jsons.optString("data", null);
                    JSONObject jsons2 = new JSONObject(data);
                    page_count = jsons2.optInt("page_count", 0);
                    page_index = jsons2.optInt("page_index", 0);
                    // The list array is read from a second parse of data; getString throws on any
                    // missing field, ending the loop with the rows added so far left in the list.
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject.getString("admin_name");
                        String uid = jsonObject.getString("uid");
                        String tenant_chain = jsonObject.getString("tenant_chain");
                        String user_tel = jsonObject.getString("user_tel");
                        String reg_time = jsonObject.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + resul);
                // On 200, a new adapter wraps the shared list and replaces the one set by any
                // earlier query; loadMode later notifies this same adapter. Any other code leaves
                // the old adapter in place.
                if (tanCode == 200) {
                    mTanentAdapter = new TanentAdapter(
                            getBaseContext()
                                    .getApplicationContext(),
                            TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (tanCode == 500) {
                    Toast.makeText(
                            getBaseContext()
                                    .getApplicationContext(),
                            "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the placeholder layout is shown whenever the
                // list ends up empty, including after a failed request.
                if (TanentBeanListBean.size()==0){
                    linearLayout.setVisibility(View.VISIBLE);
                }else{
                    linearLayout.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * 发送联网执行加载数据
     */
    private void intView() {
        // Does not clear the list first; it relies on the list being empty at start or cleared by
        // onRefresh.
        SharedPreferences pref = getSharedPreferences(
                "userinfo.txt", MODE_PRIVATE);
        String uid = pref.getString("userID", "");
        final RequestParams params = new RequestParams(
                "https://shop.example/index.php?s=/api/Userlist/tanent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resul) {
                // Dropped if a name search or a date filter became active while this request was
                // in flight, for example when a month is picked before the first reply arrives.
                if (!TextUtils.isEmpty(findKey) || text != null) {
                    return;
                }
                try {
                    JSONObject jsons = new JSONObject(resul);
                    tanCode = jsons.optInt("code", 0);
                    String data = jsons.optString("data", null);
                    // If data is empty, the page fields keep their old values and the list parse
                    // below fails into the catch, so no rows are added.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsons2 = new JSONObject(data);
                        count = jsons2.optInt("count", 0);
                        page_count = jsons2.optInt("page_count", 0);
                        page_index = jsons2.optInt("page_index", 0);
                        Log.e(TAG, "count:"+count+"  page_count:"+page_count+"  page_index:"+page_index);
                    }

                    JSONArray jsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject.getString("admin_name");
                        String uid = jsonObject.getString("uid");
                        String tenant_chain = jsonObject.getString("tenant_chain");
                        String user_tel = jsonObject.getString("user_tel");
                        String reg_time = jsonObject.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + resul);
                // Same handling as in findName: a fresh adapter on 200, a toast on 500.
                if (tanCode == 200) {
                    mTanentAdapter = new TanentAdapter(
                            getBaseContext()
                                    .getApplicationContext(),
                            TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (tanCode == 500) {
                    Toast.makeText(
                            getBaseContext()
                                    .getApplicationContext(),
                            "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onFinished() {
                if (TanentBeanListBean.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 查询数据
     */
    private void findView(String stime) {
        // The list is emptied as soon as a month is picked, before the reply arrives, so stale
        // rows are not shown during the request.
        TanentBeanListBean.clear();
        SharedPreferences pref = getSharedPreferences(
                "userinfo.txt", MODE_PRIVATE);
        String uid = pref.getString("userID", "");
        final RequestParams params = new RequestParams(
                "https://shop.example/index.php?s=/api/Userlist/tanent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", stime);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resul) {
                // Example: picking one month and then another leaves the first reply's stime
                // unequal to text, so it returns here; a keystroke sets text to null, which also
                // drops the reply.
                if (!stime.equals(text) || !TextUtils.isEmpty(findKey)) {
                    return;
                }
                try {
                    JSONObject jsons = new JSONObject(resul);
                    tanCode = jsons.optInt("code", 0);
                    String data = jsons.optString("data", null);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsons2 = new JSONObject(data);
                        // count is only logged; load-more decisions use page_index and page_count.
                        count = jsons2.optInt("count", 0);
                        page_count = jsons2.optInt("page_count", 0);
                        page_index = jsons2.optInt("page_index", 0);
                        Log.e(TAG, "count:"+count+"  page_count:"+page_count+"  page_index:"+page_index);
                    }
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject.getString("admin_name");
                        String uid = jsonObject.getString("uid");
                        String tenant_chain = jsonObject.getString("tenant_chain");
                        String user_tel = jsonObject.getString("user_tel");
                        String reg_time = jsonObject.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + resul);
                if (tanCode == 200) {
                    mTanentAdapter = new TanentAdapter(
                            getBaseContext()
                                    .getApplicationContext(),
                            TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (tanCode == 500) {
                    Toast.makeText(
                            getBaseContext()
                                    .getApplicationContext(),
                            "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onFinished() {
                if (TanentBeanListBean.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // The find button opens the month picker; the back layout closes the page.
        switch (arg0.getId()) {
            case R.id.dlitanent_find:
                shoewtime();
                break;

            case R.id.dlpormotion_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 选择时间
     */
    private void shoewtime() {

        // Year-month picker bounded from a hundred years ago to now, opening at mLastTime and
        // reporting the pick to mOnDateSetListener.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener).build();

        // Shows the dialog under a fixed tag only when it is not already added to a fragment
        // manager.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(this.getFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            // The pick becomes the dialog's next starting point; clearing findKey makes pending
            // search replies drop out, though the search box keeps its text.
            mLastTime = millseconds;
            findKey = null;
            text = getDateToString(millseconds);
            Log.e(TAG,"text:"+text);
            findView(text);
        }
    };

    /**
     * Formats in the device's default time zone; Locale.ENGLISH keeps the digits ASCII whatever
     * the device language.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }



    protected void setStatusBar() {
        // Lollipop and later draw the layout under the status bar and, unless
        // useThemestatusBarColor is set, make the bar transparent; KitKat gets the translucent
        // status flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //设置状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later this call replaces the flags set above, dropping
            // LAYOUT_STABLE and adding LIGHT_STATUS_BAR so the status bar icons are drawn dark.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //刷新功能
    @Override
    public void onRefresh() {
        // Reruns the active query in priority order (name search, then date filter, then
        // unfiltered) after emptying the list, and notifies any adapter so the empty list shows at
        // once.
        TanentBeanListBean.clear();
        if (!TextUtils.isEmpty(findKey)) {
            findName(findKey);
        } else if (text != null) {
            findView(text);
        } else {
            intView();
        }
        if (mTanentAdapter != null) {
            mTanentAdapter.notifyDataSetChanged();
        }

        // Message 0 stops the refresh indicator and shows its toast right after the request is
        // sent, without waiting for the reply.
        loadData(0);
    }
    //加载功能
    @Override
    public void onLoadMore() {
        // Example: with page_index 1 and page_count 3, message 1 is posted, the handler raises
        // page_index to 2 and loadMode asks for page 2; once page_index reaches page_count, only
        // the toast and the indicator reset happen.
        if (page_index < page_count) {
            Log.e(TAG, "page_index:" + page_index);
            loadData(1);
        } else {
            Toast.makeText(getBaseContext().getApplicationContext(),
                    "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }
    /**
     * Created during construction on the main thread, so messages posted from loadData's worker
     * thread are handled on the UI thread where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "onRefresh:");
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(),
                            "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    // Increments before the request is sent; loadMode's onError undoes this on
                    // failure.
                    page_index += 1;
                    // text is null when no date filter is active, and loadMode sends it as the
                    // time parameter either way.
                    loadMode(page_index, text);
                    Log.e(TAG, "onLoadMore:" + page_index);
                    break;

                default:
                    break;
            }
        }
    };

    private void loadData(final int what) {
        // The worker thread only posts the code to the handler; all real work runs in
        // handleMessage on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time, so it serves
     * either action.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    /***
     * 设置刷新，加载
     */
    private void loadMode(int pages, String texts) {
        // Sends page_index, the name when a search is active, the time filter and a page size of
        // 10; unlike the first-page queries it has no stale-reply check, so the rows are appended
        // under whatever filter is active when the reply arrives.
        SharedPreferences pref = getSharedPreferences(
                "userinfo.txt", MODE_PRIVATE);
        String uid = pref.getString("userID", "");
        final RequestParams params = new RequestParams(
                "https://shop.example/index.php?s=/api/Userlist/tanent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_index", pages);
        if (!TextUtils.isEmpty(findKey)) {
            params.addBodyParameter("name", findKey);
        }
        params.addBodyParameter("time", texts);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resul) {

                try {
                    JSONObject jsons = new JSONObject(resul);
                    tanCode = jsons.optInt("code", 0);
                    String data = jsons.optString("data", null);
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject.getString("admin_name");
                        String uid = jsonObject.getString("uid");
                        String tenant_chain = jsonObject.getString("tenant_chain");
                        String user_tel = jsonObject.getString("user_tel");
                        String reg_time = jsonObject.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        // Appends to the shared list without clearing it, so the next page follows
                        // the rows already shown.
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + resul);
                if (tanCode == 200) {
                    // Notifies the existing adapter rather than setting a new one, so the list
                    // keeps its scroll position as the new rows appear.
                    mTanentAdapter.notifyDataSetChanged();
                }
                if (tanCode == 500) {
                    Toast.makeText(
                            getBaseContext()
                                    .getApplicationContext(),
                            "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Rolls back the increment made by the handler, so a retry asks for the same page;
                // for example, a failed page 2 leaves page_index at 1 and the next load-more asks
                // for 2 again.
                DailiMercgantListActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onFinished() {
                // Stops both indicators whether the request succeeded or failed.
                onLoadComplete();
            }
        });
    }
}
