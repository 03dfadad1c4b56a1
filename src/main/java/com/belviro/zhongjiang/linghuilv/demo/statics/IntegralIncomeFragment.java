/*
 * Shows a user's points income as three total bars, a pie chart by income category, and a line
 * chart with a horizontal list of per-period amounts, all loaded from one HTTP endpoint. Every
 * loader reads the user id from the "userinfo.txt" preferences and posts it with optional time and
 * date parameters through xUtils. It then parses data.list into CashBean rows in the shared
 * cashBeanList, binds a new CashAdapter and restyles and refills chart1. The first load in
 * onCreateView also fills the totals, the bar widths and the pie; the three tabs and the date
 * picker reload only the list and line chart. Tab highlight state lives in selectedTab and the
 * t1..t33 colours, while currentTime holds the date string sent by the date-based loaders.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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

/**
 * Acts as the click listener for the three tab containers and the calendar icon wired in
 * onCreateView; every response handler writes straight into the views found there, so they must be
 * bound before any request is sent.
 */
public class IntegralIncomeFragment extends Fragment implements View.OnClickListener{
    private LinearLayout l1, l2, l3, l4, l5, l6;
    private TextView cash_t1, cash_t2, cash_t3;
    private PieChart chart2;
    private LineChart chart1;
    /**
     * Raw strings from the summary response; practical is also the pie centre text, and all three
     * go to setTestWidth, which parses them as doubles.
     */
    private String loss, all_earnings, practical, currentTime;
    private SimpleArcProgress simpleArcProgress;
    private Typeface myTf, tf;
    private float pressX, pressY,moveX,moveY;
    private CashAdapter cashAdapter;
    private CashBean cashBean;
    private List<CashBean> cashBeanList = new ArrayList<>();
    private HorizontalListView horizontalListView;
    /**
     * Category amounts from the summary response; all is their sum and decides between the charts
     * and the empty placeholder, and generatePieData2 turns each back into one slice.
     */
    private Float upgrade, consume, agent, register, promotion, myelse, all;
    private LinearLayout hbl1, hbl2, hbl3;
    private TextView t1, t2, t3, t11, t22, t33;
    /**
     * Formats picker results as year-month-day in English locale, the same pattern getCurrentTime
     * uses with the default locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * About a century in milliseconds using 365-day years: 3600*24*365*100*1000 =
     * 3,153,600,000,000. The cast to long applies before the first multiply, which matters because
     * the product already passes the int range at 3,153,600,000.
     */
    private static final long HUNDRED_YEARS = (long) 3600 * 24 * 365 * 100 * 1000;
    /**
     * Millisecond timestamp the date picker opens at; starts at creation time and becomes the last
     * picked date.
     */
    private long mLastTime = System.currentTimeMillis();
    private String mycash;
    private ImageView hb_rili;
    private LinearLayout linearLayout;
    private ScrollView scrollView;
    /**
     * countdownState is 2 while the timer is ticking and 1 otherwise; selectedTab is 1, 2 or 3 for
     * the highlighted tab and starts on the first.
     */
    private int countdownState = 1, selectedTab = 1;
    private String newTime,redTime="2020-03-15";

    /**
     * One-second timer with a one-second interval, so it ticks at most once before finishing; its
     * only effect is on countdownState.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            countdownState = 2;

        }

        @Override
        public void onFinish() {
            countdownState = 1;
        }

    };
    /**
     * Runs when the user confirms a date: moves the highlight to the first tab, remembers the pick
     * so the picker reopens there, and reloads the list for that day through find.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            t1.setTextColor(Color.parseColor("#126AE4"));
            t11.setBackgroundColor(Color.parseColor("#126AE4"));
            selectedTab = 1;
            t2.setTextColor(Color.parseColor("#B4B4B4"));
            t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            t3.setTextColor(Color.parseColor("#B4B4B4"));
            t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            mLastTime = millseconds;
            // Turns the picked milliseconds into the yyyy-MM-dd string the request takes, using
            // the device time zone.
            String text = getDateToString(millseconds);
            currentTime = text;
            find(text);
        }
    };

    /**
     * Binds the views, loads two fonts from assets and starts the summary load; intView returns at
     * once and its callback fills the views later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_income, container, false);
        // myTf styles the pie values and the setData2 values, tf the pie centre text;
        // createFromAsset throws if either font file is absent from assets.
        myTf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart2 = (PieChart) view.findViewById(R.id.hb_chart2);
        l1 = (LinearLayout) view.findViewById(R.id.linear8);
        l2 = (LinearLayout) view.findViewById(R.id.linear9);
        l3 = (LinearLayout) view.findViewById(R.id.linear7);
        l4 = (LinearLayout) view.findViewById(R.id.linear5);
        l5 = (LinearLayout) view.findViewById(R.id.linear13);
        l6 = (LinearLayout) view.findViewById(R.id.linear14);
        cash_t1 = (TextView) view.findViewById(R.id.income_text_all);
        cash_t2 = (TextView) view.findViewById(R.id.income_text_practical);
        cash_t3 = (TextView) view.findViewById(R.id.income_text_loss);
        simpleArcProgress = (SimpleArcProgress) view.findViewById(R.id.int_propess);


        hbl1 = (LinearLayout) view.findViewById(R.id.hb_lin1);
        hbl1.setOnClickListener(this);
        hbl2 = (LinearLayout) view.findViewById(R.id.hb_lin2);
        hbl2.setOnClickListener(this);
        hbl3 = (LinearLayout) view.findViewById(R.id.hb_lin3);
        hbl3.setOnClickListener(this);
        hb_rili = (ImageView) view.findViewById(R.id.hb_rili);
        hb_rili.setOnClickListener(this);
        t1 = (TextView) view.findViewById(R.id.hb_text1);
        t2 = (TextView) view.findViewById(R.id.hb_text2);
        t3 = (TextView) view.findViewById(R.id.hb_text3);
        t11 = (TextView) view.findViewById(R.id.hb_text11);
        t22 = (TextView) view.findViewById(R.id.hb_text22);
        t33 = (TextView) view.findViewById(R.id.hb_text33);

        chart1 = (LineChart) view.findViewById(R.id.hb_chartline);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.hb_HorizontalListView);
        linearLayout = (LinearLayout) view.findViewById(R.id.no_show_hb);
        scrollView = (ScrollView) view.findViewById(R.id.show_hb);
        // intView sends no date, so currentTime only needs to be set here for the later date-based
        // loaders.
        intView();

        currentTime = getCurrentTime();
        newTime = getCurrentTime();
        return view;
    }


    /**
     * Loads weekly totals for currentTime: the server list is read as seven blocks of seven daily
     * rows, and each block is folded into one CashBean.
     */
    private void intViewWeek() {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        // Falls back to an empty string when no user id was stored; the request is sent either
        // way.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("time", "week");
        params.addBodyParameter("date", currentTime);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // A missing data key yields null, and building a JSONObject from it below
                    // throws, so the catch skips the whole update.
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray listArray = jsonObject2.getJSONArray("list");
                    String weekUid = "", total = "", weekTime = "";
                    // Block x covers indices 7(x-1) to 7x-1, so 49 rows are needed; a shorter list
                    // makes getJSONObject throw, the catch prints it, and the adapter and chart
                    // keep their old state.
                    for (int x = 1; x < 8; x++) {
                        Double bigCount = 0.0;
                        for (int i = (x - 1) * 7; i < (x - 1) * 7 + 7; i++) {
                            //遍历json
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            // Every weekly bean takes its uid from the first row of the whole
                            // list.
                            weekUid = listArray.getJSONObject(0).getString("uid");
                            //累加这一周每一天的数值
                            Double aDouble = Double.parseDouble(jsonObject.getString("count_int"));
                            bigCount += aDouble;
                            // total ends as the block sum formatted by String.valueOf, e.g. seven
                            // rows of "2" give "14.0".
                            total = String.valueOf(bigCount);
                            // A block is labelled with the time of its last row, index 7x-1, i.e.
                            // 6, 13, 20 and so on up to 48.
                            weekTime = listArray.getJSONObject(7 * x - 1).getString("time");
                        }
                        cashBean = new CashBean(weekUid, weekTime, total);
                        cashBeanList.add(cashBean);

                    }
                    // A new adapter over the same list replaces the old one, so the horizontal
                    // list redraws from the refreshed rows.
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);


                    // Axis setup runs first, then setData2 pushes the values; if chart1 already
                    // holds a data set, setData2 only swaps its values.
                    getchart1();
                    setData2();

                } catch (Exception e) {
                    e.printStackTrace();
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
                // Resets the tick flag and stops the timer whether the request succeeded, failed
                // or was cancelled.
                countdownState = 1;
                mCountDownTimer.cancel();
            }
        });
    }

    /**
     * Appends rows for the given period and date to cashBeanList without clearing it, so results
     * add onto what is already listed; it refreshes values through setData1 but does not rerun
     * getchart1.
     */
    private void moreDate(String time, String date) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("date", date);
        params.addBodyParameter("time", time);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String uid = jo.getString("uid");
                        // This local time shadows the method's time parameter, which is only used
                        // in the request.
                        String time = jo.getString("time");
                        String count_money = jo.getString("count_int");

                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);


                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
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
                countdownState = 1;
                mCountDownTimer.cancel();
            }
        });
    }

    /**
     * Same row-by-row parsing as the other list loaders, with currentTime as date and the caller's
     * value as the period; the list is cleared only before the request.
     */
    private void intViewDay(String month) {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("date", currentTime);
        // The period value comes from the caller instead of a fixed string.
        params.addBodyParameter("time", month);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jon = jsonArray.getJSONObject(i);
                        String uid = jon.getString("uid");
                        String time = jon.getString("time");
                        String count_money = jon.getString("count_int");
                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();

                } catch (Exception e) {
                    e.printStackTrace();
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
                countdownState = 1;
                mCountDownTimer.cancel();
            }
        });
    }

    /**
     * Today as yyyy-MM-dd in the default locale and time zone; each tab press resets currentTime
     * to this value.
     */
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }



    /**
     * Returns andDateInfo moved forward addNums days but never past earlyDateInfo: for an end date
     * 3 days before the cap and addNums 7 the sum passes the cap and the cap is returned, while
     * addNums 2 gives a date 2 days later. Both strings must parse as yyyy-MM-dd or ParseException
     * is thrown.
     */
    public static String addDate(String earlyDateInfo, String andDateInfo, long addNums) throws ParseException {

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

        Date endDate=sdf.parse(andDateInfo);
        Date earyDate=sdf.parse(earlyDateInfo);

        long endTime=endDate.getTime();
        long earyTime=earyDate.getTime();

        // addNums is a long, so the product is computed in long and large day counts do not wrap;
        // a day is taken as exactly 86,400,000 ms.
        long newEndTime2=endTime+(addNums*24*60*60*1000);//增加天数

        if (newEndTime2 > earyTime) {

            newEndTime2 = earyTime;

        }
        // The Long is formatted directly, since DateFormat.format accepts a Number as epoch
        // milliseconds.
        return sdf.format(newEndTime2);
    }

    /**
     * Mirror of addDate: moves andDateInfo back addNums days but never earlier than earlyDateInfo,
     * e.g. 10 days back from a date 4 days after the floor returns the floor.
     */
    public static String redDate(String earlyDateInfo, String andDateInfo, long addNums) throws ParseException {

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

        Date endDate=sdf.parse(andDateInfo);
        Date earyDate=sdf.parse(earlyDateInfo);

        long endTime=endDate.getTime();
        long earyTime=earyDate.getTime();

        long newEndTime2=endTime-(addNums*24*60*60*1000);//减少天数

        if (newEndTime2 < earyTime) {

            newEndTime2 = earyTime;

        }
        return sdf.format(newEndTime2);
    }
    /**
     * Moves back addNums days with no floor; 0 returns the input date re-formatted, and a negative
     * count moves forward.
     */
    public static String redDate2(String andDateInfo, long addNums) throws ParseException {

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

        Date endDate=sdf.parse(andDateInfo);

        long endTime=endDate.getTime();

        long newEndTime2=endTime-(addNums*24*60*60*1000);//减少天数

        return sdf.format(newEndTime2);
    }
    /**
     * Summary load with only the uid. When data is present it toggles the section layouts, parses
     * six category amounts and three totals, sizes the bars and builds the pie; then, outside that
     * check, it fills the list and line chart from data.list.
     */
    private void intView() {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;
                JSONObject jsonObject2;
                try {
                    jsonObject = new JSONObject(result);
                    System.out.println("jsonObject:" + jsonObject);
                    String data = jsonObject.optString("data", null);
                    // Empty or missing data skips the summary views, but the list parsing below
                    // still runs on the same string.
                    if (!TextUtils.isEmpty(data)) {
                        l1.setVisibility(View.GONE);
                        l2.setVisibility(View.VISIBLE);
                        l3.setVisibility(View.GONE);
                        l4.setVisibility(View.VISIBLE);
                        l5.setVisibility(View.VISIBLE);
                        l6.setVisibility(View.GONE);
                        jsonObject2 = new JSONObject(data);
                        // optString falls back to an empty string and Float.parseFloat throws on
                        // it, so any missing category key ends this handler through the catch.
                        upgrade = Float.parseFloat(jsonObject2.optString("upgrade", ""));
                        consume = Float.parseFloat(jsonObject2.optString("consume", ""));
                        agent = Float.parseFloat(jsonObject2.optString("agent", ""));
                        register = Float.parseFloat(jsonObject2.optString("register", ""));
                        promotion = Float.parseFloat(jsonObject2.optString("promotion", ""));
                        myelse = Float.parseFloat(jsonObject2.optString("else", ""));
                        // The boxed Floats unbox for the sum; all > 0 shows the scroll view with
                        // the charts, otherwise the placeholder layout, e.g. six zeros give 0 and
                        // the placeholder.
                        all = upgrade + consume + agent + register + promotion + myelse;
                        if (all > 0) {
                            linearLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                        loss = jsonObject2.optString("loss", "");

                        cash_t3.setText(loss);
                        all_earnings = jsonObject2.optString("all_earnings", "");
                        cash_t1.setText(all_earnings);
                        practical = jsonObject2.optString("practical", "");
                        cash_t2.setText(practical);
                        // All three totals must be numeric strings; a non-number throws into the
                        // catch below before the pie is built.
                        setTestWidth(all_earnings, practical, loss);
                        getchart2();
                    }
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("list");
                    // Cleared again right before filling, so the list holds only this response's
                    // rows even if another loader appended after the clear at the top.
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String uid = jo.getString("uid");
                        String time = jo.getString("time");
                        String count_money = jo.getString("count_int");
                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();


                } catch (Exception e) {
                    e.printStackTrace();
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

            }
        });
    }


    /**
     * Styles chart1 without touching its data: no description, touch and drag on but scaling and
     * pinch off, a hidden x axis, a left axis from 0 and a marker view for tapped points. Callers
     * follow it with setData1 or setData2.
     */
    private void getchart1() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        //可以触屏
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);
//        可左右滑动
        chart1.setDragEnabled(true);
        //   不可以缩放
        chart1.setScaleEnabled(false);
        chart1.setDrawGridBackground(false);
        XAxis xAxis = chart1.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Label count follows the current row count and is forced exact, but the x axis is
        // disabled on the next line, so no labels are drawn while it stays off.
        xAxis.setLabelCount(cashBeanList.size(), true);
        xAxis.setEnabled(false);
        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        // Starting both y axes at 0 also fixes the line the setData2 fill formatter returns.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart1);
        chart1.setMarker(mv);
        // Turning off x dragging after setDragEnabled(true) leaves only vertical drag.
        chart1.setDragXEnabled(false);
        chart1.setPinchZoom(false);
        chart1.animateX(750);
        chart1.getAxisLeft().setDrawGridLines(true);
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getXAxis().setDrawAxisLine(false);

        chart1.invalidate();
    }


    /**
     * One slice per category in fixed order with the category names as labels; values come from
     * the Floats set in intView, so this must run after they are parsed.
     */
    protected PieData generatePieData2() {
        ArrayList<PieEntry> entries1 = new ArrayList<>();
        // Each Float goes to its string form and back; a null field would become "null" and throw
        // NumberFormatException.
        entries1.add(new PieEntry(Float.parseFloat(upgrade + ""), "升级收益"));
        entries1.add(new PieEntry(Float.parseFloat(consume + ""), "消费收益"));
        entries1.add(new PieEntry(Float.parseFloat(agent + ""), "服务商收益"));
        entries1.add(new PieEntry(Float.parseFloat(register + ""), "注册收益"));
        entries1.add(new PieEntry(Float.parseFloat(promotion + ""), "推广收益"));
        entries1.add(new PieEntry(Float.parseFloat(myelse + ""), "其他收益"));


        PieDataSet ds1 = new PieDataSet(entries1, "Quarterly Revenues 2015");
        ds1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        ds1.setSliceSpace(2f);
        ds1.setValueTextColor(Color.BLACK);
        // Text size 0 hides the slice values; entry labels are switched off in getchart2 and the
        // legend is disabled, so the data set label is not shown either.
        ds1.setValueTextSize(0f);
        PieData d = new PieData(ds1);
        d.setValueTypeface(myTf);

        return d;
    }

    /**
     * Centre text is the practical total above a fixed caption line; a practical of "12.5" gives
     * "12.5", a line break, then the caption.
     */
    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(practical + "\n总收益");
        return s;
    }

    /**
     * Styles the pie as a ring with hole and translucent circle both at 70 percent, rotatable and
     * tappable, legend off, then sets the centre text, the slices and a marker view.
     */
    private void getchart2() {
        chart2.getDescription().setEnabled(false);
        chart2.setUsePercentValues(false);
        chart2.setCenterTextTypeface(tf);
        chart2.setDrawCenterText(true);
        chart2.setCenterTextSize(15);
        chart2.setExtraOffsets(5f, 10f, 5f, 5f);
        chart2.setDrawEntryLabels(false);
        chart2.setDragDecelerationFrictionCoef(0.95f);
        chart2.setDrawHoleEnabled(true);
        chart2.setTransparentCircleAlpha(10);
        chart2.setRotationAngle(10);
        chart2.setRotationEnabled(true);
        chart2.setHighlightPerTapEnabled(true);
        chart2.setHoleRadius(70f);
        chart2.setTransparentCircleRadius(70f);
        Legend l = chart2.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        chart2.setCenterText(generateCenterText());
        chart2.setData(generatePieData2());
        MMarkerView mv = new MMarkerView(getActivity(), R.layout.custom_marker_view2);
        mv.setChartView(chart2);
        chart2.setMarker(mv);
    }

    /**
     * Sizes the three total bars in pixels against a 600 px full bar for total earnings. Practical
     * and loss share that width in proportion, with the smaller one held to at least 120 px, and a
     * zero amount shrinks its bar to 100 px with white background and dark text.
     */
    private void setTestWidth(String all_earnings, String practical, String loss) {
        // Null or non-numeric strings throw here, before any layout change.
        Double allEar = Double.parseDouble(all_earnings);
        Double prac = Double.parseDouble(practical);
        Double lossd = Double.parseDouble(loss);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) cash_t1.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) cash_t2.getLayoutParams();
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) cash_t3.getLayoutParams();

        // The boxed Doubles unbox for comparison with int literals, so these tests compare values;
        // a zero total wins over every other case.
        if (allEar == 0) {
            layoutParams1.width = 100;
            layoutParams2.width = 100;
            layoutParams3.width = 100;
            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
            cash_t1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t2.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t3.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t1.setTextColor(Color.parseColor("#333333"));
            cash_t2.setTextColor(Color.parseColor("#333333"));
            cash_t3.setTextColor(Color.parseColor("#333333"));
        } else if (prac == 0 && lossd > 0) {
            layoutParams1.width = 600;
            layoutParams2.width = 100;
            layoutParams3.width = 600;
            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
            cash_t2.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t2.setTextColor(Color.parseColor("#333333"));
        } else if (lossd == 0 && prac > 0) {
            layoutParams1.width = 600;
            layoutParams2.width = 600;
            layoutParams3.width = 100;
            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
            cash_t3.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t3.setTextColor(Color.parseColor("#333333"));

        } else if (prac > 0 && lossd > 0 && prac > lossd) {

            Double widthValue;
            Double v0 = Double.valueOf(prac / lossd);
            Double v1 = v0 + 1;
            Double v2 = 600.0 / v1;
            widthValue = v2;
            Integer width = widthValue.intValue();


            layoutParams1.width = 600;
            layoutParams2.width = 600 - width;
            if (width < 120) {
                layoutParams3.width = 120;
            } else {
                layoutParams3.width = width;
            }
            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
        } else if (prac > 0 && lossd > 0 && prac < lossd) {
            Double widthValue;
            Double v0 = Double.valueOf(lossd / prac);
            Double v1 = v0 + 1;
            Double v2 = 600.0 / v1;
            widthValue = v2;
            Integer width = widthValue.intValue();
            layoutParams1.width = 600;
            if (width < 120) {
                layoutParams2.width = 120;
            } else {
                layoutParams2.width = width;
            }
            layoutParams3.width = 600 - width;

            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
        } else if (prac > 0 && lossd > 0 && prac.doubleValue() == lossd.doubleValue()) {
            layoutParams1.width = 600;
            layoutParams2.width = 300;
            layoutParams3.width = 300;
            cash_t1.setLayoutParams(layoutParams1);
            cash_t2.setLayoutParams(layoutParams2);
            cash_t3.setLayoutParams(layoutParams3);
        }
    }

    /**
     * Each tab press sets its tab number, resets currentTime to today, makes its label and
     * underline blue while the others get grey text and a white underline, and starts that tab's
     * loader; the calendar icon opens the date picker instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hb_lin1:
                selectedTab = 1;
                currentTime = getCurrentTime();
                t1.setTextColor(Color.parseColor("#126AE4"));
                t11.setBackgroundColor(Color.parseColor("#126AE4"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                intViewHbDay();
                break;
            case R.id.hb_lin2:
                selectedTab = 2;
                currentTime = getCurrentTime();
                t2.setTextColor(Color.parseColor("#126AE4"));
                t22.setBackgroundColor(Color.parseColor("#126AE4"));
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                intViewHbWeek();
                break;
            case R.id.hb_lin3:
                selectedTab = 3;
                currentTime = getCurrentTime();
                t3.setTextColor(Color.parseColor("#126AE4"));
                t33.setBackgroundColor(Color.parseColor("#126AE4"));
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                intViewHbMoth();
                break;
            case R.id.hb_rili:
                shoewtime();
                break;
        }
    }


    /**
     * Same seven-by-seven weekly grouping as intViewWeek but with no date sent, and it shows the
     * arc progress while loading instead of touching the timer flag.
     */
    private void intViewHbWeek() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("time", "week");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray listArray = jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    String weekUid = "", total = "", weekTime = "";
                    for (int x = 1; x < 8; x++) {
                        Double bigCount = 0.0;
                        for (int i = (x - 1) * 7; i < (x - 1) * 7 + 7; i++) {
                            //遍历json
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            weekUid = listArray.getJSONObject(0).getString("uid");
                            //累加这一周每一天的数值
                            Double aDouble = Double.parseDouble(jsonObject.getString("count_int"));
                            bigCount += aDouble;
                            total = String.valueOf(bigCount);
                            weekTime = listArray.getJSONObject(7 * x - 1).getString("time");
                        }
                        cashBean = new CashBean(weekUid, weekTime, total);
                        cashBeanList.add(cashBean);

                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);


                    getchart1();
                    setData2();

                } catch (Exception e) {
                    e.printStackTrace();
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
                // Hides the progress arc after success, error or cancel alike, as the day and
                // month loaders and find also do.
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends only the uid, like intView, and rebuilds the list and line chart from data.list
     * without touching the summary views.
     */
    private void intViewHbDay() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String uid = jo.getString("uid");
                        String time = jo.getString("time");
                        String count_money = jo.getString("count_int");
                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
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
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the month period with no date and plots each returned row as one point.
     */
    private void intViewHbMoth() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("time", "month");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String uid = jo.getString("uid");
                        String time = jo.getString("time");
                        String count_money = jo.getString("count_int");
                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);
                    }
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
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
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a year-month-day picker bounded from HUNDRED_YEARS before now up to now and opened at
     * mLastTime; the chosen date arrives in mOnDateSetListener.
     */
    private void shoewtime() {
        DateScrollerDialog timePickerView = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener).build();
        // Shown through the activity's platform fragment manager under a fixed tag, and only when
        // the dialog is not already added.
        if (timePickerView != null && !timePickerView.isAdded()) {
            timePickerView.show(getActivity().getFragmentManager(), "year_month_day");
        }
    }

    /**
     * Loads rows for one day by sending the date period with the given yyyy-MM-dd string, then
     * refreshes the list and line chart; the parameter shadows the field of the same name.
     */
    private void find(String currentTime) {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String useid = sharedPreferences.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/api/v1/integral_benefits");
        params.addBodyParameter("uid", useid);
        params.addBodyParameter("time", "date");
        params.addBodyParameter("date", currentTime);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    String data = jsonObject1.optString("data", null);
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    cashBeanList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String uid = jo.getString("uid");
                        String time = jo.getString("time");
                        String count_money = jo.getString("count_int");
                        cashBean = new CashBean(uid, time, count_money);
                        cashBeanList.add(cashBean);

                    }

                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);

                    getchart1();
                    setData1();
                } catch (Exception e) {
                    e.printStackTrace();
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
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Formats with sf, so the result is yyyy-MM-dd in English locale and the device time zone.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    /**
     * Plots each row's count_money at x equal to its index. If chart1 already holds a data set,
     * only its values are replaced and both data and chart recompute, so the styling from
     * whichever of setData1 or setData2 first built the set is kept.
     */
    private void setData1() {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            // Every count must parse as a float; a bad row throws to the caller's catch after the
            // adapter has already been set.
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            values.add(new Entry(i, val));
        }
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "");
//            设置弧形曲线
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setHighLightColor(Color.WHITE);
            set1.setHighlightLineWidth(0f);
            set1.setColor(Color.parseColor("#126AE4"));
            LineData data = new LineData(set1);
            // Value text over each point is turned off.
            data.setDrawValues(false);
            chart1.setData(data);
        }

    }

    /**
     * Weekly variant of setData1 with the same reuse rule; a new set is built without circles,
     * with a thinner line and fill settings that stay inactive while setDrawFilled is false.
     */
    private void setData2() {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            // i is never negative, so Math.abs leaves the index as the x value.
            values.add(new Entry(Math.abs(i), val));
        }
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawFilled(false);
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setColor(Color.parseColor("#126AE4"));
            set1.setFillColor(Color.parseColor("#126AE4"));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // If filling were on, the area would reach down to the left axis minimum, which
            // getchart1 sets to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart1.getAxisLeft().getAxisMinimum();
                }
            });
            LineData data;
            data = new LineData(set1);
            data.setValueTypeface(myTf);
            data.setValueTextSize(9f);
            data.setDrawValues(false);
            chart1.setData(data);
        }
    }
}
