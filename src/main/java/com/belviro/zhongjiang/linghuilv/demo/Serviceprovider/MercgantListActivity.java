/*
 * Shows a paged list of merchants under the user whose id is stored in the userinfo.txt
 * preferences, split across three tabs, each backed by its own list endpoint that is always posted
 * that uid and a page size of 10. A fresh query (plain level, a name typed in the search box, or a
 * year-month picked in the date dialog) empties the shared bean list, bumps requestSeq and, when
 * the response code is 200, builds a new TanentAdapter from that list and sets it on the view.
 * Pull-to-refresh and load-more instead go through loadData and the Handler, which replay the
 * active query or append the next page to the same list. The fields namefind, find and loadmore
 * record the active level for name search, date search and paging, while findName and text hold
 * the active name and year-month filters. Tapping a row opens ListInfoActivity for that merchant.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商户列表
 */

public class MercgantListActivity extends SwipeBackActivity implements View.OnClickListener,ListViewPlus.ListViewPlusListener {
    private String TAG = "MercgantListActivity";
    private ListViewPlus mListView;
    private TextView leve_find;
    /**
     * Backing list shared by every request: fresh queries empty it before or as they dispatch,
     * load-more callbacks append to it, and every adapter built in the callbacks is constructed
     * from this same list object, so the order of clear, request and notify decides what the view
     * shows.
     */
    private List<TanentBean> TanentBeanListBean = new ArrayList<>();
    /**
     * Rebuilt by each fresh load whose response code is 200; the load-more callbacks only notify
     * it, so they rely on one such load having already succeeded.
     */
    private TanentAdapter mTanentAdapter;
    /**
     * Code from the most recently parsed response: 200 puts the list on screen, 500 shows an error
     * toast, and any other value, including the default 0 when the code key is absent, leaves the
     * view as it was.
     */
    private int merCode;
    /**
     * not_date is the empty-state view; the onFinished callbacks of the fresh queries show it when
     * the list has no rows and hide it otherwise.
     */
    private LinearLayout one_layout, two_layout, three_layout, not_date;
    private TextView one_text, two_text, three_text;
    private TextView one_lin, two_lin, three_lin;
    private LinearLayout back;
    /**
     * Level 1 to 3 used when a date is picked and when refresh replays a date or plain query; the
     * tab clicks set it, and the Handler's load-more case sets it to 2 or 3 for those levels.
     */
    private int find = 1;
    /**
     * Decides which name search the TextWatcher runs and which level an emptied search box
     * reloads, so it must be assigned before the search field is cleared.
     */
    private int namefind = 1;//当前选中的商户层级
    private EditText editText;
    /**
     * Holds only the bean from the latest loop iteration; each iteration adds it to the list
     * before the next one replaces it.
     */
    private TanentBean mTanentBean;
    /**
     * Turns a picker time into a year-month string: a four-digit year, a hyphen and a two-digit
     * month, using the device's default time zone; Locale.ENGLISH keeps the digits ASCII whatever
     * the device language is.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    /**
     * Active year-month filter from the picker, null when none is set; the TextWatcher resets it
     * to null, and refresh uses it only when findName is empty.
     */
    private String text;
    /**
     * Total pages as last reported by a fresh query; onLoadMore compares page_index against it to
     * decide whether another page exists.
     */
    private int page_count;
    /**
     * Current page, taken from the last fresh response; the Handler increments it before each
     * load-more request and the load-more error callbacks step it back.
     */
    private int page_index;
    /**
     * Chooses which load-more method the Handler calls: 1 for the user_list endpoint, 2 for
     * tanent_two, 3 for tanent_three. Tab clicks and the onFinished of most fresh level-1, level-2
     * and level-3 queries keep it in step with the visible tab.
     */
    private int loadmore;
    /**
     * Incremented before every post; each callback keeps the value it was sent with, and onSuccess
     * returns early if another request has been sent since. Example: getOneLevel sends with 4, the
     * user types and findOneName sends with 5; when the response for 4 arrives requestSeq is 5, so
     * it is dropped.
     */
    private int requestSeq;
    /**
     * Current name filter from the search box, empty when none; refresh and load-more add it as
     * the name parameter when non-empty, while picking a date or clicking the third tab resets it
     * to empty.
     */
    private String findName = "";

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish call; the back view's click also ends here, so the keyboard
        // is hidden on that path too.
        ActivityUtil.hideSoftKeyboard(this);
    }

    /**
     * 设置ListView的下拉刷新监听事件
     */
    @Override
    public void onRefresh() {
        // The reload itself happens in the Handler's case 0, which empties the list and replays
        // whichever query is active.
        if (mTanentAdapter != null) mTanentAdapter.notifyDataSetChanged();
        loadData(0);
    }

    /**
     * 设置ListView的加载更多监听事件
     */
    @Override
    public void onLoadMore() {
        Log.e(TAG, "onLoadMore   page_index:" + page_index);
        // Another page exists while page_index is below page_count. Example: page_count 3 and
        // page_index 1 post a load; after two successful loads page_index is 3 and the "all
        // loaded" toast shows instead.
        if (page_index < page_count) {
            Log.e(TAG, "page_index:" + page_index);
            loadData(1);
        } else {
            // 没有更多数据
            Toast.makeText(getBaseContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            // No request is made on this path, so the footer has to be stopped here directly.
            onLoadComplete();
        }
    }

    /**
     * what is 0 for refresh and 1 for load-more; a short-lived thread only posts the message, and
     * handleMessage then runs on the looper the handler was created on, where all the real work
     * happens.
     */
    private void loadData(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // obtainMessage ties the message to this handler, so sendMessage delivers it back
                // to handleMessage.
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 通知父类异步更新完毕了
     */
    private void onLoadComplete() {
        // 加载更多数据已填充到ListView
        mListView.stopRefresh();
        // Both the refresh header and the load-more footer are stopped, whichever one was running.
        mListView.stopLoadMore();
        // Updates the "last refreshed" time shown by the list header to the current time.
        mListView.setRefreshTime(TimeUtils.getCurrentTime());


    }

    /**
     * When true, setStatusBar leaves the theme's status bar colour in place on Lollipop and later
     * instead of making it transparent.
     */
    protected boolean useThemestatusBarColor = false;

    //全透状态栏
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            View decorView = getWindow().getDecorView();
            // Lets content be laid out under the status bar while keeping the layout insets stable
            // as system bars change.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below Lollipop there is no status bar colour call, so KitKat gets the
            // translucent-status window flag ORed into the existing flags instead.
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set rather than adding to it, so on M
            // and later this call drops the LAYOUT_STABLE flag set above and keeps only
            // full-screen layout plus dark status bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.mercgant_list);

        /*找商户层级*/
        one_layout = findViewById(R.id.one_layout);
        two_layout = findViewById(R.id.two_layout);
        three_layout = findViewById(R.id.three_layout);
        one_text = findViewById(R.id.one_text);
        two_text = findViewById(R.id.two_text);
        three_text = findViewById(R.id.three_text);
        one_lin = findViewById(R.id.one_lin);
        two_lin = findViewById(R.id.two_lin);
        three_lin = findViewById(R.id.three_lin);
        // This view acts as the back arrow; its click is routed through onClick to finish.
        back = findViewById(R.id.pormotion_back);
        one_layout.setOnClickListener(this);
        two_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);
        back.setOnClickListener(this);

        /**
         * 没有列表信息*/
        not_date = findViewById(R.id.not_date);
        leve_find = findViewById(R.id.leve_find);
        // Applied after the content view exists so the decor view already holds this screen's
        // layout.
        setStatusBar();
        /**
         * 列表显示*/
        mListView = findViewById(R.id.leve_list);
        // 设置可以下拉刷新
        mListView.setRefreshEnable(true);
        // 设置可以加载更多
        mListView.setLoadEnable(true);
        // 设置是自动加载更多还是手动显示加载更多
        mListView.setAutoLoadEnable(true);
        // 设置刷新的时间
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        // 设置接口监听器
        mListView.setListViewPlusListener(this);
        // The item click listener is attached before any adapter exists; later setAdapter calls in
        // the callbacks leave it in place.
        setListener();
        leve_find.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.find_mercgantList);
        // Every edit starts a new name query for the active tab; requestSeq makes sure only the
        // latest keystroke's response fills the list.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String charString = editText.getText().toString();
                findName = charString;
                // Dropping the date filter means refresh and load-more after typing use only the
                // name or the plain list.
                text = null;
                // Emptied before the request goes out so rows from the previous query never mix
                // with the search results.
                TanentBeanListBean.clear();
                //输入内容时按名称查询当前层级，清空时重新加载当前层级
                if (charString.length() > 0) {
                    // Level 3 has no separate name method: getThreeLevel adds findName, assigned
                    // just above, as its name parameter, while levels 1 and 2 take the text as an
                    // argument.
                    if (namefind == 3) getThreeLevel(); else if (namefind == 2) findTwoName(charString); else findOneName(charString);
                }
                if (charString.length() == 0) {
                    // An emptied field reloads the unfiltered list of the level in namefind; this
                    // is how tab clicks 1 and 2 trigger their reload.
                    if (namefind == 3) getThreeLevel(); else if (namefind == 2) getTwoLevel(); else getOneLevel();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //一级商户商户信息
        getOneLevel();
    }

    //列表项点击跳转详情
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The bean is read through the list view at the clicked position rather than
                // indexed straight into the list.
                TanentBean info = (TanentBean) ((ListViewPlus) parent).getItemAtPosition(position);
                String uid = info.getUid();
                // The extra named role carries the bean's group_id_array value, not its role
                // field; only level-1 rows parse group_id_array from the response.
                String role = info.getGroup_id_array();
                String name = info.getAdmin_name();
                Intent intent = new Intent(MercgantListActivity.this, ListInfoActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("role", role);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
    }

    /**
     * The inner int product 365*1000*60*60 is 1,314,000,000, still under the int limit, and the
     * trailing 24L widens it to a long: 31,536,000,000 ms per 365-day year, times 100 gives
     * 3,153,600,000,000 ms, with leap days ignored.
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 1000 * 60 * 60 * 24L);
    /**
     * Starts at the time the activity object is built and then keeps the last picked value, so
     * reopening the picker starts from the previous choice.
     */
    private long mLastTime = System.currentTimeMillis();
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog dateScrollerDialog, long millseconds) {

            // The picked instant is kept for the next dialog and reduced to a year-month string;
            // the day and time within the month are discarded.
            mLastTime = millseconds;
            text = getDateToString(millseconds);
            // Picking a date clears the name filter, so refresh and load-more afterwards send only
            // the time parameter; the text in the search field itself is not changed.
            findName = "";
            TanentBeanListBean.clear();
            // The date query follows find, which holds the last tab clicked or the level the last
            // load-more set; only one of the three checks can match.
            if (find == 1) {
                findOneLevel(text);
            }
            if (find == 2) {
                findTwoLevel(text);
            }
            if (find == 3) {
                findThreeLevel(text);
            }
        }
    };

    //选择查询时间
    private void shoewtime() {
        // The picker is limited to year and month and spans from a hundred years ago up to now,
        // starting at the last picked value.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                //最小时间时长
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                //最大时间时长
                .setMaxMilliseconds(System.currentTimeMillis())
                //设置当前日期
                .setCurMilliseconds(mLastTime)
                //设置滚轮的回调
                .setCallback(mOnDateSetListener)
                .build();
        // 显示控件
        if (dialog != null
                && !dialog.isAdded()) {
            // Shown through the platform fragment manager under a fixed tag; the result comes back
            // in mOnDateSetListener.
            dialog.show(getFragmentManager(), "year_month_day");
        }
    }

    //时间转换
    public String getDateToString(long time) {
        Date d = new Date(time);
        // Example: any instant falling in the fifth month of a year formats as that year, a hyphen
        // and 05, so every instant in one month yields the same filter string.
        return sf.format(d);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_layout:
                // Assigned before the field is cleared so that the TextWatcher, which setText
                // notifies, reloads level 1; the watcher also sets text to null, so switching tab
                // drops any date filter.
                namefind = 1;
                // The list is emptied here as well as in the watcher, so it is empty even before
                // the watcher's request is sent.
                TanentBeanListBean.clear();
                editText.setText("");
                // find and loadmore are set after the clear because the watcher reads only
                // namefind; getOneLevel's onFinished sets loadmore to 1 again anyway.
                loadmore = 1; find = 1;
                // The selected tab's label and underline share one colour; the other two tabs get
                // a grey label and a white underline.
                one_text.setTextColor(Color.parseColor("#126AE4"));
                one_lin.setBackgroundColor(Color.parseColor("#126AE4"));
                two_text.setTextColor(Color.parseColor("#B8B8B8"));
                two_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                three_text.setTextColor(Color.parseColor("#B8B8B8"));
                three_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));


                break;
            case R.id.two_layout:
                // As with the first tab, namefind must be 2 before the field is cleared so the
                // watcher's empty branch calls getTwoLevel.
                namefind = 2;
                TanentBeanListBean.clear();
                editText.setText("");
                // Setting loadmore here matters because findTwoName's onFinished leaves loadmore
                // untouched.
                loadmore = 2;find = 2;
                two_text.setTextColor(Color.parseColor("#126AE4"));
                two_lin.setBackgroundColor(Color.parseColor("#126AE4"));
                one_text.setTextColor(Color.parseColor("#B8B8B8"));
                one_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                three_text.setTextColor(Color.parseColor("#B8B8B8"));
                three_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));


                break;
            case R.id.three_layout:
                // The third tab does not clear the search field; it resets findName itself and
                // loads directly, so the watcher does not run and text keeps any month picked
                // earlier, which a later refresh will reuse.
                namefind = 3;
                findName = ""; //切换层级时显示整个三级列表
                // Restores the date button's label.
                leve_find.setText("查  询");
                loadmore = 3;find = 3;
                TanentBeanListBean.clear();
                // getThreeLevel does not empty the list itself, so the clear on the line above is
                // what removes the previous tab's rows.
                getThreeLevel();
                three_text.setTextColor(Color.parseColor("#126AE4"));
                three_lin.setBackgroundColor(Color.parseColor("#126AE4"));
                two_text.setTextColor(Color.parseColor("#B8B8B8"));
                two_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                one_text.setTextColor(Color.parseColor("#B8B8B8"));
                one_lin.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                break;

            //按时间查询
            case R.id.leve_find:
                // Opens the year-month picker; the chosen value arrives in mOnDateSetListener,
                // which runs the date query for find's level.
                shoewtime();
                break;
            case R.id.pormotion_back:
                // Goes through the overridden finish so the keyboard is hidden as well.
                finish();
                break;
        }

    }

    //找商户查询
    private void findOneName(String data) {
        // Name search on the first level: posts uid, page size and name, without page_index or
        // time, so the server returns its first page of matches.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/user_list";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        /*传输商户查询值*/
        params.addBodyParameter("name", data);
        // The new value marks this request as the latest; any earlier request still in flight will
        // be ignored when it answers.
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A response from a request that has since been superseded must not add rows to
                // the list the newer query owns.
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If result is not valid JSON this line never runs, so merCode keeps the
                    // previous response's value and that value drives the branch below.
                    merCode = jsonObject.optInt("code", 0);
                    String opdata = jsonObject.optString("data", null);
                    // Unlike the plain loaders, data is parsed here without an emptiness check;
                    // any exception from parsing is caught below and ends the loop with rows added
                    // so far kept.
                    page_count = new JSONObject(opdata).optInt("page_count", 0);
                    page_index = new JSONObject(opdata).optInt("page_index", 0);
                    JSONArray opListarray = new JSONObject(opdata).getJSONArray("list");
                    for (int i = 0; i < opListarray.length(); i++) {
                        JSONObject opobject = opListarray.getJSONObject(i);
                        String admin_name = opobject.getString("admin_name");
                        String uid = opobject.getString("uid");
                        String tenant_chain = opobject.getString("tenant_chain"); //商户层级
                        String user_tel = opobject.getString("user_tel");
                        String reg_time = opobject.getString("reg_time");
                        String count_t = opobject.getString("count_t");//交易笔数
                        String role = opobject.getString("role");
                        String group_id_array = opobject.getString("group_id_array");
                        // getBoolean accepts only a boolean or a true/false string; anything else
                        // throws, and the catch stops the loop with earlier rows kept.
                        Boolean is_real = opobject.getBoolean("is_real");//是否认证
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time, count_t, role,
                                group_id_array, is_real);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功" + result);
                // Code 200 builds a new adapter from the shared list and sets it on the view;
                // other codes leave the current adapter in place.
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure is only logged; the list stays as the caller emptied it, so
                // onFinished shows the empty view.
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error and does not check seq, so a superseded
                // request still sets loadmore to 1 and toggles the empty view from whatever the
                // list holds at that moment.
                loadmore = 1;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });
    }

    //一级代理商商户信息

    private void getOneLevel() {
        // Empties the list itself, unlike getThreeLevel, so the initial load in onCreate needs no
        // separate clear.
        TanentBeanListBean.clear();
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/user_list";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    // Paging fields change only when data is non-empty; otherwise page_count and
                    // page_index keep the previous query's values.
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    // data is parsed a second time here to reach the list array; if data was empty
                    // this throws and the catch leaves the list empty.
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        String count_t = object.getString("count_t");//交易笔数
                        String role = object.getString("role");
                        String group_id_array = object.getString("group_id_array");
                        Boolean is_real = object.getBoolean("is_real");

                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time, count_t, role,
                                group_id_array, is_real);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功ONE" + result);
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);

                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Keeps load-more on the first-level endpoint after the plain first-level list
                // arrives.
                loadmore = 1;
                int size = TanentBeanListBean.size();
                Log.e(TAG, "系统异常" + size);
                if (size == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //根据日期找商户信息
    private void findOneLevel(String text) {
        // Date filter on the first level: the same request as getOneLevel plus the year-month as
        // time. Callers (onDateSet and refresh) empty the list before calling.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/user_list";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        // text is the picker's year-month string, for example a four-digit year, a hyphen and a
        // two-digit month.
        params.addBodyParameter("time", text);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    // The list array is required; a response without it throws and the catch
                    // leaves only the rows parsed before.
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        String count_t = object.getString("count_t");//交易笔数
                        String role = object.getString("role");
                        String group_id_array = object.getString("group_id_array");
                        Boolean is_real = object.getBoolean("is_real");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time, count_t, role,
                                group_id_array, is_real);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功findOneLevel" + result);
                // The adapter is rebuilt even though the list object is the same one, which also
                // resets the view onto this query's rows.
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // A date query on level 1 makes later load-more requests use getLoadOne with this
                // same time.
                loadmore = 1;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //上拉加载商接口
    private void getLoadOne(int page_index, String text) {
        // Fetches the next first-level page; the page_index parameter shadows the field, and time
        // plus any name repeat the active filters so the page continues the same query.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/user_list";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("time", text);
        // The name is sent only when a name filter is active; an empty findName means a plain or
        // date-filtered list.
        if (findName.length() > 0) params.addBodyParameter("name", findName);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Paging counters are not read here; progress is tracked only by the
                    // page_index the Handler advanced.
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        String count_t = object.getString("count_t");//交易笔数
                        String role = object.getString("role");
                        String group_id_array = object.getString("group_id_array");
                        Boolean is_real = object.getBoolean("is_real");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time, count_t, role,
                                group_id_array, is_real);
                        // Rows are appended, so earlier pages stay in place above the new ones.
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功getLoadOne" + result);
                if (merCode == 200) {
                    // Notifies the adapter built by the last fresh load instead of rebuilding, so
                    // the list view keeps its current adapter.
                    mTanentAdapter.notifyDataSetChanged();
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The parameter shadows the field, so the field is reached through the outer
                // instance; stepping it back lets the next load-more ask for the same page.
                // Example: page_index 2 became 3 before the request; on error it returns to 2.
                MercgantListActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the load-more footer whether the page arrived or not.
                onLoadComplete();
            }
        });

    }


    //二级商户查询
    private void findTwoName(String data) {
        // Name search on the second level against the tanent_two endpoint; like findOneName it
        // sends no page_index or time.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_two";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("name", data);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String opdata = jsonObject.optString("data", null);
                    // As in findOneName, data is parsed without an emptiness check, and failures
                    // fall to the catch below.
                    page_count = new JSONObject(opdata).optInt("page_count", 0);
                    page_index = new JSONObject(opdata).optInt("page_index", 0);
                    JSONArray opListarray = new JSONObject(opdata).getJSONArray("list");
                    for (int i = 0; i < opListarray.length(); i++) {
                        JSONObject opobject = opListarray.getJSONObject(i);
                        String admin_name = opobject.getString("admin_name");
                        String uid = opobject.getString("uid");
                        String tenant_chain = opobject.getString("tenant_chain");
                        String user_tel = opobject.getString("user_tel");
                        String reg_time = opobject.getString("reg_time");
                        // Second-level rows are built with the five-field constructor, so count_t,
                        // role, group_id_array and is_real are not read from this response.
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "回调成功findTwoName" + result);
                // Code 200 puts the new rows on screen through a freshly built adapter.
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Unlike the other second-level requests, this callback leaves loadmore as it was;
                // the second tab's click has already set it to 2.
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //二级代理商商户信息
    private void getTwoLevel() {
        // Empties the list itself, so the watcher's empty branch and refresh can call it directly.
        TanentBeanListBean.clear();
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_two";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    // page_count and page_index are taken only from a non-empty data object;
                    // otherwise they keep their previous values.
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        // Same five-field bean as the other level-2 and level-3 loaders.
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功getTwoLevel" + result);
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Points load-more at getLoadTwo after the plain second-level list arrives.
                loadmore = 2;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //二级商根据日期查询
    private void findTwoLevel(String text) {
        // Date filter on the second level: the tanent_two request plus time; onDateSet and refresh
        // empty the list before calling.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_two";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("time", text);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    // A missing or malformed list array throws and is caught below, leaving any
                    // rows parsed before the failure.
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功findTwoLevel" + result);
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);

                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // After a date query on level 2, load-more continues through getLoadTwo with the
                // same time.
                loadmore = 2;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //上拉加载商接口
    private void getLoadTwo(int page_index, String text) {

        // Next page for the second level; time and any name filter repeat the active query, and
        // page_index here is the value the Handler just incremented.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_two";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("time", text);
        if (findName.length() > 0) params.addBodyParameter("name", findName);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    // page_count and page_index are not updated from paged responses.
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");

                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功getLoadTwo" + result);
                if (merCode == 200) {
                    // Appends through the existing adapter; it exists only if a fresh load
                    // returned 200 earlier.
                    mTanentAdapter.notifyDataSetChanged();
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps the field back, not the shadowing parameter, so a retry requests the same
                // page.
                MercgantListActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Stops the footer after success or error.
                onLoadComplete();

            }
        });

    }

    /**
     * Plain and name-filtered third-level list: findName, when non-empty, becomes the name
     * parameter. It never empties the list; the watcher, the third tab click and refresh each do
     * that before calling.
     */
    private void getThreeLevel() {
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_three";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        // Example: typing "ab" on tab 3 sets findName to "ab" and this request carries name "ab";
        // after clearing the field findName is empty and the full list is requested.
        if (findName.length() > 0) params.addBodyParameter("name", findName);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        // Paging state from this response feeds onLoadMore's page_index <
                        // page_count check.
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");
                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                // Code 200 builds a new adapter from the shared list, replacing whatever level was
                // shown before.
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Points load-more at getLoadThree after the third-level list arrives.
                loadmore = 3;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //三级代理商根据日期查询
    private void findThreeLevel(String text) {
        // Date filter on the third level; unlike getThreeLevel it never adds a name, since
        // onDateSet resets findName before calling.
        Log.e(TAG, "  text:" + text);
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_three";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        // The year-month string from the picker, sent as the time parameter.
        params.addBodyParameter("time", text);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    if (!TextUtils.isEmpty(data)){
                        JSONObject object=new JSONObject(data);
                        page_count=object.optInt("page_count", 0);
                        page_index=object.optInt("page_index", 0);
                        Log.e(TAG, "  page_count:" + page_count+"  page_index:" + page_index);
                    }
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");

                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                if (merCode == 200) {
                    mTanentAdapter = new TanentAdapter(getBaseContext().getApplicationContext(), TanentBeanListBean);
                    mTanentAdapter.notifyDataSetChanged();
                    // The list view switches to the new adapter only on code 200; on other codes
                    // the emptied list stays behind the old one.
                    mListView.setAdapter(mTanentAdapter);
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Keeps load-more on getLoadThree with the same time after a third-level date
                // query.
                loadmore = 3;
                if (TanentBeanListBean.size() == 0) {
                    not_date.setVisibility(View.VISIBLE);
                } else {
                    not_date.setVisibility(View.GONE);
                }
            }
        });

    }

    //上拉加载商接口
    private void getLoadThree(int page_index, String text) {

        // Next page for the third level; time and any name filter repeat the active query, so
        // paging through a name search on tab 3 keeps the name.
        SharedPreferences preferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userid = preferences.getString("userID", "");
        String path = "https://merchant-api.example/index.php?s=/api/Userlist/tanent_three";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid", userid);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("time", text);
        // Empty findName sends no name, matching getThreeLevel's plain request.
        if (findName.length() > 0) params.addBodyParameter("name", findName);
        final int seq = ++requestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    merCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    JSONArray JsonArray = new JSONObject(data).getJSONArray("list");
                    for (int i = 0; i < JsonArray.length(); i++) {
                        JSONObject object = JsonArray.getJSONObject(i);
                        String admin_name = object.getString("admin_name");
                        String uid = object.getString("uid");
                        String tenant_chain = object.getString("tenant_chain");
                        String user_tel = object.getString("user_tel");
                        String reg_time = object.getString("reg_time");

                        mTanentBean = new TanentBean(admin_name, uid, tenant_chain,
                                user_tel, reg_time);
                        // Appended after the rows already shown.
                        TanentBeanListBean.add(mTanentBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                if (merCode == 200) {
                    // Relies on the adapter built by an earlier fresh load with code 200.
                    mTanentAdapter.notifyDataSetChanged();
                }
                if (merCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the Handler's increment on the field so the failed page is requested
                // again on the next load-more.
                MercgantListActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the footer after success or error.
                onLoadComplete();

            }
        });

    }

    /**
     * 处理下拉刷新和上拉加载的消息*/
    private Handler handler = new Handler() {
        // A Handler built without a Looper argument binds to the looper of the thread that creates
        // it; this field is initialised while the activity object is built, so handleMessage runs
        // on that thread and may touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新刷新
                case 0:
                    Log.e(TAG, "onRefresh:");
                    // Emptying and notifying first blanks the view while the replayed query is in
                    // flight.
                    TanentBeanListBean.clear();
                    if (mTanentAdapter != null) mTanentAdapter.notifyDataSetChanged();
                    // A name filter wins over a date: with findName "ab" and a month picked, a
                    // refresh on tab 2 calls findTwoName("ab"). With no name, a picked month
                    // reruns the date query on find's level; with neither, the plain list of
                    // find's level loads.
                    if (findName.length() > 0) { if (namefind == 3) getThreeLevel(); else if (namefind == 2) findTwoName(findName); else findOneName(findName); }
                    else if (text != null) { if (find == 3) findThreeLevel(text); else if (find == 2) findTwoLevel(text); else findOneLevel(text); }
                    else if (find == 3) getThreeLevel(); else if (find == 2) getTwoLevel(); else getOneLevel();
                    // The refresh header is stopped right after dispatch rather than when the
                    // response arrives; rows appear once the callback fills the list.
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                // 更新加载
                case 1:
                    // page_index is advanced before the request; each load-more onError steps it
                    // back.
                    page_index++;
                    Log.e(TAG, "onLoadMore:");
                    // Only one branch runs because loadmore changes only inside later callbacks;
                    // levels 2 and 3 also set find so a following date pick or refresh stays on
                    // that level.
                    if (loadmore == 1) {
                        getLoadOne(page_index, text);
                    }
                    if (loadmore == 2) {
                        find = 2;
                        getLoadTwo(page_index, text);
                    }
                    if (loadmore == 3) {
                        find = 3;
                        getLoadThree(page_index, text);
                    }


                    break;
                // Any other message code is ignored; loadData only ever sends 0 or 1.
                default:
                    break;
            }
        }
    };
}
