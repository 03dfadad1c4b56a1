/*
 * Shows a user's grouped balance records from a paged server endpoint, with pull-to-refresh,
 * load-more and a year-month filter. Three request methods post the stored user ID: intView
 * fetches the first page unfiltered, findView the first page for the picked month, and loadMode a
 * later page. Each parses the same nested JSON into BalanceBean groups with BalanceChildBean rows
 * and adds them to the shared NewTranBeanlist. On code 200 each rebinds a fresh BalanceAdapter
 * over that list. Refresh and load-more reach the main thread through a Handler message posted
 * from a short-lived thread, and page_index and page_count gate how far load-more may go.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BalanceAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.BalanceBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.BalanceChildBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself as the ListViewPlus listener in onCreate, so the list's pull and scroll
 * gestures call onRefresh and onLoadMore here.
 */
public class BanlanceDetActivity extends SwipeBackActivity implements ListViewPlus.ListViewPlusListener {

    private LinearLayout balancedet_back;//返回上一层
    /**
     * Made visible by the onFinished callbacks of intView and findView when no group was parsed,
     * and hidden otherwise.
     */
    private LinearLayout no_balancedet;//没有数据
    private String TAG="BanlanceDetActivity";
    private ListViewPlus mListView;
    private BalanceAdapter newTranAdapter;
    /**
     * The single list that all three request methods append to and every adapter is built over, so
     * clearing it also empties what the list view shows once notified.
     */
    List<BalanceBean> NewTranBeanlist;

    /**
     * Current page as the server reports it, incremented by the handler before a load-more request
     * and rolled back if that request errors.
     */
    private int page_index;
    /**
     * Set only from first-page responses (intView and findView); loadMode never changes it.
     */
    private int page_count;
    private int count;
    /**
     * Code of whichever response was parsed most recently; 200 rebinds the adapter and 500 shows
     * an error toast.
     */
    private int bdCode;

    /**
     * Null until a month is picked; once set, refreshes use findView and load-more requests send
     * it as the filter.
     */
    private String time;

    @Override
    public void onRefresh() {
        // Clears before re-requesting the first page; findView clears again itself, and intView
        // relies on this clear to avoid duplicating groups.
        NewTranBeanlist.clear();
        if (time != null) {
            findView(time);
        } else {
            intView();
        }
        // Notifies at once so the emptied list shows before the new response arrives; the adapter
        // is null until a first 200 response.
        if (newTranAdapter != null) {
            newTranAdapter.notifyDataSetChanged();
        }
        // The message only stops the refresh indicator and toasts; it does not wait for the
        // request started above.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Worked case: after a first page reporting page_index 1 and page_count 3, two load-mores
        // run (pages 2 and 3), then 3 < 3 fails and the "all loaded" toast shows; with both still
        // 0, nothing is ever fetched.
        if (page_index<page_count){
            loadData(1);
        }else{
            Toast.makeText(getBaseContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }

    }


    //多线程来加载数据刷新0代表下拉刷新，1代表上拉加载
    private void loadData(final int what) {
        // The thread does no work beyond posting a message, so the handling runs on the thread the
        // Handler was created on, which for this field is the activity's main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg=handler.obtainMessage();
                msg.what=what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //主线程更新数据
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Case 1 increments page_index before calling loadMode so the request asks for the
            // next page; loadMode's onError undoes it.
            switch (msg.what){
                //下拉刷新
                case 0:
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(),"已刷新数据",Toast.LENGTH_SHORT).show();
                    break;
                //上拉加载
                case 1:
                    page_index += 1;
                    loadMode(page_index,time);
                    break;
            }
        }
    };

    //更新刷新时间
    private void onLoadComplete() {
        // Stops both indicators, because the same method ends refresh, load-more and the "all
        // loaded" path.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }


    private void loadMode(int page, String time) {
        // Reads the user ID saved elsewhere under "userinfo.txt"; an absent key sends an empty
        // uid.
        SharedPreferences pref=getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        final String userID=pref.getString("userID","");
        String url = "https://server.example/index.php?s=/lfl_api/Commonlfl/withdraw_d";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",userID);//用户ID
        // The page size of 10 matches the other two requests, so page numbers line up with
        // page_count from the first page.
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("page_index", page);
        params.addBodyParameter("time", time);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //Json的解析类
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stored before the rest is parsed, so the code check after the try still sees
                    // it even if parsing fails part way.
                    bdCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data",null);
                    // Expected shape: data is an object whose list field is an object keyed by
                    // group, each holding money and a month array of rows.
                    JSONObject json = new JSONObject(data);//list总object
                    String list = json.optString("list",null);//list
                    JSONObject listjson = new JSONObject(list);
                    //得到第二层object
                    Iterator it = listjson.keys();//listjson集合的key
                    while (it.hasNext()){

                        BalanceBean balanceBean=new BalanceBean();
                        String key = (String) it.next(); //当前key
                        String jsontwo = listjson.optString(key, null);//相应key中的object数据
                        Log.e(TAG, key + jsontwo);
                        JSONObject josnthree = new JSONObject(jsontwo);
                        String money = josnthree.optString("money","");
                        // getJSONArray throws JSONException if month is missing, which ends the
                        // loop; groups added before that stay in the list.
                        JSONArray month = josnthree.getJSONArray("month");

                        balanceBean.setKey(key);
                        balanceBean.setMoney(money);

                        List<BalanceChildBean> blist=new ArrayList<>();
                        //第三层是数组内容
                        for (int i=0;i<month.length();i++){
                            BalanceChildBean b=new BalanceChildBean();
                            JSONObject jsonObject1 = (JSONObject)month.get(i);
                            String inmoney = jsonObject1.optString("money");
                            String fee = jsonObject1.optString("fee");
                            String create_time = jsonObject1.optString("create_time");
                            String id = jsonObject1.optString("id");
                            String uid = jsonObject1.optString("uid");
                            String state = jsonObject1.optString("state");
                            String desc = jsonObject1.optString("desc");
                            String cause = jsonObject1.optString("cause");
                            b.setMoney(inmoney);
                            b.setFee(fee);
                            b.setCreate_time(create_time);
                            b.setId(id);
                            b.setUid(uid);
                            b.setState(state);
                            b.setDesc(desc);
                            b.setCause(cause);

                            blist.add(b);
                        }
                        balanceBean.setItems(blist);

                        // Appended without clearing, so each loaded page adds its groups after
                        // those already shown.
                        NewTranBeanlist.add(balanceBean);


                    }
                } catch (JSONException e) {
                    // Swallowed: the partially filled list and the code check below still apply.
                    e.printStackTrace();
                }
                if (bdCode == 200) {
                    // A new adapter over the whole accumulated list replaces the old one rather
                    // than notifying it.
                    newTranAdapter=new BalanceAdapter(BanlanceDetActivity.this,NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);

                }
                if(bdCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls back the increment made in the handler, so the next load-more asks for the
                // same page again.
                page_index -= 1;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the load-more indicator always stops.
                onLoadComplete();

            }
        });

    }

    //透明状态栏
    protected boolean useThemestatusBarColor = false;
    /**
     * On Lollipop and later, content is laid out under a transparent status bar unless
     * useThemestatusBarColor is true; on KitKat the translucent flag is OR-ed into the existing
     * window flags so none are lost. The Marshmallow branch calls setSystemUiVisibility again,
     * which replaces the earlier value, leaving LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR for dark
     * status-bar icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams
                    .flags;
        }
        /*设置状态栏字体变色 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before intView runs, because its callbacks touch mListView and
        // no_balancedet.
        setContentView(R.layout.activity_banlance_det);
        balancedet_back= (LinearLayout) findViewById(R.id.balancedet_back);
        balancedet_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_balancedet= (LinearLayout) findViewById(R.id.no_balancedet);
        balance_find_time=(TextView)findViewById(R.id.balance_find_time);
        balance_find_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoewtime();
            }
        });
        //上拉加载 下拉刷新列表控件
        mListView = (ListViewPlus) findViewById(R.id.balance_list);
        //设置刷新
        mListView.setRefreshEnable(true);
        //设置分页加载
        mListView.setLoadEnable(true);
        //设置自动加载
        mListView.setAutoLoadEnable(true);
        //显示刷新时间
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        //设置监听接口
        mListView.setListViewPlusListener(this);

        // Must be created before intView, whose callback appends to it.
        NewTranBeanlist=new ArrayList<>();
        intView();
        setStatusBar();

    }

    private void intView() {
        // First unfiltered request: no page_index or time is sent, so the server's defaults decide
        // which page comes back.
        SharedPreferences pref = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        final String userID = pref.getString("userID","");
        String url = "https://server.example/index.php?s=/lfl_api/Commonlfl/withdraw_d";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",userID);//用户ID
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //Json的解析类
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    bdCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data",null);//data的object
                    JSONObject json=new JSONObject(data);

                    // These counters are what onLoadMore compares; count is only logged.
                    count=json.optInt("count",0);
                    page_count=json.optInt("page_count",0);
                    page_index=json.optInt("page_index",0);
                    Log.e(TAG,"count"+count+"page_count:"+page_count+"page_index"+page_index);

                    String list=json.optString("list",null);//list
                    JSONObject listjson = new JSONObject(list);
                    //得到第二层object
                    Iterator it = listjson.keys();//listjson集合的key
                    while (it.hasNext()){
                        BalanceBean balanceBean=new BalanceBean();
                        String key = (String) it.next(); //当前key
                        String jsontwo = listjson.optString(key, null);//相应key中的object数据
                        Log.e(TAG, key + jsontwo);
                        JSONObject josnthree = new JSONObject(jsontwo);
                        String money = josnthree.optString("money","");
                        JSONArray month = josnthree.getJSONArray("month");//第二层的集合

                        balanceBean.setKey(key);
                        balanceBean.setMoney(money);

                        List<BalanceChildBean> blist=new ArrayList<>();
                        //第三层是数组内容
                        for (int i=0;i<month.length();i++){
                            BalanceChildBean b=new BalanceChildBean();
                            JSONObject jsonObject1 = (JSONObject)month.get(i);
                            String inmoney = jsonObject1.optString("money");
                            String fee = jsonObject1.optString("fee");
                            String create_time = jsonObject1.optString("create_time");
                            String id = jsonObject1.optString("id");
                            String uid = jsonObject1.optString("uid");
                            String state = jsonObject1.optString("state");
                            String desc = jsonObject1.optString("desc");
                            String cause = jsonObject1.optString("cause");
                            b.setMoney(inmoney);
                            b.setFee(fee);
                            b.setCreate_time(create_time);
                            b.setId(id);
                            b.setUid(uid);
                            b.setState(state);
                            b.setDesc(desc);
                            b.setCause(cause);

                            blist.add(b);
                        }
                        balanceBean.setItems(blist);
                        // No clear here, so callers that reload must empty the list first, as
                        // onRefresh does.
                        NewTranBeanlist.add(balanceBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (bdCode == 200) {
                    newTranAdapter=new BalanceAdapter(BanlanceDetActivity.this,NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);

                }
                if(bdCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 判断是否有数据，没有就显示空布局
                if (NewTranBeanlist.size()==0){
                    no_balancedet.setVisibility(View.VISIBLE);
                }else{
                    no_balancedet.setVisibility(View.GONE);
                }

            }
        });


    }


    private TextView balance_find_time;
    /**
     * About a hundred years in milliseconds ignoring leap days: 100 × 365 × 86,400,000 =
     * 3,153,600,000,000, which needs long arithmetic since it exceeds int range.
     */
    private static final long HUNDRED_YEARS = 100L * 365L * 1000L * 60L * 60L * 24L;
    //Simpledateformat格式转换
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    /**
     * Starting point of the picker, updated on each selection so the dialog reopens at the last
     * chosen month.
     */
    private long mLastTime = System.currentTimeMillis();
    private void shoewtime() {

                // Limits the picker to year and month, from a hundred years ago up to now.
                DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                        .setType(Type.YEAR_MONTH)
                        .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                        .setMaxMilliseconds(System.currentTimeMillis())
                        .setCurMilliseconds(mLastTime)
                        .setCallback(mOnDateSetListener)
                        .build();
                // The isAdded check keeps a dialog that is already attached from being shown a
                // second time.
                if (null != dialog && !dialog.isAdded()) {
                    dialog.show(getFragmentManager(), "year_month_day");
                }

    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog dialog, long currentDate) {
            // Remembers the pick, turns it into the "yyyy-MM" filter string, and reloads the first
            // page for that month.
            mLastTime = currentDate;
            time=getDateToString(currentDate);
            findView(time);


        }
    };

    //转格式
    public String getDateToString(long milSecond) {
        // Formats with sf, so the result is a four-digit year, a dash and a two-digit month in the
        // device's default time zone; Locale.ENGLISH keeps the digits ASCII.
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    private void findView(String time) {
        // Clears first so the filtered result replaces the list rather than appending to it.
        if (NewTranBeanlist!=null){
            NewTranBeanlist.clear();
        }

        SharedPreferences pref = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        final String userID = pref.getString("userID","");
        String url = "https://server.example/index.php?s=/lfl_api/Commonlfl/withdraw_d";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",userID);//用户ID
        params.addBodyParameter("page_size",10);
        // Only time is added and not page_index, so this always asks for the first page of the
        // chosen month.
        params.addBodyParameter("time", time);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //Json的解析类
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    bdCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data",null);//data的object
                    JSONObject json=new JSONObject(data);

                    count=json.optInt("count",0);
                    page_count=json.optInt("page_count",0);
                    // Resets paging from the filtered response, so later load-mores page through
                    // the chosen month.
                    page_index=json.optInt("page_index",0);
                    Log.e(TAG,"count"+count+"page_count:"+page_count+"page_index"+page_index);

                    String list=json.optString("list",null);//list
                    JSONObject listjson = new JSONObject(list);
                    //得到第二层object
                    Iterator it = listjson.keys();//listjson集合的key
                    while (it.hasNext()){
                        BalanceBean balanceBean=new BalanceBean();
                        String key = (String) it.next(); //当前key
                        String jsontwo = listjson.optString(key, null);//相应key中的object数据
                        Log.e(TAG, key + jsontwo);
                        JSONObject josnthree = new JSONObject(jsontwo);
                        String money = josnthree.optString("money","");
                        JSONArray month = josnthree.getJSONArray("month");//第二层的集合

                        balanceBean.setKey(key);
                        balanceBean.setMoney(money);

                        List<BalanceChildBean> blist=new ArrayList<>();
                        //第三层是数组内容   month.length()为集合的长度
                        for (int i=0;i<month.length();i++){
                            BalanceChildBean b=new BalanceChildBean();
                            JSONObject jsonObject1 = (JSONObject)month.get(i);
                            String inmoney = jsonObject1.optString("money");
                            String fee = jsonObject1.optString("fee");
                            String create_time = jsonObject1.optString("create_time");
                            String id = jsonObject1.optString("id");
                            String uid = jsonObject1.optString("uid");
                            String state = jsonObject1.optString("state");
                            String desc = jsonObject1.optString("desc");
                            String cause = jsonObject1.optString("cause");
                            b.setMoney(inmoney);
                            b.setFee(fee);
                            b.setCreate_time(create_time);
                            b.setId(id);
                            b.setUid(uid);
                            b.setState(state);
                            b.setDesc(desc);
                            b.setCause(cause);

                            blist.add(b);
                        }
                        balanceBean.setItems(blist);

                        NewTranBeanlist.add(balanceBean);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebinding happens only on 200; with another code the cleared list stays under
                // the old adapter until something notifies it.
                if (bdCode == 200) {
                    newTranAdapter=new BalanceAdapter(BanlanceDetActivity.this,NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);

                }
                if(bdCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 判断是否有数据，没有就显示空布局
                if (NewTranBeanlist.size()==0){
                    // An empty month shows the empty layout even though the old adapter is still
                    // attached.
                    no_balancedet.setVisibility(View.VISIBLE);
                }else{
                    no_balancedet.setVisibility(View.GONE);
                }

            }
        });

    }
}
