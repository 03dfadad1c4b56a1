/*
 * Shows per-product statistics: a product list on one side, four category tabs, three summary
 * figures and a line chart of per-day values. On creation, getLeftData fetches the product list
 * and then adds the four tabs; adding tabs selects the first one, and the tab listener calls
 * getAllData. getAllData requests the figures for the current tab and product, formats them on the
 * UI thread, and hands the per-day points to updateData to redraw the chart. Both requests share
 * the single call field, and getAllData cancels whatever request it holds before starting a new
 * one.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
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
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.CustomMPLineChartMarkerView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose state lives in plain fields shared by the network callbacks, the tab listener and
 * the product-list click listener; every network result is applied on the UI thread through
 * runOnUiThread.
 */
public class StatisticsFragment extends Fragment {

    Activity activity;
    RecyclerView recyclerView;
    ClassifyAdapter classifyAdapter;
    /**
     * Products filled by getLeftData; getAllData reads the entry at position, so it must not run
     * while this list is empty.
     */
    List<Classify> classifyList = new ArrayList<>();

    ProgressBar progressBar;
    View cl_progressBar;
    LinearLayout lineChart_layout;

    View ll_error;
    View ll_success;
    TextView tv_title;
    TextView tv_company1;
    TextView tv_company2;
    TextView tv_company3;
    TextView tv_title_11;
    TextView tv_title_12;
    TextView tv_title_13;
    TabLayout tabLayout;
    EditText editText;
    LineChart chart1;
    TextView tv_total;
    TextView tv_month;
    TextView tv_last_month;
    MotionLayout all_layout;
    View right_first_layout;

    /**
     * Raw strings from the last successful getAllData response, compared against "0" and parsed
     * with BigDecimal when formatted.
     */
    String total;
    String month;
    String last_month;
    /**
     * The request in flight, shared by getLeftData and getAllData; getAllData and onDestroy cancel
     * it, so it is expected to be non-null once getLeftData has run.
     */
    Call call;
    /**
     * Index into classifyList of the selected product, set by the adapter click listener; it
     * starts at 0, the first product.
     */
    int position;

    /**
     * Tag of the selected tab, "0" to "3", set by the tab listener and compared as a string to
     * pick the endpoint, labels, chart value and detail screen; null until a tab is selected.
     */
    String tabIndex;
    /**
     * Tab captions indexed by tab tag: cash earnings, coupons, team data, transaction data.
     */
    String[] titles = {"现金收益", "商态券", "团队数据", "交易数据"};

    /**
     * Per-day points from the last response, replaced on each getAllData so earlier points never
     * mix into a new chart.
     */
    List<WeekData> weekDataList = new ArrayList<>();
    /**
     * Largest chart value found by updateData, used to choose the left axis maximum.
     */
    float maxcout = 0f;

    /**
     * Fetches the summary and per-day data for the selected tab and product, relabels the header
     * card while the request runs, and fills the views when the response arrives.
     */
    void getAllData() {
        weekDataList = new ArrayList<>();//清空
        cl_progressBar.setVisibility(View.VISIBLE);
        // Cancels the earlier request so a late reply for a previous tab or product cannot
        // overwrite the figures for the new selection.
        call.cancel();
        // Resets the figures so old numbers are not shown while the new request is loading.
        tv_total.setText("0.00");
        tv_month.setText("0.00");
        tv_last_month.setText("0.00");

        // Each branch builds the request for one tab and sets that tab's background, units and
        // captions; any tag other than "0", "1" or "2" falls into the final transaction-data
        // branch.
        if (tabIndex.equals("0")) {
            //现金收益
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/sty_cash_earnings?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), Userinfo.requestHeader));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg1);
            tv_title.setText("团队全部收益额（元）");
            tv_company1.setText("元");
            tv_company2.setText("元");
            tv_company3.setText("元");
            tv_title_11.setText("全部收益（累计）");
            tv_title_12.setText("全部收益\n(本月)");
            tv_title_13.setText("全部收益\n(上月)");
        } else if (tabIndex.equals("1")) {
            //商态券
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/shang_tai_stamps?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), Userinfo.requestHeader));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg2);
            tv_title.setText("商态券全部数据（张）");
            tv_company1.setText("张");
            tv_company2.setText("张");
            tv_company3.setText("张");
            tv_title_11.setText("商态券（累计）");
            tv_title_12.setText("商态券收益\n(本月)");
            tv_title_13.setText("商态券收益\n(上月)");
        } else if (tabIndex.equals("2")) {
            //团队数据
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/team_statistics?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), Userinfo.requestHeader));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg3);
            tv_title.setText("团队激活数据（台）");
            tv_company1.setText("台");
            tv_company2.setText("台");
            tv_company3.setText("台");
            tv_title_11.setText("团队激活总数（累计）");
            tv_title_12.setText("团队激活数\n(本月)");
            tv_title_13.setText("团队激活数\n(上月)");
        } else {
            //交易数据
            call = MySingle.client.newCall(MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/deal_data?uid=" + Userinfo.uid + "&pid=" + classifyList.get(position).getTid(), Userinfo.requestHeader));
            right_first_layout.setBackgroundResource(R.drawable.activity_statistics_new_bg4);
            tv_title.setText("团队全部交易额（万元）");
            tv_company1.setText("元");
            tv_company2.setText("万元");
            tv_company3.setText("万元");
            tv_title_11.setText("团队交易额（累计）");
            tv_title_12.setText("团队全部交易额\n(本月)");
            tv_title_13.setText("团队全部交易额\n(上月)");
        }

        // OkHttp calls back on a background thread, so each callback only posts its view work to
        // the activity's UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the loading overlay is hidden; the figures stay at the
                        // "0.00" set before the request.
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, and the resulting string is
                // captured for the UI runnable.
                final String responseString = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);

                            JSONObject jsonObject = new JSONObject(responseString);
                            // Only code 200 is treated as success; any other code shows the
                            // server's msg text, or a default failure message when msg is absent.
                            if (jsonObject.optInt("code") == 200) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                // Missing keys become empty strings; an empty string passed to
                                // BigDecimal below throws, and the catch at the end stops the
                                // update there.
                                total = data.optString("total", "");
                                month = data.optString("month", "");
                                last_month = data.optString("last_month", "");

                                //现金收益、激活台数、商态券:总数 直接显示值
                                //交易数据:总数 直接显示值, 本月、上月数据以万为单位显示
                                if (tabIndex.equals("3")) {
                                    //总额直接用原来的
                                    if (total.equals("0")) {
                                        tv_total.setText("0.00");
                                    } else {
                                        // Rounds half-up to two places, so "12.345" shows as
                                        // "12.35" and "7" as "7.00".
                                        tv_total.setText(new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    }

                                    // Only the exact string "0" takes this shortcut; "0.0" is
                                    // parsed and also shows "0.00".
                                    if (month.equals("0")) {
                                        tv_month.setText("0.00");
                                    } else {
                                        tv_month.setText(MathUtil.getNumberWanTwo(month));
                                    }

                                    if (last_month.equals("0")) {
                                        tv_last_month.setText("0.00");
                                    } else {
                                        tv_last_month.setText(MathUtil.getNumberWanTwo(last_month));
                                    }
                                } else {
                                    if (total.equals("0")) {
                                        tv_total.setText("0.00");
                                    } else {
                                        tv_total.setText(new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    }

                                    if (month.equals("0")) {
                                        tv_month.setText("0.00");
                                    } else {
                                        tv_month.setText(new BigDecimal(month).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    }

                                    if (last_month.equals("0")) {
                                        tv_last_month.setText("0.00");
                                    } else {
                                        tv_last_month.setText(new BigDecimal(last_month).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    }
                                }

                                // The empty-state panel appears only when all three values are
                                // exactly "0"; any other text, including "0.00", shows the data
                                // panel.
                                if (total.equals("0") && month.equals("0") && last_month.equals("0")) {
                                    ll_error.setVisibility(View.VISIBLE);
                                    ll_success.setVisibility(View.GONE);
                                } else {
                                    ll_error.setVisibility(View.GONE);
                                    ll_success.setVisibility(View.VISIBLE);
                                }

                                // If week_data is absent, optJSONArray yields null and the loop
                                // throws; the catch absorbs it and the chart keeps its previous
                                // points.
                                JSONArray week_data = data.optJSONArray("week_data");
                                for (int i = 0; i < week_data.length(); i++) {
                                    JSONObject jo = week_data.getJSONObject(i);
                                    WeekData w = new WeekData();
                                    w.money = jo.optString("money", "");
                                    w.time = jo.optString("time", "");
                                    w.num = jo.optString("num", "");
                                    weekDataList.add(w);
                                }

                                System.out.println("weekDataList.size()" + weekDataList.size());
                                // With no points the chart is left unchanged, since dayLabels and
                                // updateData need at least one entry.
                                if (weekDataList.size() > 0) {
                                    dayLabels = new String[weekDataList.size()];
                                    for (int i = 0; i < weekDataList.size(); i++) {
                                        String time = weekDataList.get(i).time;
                                        // Splits the time on "-" and keeps the third part as the
                                        // x-axis label, so a year-month-day value gives just its
                                        // day; a time with fewer than three parts throws and is
                                        // caught below.
                                        String[] time_arr = time.split("-");
                                        dayLabels[i] = time_arr[2];
                                    }

                                    // Called only after dayLabels is rebuilt, because the x-axis
                                    // formatter set in updateData indexes dayLabels by point
                                    // position.
                                    updateData();
                                }

                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg", "获取数据失败"));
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
     * X-axis labels, one per entry of weekDataList, written in getAllData and read by the
     * formatter in updateData.
     */
    String[] dayLabels;

    /**
     * Looks up the views from the inflated layout and wires the header-card click and tab
     * listeners; onCreateView must call it before any field here is used.
     */
    public void bindView(View v) {
        right_first_layout = v.findViewById(R.id.right_first_layout);
        tv_company1 = v.findViewById(R.id.tv_company1);
        tv_company2 = v.findViewById(R.id.tv_company2);
        tv_company3 = v.findViewById(R.id.tv_company3);
        tv_title_11 = v.findViewById(R.id.tv_title_11);
        tv_title_12 = v.findViewById(R.id.tv_title_12);
        tv_title_13 = v.findViewById(R.id.tv_title_13);
        tv_title = v.findViewById(R.id.tv_title);
        ll_success = v.findViewById(R.id.ll_success);
        ll_error = v.findViewById(R.id.ll_error);
        editText = (EditText) v.findViewById(R.id.editText);
        all_layout = v.findViewById(R.id.all_layout);

        right_first_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any tab is selected there is no category to open, so the click is
                // ignored.
                if (tabIndex == null) {
                    return;
                }
                Intent intent;
                // Opens one of four detail screens matching the current tab; any tag other than
                // "0" to "2" opens the fourth.
                if (tabIndex.equals("0")) {
                    intent = new Intent(activity, StatisticalDetailsActivity1.class);
                } else if (tabIndex.equals("1")) {
                    intent = new Intent(activity, StatisticalDetailsActivity2.class);
                } else if (tabIndex.equals("2")) {
                    intent = new Intent(activity, StatisticalDetailsActivity3.class);
                } else {
                    intent = new Intent(activity, StatisticalDetailsActivity4.class);
                }
                startActivity(intent);
            }
        });

        tabLayout = v.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag set in getLeftData becomes the tab index; reselecting the same tab does
                // nothing because onTabReselected is empty.
                tabIndex = (String) tab.getTag();
                // Guards getAllData, which reads classifyList at position and would fail on an
                // empty list.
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
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        cl_progressBar = v.findViewById(R.id.cl_progressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.ry_classification);
        chart1 = (LineChart) v.findViewById(R.id.hb_chartline);
        lineChart_layout = (LinearLayout) v.findViewById(R.id.LineChart_layout);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        tv_total = (TextView) v.findViewById(R.id.tv_total);
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        tv_last_month = (TextView) v.findViewById(R.id.tv_last_month);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("统计onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request when the fragment is destroyed; call was assigned by
        // getLeftData during onCreateView.
        call.cancel();
    }

    /**
     * Loads the product list for the user, then creates the tabs; the tabs are added only after
     * classifyList is filled, so the first tab's selection can fetch data for product 0.
     */
    void getLeftData() {
        //获取左侧数据
        call = MySingle.client.newCall(MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/left_head?uid=" + Userinfo.uid, Userinfo.requestHeader));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the overlay is hidden and no tabs are created, so no category
                        // data is fetched.
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {

                            System.out.println("responseString:" + responseString);

                            JSONObject jsonObject = new JSONObject(responseString);
                            if (jsonObject.optInt("code") == 200) {
                                JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jo = jsonArray1.getJSONObject(i);
                                    // Each product becomes a Classify from its pid and proName,
                                    // with empty strings for missing keys; items are appended to
                                    // the existing list.
                                    classifyList.add(new Classify(jo.optString("pid", ""), jo.optString("proName", "")));
                                }
                                classifyAdapter.submitList(classifyList);

                                // Adds four tabs tagged "0" to "3" with captions from titles;
                                // adding the first tab to an empty TabLayout selects it, which
                                // fires onTabSelected and starts getAllData.
                                for (int i = 0; i < 4; i++) {
                                    TabLayout.Tab tab = tabLayout.newTab();
                                    tab.setTag("" + i);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: bindView fills the view fields, the adapter needs recyclerView, setchart
        // needs chart1 and activity, and getLeftData needs the adapter and tabLayout for its
        // response.
        View v = inflater.inflate(R.layout.activity_statistics_new, container, false);
        activity = getActivity();
        bindView(v);

        classifyAdapter = new ClassifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(classifyAdapter);
        classifyAdapter.submitList(classifyList);
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int p) {
                position = p;
                getAllData();
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
            }
        });

        setchart();

        getLeftData();
        return v;
    }

    /**
     * Turns weekDataList into chart entries, picks the y-axis maximum, and either refreshes the
     * existing data set or creates and styles one on first use.
     */
    private void updateData() {
        ArrayList<Entry> values = new ArrayList<>();

        maxcout = 0;

        for (int i = 0; i < weekDataList.size(); i++) {
            float val;
            // Team data plots the num count; the other tabs plot money. An empty value makes
            // Float.parseFloat throw, which the caller's catch absorbs.
            if (tabIndex.equals("2")) {
                val = Float.parseFloat(weekDataList.get(i).num);
            } else {
                val = Float.parseFloat(weekDataList.get(i).money);
            }

            // Transaction values are passed through the same MathUtil.getNumberWanTwo conversion
            // as the monthly figures, then parsed back to float, so the chart uses the same unit
            // as the month labels.
            if (tabIndex.equals("3")) {
                val = Float.parseFloat(MathUtil.getNumberWanTwo(val + ""));
            }

            if (val > maxcout) {
                maxcout = val;
            }
            // The x value is the list index, which the axis formatter uses to pick the label from
            // dayLabels.
            values.add(new Entry(i, val));
        }
        XAxis xaxis = chart1.getXAxis();
        YAxis yAxis = chart1.getAxisLeft();

        // Above 100 the axis gets 50% headroom, so a peak of 120 gives a maximum of 180; a peak
        // above 50 up to 100 gives 200; 50 or below, including all zeros, gives 100.
        if (maxcout > 100) {
            yAxis.setAxisMaximum(maxcout + maxcout / 2);
        } else if (maxcout > 50) {
            yAxis.setAxisMaximum(200f);
        } else {
            yAxis.setAxisMaximum(100f);
        }

        // Maps each x position back to its day label; the cast truncates, so x = 2.0 reads
        // dayLabels[2].
        xaxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return dayLabels[(int) value];
            }
        });

        // After the first draw the existing data set is reused and only its values are swapped,
        // keeping the styling set below; both notify calls are needed so the data and the chart
        // recompute their ranges.
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart1.getData().getDataSetByIndex(0)).setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
            chart1.requestLayout();
        }
        // create a dataset and give it a type
        else {
            // First draw only: a smoothed line with filled area and small blue points; the label
            // is empty and the highlight colour is fully transparent with zero width, so the tap
            // marker shows without a visible line.
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setCircleHoleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);
            set1.setHighLightColor(Color.argb(0, 255, 187, 115));
            set1.setHighlightEnabled(true);           //启用高亮指示线
            set1.setHighlightLineWidth(0f);
            set1.setColor(Color.parseColor("#E8E8E8"));
            set1.setDrawFilled(true);
            set1.setFillColor(Color.parseColor("#F5FAFE"));
            set1.setDrawCircleHole(true);

            // create a data object with the data sets
            LineData data = new LineData(set1);
            // Point values are not drawn on the line, so the text size and colour only matter if
            // drawing is turned back on.
            data.setDrawValues(false);
            data.setValueTextSize(7f);
            data.setValueTextColor(Color.parseColor("#939393"));

            // set data
            chart1.setData(data);
            chart1.requestLayout();
        }
    }


    /**
     * Sets up the chart's look and interaction once, before any data arrives; updateData later
     * adds only the data, the y-axis maximum and the x-axis label formatter.
     */
    private void setchart() {
        // Loads the axis font from the app's assets; creation fails if the asset file is absent.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);//禁止X、Y轴缩放
        chart1.setDrawGridBackground(false);
        chart1.setBottom(0);

        XAxis xAxis = chart1.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Forces exactly seven x labels, which lines up with seven daily points when the response
        // holds a week of data.
        xAxis.setLabelCount(7, true);
        xAxis.setEnabled(true);

        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.parseColor("#939393"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yAxis = chart1.getAxisLeft();
        yAxis.setTypeface(tf);
        yAxis.setTextColor(Color.BLACK);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisLineColor(Color.BLACK);
        yAxis.setDrawAxisLine(false);//不绘制Y轴线
        yAxis.setTextSize(10);
        yAxis.setTextColor(Color.parseColor("#939393"));
        // The left axis starts at zero, and the right axis is disabled so only the left scale is
        // drawn.
        yAxis.setAxisMinimum(0);

        YAxis yAxis1 = chart1.getAxisRight();
        yAxis1.setAxisMinimum(0);
        yAxis1.setEnabled(false);
        yAxis1.setDrawAxisLine(false);

        // custom marker view
        CustomMPLineChartMarkerView mv = new CustomMPLineChartMarkerView(activity);
        mv.setChartView(chart1); // For bounds control
        chart1.setMarker(mv); // Set the marker to the chart
        chart1.setDragXEnabled(false);//禁止X水平拖动
        chart1.setPinchZoom(false);
        // Animates the line across 750 ms along the x axis when the chart is next drawn.
        chart1.animateX(750);

        // Horizontal grid lines come from the left axis only, in the same light grey as the line
        // colour.
        chart1.getAxisLeft().setDrawGridLines(true);//显示网格
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getAxisLeft().setGridColor(Color.parseColor("#E8E8E8"));
        chart1.getXAxis().setDrawAxisLine(false);//不绘制X轴线
        chart1.invalidate();

    }


}
