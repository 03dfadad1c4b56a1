/*
 * Shows a paged list of agents fetched from one list endpoint, with pull-to-refresh, load-more, a
 * month filter from a date picker and a name search that runs on each keystroke. Every loader
 * posts the user id from shared preferences plus its filters, parses the data.list array into
 * Agentbean items, and appends them to the one shared list. The full load, the month filter and
 * the name search clear that list and bind a fresh AgentAdapter; load-more only appends and
 * notifies the adapter. The page_index, page_count, text and findName fields carry the current
 * paging and filters between those calls.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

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
import com.belviro.zhongjiang.linghuilv.demo.adapter.AgentAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Agentbean;
import com.belviro.zhongjiang.linghuilv.demo.home.ListInfoActivity;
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

public class AgentListActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener {
    private String TAG = "AgentListActivity";
    private ListViewPlus mListView;
    /**
     * Backing list for every adapter built here; loaders append to it, so callers that want a
     * fresh result must clear it before the request.
     */
    private List<Agentbean> AgentbeanListBean = new ArrayList<>();
    /**
     * Response code of the latest parsed reply; it is set only when the body parses as JSON, so
     * otherwise the previous reply's value decides the 200 and 500 branches.
     */
    private int ageCode;
    private Agentbean mAgentbean;
    /**
     * Paging counters read from the data object of a response; page_index and page_count gate
     * onLoadMore, and count feeds the header total.
     */
    private int count, page_count, page_index, stair_count;
    private AgentAdapter mAgentAdapter;
    private LinearLayout back;
    private TextView textView;
    private LinearLayout linearLayout;
    private TextView show_time;
    private EditText find_agentList;
    private TextView agent_find_text;
    /**
     * Month filter in yyyy-MM form, or empty for no month; load-more sends it as the time
     * parameter.
     */
    private String text = "";
    /**
     * Name filter; loadMode adds a name parameter only when this is non-empty.
     */
    private String findName = "";
    /**
     * Counter that tags each name search so only the newest reply is applied.
     */
    private int nameFindSeq;
    /**
     * Formats picker times as four-digit year, dash, two-digit month; Locale.ENGLISH keeps the
     * digits ASCII.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

    // 当前时间
    private long mLastTime = System.currentTimeMillis();
    /**
     * Runs when a month is picked: it stores the time for the next dialog, formats the month
     * filter and clears the name filter so the two don't combine, then reloads through findView.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DateScrollerDialog dialog, long milliseconds) {
            mLastTime = milliseconds;
            text = getDateToString(mLastTime);
            findName = "";
            Log.e(TAG, "text:" + text);
            findView(text);
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Clearing and notifying first shows an empty list at once; intView then refills it and
        // binds a new adapter when its reply arrives.
        AgentbeanListBean.clear();
        text = "";
        findName = "";
        intView();
        if (mAgentAdapter != null) {
            mAgentAdapter.notifyDataSetChanged();
        }
        // Message 0 only stops the refresh indicator and shows a toast; it does not wait for
        // intView's reply.
        loadData(0);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // With page_index 1 and page_count 3 this passes, and the handler asks for page 2; once
        // page_index reaches page_count only the indicators are stopped.
        if (page_index<page_count){
            Log.e(TAG, "page_index:" + page_index);
            loadData(1);
        }else {
            Toast.makeText(getBaseContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }

    }

    private void loadData(final int what) {
        // The thread just posts a message; the handler runs the work on the looper of the thread
        // that built the activity, so views are touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = what;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Handler created by the activity's field initializer, so it is bound to that thread's looper;
     * what 0 ends a refresh and what 1 fetches the next page.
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
                        // The index is bumped before the request; onError in loadMode steps it
                        // back so a later load-more retries the same page.
                        page_index++;
                        Log.e(TAG, "onLoadMore:");
                        loadMode(page_index,text);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新完毕
     */
    private void onLoadComplete() {
        // Ends both the refresh and load-more indicators and stamps the refresh time, whichever
        // one was running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    /**
     * 加载数据
     * @param index
     * @param time
     */
    private void loadMode(int index,String time){
        // User id comes from the userinfo.txt preferences; an absent key is sent as an empty
        // string.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/agent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_index",index);
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("time", time);
        // An empty name is left out, so a page loaded after a month pick filters by time alone.
        if (!TextUtils.isEmpty(findName)) {
            params.addBodyParameter("name", findName);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-JSON body throws here and skips the item loop; an item missing any of
                    // the five string fields throws inside the loop, keeping the items parsed
                    // before it.
                    ageCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject2.getString("admin_name");
                        String uid = jsonObject2.getString("uid");
                        String userpath = jsonObject2.getString("userpath");
                        String user_tel = jsonObject2.getString("user_tel");
                        String reg_time = jsonObject2.getString("reg_time");
                        mAgentbean = new Agentbean(admin_name, uid, userpath, user_tel, reg_time);
                        AgentbeanListBean.add(mAgentbean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                // This appends to the adapter already bound by intView, findView or nameFind
                // instead of creating a new one.
                if (ageCode == 200) {
                    mAgentAdapter.notifyDataSetChanged();
                }
                if (ageCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made in handleMessage so paging stays in step with what was
                // actually loaded.
                AgentListActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the load-more indicator always stops.
                onLoadComplete();
            }
        });


    }

    /**
     * When true, Lollipop and later keep the theme's status bar colour instead of a transparent
     * one.
     */
    protected boolean useThemestatusBarColor = false;

    protected void setStatusBar() {
        // Lollipop and later draw the layout under the status bar; KitKat falls back to the
        // translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On Marshmallow and later this call replaces the flags set above, leaving
        // layout-fullscreen plus light status bar, which gives dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The soft keyboard may still be open from the search field when the screen closes.
        ActivityUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_list);
        mListView = (ListViewPlus) findViewById(R.id.agent_list);
        // Enables pull-to-refresh and load-more, including loading automatically when the end is
        // reached; both call back into this activity as its listener.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        setStatusBar();
        agent_find_text = (TextView) findViewById(R.id.agent_find_text);
        show_time = (TextView) findViewById(R.id.show_agent_time);
        back = (LinearLayout) findViewById(R.id.agent_back);
        textView = (TextView) findViewById(R.id.show_agent_number);
        linearLayout = (LinearLayout) findViewById(R.id.show_list_agent);
        show_time.setOnClickListener(this);
        back.setOnClickListener(this);
        agent_find_text.setOnClickListener(this);
        find_agentList = (EditText) findViewById(R.id.find_agentList);
        // Each change in the search box starts a name search with the month filter cleared;
        // replies to earlier keystrokes are dropped by nameFind's sequence check.
        find_agentList.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String trim = find_agentList.getText().toString();
                // Cleared before the request, so the list shows only the newest search's items
                // rather than results appended from several searches.
                AgentbeanListBean.clear();
                findName = trim;
                text = "";
                nameFind(trim);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The first unfiltered load starts as soon as the views and listeners are ready.
        setListener();
        intView();

    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                ListViewPlus lv = (ListViewPlus) parent;
                // Reads the bean through the view's adapter by position, then opens the detail
                // screen with its uid and name.
                Agentbean agentbean = (Agentbean) lv.getItemAtPosition(position);
                String uid1 = agentbean.getUid();
                Intent intent = new Intent(AgentListActivity.this, ListInfoActivity.class);
                intent.putExtra("uid", uid1);
                intent.putExtra("name", agentbean.getAdmin_name());
                startActivity(intent);
            }
        });
    }

    /**
     * 按月份筛选代理列表
     * @param strTime
     */
    private void findView(String strTime) {
        // A month pick replaces the list contents; no page_index is sent, and paging continues
        // from the page_index the reply returns.
        if (AgentbeanListBean != null) {
            AgentbeanListBean.clear();
        }
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/agent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", strTime);
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ageCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    // Paging counters are updated only when data is present; with an empty data
                    // string the earlier counters stay.
                    if (!TextUtils.isEmpty(data)) {
                        final JSONObject jsonObject2 = new JSONObject(data);
                        count = jsonObject2.optInt("count", 0);
                        page_count = jsonObject2.optInt("page_count", 0);
                        page_index = jsonObject2.optInt("page_index", 0);
                        stair_count = jsonObject2.optInt("stair_count", 0);
                        Log.e(TAG, "count:" + count + "  page_count:" + page_count + "  page_index:" + page_index + "  stair_count:" + stair_count);

                    }
                    JSONObject jsonObject3 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject3.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject2.getString("admin_name");
                        String uid = jsonObject2.getString("uid");
                        String userpath = jsonObject2.getString("userpath");
                        String user_tel = jsonObject2.getString("user_tel");
                        String reg_time = jsonObject2.getString("reg_time");
                        mAgentbean = new Agentbean(admin_name, uid, userpath, user_tel, reg_time);
                        AgentbeanListBean.add(mAgentbean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                // A new adapter is bound on code 200 so the view points at the refilled list.
                if (ageCode == 200) {
                    mAgentAdapter = new AgentAdapter(getBaseContext().getApplicationContext(), AgentbeanListBean);
                    mAgentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAgentAdapter);
                }
                if (ageCode == 500) {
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
                // The show_list_agent layout is shown when the list ends up empty and hidden
                // otherwise, after success or error alike.
                if (AgentbeanListBean.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);

                } else {
                    linearLayout.setVisibility(View.GONE);


                }

            }
        });

    }

    /**
     * Unfiltered first page, used at start and on refresh; besides the counters it writes the
     * total count into the header text.
     */
    private void intView() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/agent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ageCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    if (!TextUtils.isEmpty(data)) {
                        final JSONObject jsonObject2 = new JSONObject(data);
                        count = jsonObject2.optInt("count", 0);
                        page_count = jsonObject2.optInt("page_count", 0);
                        page_index = jsonObject2.optInt("page_index", 0);
                        stair_count = jsonObject2.optInt("stair_count", 0);
                        // For count 12 the header reads 12 in parentheses followed by the unit
                        // character.
                        textView.setText("(" + count + "人)");
                        Log.e(TAG, "count:" + count + "  page_count:" + page_count + "  page_index:" + page_index + "  stair_count:" + stair_count);

                    }
                    JSONObject jsonObject3 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject3.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject2.getString("admin_name");
                        String uid = jsonObject2.getString("uid");
                        String userpath = jsonObject2.getString("userpath");
                        String user_tel = jsonObject2.getString("user_tel");
                        String reg_time = jsonObject2.getString("reg_time");
                        mAgentbean = new Agentbean(admin_name, uid, userpath, user_tel, reg_time);
                        AgentbeanListBean.add(mAgentbean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                // Rebinding here also replaces the adapter that loadMode later notifies.
                if (ageCode == 200) {
                    mAgentAdapter = new AgentAdapter(getBaseContext().getApplicationContext(), AgentbeanListBean);
                    mAgentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAgentAdapter);
                }
                if (ageCode == 500) {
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
                if (AgentbeanListBean.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);

                } else {
                    linearLayout.setVisibility(View.GONE);


                }

            }
        });

    }

    /**
     * Name search for the first page; it also resets page_count and page_index from the reply so
     * load-more continues within the search.
     */
    private void nameFind(String name) {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/agent_list");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("name", name);
        // Each call takes the next number; a slower reply for an older keystroke sees a newer
        // nameFindSeq and returns early.
        final int seq = ++nameFindSeq;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stale replies skip parsing and rebinding, but onFinished below still runs and
                // sets the empty-state layout from the current list size.
                if (seq != nameFindSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ageCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    page_count = jsonObject1.optInt("page_count", 0);
                    page_index = jsonObject1.optInt("page_index", 0);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String admin_name = jsonObject2.getString("admin_name");
                        String uid = jsonObject2.getString("uid");
                        String userpath = jsonObject2.getString("userpath");
                        String user_tel = jsonObject2.getString("user_tel");
                        String reg_time = jsonObject2.getString("reg_time");
                        mAgentbean = new Agentbean(admin_name, uid, userpath, user_tel, reg_time);
                        AgentbeanListBean.add(mAgentbean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                if (ageCode == 200) {
                    mAgentAdapter = new AgentAdapter(getBaseContext().getApplicationContext(), AgentbeanListBean);
                    mAgentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAgentAdapter);
                }
                if (ageCode == 500) {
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
                if (AgentbeanListBean.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);

                } else {
                    linearLayout.setVisibility(View.GONE);


                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // The time label and the search-side label both open the same month picker.
        switch (view.getId()) {
            case R.id.agent_back:
                AgentListActivity.this.finish();
                break;
            case R.id.show_agent_time:
                shoewtime();
                break;
            case R.id.agent_find_text:
                shoewtime();
                break;
        }

    }

    private void shoewtime() {
        // The picker offers only year and month, from about a hundred years ago up to now,
        // starting at the last picked time.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setMinMilliseconds(System.currentTimeMillis()
                        - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime).setCallback(mOnDateSetListener)
                .build();
        // Avoids showing the same dialog twice if it is already attached to the fragment manager.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getFragmentManager(), "year_month_day");
        }
    }

    /**
     * The 100L makes the product long: 100 × 365 × 1000 × 60 gives 2,190,000,000, already above
     * the int limit, and the full value is 3,153,600,000,000 ms, leap days not counted.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;

    /**
     * Formats a millisecond time with sf in the default time zone, giving the yyyy-MM string sent
     * as the time parameter.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


}
