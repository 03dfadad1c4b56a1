/*
 * Shows a statistics screen with a list of categories fetched from the server, four tabs for the
 * kind of statistic, three summary totals and a weekly line chart. onCreate wires the views and
 * styles the chart, then getLeftData fetches the categories and only after that adds the tabs.
 * Adding the first tab selects it, which fires onTabSelected and the first getAllData request.
 * Each later tab or category change calls getAllData again, which cancels the single shared call
 * before it starts a new one. Network callbacks run off the main thread and post every view change
 * back through runOnUiThread.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.tabs.TabLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity1;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity2;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity3;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity4;
import com.belviro.zhongjiang.linghuilv.demo.adapter.ClassifyAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.WeekData;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewStatisticsActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ClassifyAdapter classifyAdapter;

    /**
     * Holds the request headers sent with every call, which here are only the user token; onCreate
     * fills it before any request is made.
     */
    Map<String, String> map;
    /**
     * Holds the tag of the selected tab, "0" to "3", which matches the indexes of titles. It stays
     * null until the first tab is selected, which is why the card click handler checks it.
     */
    String tabIndex;
    TabLayout tabLayout;
    ProgressBar progressBar;
    /**
     * Holds the categories from left_head, which getLeftData fills and classifyAdapter shares by
     * reference. getAllData reads the tid at position from this list, so the list must be
     * non-empty before any statistics request.
     */
    List<Classify> classifyList = new ArrayList<>();
    /**
     * Tab captions in tag order; the branches in getAllData and the detail-screen switch both rely
     * on this same 0 to 3 order.
     */
    String[] titles = {"现金收益", "商态券", "团队数据", "交易数据"};

    /**
     * An overlay shown while getAllData waits; both the success and the failure callbacks hide it.
     */
    View cl_progressBar;
    LineChart chart1;
    /**
     * X-axis labels, one for each week_data entry, looked up by the x value of the chart entry.
     */
    String[] quarters;
    List<WeekData> weekDataList = new ArrayList<>();
    /**
     * The largest plotted value of the current data; updateData resets it and uses it to choose
     * the top of the left axis.
     */
    float maxcout = 0;
    TextView tv_total;
    TextView tv_month;
    TextView tv_last_month;
    LinearLayout lineChart_layout;
    String total;
    String month;
    String last_month;
    /**
     * The single pending request. getLeftData assigns it first, and both getAllData and onDestroy
     * call cancel on it, so both depend on getLeftData having run.
     */
    Call call;
    View right_first_layout;
    TextView tv_company1;
    TextView tv_company2;
    TextView tv_company3;
    TextView tv_title;
    /**
     * The index into classifyList of the chosen category; it starts at 0, so the first category is
     * used until a row is clicked.
     */
    int position;

    /**
     * Loads the summary and the weekly series for the selected category and tab. The branch on
     * tabIndex picks the endpoint and sets the matching title, background and unit labels. Any tag
     * other than 0, 1 or 2 takes the deal_data branch.
     */
    void getAllData() {
        // A new list is made before the request so that a new response does not append to entries
        // from an earlier one.
        weekDataList = new ArrayList<>();
        cl_progressBar.setVisibility(View.VISIBLE);
        // Cancelling the previous request stops a slower, stale response for another tab or
        // category from overwriting the views.
        call.cancel();
        if (tabIndex.equals("0")) {
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats-api.example/app_api/v1/Appmystatistics/sty_cash_earnings?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), map));
            // Each tab gets its own card background and units: 元 for the money tabs and 张 for the
            // coupon tab.
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg1);
            tv_title.setText("现金收益（元）");
            tv_company1.setText("元");
            tv_company2.setText("元");
            tv_company3.setText("元");
        } else if (tabIndex.equals("1")) {
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats-api.example/app_api/v1/Appmystatistics/shang_tai_stamps?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), map));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg2);
            tv_title.setText("商态券（张）");
            tv_company1.setText("张");
            tv_company2.setText("张");
            tv_company3.setText("张");
        } else if (tabIndex.equals("2")) {
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats-api.example/app_api/v1/Appmystatistics/team_statistics?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), map));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg3);
            tv_title.setText("团队全部收益额（元）");
            tv_company1.setText("元");
            tv_company2.setText("元");
            tv_company3.setText("元");
        } else {
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats-api.example/app_api/v1/Appmystatistics/deal_data?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), map));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg4);
            tv_title.setText("交易数据额（元）");
            tv_company1.setText("元");
            tv_company2.setText("元");
            tv_company3.setText("元");
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp delivers callbacks on a worker thread, so view changes are posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread, and only the resulting string is passed
                // to the UI runnable.
                final String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            // Only a body whose code field is 200 updates the views; any other
                            // code leaves the previous values on screen.
                            if (code == 200) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                total = dataObject.optString("total", "");
                                month = dataObject.optString("month", "");
                                last_month = dataObject.optString("last_month", "");
                                // The literal "0" is shown directly as 0.00. Any other value is
                                // rounded half-up to two decimals, so "12.345" becomes 12.35 and
                                // "7" becomes 7.00. An empty or non-numeric string throws
                                // NumberFormatException, which the catch below absorbs, and the
                                // fields after it and the chart then stay as they were.
                                if (total.equals("0")) {
                                    tv_total.setText("0.00");
                                } else {
                                    BigDecimal priceBigDecimal = new BigDecimal(total);
                                    priceBigDecimal = priceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tv_total.setText(priceBigDecimal.toString());
                                }

                                if (month.equals("0")) {
                                    tv_month.setText("0.00");
                                } else {
                                    BigDecimal priceBigDecimal = new BigDecimal(month);
                                    priceBigDecimal = priceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tv_month.setText(priceBigDecimal.toString());
                                }

                                if (last_month.equals("0")) {
                                    tv_last_month.setText("0.00");
                                } else {
                                    BigDecimal priceBigDecimal = new BigDecimal(last_month);
                                    priceBigDecimal = priceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                                    tv_last_month.setText(priceBigDecimal.toString());
                                }

                                // optJSONArray returns null when week_data is missing, and the
                                // loop then throws; the catch below absorbs the exception.
                                JSONArray array = dataObject.optJSONArray("week_data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    WeekData weekData = new WeekData();
                                    weekData.money = jsonObject1.optString("money", "");
                                    weekData.time = jsonObject1.optString("time", "");
                                    weekData.num = jsonObject1.optString("num", "");
                                    weekDataList.add(weekData);
                                }
                                System.out.println("weekDataList.size()" + weekDataList.size());
                                // When there are no weekly entries, the chart keeps its previous
                                // data.
                                if (weekDataList.size() > 0) {
                                    quarters = new String[weekDataList.size()];
                                    for (int i = 0; i < weekDataList.size(); i++) {
                                        // Each label is the third dash-separated part of time, so
                                        // A-B-C gives C. A time with fewer than three parts throws
                                        // ArrayIndexOutOfBoundsException, which the catch below
                                        // absorbs.
                                        String[] time = weekDataList.get(i).time.split("-");
                                        quarters[i] = time[2];
                                    }

                                    // Runs only after quarters is filled, because the axis
                                    // formatter that updateData installs reads quarters by index.
                                    updateData();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Looks up the views and attaches the card and tab listeners. It must run after setContentView
     * and before any other method uses these fields.
     */
    public void bindView() {
        right_first_layout = findViewById(R.id.right_first_layout);
        tv_company1 = ((TextView) findViewById(R.id.tv_company1));
        tv_company2 = ((TextView) findViewById(R.id.tv_company2));
        tv_company3 = ((TextView) findViewById(R.id.tv_company3));
        tv_title = ((TextView) findViewById(R.id.tv_title));

        right_first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before the tabs exist does nothing.
                if (tabIndex == null) {
                    return;
                }
                Intent intent;
                // Each tab opens its own detail screen, in the same order as titles.
                if (tabIndex.equals("0")) {
                    intent = new Intent(NewStatisticsActivity.this, StatisticalDetailsActivity1.class);
                } else if (tabIndex.equals("1")) {
                    intent = new Intent(NewStatisticsActivity.this, StatisticalDetailsActivity2.class);
                } else if (tabIndex.equals("2")) {
                    intent = new Intent(NewStatisticsActivity.this, StatisticalDetailsActivity3.class);
                } else {
                    intent = new Intent(NewStatisticsActivity.this, StatisticalDetailsActivity4.class);
                }
                startActivity(intent);
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was set as a string index when getLeftData created the tab.
                tabIndex = (String) tab.getTag();
                // With no categories there is no tid to request, so only the tab index is
                // recorded.
                if (classifyList.isEmpty()) {
                    return;
                }
                getAllData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.ry_classification);
        chart1 = (LineChart) findViewById(R.id.hb_chartline);
        lineChart_layout = (LinearLayout) findViewById(R.id.LineChart_layout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        tv_total = ((TextView) findViewById(R.id.tv_total));
        tv_month = ((TextView) findViewById(R.id.tv_month));
        tv_last_month = ((TextView) findViewById(R.id.tv_last_month));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request; OkHttp reports a cancelled call through onFailure, which
        // only hides the progress overlay.
        call.cancel();
    }

    /**
     * 获取左边分类
     */
    void getLeftData() {
        // The categories must arrive before the tabs exist, because selecting a tab needs
        // classifyList. That is why the tabs are added in this callback and not in onCreate.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://stats-api.example/app_api/v1/Appmystatistics/left_head?uid=" + Userinfo.uid, map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.getJSONObject(i);
                                    // Each entry supplies its pid and proName, and a missing field
                                    // becomes an empty string.
                                    classifyList.add(new Classify(jsonObject1.optString("pid", ""), jsonObject1.optString("proName", "")));
                                }
                                classifyAdapter.submitList(classifyList);

                                // Adding the first tab to the empty TabLayout selects it, which
                                // triggers onTabSelected and the first getAllData for category 0
                                // and tab "0".
                                for (int i = 0; i < 4; i++) {
                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setTag(i + "");
                                    tab.setText(titles[i]);
                                    tabLayout.addTab(tab);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_new);
        bindView();

        // The token header is set before getLeftData, which makes the first request.
        map = new HashMap<>();
        map.put("token", Userinfo.token);

        classifyAdapter = new ClassifyAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(classifyAdapter);

        // The adapter gets the same list object that getLeftData fills later.
        classifyAdapter.submitList(classifyList);

        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Stores the clicked row before getAllData reads classifyList at this index.
                NewStatisticsActivity.this.position = position;
                getAllData();
                // Rebinds every row, not only the clicked one.
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MotionLayout all_layout = findViewById(R.id.all_layout);
        // This listener only logs the transition progress and which state, start or end, was
        // reached; it changes no fields.
        all_layout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                System.out.println("onTransitionStarted i:" + i);
                System.out.println("onTransitionStarted i1:" + i1);
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
                System.out.println("onTransitionChange i:" + i);
                System.out.println("onTransitionChange i1:" + i1);
                System.out.println("onTransitionChange v:" + v);
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                System.out.println("onTransitionCompletedi:" + i);

                if (i == R.id.start) {
                    System.out.println("开始动画");
                }
                if (i == R.id.end) {
                    System.out.println("结束动画");
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
                System.out.println("onTransitionTrigger i:" + i);
                System.out.println("onTransitionTrigger b:" + b);
                System.out.println("onTransitionTrigger v:" + v);
            }
        });

        // The chart is styled before getLeftData runs, so a later response only has to supply
        // data.
        setchart();
        getLeftData();
        setStatusBar();
    }

    /**
     * Turns weekDataList into chart entries whose x value is the list index. The team tab ("2")
     * plots num and the other tabs plot money. A parse error propagates to the catch block in
     * getAllData.
     */
    private void updateData() {
        ArrayList<Entry> values1 = new ArrayList<>();
        maxcout = 0;
        for (int i = 0; i < weekDataList.size(); i++) {
            float vaules;
            if (tabIndex.equals("2")) {
                vaules = Float.parseFloat(weekDataList.get(i).num);
            } else {
                vaules = Float.parseFloat(weekDataList.get(i).money);
            }

            if (vaules > maxcout) {
                maxcout = vaules;
            }
            values1.add(new Entry(i, vaules));
        }

        XAxis xAxis = chart1.getXAxis();

        YAxis axisLeft = chart1.getAxisLeft();
        // The top of the left axis depends on the peak. Above 100 it is 1.5 times the peak, so 240
        // gives 360. Above 50 it is 200, and otherwise it is 100.
        if (maxcout > 100) {
            axisLeft.setAxisMaximum(maxcout + maxcout / 2);
        } else if (maxcout > 50) {
            axisLeft.setAxisMaximum(200);
        } else {
            axisLeft.setAxisMaximum((float) 100);
        }

        // A new formatter is installed on every update so the labels come from the current
        // quarters array; each x value is cast to int and used as an index.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int iValue = (int) value;
                return quarters[iValue];
            }
        });

        // After the first load the existing data set is reused: only its values change, and the
        // styling set in the else branch is kept.
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            chart1.getData().notifyDataChanged();
            // notifyDataSetChanged recomputes the chart's ranges from the new values before the
            // redraw.
            chart1.notifyDataSetChanged();
            chart1.requestLayout();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values1, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setCircleHoleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1);
            set1.setCircleRadius(2);
            set1.setHighLightColor(Color.parseColor("#126AE4"));
            set1.setHighlightLineWidth(0);
            set1.setColor(Color.parseColor("#E8E8E8"));
            set1.setDrawFilled(true);
            set1.setFillColor(Color.parseColor("#F5FAFE"));
            set1.setDrawCircleHole(true);

            LineData data = new LineData(set1);
            // No value labels are drawn above the points.
            data.setDrawValues(false);
            chart1.setData(data);
            chart1.requestLayout();
        }
    }

    private void setchart() {
        // Loads the font from the app's assets, and createFromAsset throws if the file is not
        // there.
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setDrawGridBackground(false);
        chart1.setBottom(0);

        XAxis xAxis = chart1.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Forces exactly seven x labels, spread evenly over the axis, whatever the number of
        // points.
        xAxis.setLabelCount(7, true);
        xAxis.setEnabled(true);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.parseColor("#939393"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(Color.parseColor("#939393"));
        // Both axes start at 0, so the left axis runs from 0 to the maximum that updateData
        // chooses.
        leftAxis.setAxisMinimum(0);
        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setAxisMinimum(0);
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);

        // The marker appears when the user touches the chart and is bound to this chart so that it
        // can position itself.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        mv.setChartView(chart1);
        chart1.setMarker(mv);
        chart1.setDragXEnabled(false);
        chart1.setPinchZoom(false);
        // Plays a 750 ms animation that draws the chart in horizontally.
        chart1.animateX(750);
        chart1.getAxisLeft().setDrawGridLines(true);
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getAxisLeft().setGridColor(Color.parseColor("#E8E8E8"));
        chart1.getXAxis().setDrawAxisLine(false);
        chart1.invalidate();
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // From Lollipop on, the layout extends under a transparent status bar, and on KitKat the
        // translucent status flag is set instead. From Marshmallow on, the visibility flags are
        // set again with the light status bar flag, which gives dark status icons. That second
        // call replaces the earlier flags, so LAYOUT_STABLE is not kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= bits;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }
    }

}
