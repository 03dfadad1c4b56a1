/*
 * Shows a user's team statistics: a pie chart of member counts by tier, plus a line chart and a
 * horizontal list of a member-count trend. Every loader reads the user id from the "userinfo.txt"
 * preferences and posts it to the same team-size endpoint, sometimes with a time or date
 * parameter. In onSuccess it rebuilds the shared cashBeanList from the reply's trend_user_all
 * array, sets a new adapter, then restyles and refills the line chart. onCreateView binds the
 * views and runs the first load. The day, week and month tabs and the calendar dialog trigger
 * later loads, and each tab click first resets currentTime to today.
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
 * 我的团队
 */

public class TeamSizeFragment extends Fragment implements View.OnClickListener {

    /**
     * Pie chart of tier counts; getChar2 styles it and gives it data once getData's reply has set
     * the five count fields.
     */
    private PieChart chart;
    /**
     * Trend line chart; setData1 builds its single data set on the first fill and after that only
     * replaces that set's values.
     */
    private LineChart chart1;
    /**
     * One list shared by every loader: each clears it before posting and refills it in onSuccess,
     * so the adapter and chart show whichever reply filled it last.
     */
    private List<CashBean> cashBeanList = new ArrayList<>();
    /**
     * Formats picked dates as yyyy-MM-dd with an English locale, so the digits stay ASCII whatever
     * the device locale is.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Holds only the bean built most recently; each loader's loop overwrites it and adds that bean
     * to cashBeanList.
     */
    private CashBean cashBean;
    private HorizontalListView horizontalListView;
    private CashAdapter cashAdapter;
    private int tenant_num, agent_num, diamond_agent, star_agent, king_agent, all_number;  //超级用户,服务商,钻石用户,星耀用户,王者用户,总用户
    private TextView super_user, diamond, star, king, agent, t1, t2, t3, t11, t22, t33;
    private LinearLayout linearLayout;
    /**
     * Light font loaded in onCreateView; getChar2 and getPieData use it for the pie's center text
     * and values, so it must be set before getData's reply arrives.
     */
    Typeface tf;
    private ScrollView scrollView;
    private LinearLayout liner5, liner6, hbl1, hbl2, hbl3, l1, l2;
    private ImageView hb_rili;
    /**
     * Date string that intViewWeek and intViewDay send as "date"; it is reset to today on each tab
     * click and set to the picked day in onDateSet.
     */
    private String currentTime;
    private String newTime;
    /**
     * Starts at the moment the fragment is created; onDateSet stores each pick here so the
     * calendar reopens on the last chosen day.
     */
    private long mLastTime = System.currentTimeMillis();
    private String redTime = "2020-03-15";
    private float moveX, moveY, pressX, pressY;

    /**
     * 100 × 365 × 86,400,000 = 3,153,600,000,000 ms, ignoring leap days; the arithmetic is done in
     * long, so it cannot overflow an int. shoewtime uses it to set the earliest selectable date.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;
    /**
     * Busy indicator shown while a tab or calendar request runs and hidden again in that request's
     * onFinished.
     */
    private SimpleArcProgress simpleArcProgress;

    /**
     * Takes no arguments bundle; everything the fragment shows comes from the network calls.
     */
    public static Fragment newInstance() {
        TeamSizeFragment fragment = new TeamSizeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_team_size, container, false);
        chart = (PieChart) view.findViewById(R.id.member_chart);
        chart.getDescription().setEnabled(false);
        liner5 = (LinearLayout) view.findViewById(R.id.line5);
        liner6 = (LinearLayout) view.findViewById(R.id.line6);
        l1 = (LinearLayout) view.findViewById(R.id.linear16);
        l2 = (LinearLayout) view.findViewById(R.id.linear15);
        super_user = (TextView) view.findViewById(R.id.super_user);
        diamond = (TextView) view.findViewById(R.id.diamond_user);
        star = (TextView) view.findViewById(R.id.star_user);
        king = (TextView) view.findViewById(R.id.king_user);
        agent = (TextView) view.findViewById(R.id.agent_user);
        // getContext() is available here because onCreateView only runs while the fragment is
        // attached; the font is read from the app's assets.
        tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        //没有团队的内容
        linearLayout = view.findViewById(R.id.no_show_team);
        //有团队的内容
        scrollView = view.findViewById(R.id.show_team);

        simpleArcProgress = view.findViewById(R.id.team_propess);
        //日
        hbl1 = view.findViewById(R.id.t_lin1);
        // The day, week and month containers and the calendar icon all use this fragment's
        // onClick, which tells them apart by view id.
        hbl1.setOnClickListener(this);
        //周
        hbl2 = view.findViewById(R.id.t_lin2);
        hbl2.setOnClickListener(this);
        //月
        hbl3 = view.findViewById(R.id.t_lin3);
        hbl3.setOnClickListener(this);
        //日历
        hb_rili = view.findViewById(R.id.t_rili);
        hb_rili.setOnClickListener(this);
        //日
        t1 = view.findViewById(R.id.t_text1);
        //周
        t2 = view.findViewById(R.id.t_text2);
        //月
        t3 = view.findViewById(R.id.t_text3);
        //日
        t11 = view.findViewById(R.id.t_text11);
        //周
        t22 = view.findViewById(R.id.t_text22);
        //月
        t33 = view.findViewById(R.id.t_text33);
        //数据显示
        chart1 = view.findViewById(R.id.t_chartline);
        horizontalListView = view.findViewById(R.id.t_HorizontalListView);

        // getData sends only uid, so it does not depend on currentTime; both time fields start as
        // today's yyyy-MM-dd string.
        getData();
        currentTime = getCurrentTime();
        newTime = getCurrentTime();
        return view;
    }

    //默认
    private int selectedTab = 1;

    /*
    周数据（按当前日期）
     */
    private void intViewWeek() {
        // The list is emptied before the request goes out, so for the length of the request the
        // old adapter points at an empty list.
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        // If no user id was stored, the default empty string is still sent as uid.
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        // Weekly request anchored on currentTime: time=week plus date=currentTime.
        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("time", "week");
        requestParams.addBodyParameter("date", currentTime);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);

                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    String date = "";
                    String num = "";
                    // Builds seven weekly points from daily entries: point i sums entries 7(i−1)
                    // through 7i−1. For example, daily nums 1,2,3,4,5,6,7 give weekTotal 28.0 and
                    // num "28.0". At least 49 entries are needed; with fewer, getJSONObject throws
                    // and the catch skips the adapter and chart update.
                    for (int i = 1; i < 8; i++) {
                        // 每7天合计为一周
                        Double weekTotal = 0.0;
                        // For i = 3 this runs k = 14..20, which is the third block of seven
                        // entries.
                        for (int k = (i - 1) * 7; k < 7 + (i - 1) * 7; k++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                            Double nums = Double.parseDouble(jsonObject1.getString("num"));
                            weekTotal += nums;
                            num = String.valueOf(weekTotal);
                            // The week is labelled with the date of its last day, entry 7i−1; it
                            // is read again on every inner pass but does not change within a week.
                            date = jsonArray.getJSONObject(7 * i - 1).getString("date");
                        }

                        // The first constructor argument is always empty here; the week's closing
                        // date and its summed total (a decimal string such as "28.0") fill the
                        // other two.
                        cashBean = new CashBean("", date, num);
                        cashBeanList.add(cashBean);
                    }
                    // A fresh adapter is built on the application context for each reply, rather
                    // than refreshing the old one.
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    // getchart1 configures the axes and marker before setData1 supplies the
                    // entries; every loader repeats this order.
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
                // Whatever the outcome, the request's end puts countdownState back to 1 and stops
                // the timer.
                countdownState = 1;
                mCountDownTimer.cancel();
            }
        });
    }

    /*
    按指定类型查询（按当前日期）
     */
    private void intViewDay(String time) {
        // Like intViewWeek, but the caller picks the time value and each trend entry becomes
        // exactly one bean, with no grouping.
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("date", currentTime);
        requestParams.addBodyParameter("time", time);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);
                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    // Entries are kept in reply order, and that order becomes the x index in
                    // setData1.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String date = jsonObject1.getString("date");
                        String num = jsonObject1.getString("num");

                        cashBean = new CashBean("", date, num);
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

    /*
  判断加载的数据
     */
    private void getData() {
        // Initial load: fills the tier counts and the pie chart, picks which layouts to show, then
        // draws the trend the same way the other loaders do.
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }

        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);
                    // Only a non-empty data string switches line5 off and line6 on, and linear15
                    // on and linear16 off; otherwise those layouts keep their XML visibility.
                    if (!TextUtils.isEmpty(dataString)) {
                        liner5.setVisibility(View.GONE);
                        liner6.setVisibility(View.VISIBLE);
                        l2.setVisibility(View.VISIBLE);
                        l1.setVisibility(View.GONE);
                        JSONObject obj = new JSONObject(dataString);
                        tenant_num = obj.optInt("tenant_num", 0);
                        super_user.setText(tenant_num + "");
                        agent_num = obj.optInt("agent_num", 0);
                        agent.setText(agent_num + "");
                        diamond_agent = obj.optInt("diamond_agent", 0);
                        diamond.setText(diamond_agent + "");
                        star_agent = obj.optInt("star_agent", 0);
                        star.setText(star_agent + "");
                        king_agent = obj.optInt("king_agent", 0);
                        king.setText(king_agent + "");
                        // Sum of the five tier counts; for example 3+1+0+2+0 = 6. Any total above
                        // zero shows the team scroll view, and zero shows the no-team layout.
                        all_number = tenant_num + agent_num + diamond_agent + star_agent + king_agent;
                        if (all_number > 0) {
                            linearLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);

                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                        // Called only after all five count fields and all_number are assigned,
                        // because the pie and its center text read them.
                        getChar2();
                    }

                    // The trend is parsed outside the data check, so an empty or missing data
                    // string ends here in the catch, after the counts have been handled.
                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String date = jsonObject1.getString("date");
                        String num = jsonObject1.getString("num");

                        cashBean = new CashBean("", date, num);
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

    /*
    折线图数据显示
     */
    private void getchart1() {
        // Reloads the same asset font on every refresh and reapplies the full chart configuration
        // before new data arrives.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setDrawGridBackground(false);

        XAxis xAxis = chart1.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // The label count follows the list size, but the next line hides the x axis, so no x
        // labels or axis line are drawn.
        xAxis.setLabelCount(cashBeanList.size(), true);
        xAxis.setEnabled(false);
        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        // Pins the visible left axis at zero, so counts are measured from a zero floor and not
        // from the lowest value.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        // Attaches a marker view to chart1 with the custom_marker_view layout.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart1); // For bounds control
        chart1.setMarker(mv); // Set the marker to the chart

        chart1.setDragXEnabled(false);
        chart1.setPinchZoom(false);
        // The 750 ms horizontal animation is replayed each time a loader refreshes the chart.
        chart1.animateX(750);
        chart1.getAxisLeft().setDrawGridLines(true);
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getXAxis().setDrawAxisLine(false);
        chart1.invalidate();
    }

    /**
     * Turns each bean into a point with x = list index and y = its getCount_money string parsed as
     * a float; for example, beans with "28.0" and "31.0" become (0, 28) and (1, 31). A string that
     * cannot be parsed throws out of the loader's onSuccess, where the catch prints it.
     */
    private void setData1() {
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < cashBeanList.size(); i++) {
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            values.add(new Entry(i, val));
        }
        // After the first fill, only the values of data set 0 are swapped in and both the data and
        // the chart are notified, so the styling set below is kept.
        if (chart1.getData() != null && chart1.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart1.getData().getDataSetByIndex(0)).setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "");
            // First fill only: a smoothed blue line with 4-pixel dots, 1.8-pixel width and a
            // zero-width highlight line.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            //折线上小圆点设置
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setHighLightColor(Color.WHITE);
            set1.setHighlightLineWidth(0);
            set1.setColor(Color.parseColor("#126AE4"));

            LineData data = new LineData(set1);
            // Point values are not printed on the line.
            data.setDrawValues(false);
            chart1.setData(data);
        }
    }

    /**
     * Draws the tier breakdown as a donut with no slice labels or legend; the total sits in the
     * center.
     */
    private void getChar2() {
        //半径
        float radius = 70f;
        chart.setUsePercentValues(false);
        chart.setCenterTextTypeface(tf);
        chart.setDrawCenterText(true);
        //添加中心文字
        chart.setCenterText(all_number + "\n累计成员");
        chart.setCenterTextSize(15f);
        chart.setExtraOffsets(5.f, 10.f, 5.f, 5.f);
        // Slice names are hidden here and getPieData sets value text size to 0, so slices carry no
        // text.
        chart.setDrawEntryLabels(false);
        chart.setDragDecelerationFrictionCoef(0.95f);

        //设置个饼状图中间的大圆的绘制样式
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(10);
        chart.setRotationAngle(0f);
        //设置饼状图是否可以旋转
        chart.setRotationEnabled(true);
        //设置饼状图是否转动响应
        chart.setHighlightPerTapEnabled(true);
        //设置实心圆的半径
        chart.setHoleRadius(radius);
        //设置有孔的半径
        chart.setTransparentCircleRadius(radius);

        Legend l = chart.getLegend();
        //控制图例的位置（默认是在饼状图的下方）
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        //设置图例是否隐藏(默认显示)
        l.setEnabled(false);

        // getPieData reads the count fields at this moment; later changes to them do not reach the
        // chart until getChar2 runs again.
        chart.setData(getPieData());

        MMarkerView mv = new MMarkerView(getActivity(), R.layout.custom_marker_view2);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);
    }

    /**
     * Builds five slices in a fixed order (tenant, diamond, star, king, agent); a tier with a
     * count of zero gets a zero-size slice.
     */
    protected PieData getPieData() {
        ArrayList<PieEntry> values = new ArrayList<PieEntry>();
        values.add(new PieEntry(tenant_num, "超级用户"));
        values.add(new PieEntry(diamond_agent, "砖石成员"));
        values.add(new PieEntry(star_agent, "星耀成员"));
        values.add(new PieEntry(king_agent, "王者成员"));
        values.add(new PieEntry(agent_num, "服务商成员"));

        //设置饼状图一些属性
        PieDataSet dataSet = new PieDataSet(values, "Quarterly Revenues 2015");
        //设置颜色
        dataSet.setColors(ColorTemplate.LIBERTY_COLORS1);
        //设置空隙大小
        dataSet.setSliceSpace(2f);
        //数据标签文字大小为0，即不显示
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueTextSize(0f);
        PieData data = new PieData(dataSet);
        data.setValueTypeface(tf);
        return data;
    }

    @Override
    public void onClick(View v) {
        // Each tab sets selectedTab, resets currentTime to today, turns its own text and underline
        // blue and the other two grey, then loads its view.
        switch (v.getId()) {
            case R.id.t_lin1:
                selectedTab = 1;
                currentTime = getCurrentTime();
                t1.setTextColor(Color.parseColor("#126AE4"));
                t11.setBackgroundColor(Color.parseColor("#126AE4"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                // The day view sends only uid, which is the same request body as getData.
                intViewHbDay();
                break;
            case R.id.t_lin2:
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
            case R.id.t_lin3:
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
            case R.id.t_rili:
                shoewtime();
                break;
        }
    }

    /*
    周
     */
    private void intViewHbWeek() {
        // Weekly view for the tab: it shows the busy indicator and sends time=week with no date,
        // then groups days into seven weeks the same way intViewWeek does.
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("time", "week");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);

                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    String date = "";
                    String num = "";
                    // Same 7×7 grouping as intViewWeek: point i sums entries 7(i−1)..7i−1 and
                    // takes the date of entry 7i−1.
                    for (int i = 1; i < 8; i++) {
                        // 每7天合计为一周
                        Double weekTotal = 0.0;
                        for (int k = (i - 1) * 7; k < 7 + (i - 1) * 7; k++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                            Double nums = Double.parseDouble(jsonObject1.getString("num"));
                            weekTotal += nums;
                            num = String.valueOf(weekTotal);
                            date = jsonArray.getJSONObject(7 * i - 1).getString("date");
                        }

                        cashBean = new CashBean("", date, num);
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
                // Hides the indicator whether the request succeeded, failed or was cancelled.
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /*
    日
     */
    private void intViewHbDay() {
        // Day tab loader; the reply's trend entries map one-to-one to beans and chart points.
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);
                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String date = jsonObject1.getString("date");
                        String num = jsonObject1.getString("num");

                        cashBean = new CashBean("", date, num);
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

    /*
    月
     */
    private void intViewHbMoth() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        // Month view sends time=month; each returned trend entry becomes one point, with no
        // client-side grouping.
        requestParams.addBodyParameter("time", "month");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);
                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String date = jsonObject1.getString("date");
                        String num = jsonObject1.getString("num");

                        cashBean = new CashBean("", date, num);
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

    private void shoewtime() {
        // The picker allows year-month-day from HUNDRED_YEARS before now up to now, so future days
        // cannot be chosen; it opens at mLastTime.
        final DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // The isAdded check keeps a second tap from adding the same dialog while it is already
        // showing.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getActivity().getFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            // A picked date always returns the tabs to the day look and selectedTab 1, since the
            // date query is a daily view.
            t1.setTextColor(Color.parseColor("#126AE4"));
            t11.setBackgroundColor(Color.parseColor("#126AE4"));
            selectedTab = 1;
            t2.setTextColor(Color.parseColor("#B4B4B4"));
            t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            t3.setTextColor(Color.parseColor("#B4B4B4"));
            t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            // Saving the pick makes shoewtime reopen the dialog on this day; currentTime becomes
            // the same day as yyyy-MM-dd.
            mLastTime = millseconds;
            String dateString = getDateToString(millseconds);
            currentTime = dateString;
            find(dateString);
        }
    };

    /**
     * Queries one chosen day: sends time=date together with the yyyy-MM-dd string, and each
     * returned entry becomes one point.
     */
    private void find(String time) {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        final SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt",
                Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");

        RequestParams requestParams = new RequestParams("https://team.example/api/v1/team_size");
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("time", "date");
        requestParams.addBodyParameter("date", time);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String dataString = jsonObject.optString("data", null);
                    JSONObject json = new JSONObject(dataString);
                    JSONArray jsonArray = json.getJSONArray("trend_user_all");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String date = jsonObject1.getString("date");
                        String num = jsonObject1.getString("num");
                        cashBean = new CashBean("", date, num);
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

    //当前日期
    private String getCurrentTime() {
        // Formats with the default locale, unlike getDateToString, which uses sf with
        // Locale.ENGLISH.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    //日期加若干天，不超过最大日期
    public static String addDate(String maxDate, String requestdate, long day) throws ParseException {
        // Adds day × 86,400,000 ms to requestdate and caps the result at maxDate. For example,
        // three days past a date one day before maxDate returns maxDate itself. Both inputs must
        // be yyyy-MM-dd, or parse throws ParseException to the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date data = format.parse(requestdate);
        //获取指定日历时间
        Date requestdatets = format.parse(maxDate);
        //获取当前日期的毫秒数，和需要添加的毫秒数相加
        long time = data.getTime() + day * 1000 * 60 * 60 * 24;
        //验证是否超过了默认时间
        if (time > requestdatets.getTime()) {
            // Past the cap, the result is maxDate re-formatted from its parsed value.
            Date d = new Date(requestdatets.getTime());
            return format.format(d);
        }
        Date d = new Date(time);
        return format.format(d);
    }

    //日期减若干天，不早于最小日期
    public static String redDate(String minDate, String requestsdate, long day) throws ParseException {
        // Mirror of addDate: subtracts day × 86,400,000 ms and returns minDate when the result
        // would fall earlier than it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date data = format.parse(requestsdate);
        Date requestd = format.parse(minDate);
        long time = data.getTime() - day * 1000 * 60 * 60 * 24;
        // For example, going back five days from two days after minDate lands before it, so
        // minDate is returned.
        if (time < requestd.getTime()) {
            Date minsd = new Date(requestd.getTime());
            return format.format(minsd);
        }
        Date mind = new Date(time);
        return format.format(mind);
    }

    /**
     * Converts the picker's epoch milliseconds into the yyyy-MM-dd form the endpoint takes as
     * "date".
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }

    /**
     * 1 means idle and 2 means the timer has ticked; the timer's finish and the onFinished of
     * intViewWeek and intViewDay reset it to 1.
     */
    private int countdownState = 1;
    /**
     * Runs for 1000 ms with a 1000 ms tick interval; onTick marks the running state and onFinish
     * marks idle.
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
     * Variant of setData1 whose first fill draws a 1-pixel line with no dots, a fill setting at
     * alpha 100, and value labels at 9sp in tf; later fills only swap the values.
     */
    private void setData2() {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            values.add(new Entry(Math.abs(i), val));
        }
        if (chart1.getData() != null && chart1.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart1.getData().getDataSetByIndex(0)).setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawFilled(false);
            //折线上小圆点设置
            set1.setDrawCircles(false);
            set1.setLineWidth(1f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setColor(Color.parseColor("#126AE4"));
            set1.setFillColor(Color.parseColor("#126AE4"));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // getFillLinePosition returns the left axis minimum, which getchart1 pins at 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart1.getAxisLeft().getAxisMinimum();
                }
            });
            LineData data = new LineData(set1);
            data.setValueTypeface(tf);
            data.setValueTextSize(9f);
            // Unlike setData1, this draws each point's value on the chart.
            data.setDrawValues(true);
            chart1.setData(data);
        }
    }
}
