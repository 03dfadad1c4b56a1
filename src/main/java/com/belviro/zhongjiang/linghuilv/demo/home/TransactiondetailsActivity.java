/*
 * Shows the signed-in user's trade records as groups, fetched by POST from one trade endpoint and
 * filtered by month and product. intView loads the first page on creation. findView clears the
 * shared list and reloads with the current time and pid filters. loadMode appends the next page.
 * Pull-to-refresh and load-more from ListViewPlus pass through a worker thread that posts a
 * message to handler, which runs the request on the main thread. NewTranBeanlist, page_index,
 * page_count, tdCode, time and pid are shared by all three requests, and the "userinfo.txt"
 * preferences supply the user id and the product chosen in the popup.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.NewTranAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.NewTranBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.TransactiondetailsBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.belviro.zhongjiang.linghuilv.demo.view.PShadowPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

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
 * Handles its own clicks on the back, product and month views, and receives refresh and load-more
 * callbacks from the ListViewPlus.
 */
public class TransactiondetailsActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener{
  private   LinearLayout linearLayout;
    private ListViewPlus mListView;
    private LinearLayout          trac_tiam;
    private TextView trac_menoy,product_name;
    private NewTranAdapter newTranAdapter;
    /**
     * One list object is shared by every request: it is created in onCreate before intView runs,
     * cleared only by findView, and appended to by all three response parsers.
     */
    List<NewTranBean> NewTranBeanlist;
    /**
     * Holds the code from the latest response. If parsing throws before the code is read, the
     * previous value stays and decides whether the adapter is rebound.
     */
    private int tdCode;
   private LinearLayout no_Transactiondetails;
    PShadowPopupView popupView;
    private String TAG = "TransactiondetailsActivity";
    private TextView tran_find_time;
    private ImageView imageView;
    /**
     * Paging state taken from the server by intView and findView. page_index is raised locally
     * before each load-more request.
     */
    private int page_count;
    private int page_index;
    private int count;
    /**
     * Month filter as "yyyy-MM". It is null until a month is picked, and closing the product popup
     * sets it to "".
     */
    private String time;
    /**
     * Product filter, defaulting to "1", the same value onCreate writes to "product_pid".
     */
    private String pid = "1";
    /**
     * Created during construction on the main thread, so the no-argument Handler delivers messages
     * on the main looper, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下拉刷新
                case 0:
                    // Pull-to-refresh: reloads the first page with the current filters. The
                    // indicators are stopped right away, before the asynchronous response arrives,
                    // because findView's callbacks never call onLoadComplete.
                    findView(time, pid);
                    onLoadComplete();
                    Toast.makeText(TransactiondetailsActivity.this.getBaseContext().getApplicationContext(), "已刷新数据",
                            Toast.LENGTH_SHORT).show();
                    break;
                //上拉加载
                case 1:
                    // The page number is raised before the request; loadMode's onError subtracts
                    // it back so a failed page can be asked for again.
                    page_index += 1;
                    loadMode(page_index,  time,pid);
                    break;
            }
        }
    };
    @Override
    public void onRefresh() {
        // Redraws the current rows before the refresh message is queued.
        if (newTranAdapter != null) {
            newTranAdapter.notifyDataSetChanged();
        }
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Requests another page only while the current page is below the server's count. For
        // example, with page_index 1 and page_count 3 the next page is 2; at page_index 3 the "all
        // loaded" toast shows and the indicators stop.
        if (page_index<page_count){
            loadData(1);
        }else {
            Toast.makeText(this.getBaseContext().getApplicationContext(), "已全部加载",
                    Toast.LENGTH_SHORT).show();

            onLoadComplete();
        }


    }
    /**
     * The worker thread only posts the message, with no delay. All list and network work then
     * happens in handleMessage on the main thread.
     */
    private void loadData(final int what) {
        //模拟一个线程来做数据更新操作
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
     * Ends both the refresh and load-more indicators and stamps the header with the current time.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }
    /**
     * 交易流水
     */
    private void loadMode(   int page_index,   String time, String pid){
        // Posts uid, page_size 10, the given page_index, time and product, then appends the parsed
        // groups to the existing list.
        SharedPreferences userinfo = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = userinfo.getString("userID", "");
        String url = "https://trade.example/index.php?s=/lfl_api/Commonlfl/trade";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("uid", userID);
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("time", time);
        params.addBodyParameter("product", pid);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "code" reads as 0, which matches neither branch below, so nothing
                    // is shown.
                    tdCode = jsonObject.optInt("code", 0);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonDataObject = new JSONObject(data);


                    String list = jsonDataObject.optString("list", null);

                    JSONObject listJson = new JSONObject(list);
                    // Each key of "list" becomes one group, in the iteration order of JSONObject's
                    // keys. The key is the group's time, the group total comes from "day_money",
                    // and each entry of the "day" array becomes one item. For example,
                    // {"k":{"day_money":"30","day":[{..},{..}]}} gives one group, time "k", with
                    // two items.
                    Iterator<String> iterator = listJson.keys();
                    while (iterator.hasNext()) {

                        NewTranBean newTranBean = new NewTranBean();

                        String key = iterator.next();
                        String listJsons = listJson.optString(key, null);
                        Log.e(TAG, key+listJsons);
                        JSONObject day_moneyJson = new JSONObject(listJsons);

                        String day_money = day_moneyJson.optString("day_money", "");

                        // getJSONArray throws when "day" is missing. That ends the loop through
                        // the catch below, but groups already added stay in the list.
                        JSONArray day = day_moneyJson.getJSONArray("day");

                        newTranBean.setTime(key);

                        newTranBean.setDay_money(day_money);

                        // Missing fields in a trade object become "" through optString, not null.
                        List<TransactiondetailsBean> items = new ArrayList<TransactiondetailsBean>();
                        for (int i = 0; i < day.length(); i++) {
                            TransactiondetailsBean transactiondetailsBean = new TransactiondetailsBean();

                            JSONObject trade = (JSONObject) day.get(i);
                            transactiondetailsBean.setName(trade.optString("name"));
                            transactiondetailsBean.setOrderType(trade.optString("orderType"));
                            transactiondetailsBean.setTraAmount(trade.optString("traAmount"));
                            transactiondetailsBean.setTraDate(trade.optString("traDate"));
                            transactiondetailsBean.setTraId(trade.optString("traId"));


                            items.add(transactiondetailsBean);

                        }
                        newTranBean.setItems(items);
                        NewTranBeanlist.add(newTranBean);


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A new adapter is built over the whole list, holding earlier pages plus this one,
                // and set on the view.
                if (tdCode == 200) {
                    newTranAdapter = new NewTranAdapter(TransactiondetailsActivity.this, NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);
                    newTranAdapter.notifyDataSetChanged();


                }
                if (tdCode == 500) {

                    Toast.makeText(TransactiondetailsActivity.this.getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls back the increment made in handleMessage so the page number matches what
                // has actually loaded.
                TransactiondetailsActivity.this.page_index -= 1;

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the indicators always stop once the page
                // request ends.
                onLoadComplete();
            }
        });
    }



    /**
     * When false, setStatusBar also makes the status bar transparent on Lollipop and later.
     */
    protected boolean useThemestatusBarColor = false;

    /**
     * Lets content draw behind the status bar. Lollipop and later use layout flags and a
     * transparent bar color, KitKat adds the translucent-status window flag, and Marshmallow and
     * later ask for dark status icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //根据上面设置是否对状态栏单独设置颜色
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏为浅色模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below must be looked up before intView, whose callbacks use mListView and
        // no_Transactiondetails.
        setContentView(R.layout.activity_transactiondetails);

        linearLayout = (LinearLayout) findViewById(R.id.td_back);
        linearLayout.setOnClickListener(this);
        no_Transactiondetails= (LinearLayout) findViewById(R.id.no_Transactiondetails);
        trac_tiam = (LinearLayout) findViewById(R.id.trac_tiam);
        trac_tiam.setOnClickListener(this);
        trac_menoy = (TextView) findViewById(R.id.trac_menoy);
        tran_find_time = (TextView) findViewById(R.id.tran_find_time);
        tran_find_time.setOnClickListener(this);

        setStatusBar();

        mListView = (ListViewPlus) findViewById(R.id.trac_list);

        // Turns on pull-to-refresh, load-more and automatic load-more, and routes them to
        // onRefresh and onLoadMore.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);

        imageView = (ImageView) findViewById(R.id.xuanze_image);
        product_name = (TextView) findViewById(R.id.product_name);
        // Must exist before intView sends its request, because the response parser adds to it.
        NewTranBeanlist = new ArrayList<>();
        intView();
        // Resets the stored product to "1" so that it matches the pid field. commit writes
        // synchronously before onCreate returns.
        SharedPreferences.Editor pidEditor = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE).edit();
        pidEditor.putString("product_pid", "1");
        pidEditor.commit();

    }
    /**
     * On a row tap, the item at that position is cast to a trade record and its traId is passed as
     * the "traid" extra to TransactionInfoActivity.
     */
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TransactiondetailsBean msg = (TransactiondetailsBean)((ListViewPlus)adapterView).getItemAtPosition(i);

                String tradID = msg.getTraId();

                Intent intent = new Intent(TransactiondetailsActivity.this,TransactionInfoActivity.class);

                intent.putExtra("traid", tradID);

                startActivity(intent);
            }
        });
    }
    /**
     * First load, sending only uid and page_size with no time, product or page. It also stores
     * count, page_count and page_index, which onLoadMore later compares.
     */
    private void intView() {


        SharedPreferences userinfo = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = userinfo.getString("userID", "");

        String url = "https://trade.example/index.php?s=/lfl_api/Commonlfl/trade";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("uid", userID);
        params.addBodyParameter("page_size", 10);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {


                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "code" reads as 0, so neither the adapter branch nor the error
                    // toast runs.
                    tdCode = jsonObject.optInt("code",0);
                    String data = jsonObject.optString("data",null);
                    JSONObject jsonDataObject = new JSONObject(data);

                    count = jsonDataObject.optInt("count",0);
                    page_count = jsonDataObject.optInt("page_count",0);
                    // The server's current page becomes the base that handleMessage raises for the
                    // next load-more.
                    page_index = jsonDataObject.optInt("page_index",0);


                    Log.e(TAG, "count"+count+"page_count:"+page_count+"page_index"+page_index);

                    String list = jsonDataObject.optString("list", null);

                    JSONObject listJson = new JSONObject(list);
                    Iterator<String> iterator =   listJson.keys();
                    while (iterator.hasNext()){

                        NewTranBean   newTranBean =   new    NewTranBean();

                        String key =iterator.next();
                       String listJsons =  listJson.optString(key, null);
                        Log.e(TAG, key+listJsons);
                        JSONObject day_moneyJson = new JSONObject(listJsons);

                        String day_money = day_moneyJson.optString("day_money", "");

                        JSONArray  day =   day_moneyJson.getJSONArray("day");

                        newTranBean.setTime(key);

                        newTranBean.setDay_money(day_money);

                       List<TransactiondetailsBean>       items =  new   ArrayList<TransactiondetailsBean>();
                        for (int i=0;i<day.length();i++){
                            TransactiondetailsBean transactiondetailsBean =  new  TransactiondetailsBean();

                            JSONObject trade = (JSONObject) day.get(i);
                            transactiondetailsBean.setName(trade.optString("name"));
                            transactiondetailsBean.setOrderType(trade.optString("orderType"));
                            transactiondetailsBean.setTraAmount(trade.optString("traAmount"));
                            transactiondetailsBean.setTraDate(trade.optString("traDate"));
                            transactiondetailsBean.setTraId(trade.optString("traId"));


                            items.add(transactiondetailsBean);

                        }
                        newTranBean.setItems(items);
                        NewTranBeanlist.add(newTranBean);


                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Unlike loadMode, no notifyDataSetChanged is called; setting a new adapter is
                // enough for the first display.
                if (tdCode == 200) {
                    newTranAdapter = new NewTranAdapter(TransactiondetailsActivity.this, NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);


                }
                if (tdCode == 500) {

                    Toast.makeText(TransactiondetailsActivity.this.getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {


                // Runs after success or error. An empty list, because nothing came back or the
                // request failed, shows the "no transactions" view; otherwise that view is hidden.
                if ( NewTranBeanlist.size() == 0) {
                    no_Transactiondetails.setVisibility(View.VISIBLE);

                } else {
                    no_Transactiondetails.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Back closes the screen, the product bar opens the product popup, and the month label opens
     * the month picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_back:
                finish();
                break;
            case R.id.trac_tiam:
                showPartShadow(v);
                break;
            case R.id.tran_find_time:

                shoewtime();

                break;
        }
    }
    /**
     * The popup is built once and reused on later taps. Its dismiss callback applies whatever
     * product the popup stored in preferences.
     */
    private void showPartShadow(View v) {
        if (popupView == null)
            popupView = (PShadowPopupView) new XPopup.Builder(this)
                    .atView( v)
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow() {
                            // Turns the arrow icon upside down while the popup is open; 360 on
                            // dismiss draws it the same as 0.
                            imageView.setRotation(180);

                        }

                        @Override
                        public void onDismiss() {

                            imageView.setRotation(360);
                            SharedPreferences userinfo = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
                            // An empty product_type leaves the label text unchanged, but the list
                            // is still reloaded.
                            String product_type = userinfo.getString("product_type", "");

                            pid = userinfo.getString("product_pid", "");
                            // Choosing a product clears the month filter, so the reload covers all
                            // months for the new product.
                            time      ="";
                         if (product_type.length() > 0) {
                             product_name.setText(product_type);
                         }
                            findView(time, pid);

                        }
                    })
                    .asCustom(new PShadowPopupView(this));
        popupView.show();
    }


    /**
     * The first factor is cast to long so the whole product is computed in long:
     * 100*365*24*60*60*1000 = 3,153,600,000,000 ms, which is far above the int range. Leap days
     * are ignored.
     */
    private static final long HUNDRED_YEARS = (long) 100 * 365 * 24 * 60 * 60 * 1000L;



    /**
     * Opens a year-and-month picker that spans from about a hundred years ago up to now and starts
     * at the last picked month. It is shown only when the dialog is not already added.
     */
    private void shoewtime() {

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
     * Remembers the last picked instant so that reopening the picker starts there; it starts at
     * creation time.
     */
    private long mLastTime = System.currentTimeMillis();
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            mLastTime = millseconds;


           // The picked instant becomes a four-digit year and two-digit month string, and the list
           // is reloaded for that month with the current product.
           time =  getDateToString(millseconds);
            findView(time,pid);


        }
    };
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the server always
     * receives the same "yyyy-MM" form.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

    public String getDateToString(long time) {
        Date d = new Date(time);

        return sf.format(d);
    }
    /**
     * Filtered reload: clears the shared list, then fetches the first page for the given time and
     * product. It also replaces page_count and page_index, so later load-more requests continue
     * from the filtered result.
     */
    private void findView(String time, String pid) {

        // The list is emptied before the request, so it stays empty until the response is parsed.
        // If the request fails, onFinished shows the empty-state view.
        if (NewTranBeanlist != null) {
            NewTranBeanlist.clear();

        }
        SharedPreferences userinfo = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);

        String userID = userinfo.getString("userID", "");


        String url = "https://trade.example/index.php?s=/lfl_api/Commonlfl/trade";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("uid", userID);
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("time", time);
        params.addBodyParameter("product", pid);
        Log.e(TAG, "product"+pid);
        Log.e(TAG, "product"+"  uid" +userID);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {


                try {
                    JSONObject jsonObject = new JSONObject(s);
                    tdCode = jsonObject.optInt("code",0);
                    String data = jsonObject.optString("data",null);

                    JSONObject jsonDataObject = new JSONObject(data);

                    String list = jsonDataObject.optString("list", null);


                    // Load-more after a filter change compares against these new values, not the
                    // ones from intView.
                    page_count = jsonDataObject.optInt("page_count",0);
                    page_index = jsonDataObject.optInt("page_index",0);


                    Log.e(TAG, "page_count:"+page_count+"page_index"+page_index);

                    JSONObject listJson = new JSONObject(list);
                    Iterator<String> iterator =   listJson.keys();

                    while (iterator.hasNext()){

                        NewTranBean   newTranBean =   new    NewTranBean();

                        String key =iterator.next();
                        String listJsons =  listJson.optString(key, null);

                        JSONObject day_moneyJson = new JSONObject(listJsons);

                        String day_money = day_moneyJson.optString("day_money", "");

                        JSONArray  day =   day_moneyJson.getJSONArray("day");

                        newTranBean.setTime(key);

                        newTranBean.setDay_money(day_money);

                        List<TransactiondetailsBean>       items =  new   ArrayList<TransactiondetailsBean>();

                        for (int i=0;i<day.length();i++){
                            TransactiondetailsBean transactiondetailsBean =  new  TransactiondetailsBean();

                            JSONObject trade = (JSONObject) day.get(i);
                            transactiondetailsBean.setName(trade.optString("name"));
                            transactiondetailsBean.setOrderType(trade.optString("orderType"));
                            transactiondetailsBean.setTraAmount(trade.optString("traAmount"));
                            transactiondetailsBean.setTraDate(trade.optString("traDate"));
                            transactiondetailsBean.setTraId(trade.optString("traId"));


                            items.add(transactiondetailsBean);

                        }
                        newTranBean.setItems(items);
                        NewTranBeanlist.add(newTranBean);


                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A new adapter over the refilled list replaces the old one only on code 200.
                if (tdCode == 200) {
                    newTranAdapter = new NewTranAdapter(TransactiondetailsActivity.this, NewTranBeanlist);
                    mListView.setAdapter(newTranAdapter);


                }
                if (tdCode == 500) {

                    Toast.makeText(TransactiondetailsActivity.this.getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {



                // Decides the empty-state view once the request ends, whether it succeeded or not,
                // from the list that was cleared at the start of this method.
                if ( NewTranBeanlist.size() == 0) {
                    no_Transactiondetails.setVisibility(View.VISIBLE);

                } else {
                    no_Transactiondetails.setVisibility(View.GONE);
                }


            }
        });


    }
}
