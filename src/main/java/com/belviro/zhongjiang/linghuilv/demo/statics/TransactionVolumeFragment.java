/*
 * Shows a user's trading volume as a bar chart of per-item amounts, plus a line chart and a
 * horizontal list of amounts over time. All of it is fetched by POST from one trading-volume
 * endpoint, using the user ID read from the "userinfo.txt" preferences. onCreateView binds the
 * views and calls intView, which fills both tranBeanList (bar chart) and cashBeanList (line chart
 * and list); the day, week and month tabs and the calendar picker later refetch only the series
 * into cashBeanList. Every series fetch clears the list, posts, parses the "list" array into
 * CashBean items, sets a new CashAdapter, then calls getchart1 before setData1 or setData2. The
 * callbacks run asynchronously and share cashBeanList and currentTime with the click handlers, so
 * the list and chart reflect whichever response finishes last.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.belviro.zhongjiang.linghuilv.demo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//交易量页面
public class TransactionVolumeFragment extends SimpleFragment implements View.OnClickListener{

    public static Fragment newInstance() {
        return new TransactionVolumeFragment();
    }


    /**
     * Bar chart with one bar per tranBeanList item; its x labels are looked up by bar index in
     * that same list.
     */
    private BarChart chart2;//占比图
    /**
     * Line chart of cashBeanList, restyled by getchart1 and filled by setData1 or setData2 after
     * each series fetch.
     */
    private LineChart chart1;//走势图

    private Typeface tf;//设置字体
    /**
     * linear1, linear2, l1 and l2 are switched only in intView's success callback, and only when
     * the response carries a non-empty data field.
     */
    private LinearLayout linear1;//交易量加载中
    private LinearLayout linear2;//交易量加载失败
    private LinearLayout l1;//无列表显示
    private LinearLayout l2;//数据统计中
    /**
     * linearLayout and scrollView are shown one at a time: intView's onFinished shows scrollView
     * when the summed per-item amounts exceed zero and linearLayout otherwise.
     */
    private LinearLayout linearLayout;
    private ScrollView scrollView;
    private TranBean mTranBean;
    /**
     * Filled only by intView; the bar chart's entries and axis labels both index into it, so it
     * must hold at least as many items as the chart has bars.
     */
    private List<TranBean> tranBeanList=new ArrayList<>();//交易量占比图
    private CashAdapter cashAdapter;
    private StaticAdapter staticAdapter;
    private HorizontalListView horizontalListView;
    private CashBean cashBean;//走势图
    private LinearLayout hbl1,hbl2,hbl3;//走势图 上面横向 日 周 月块
    private  TextView t1,t2,t3;//走势图 上面横向 日 周 月块
    private TextView t11,t22,t33;//走势图 上面横向 日 周 月下划线
    /**
     * Single series shared by every fetch: each request clears it before posting and its success
     * callback refills it.
     */
    private List<CashBean> cashBeanList=new ArrayList<>();
    /**
     * yyyy-MM-dd date sent as the "date" parameter by intViewDay and intViewWeek; each tab resets
     * it to today and the calendar sets it to the picked day.
     */
    private String currentTime;//当前时间指针
    private String newTime;
    /**
     * That is 36,500 days, with leap days not counted, or 3,153,600,000,000 ms; it sets how far
     * back the calendar picker reaches.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000L;//一百年的毫秒数
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale; used by getDateToString
     * for picked dates.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
    /**
     * Millisecond position the calendar opens at; starts at creation time and is replaced by each
     * picked date.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Spinner shown while a tab or calendar request runs and hidden in that request's onFinished.
     */
    private SimpleArcProgress simpleArcProgress;
    private float pressX;
    private float pressY;
    private float moveY;
    private float moveX;
    private int countdownState=1;
    private int selectedTab=1;
    private ImageView hb_rili;
    private String redTime="2020-03-15";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_transaction_volume,container,false);
        chart2 = (BarChart) view.findViewById(R.id.horizontalBar_chart);
        // Light typeface from assets, applied to the bar chart's left axis and bar values.
        tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        linear1= (LinearLayout) view.findViewById(R.id.linear12);
        linear2= (LinearLayout) view.findViewById(R.id.linear6);
        l1= (LinearLayout) view.findViewById(R.id.linear17);
        l2= (LinearLayout) view.findViewById(R.id.linear18);
        linearLayout= (LinearLayout) view.findViewById(R.id.no_show_tran);
        scrollView= (ScrollView) view.findViewById(R.id.show_tran);
        simpleArcProgress= (SimpleArcProgress) view.findViewById(R.id.tra_propess);
        hbl1= (LinearLayout) view.findViewById(R.id.v_lin1);
        hbl1.setOnClickListener(this);
        hbl2= (LinearLayout) view.findViewById(R.id.v_lin2);
        hbl2.setOnClickListener(this);
        hbl3= (LinearLayout) view.findViewById(R.id.v_lin3);
        hbl3.setOnClickListener(this);
        hb_rili=(ImageView) view.findViewById(R.id.v_rili);
        hb_rili.setOnClickListener(this);

        t1= (TextView) view.findViewById(R.id.v_text1);
        t2= (TextView) view.findViewById(R.id.v_text2);
        t3= (TextView) view.findViewById(R.id.v_text3);

        t11= (TextView) view.findViewById(R.id.v_text11);
        t22= (TextView) view.findViewById(R.id.v_text22);
        t33= (TextView) view.findViewById(R.id.v_text33);
        chart1 = (LineChart) view.findViewById(R.id.v_chartline);

        horizontalListView=(HorizontalListView) view.findViewById(R.id.v_HorizontalListView);

        // Runs after every view is bound, because its callbacks write to linear1, l1, both charts
        // and the list view.
        intView();

        // Both pointers start as today; intView sends no date, so setting them after the call does
        // not affect the first request.
        currentTime= getCurrentTime();
        newTime= getCurrentTime();
        return view;
    }
    /**
     * While the one-second timer runs, countdownState is 2; when it finishes, or when a request's onFinished
     * cancels it, countdownState goes back to 1.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long l) {
            countdownState=2;
        }

        @Override
        public void onFinish() {
            countdownState=1;
        }
    };
    /**
     * Loads the series for the given "time" value at currentTime and plots one point per returned
     * entry; same request shape as intViewWeek but with a caller-supplied period.
     */
    private void intViewDay(String str){
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname= settings.getString("userID","");
        RequestParams requestParams =new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        requestParams.addBodyParameter("date",currentTime);
        requestParams.addBodyParameter("time",str);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // Any failure to parse data or to read list, time or money jumps to the catch;
                    // the list then keeps whatever items were added before the failure, and the
                    // adapter and chart are not updated.
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    for (int j=0;j<jsonArray2.length();j++){
                        JSONObject object=jsonArray2.getJSONObject(j);
                        String time = object.getString("time");
                        String money = object.getString("money");
                        cashBean=new CashBean("",time,money);
                        cashBeanList.add(cashBean);
                    }
                    // A new adapter, built on the application context, wraps the refilled list on
                    // each success.
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    // getchart1 reads cashBeanList.size() for its label count, so it must run
                    // after the list is filled; setData1 then adds one entry per item.
                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the countdown state is reset
                // in every case.
                countdownState=1;
                mCountDownTimer.cancel();
            }
        });
    }

    /**
     * Fetches with time=week at currentTime and folds the returned list into seven seven-day
     * totals, plotted with setData2.
     */
    private void intViewWeek(){
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname= settings.getString("userID","");
        RequestParams requestParams =new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        requestParams.addBodyParameter("date",currentTime);
        requestParams.addBodyParameter("time","week");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    String count_money="";
                    String time="";
                    // Bucket j (1 to 7) sums entries (j-1)*7 to (j-1)*7+6; for example, j=2 sums
                    // indices 7 to 13. The list therefore needs at least 49 entries; with fewer,
                    // getJSONObject throws inside the loop and the catch ends the callback with
                    // only the finished buckets added.
                    for (int j=1;j<8;j++){
                        Double dnum=0.0;
                        for (int k=(j-1)*7;k<((j-1)*7)+7;k++){
                            JSONObject object=jsonArray2.getJSONObject(k);
                            Double money =Double.parseDouble(object.getString("money"));
                            dnum=dnum+money;
                            // Rewritten after each addition, so after the inner loop it holds the
                            // seven-entry total as a Double string such as "12.5".
                            count_money=String.valueOf(dnum);
                            // Each bucket is labelled with the time of its last entry, index
                            // j*7-1, e.g. index 13 for j=2.
                            time=jsonArray2.getJSONObject(j*7-1).getString("time");
                        }

                        cashBean=new CashBean("",time,count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    getchart1();
                    setData2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                countdownState =1;
                mCountDownTimer.cancel();
            }
        });
    }

    //获取时间
    private String getCurrentTime(){
        // Uses the device's default locale and time zone, whereas sf fixes the locale.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date curDate=new Date(System.currentTimeMillis());
        String currentTime=sdf.format(curDate);
        return  currentTime;
    }

    //增加时间
    public static String addDate(String newDate,String dateStr,long days) throws ParseException {

        // Returns dateStr moved forward by days, capped at newDate. For example, with days=7 and
        // dateStr two days before newDate, the sum lands five days past newDate, so newDate is
        // returned. Both strings parse as midnight in the default time zone, and because days is a
        // long the product is computed in long arithmetic.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date dt= sdf.parse(dateStr);
        long NewTime= sdf.parse(newDate).getTime();
        Date newDat=null;
        long Time= (dt.getTime()+days*24*60*60*1000);
        if (Time<=NewTime) {
            newDat = new Date(Time);
        }else {
            newDat = new Date(NewTime);
        }
        return  sdf.format(newDat);
    }        //减去时间
    /**
     * Mirror of addDate: moves dateStr back by days and floors the result at redDate. For example,
     * days=3 from a date one day after redDate would land two days before it, so redDate is
     * returned. Like addDate, it throws ParseException if either string is not yyyy-MM-dd.
     */
    public static String redDate(String redDate, String dateStr, long days) throws ParseException {

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date dt= sdf.parse(dateStr);
        long RedTime= sdf.parse(redDate).getTime();
        Date redDat=null;
        long Time= (dt.getTime()-days*24*60*60*1000);
        if (Time>=RedTime) {
            redDat = new Date(Time);
        }else {
            redDat = new Date(RedTime);
        }
        return  sdf.format(redDat);
    }

    /**
     * Initial load: one request with neither time nor date fills both the per-item breakdown and
     * the series, then decides between the data and no-data layouts.
     */
    private void intView() {
        if (tranBeanList.size()>0){
            tranBeanList.clear();
        }
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname = settings.getString("userID", "");
        RequestParams requestParams=new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);
                    // A non-empty data field swaps the failed layout for the loaded one; when data
                    // is empty these four views are left as they were.
                    if (!TextUtils.isEmpty(data)){
                        linear2.setVisibility(View.GONE);
                        linear1.setVisibility(View.VISIBLE);
                        l1.setVisibility(View.VISIBLE);
                        l2.setVisibility(View.GONE);
                    }

                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray=jsonObject2.getJSONArray("analyse_anpos");


                    for (int i=0;i<jsonArray.length();i++){
                            JSONObject object=jsonArray.getJSONObject(i);
                            String name = object.getString("name");
                            String money = object.getString("money");
                            String pid = object.getString("pid");
                            mTranBean=new TranBean(money,pid,name);
                            tranBeanList.add(mTranBean);
                    }
                    // The bar chart is configured only after tranBeanList is filled, since its
                    // label formatter and generateBarData both index into the list.
                    intChart2();

                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    // Clearing here as well drops anything another fetch added to the shared list
                    // while this request was in flight.
                    cashBeanList.clear();
                        for (int j=0;j<jsonArray2.length();j++){
                            JSONObject object=jsonArray2.getJSONObject(j);
                            String time = object.getString("time");
                            String money = object.getString("money");
                            cashBean=new CashBean("",time,money);
                            cashBeanList.add(cashBean);
                        }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    getchart1();
                    setData1();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or failure. The total of all per-item amounts picks the
                // layout: above zero shows scrollView, otherwise linearLayout. When a request
                // fails before parsing, tranBeanList is still empty from the clear at the start,
                // so the total is 0 and the no-data layout shows. A money string that is not a
                // number throws here, outside any catch.
                double zongcount=0.0;
                for (int i=0;i<tranBeanList.size();i++){
                    zongcount=zongcount+Double.parseDouble(tranBeanList.get(i).getMoney());
                }
                if (zongcount>0){
                    linearLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }else {
                    linearLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Styles the bar chart with no description, grid, shadow or scaling, a left axis starting at 0
     * and no right axis. Labels sit at the bottom, taken from tranBeanList names, and the legend
     * has a zero-size form; the data then comes from generateBarData.
     */
    private void intChart2() {
        //笔画统计图
        chart2.getDescription().setEnabled(false);
        chart2.setDrawGridBackground(false);
        chart2.setDrawBarShadow(false);
        chart2.setScaleEnabled(false);
        YAxis leftAxis = chart2.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart2.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = chart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(9f);

        // Each bar's x value is its index in tranBeanList, so it is cast back to an int to look up
        // the name. Names longer than four characters are cut to their first three: a
        // five-character name shows three characters, while a four-character name shows whole.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String name=tranBeanList.get((int) value).getName();
                if (name.length()>4){
                    name = name.substring(0, 3);
                }
                return name;
            }
        });
        xAxis.setEnabled(true);
        Legend l = chart2.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // Form size and spacing of 0 leave only the legend text, which is the data set's empty
        // label.
        l.setFormSize(0f);
        l.setFormToTextSpace(0f);
        l.setTextSize(9f);
        l.setEnabled(true);
        // One data set with one bar per tranBeanList item.
        chart2.setData(generateBarData(1,tranBeanList.size()));
    }

    /**
     * Builds dataSets bar sets, each from the first count items of tranBeanList, with bar j at x=j
     * and its parsed money as the height. count must not exceed the list size and every money must
     * parse as a float, or the call throws.
     */
    protected BarData generateBarData(int dataSets, int count) {

        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();

        for(int i = 0; i < dataSets; i++) {

            ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

            for(int j = 0; j < count; j++) {
                Float fno=Float.parseFloat(tranBeanList.get(j).getMoney());
                entries.add(new BarEntry(j, fno));
            }
                BarDataSet d = new BarDataSet(entries, "");
                // Bars take the template colours in order, cycling when there are more bars than
                // colours.
                d.setColors(ColorTemplate.VORDIPLOM_COLORS);
                sets.add(d);
        }
        BarData d = new BarData(sets);
        d.setValueTypeface(tf);
        d.setValueTextSize(8f);
        return d;
    }

    /**
     * Each tab resets the date pointer to today before fetching, so a date picked in the calendar
     * does not carry over between tabs. selectedTab records the selected tab: 1 for day, 2 for week, 3 for
     * month.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_lin1:
                selectedTab=1;
                currentTime= getCurrentTime();
                // The chosen tab gets the highlight text colour and underline; the other two are
                // set back to the unselected text colour and underline background.
                t1.setTextColor(Color.parseColor("#126AE4"));
                t11.setBackgroundColor(Color.parseColor("#126AE4"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                intViewHbDay();
                break;
            case R.id.v_lin2:
                selectedTab=2;
                currentTime= getCurrentTime();
                t2.setTextColor(Color.parseColor("#126AE4"));
                t22.setBackgroundColor(Color.parseColor("#126AE4"));
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
               intViewHbWeek();
                break;
            case R.id.v_lin3:
                selectedTab=3;
                currentTime= getCurrentTime();
                t3.setTextColor(Color.parseColor("#126AE4"));
                t33.setBackgroundColor(Color.parseColor("#126AE4"));
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                intViewHbMoth();
                break;
            // selectedTab is left unchanged here; the date listener switches to the day tab once a
            // date is picked.
            case R.id.v_rili:
                shoewtime();
                break;
        }
    }
    /**
     * Day tab: posts only the user ID, the same request intView makes, and replots one point per
     * returned entry. No date is sent, so the currentTime reset in onClick does not reach this
     * request.
     */
    private void intViewHbDay(){
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname = settings.getString("userID", "");
        RequestParams requestParams=new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);

                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    for (int j=0;j<jsonArray2.length();j++){
                        JSONObject object=jsonArray2.getJSONObject(j);
                        String time = object.getString("time");
                        String money = object.getString("money");
                        cashBean=new CashBean("",time,money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs whether the request succeeds, fails or is cancelled, so the spinner never
                // outlives the request.
                simpleArcProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Week tab: sends time=week with no date, folds the response into seven seven-day totals and
     * plots them with setData2.
     */
    private void intViewHbWeek(){
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname= settings.getString("userID","");
        RequestParams requestParams =new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        requestParams.addBodyParameter("time","week");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    String count_money="";
                    String time="";
                    // Same 49-entry bucketing as intViewWeek: bucket j sums indices (j-1)*7 to
                    // (j-1)*7+6 and takes the time of index j*7-1.
                    for (int j=1;j<8;j++){
                        Double dnum=0.0;
                        for (int k=(j-1)*7;k<((j-1)*7)+7;k++){
                            JSONObject object=jsonArray2.getJSONObject(k);
                            Double money =Double.parseDouble(object.getString("money"));
                            dnum=dnum+money;
                            count_money=String.valueOf(dnum);
                            time=jsonArray2.getJSONObject(j*7-1).getString("time");
                        }

                        cashBean=new CashBean("",time,count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Month tab: sends time=month with no date; unlike the week tab, each returned entry becomes
     * its own point.
     */
    private void intViewHbMoth(){
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname= settings.getString("userID","");
        RequestParams requestParams =new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        requestParams.addBodyParameter("time","month");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);
                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    for (int j=0;j<jsonArray2.length();j++){
                        JSONObject object=jsonArray2.getJSONObject(j);
                        String time = object.getString("time");
                        String money = object.getString("money");
                        cashBean=new CashBean("",time,money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Restyles the line chart before each data update without clearing its data, so after the
     * first load the following setData1 or setData2 takes its in-place update branch.
     */
    private void getchart1() {
        //资金流水走势线状图
        Typeface mTf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setDrawGridBackground(false);
        XAxis xAxis=chart1.getXAxis();
        xAxis.setTypeface(mTf);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // Forces exactly one label per series item, e.g. seven after a week fetch; the axis is
        // disabled just below, so these labels are not drawn.
        xAxis.setLabelCount(cashBeanList.size(),true);

        xAxis.setEnabled(false);
        YAxis leftAxis=chart1.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);

        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setEnabled(false);
        // A new marker is created and attached on every call.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart1); // For bounds control
        chart1.setMarker(mv); // Set the marker to the chart

        chart1.setDragXEnabled(false);
        chart1.setPinchZoom(false);
        //设置显示动画
        chart1.animateX(750);
        chart1.getAxisLeft().setDrawGridLines(true);
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getXAxis().setDrawAxisLine(false);
        chart1.invalidate();
    }

    /**
     * Turns cashBeanList into entries at x=0,1,2… with the parsed amount as y. If the chart
     * already holds a data set, its values are swapped in place and both the data and the chart
     * are notified, keeping the existing styling; otherwise a styled bezier set is created. A
     * money string that is not a float throws NumberFormatException to the caller.
     */
    private void setData1() {
        ArrayList<Entry> data = new ArrayList<>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            float f = Float.parseFloat(cashBeanList.get(i).getCount_money());
            data.add(new Entry(i, f));
        }

        if (chart1.getData() != null && chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(data);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(data, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawCircles(true);//是否显示点
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1.8f);//线宽
            set1.setCircleRadius(4f);//圆点半径
            set1.setHighLightColor(Color.WHITE);//高亮颜色
            set1.setHighlightLineWidth(0f);//手指点击时线宽0
            set1.setColor(Color.parseColor("#126AE4"));
            LineData mlineData = new LineData(set1);
            mlineData.setDrawValues(false); //是否显示数据
            chart1.setData(mlineData);
        }
    }
    /**
     * Works like setData1; Math.abs(i) equals i because i starts at 0, so the seven week buckets
     * land at x=0 to 6. Both methods reuse data set 0 once it exists, so their styled branches run
     * only while the chart has no data.
     */
    private void setData2() {
        ArrayList<Entry> data = new ArrayList<>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            float f = Float.parseFloat(cashBeanList.get(i).getCount_money());
            data.add(new Entry(Math.abs(i), f));
        }

        if (chart1.getData() != null && chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(data);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(data, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setHighLightColor(Color.WHITE);
            set1.setHighlightLineWidth(0f);
            set1.setColor(Color.parseColor("#126AE4"));

            LineData data2 = new LineData(set1);
            data2.setDrawValues(false);
            chart1.setData(data2);
        }
    }

    /**
     * 设置日历
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        // Switches the highlight to the day tab, remembers the picked time for the next dialog,
        // and fetches that day. The local currentTime shadows the field, so the field is set
        // through TransactionVolumeFragment.this.
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            t1.setTextColor(Color.parseColor("#126AE4"));
            t11.setBackgroundColor(Color.parseColor("#126AE4"));
            selectedTab=1;
            t2.setTextColor(Color.parseColor("#B4B4B4"));
            t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            t3.setTextColor(Color.parseColor("#B4B4B4"));
            t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            mLastTime = millseconds;
            String currentTime=getDateToString(millseconds);
            TransactionVolumeFragment.this.currentTime= currentTime;
            find(currentTime);
        }
    };
    /**
     * Builds a year-month-day picker limited to the last 100 years up to now and opening at
     * mLastTime. It is shown through the activity's framework fragment manager under a fixed tag,
     * provided it is not already added.
     */
    private void shoewtime(){
        DateScrollerDialog mDialogYearMonthDay = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        if (mDialogYearMonthDay != null && !mDialogYearMonthDay.isAdded()) {
            mDialogYearMonthDay.show(getActivity().getFragmentManager(), "year_month_day");
        }
    }
    /**
     * Fetches the series for one picked day with time=date and the given yyyy-MM-dd date, plots
     * one point per returned entry, and keeps the spinner up until onFinished.
     */
    private void find(String date){
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size()>0){
            cashBeanList.clear();
        }
        SharedPreferences settings= getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uname = settings.getString("userID", "");
        RequestParams requestParams=new RequestParams("https://api.example/api/v1/trading_volume");
        requestParams.addBodyParameter("uid",uname);
        requestParams.addBodyParameter("time","date");
        requestParams.addBodyParameter("date",date);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    String data = jsonObject.optString("data", null);

                    JSONObject jsonObject2=new JSONObject(data);
                    JSONArray jsonArray2=jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    for (int j=0;j<jsonArray2.length();j++){
                        JSONObject object=jsonArray2.getJSONObject(j);
                        String time = object.getString("time");
                        String money = object.getString("money");
                        cashBean=new CashBean("",time,money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter=new CashAdapter(getContext().getApplicationContext(),cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /*
     * 将时间戳转换为字符串
     */
    public  String getDateToString(long milSecond) {
        // Formats with the shared sf field, so a picked millisecond value becomes the yyyy-MM-dd
        // day it falls on in the default time zone.
        Date date = new Date(milSecond);
        return sf.format(date);
    }
}
