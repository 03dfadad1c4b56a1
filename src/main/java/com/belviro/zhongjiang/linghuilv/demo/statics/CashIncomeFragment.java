/*
 * Shows a user's cash earnings as a pie of five income sources, three proportionally sized summary
 * bars, and a line chart paired with a scrolling list of per-period amounts. Every load posts the
 * stored user id to one earnings endpoint through xUtils and reads the JSON "data" object. It then
 * refills the shared cashBeanList, builds a new CashAdapter for the horizontal list, and redraws
 * the line chart by calling getchart1 followed by setData1 or setData2. onCreateView starts
 * getData, the only loader that also fills the totals, the pie and the bar widths. The day, week
 * and month tabs and the date picker later reload only the list and the line chart. Once the line
 * chart has a data set, later loads only replace its values and keep the style it was created
 * with.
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
import android.util.Log;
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
 * 现金收益
 */
public class CashIncomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Shown together with linearLayout, as a pair: getData makes this scroll view with the charts
     * visible when total income is positive, and otherwise shows linearLayout as the empty state.
     */
    private ScrollView scrollView;
    /**
     * The practical, loss and all_earnings strings come straight from getData. They are shown as
     * text, practical also goes into the pie's center text, and setTestWidth parses all three as
     * doubles to size the bars.
     */
    private String practical;
    private String loss;
    private String all_earnings;
    private PieChart chart;
    private TextView cash_t1, cash_t2, cash_t3;
    private LinearLayout l1, l2, l3, linear1, linear2, linear3, linear4, linear10, linear11, linearLayout;
    private TextView t1, t2, t3, t11, t22, t33;
    /**
     * Turns picker milliseconds into the yyyy-MM-dd string sent as "date". The locale is fixed so
     * the output does not follow the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private HorizontalListView horizontalListView;
    private SimpleArcProgress simpleArcProgress;
    private LineChart chart1;
    private CashBean cashBean;
    /**
     * One list shared by every loader. Each request clears it before sending and again in its
     * response before refilling it. The adapter, getchart1 and setData1/setData2 all read it, so
     * the latest response to arrive decides what is shown.
     */
    private List<CashBean> cashBeanList = new ArrayList<CashBean>();
    private CashAdapter cashAdapter;
    private ImageView cash_rili;
    /**
     * Sets where the date picker opens. It starts at the current instant and is replaced by each
     * date the user picks.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Sent as "date" by intViewWeek and intViewDay. It is set to today in onCreateView and on each
     * tab click, and to the picked day in the date listener.
     */
    private String currentTime;
    private String newTime;
    /**
     * The five income amounts, set only by getData. They stay null until a response parses, and
     * generatePieData2 turns each one into a pie slice.
     */
    private Float cash;
    private Float activate;
    private Float recommend;
    private Float red;
    private Float myelse;
    /**
     * Set to 2 while mCountDownTimer ticks and back to 1 when it finishes, or when intViewWeek or
     * intViewDay completes.
     */
    private int countdownState = 1;
    /**
     * Records which tab is highlighted: 1 day, 2 week, 3 month. Picking a date from the calendar
     * also sets it back to 1.
     */
    private int selectedTab = 1;
    private String redTime = "2020-03-15";
    private float moveX;
    private float moveY;
    private float pressY;
    private float pressX;
    /**
     * A one-second timer with a one-second tick interval. Its only effect is on countdownState.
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
     * The sum of the five income fields. getData uses it only to choose between the charts and the
     * empty-state layout.
     */
    private Float all_income;

    /**
     * Takes no arguments; all data is fetched after the view is created.
     */
    public static Fragment newInstance() {
        return new CashIncomeFragment();
    }

    /*
    * 日历选择
    * */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {


        // Runs when the user confirms a date in the picker. It highlights the first tab exactly as
        // the cash_lin1 click does, then loads that single day.
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {

            t1.setTextColor(Color.parseColor("#126AE4"));
            t11.setBackgroundColor(Color.parseColor("#126AE4"));
            selectedTab = 1;
            t2.setTextColor(Color.parseColor("#B4B4B4"));
            t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            t3.setTextColor(Color.parseColor("#B4B4B4"));
            t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            // Keeps the chosen instant so the next shoewtime call opens the picker on the same
            // day.
            mLastTime = millseconds;
            String currentTimedate = getDateToString(millseconds);
            currentTime = currentTimedate;
            // find posts time=date with this yyyy-MM-dd string and replaces only the list and the
            // line chart. The pie and summary bars keep the values from getData.
            find(currentTime);
            Log.e("123456", "time" + currentTimedate);
        }

    };
    /**
     * 100 × 365 days in milliseconds, about 3.15e12, with leap days not counted. The 100L operand
     * keeps the whole product in long arithmetic so it cannot overflow int. It sets the earliest
     * date the picker allows.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;


    /**
     * Inflates the layout, binds every view, and registers this fragment as click listener for the
     * three tabs and the calendar icon. It then starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_income, container, false);
        chart = (PieChart) view.findViewById(R.id.cash_chart);
        chart1 = (LineChart) view.findViewById(R.id.cash_chartline);

        linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        linear4 = (LinearLayout) view.findViewById(R.id.linear4);
        linear10 = (LinearLayout) view.findViewById(R.id.linear10);
        linear11 = (LinearLayout) view.findViewById(R.id.linear11);
        cash_t1 = (TextView) view.findViewById(R.id.cash_text_all);
        cash_t2 = (TextView) view.findViewById(R.id.cash_text_practical);
        cash_t3 = (TextView) view.findViewById(R.id.cash_text_loss);
        l1 = (LinearLayout) view.findViewById(R.id.cash_lin1);
        l1.setOnClickListener(this);
        l2 = (LinearLayout) view.findViewById(R.id.cash_lin2);
        l2.setOnClickListener(this);
        l3 = (LinearLayout) view.findViewById(R.id.cash_lin3);
        l3.setOnClickListener(this);
        t1 = (TextView) view.findViewById(R.id.cash_text1);
        t2 = (TextView) view.findViewById(R.id.cash_text2);
        t3 = (TextView) view.findViewById(R.id.cash_text3);
        t11 = (TextView) view.findViewById(R.id.cash_text11);
        t22 = (TextView) view.findViewById(R.id.cash_text22);
        t33 = (TextView) view.findViewById(R.id.cash_text33);
        cash_rili = (ImageView) view.findViewById(R.id.cash_rili);
        cash_rili.setOnClickListener(this);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.cash_HorizontalListView);
        simpleArcProgress = (SimpleArcProgress) view.findViewById(R.id.cash_propess);
        linearLayout = (LinearLayout) view.findViewById(R.id.no_show_cash);
        scrollView = (ScrollView) view.findViewById(R.id.show_cash);
        // getData does not read currentTime or newTime, so assigning them after this call does not
        // change the request.
        getData();
        currentTime = getCurrentTime();
        newTime = getCurrentTime();

        return view;
    }

    /**
     * Posts time=week with currentTime as the date. It then folds the returned list into seven
     * weekly totals and draws them with the filled-line styling of setData2.
     */
    private void intViewWeek() {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        // The user id is read from the private "userinfo.txt" preferences. If it was never saved,
        // an empty string is sent as uid.
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", "week");
        params.addBodyParameter("date", currentTime);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    String count_money_sum = "";
                    String sum_uid = "";
                    String time_i = "";
                    // The outer loop makes seven buckets, and the inner loop sums list indices
                    // (i-1)*7 to i*7-1, so 49 entries are needed. For example, i=2 sums entries
                    // 7..13 and takes its label from entry 13's time. With fewer entries
                    // getJSONObject throws, the catch below swallows it, and the buckets built so
                    // far stay in the list while the chart is not redrawn.
                    for (int i = 1; i < 8; i++) {
                        Double money = 0.00;
                        for (int j = (i - 1) * 7; j < (i * 7); j++) {
                            JSONObject o1 = jsonArray.getJSONObject(j);
                            // Every bucket takes its uid from list entry 0.
                            sum_uid = jsonArray.getJSONObject(0).getString("uid");
                            String count_money = o1.getString("count_money");
                            Double count_money_int = Double.parseDouble(count_money);
                            money = money + count_money_int;
                            // The running Double is stored as text (for example "12.5") because
                            // CashBean keeps amounts as strings and setData2 parses them back with
                            // Float.parseFloat.
                            count_money_sum = String.valueOf(money);
                            time_i = jsonArray.getJSONObject(i * 7 - 1).getString("time");
                        }
                        cashBean = new CashBean(sum_uid, time_i, count_money_sum);
                        cashBeanList.add(cashBean);
                    }
                    // A new adapter is built on every load instead of notifying the old one.
                    cashAdapter = new CashAdapter(getContext().getApplicationContext(), cashBeanList);
                    horizontalListView.setAdapter(cashAdapter);
                    // getchart1 sizes the x-axis label count from cashBeanList, so it must run
                    // after the list is filled. setData2 then supplies the values.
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
                // xUtils calls onFinished after success, error or cancel alike, so the timer is
                // stopped and the state reset whatever the outcome.
                countdownState = 1;
                mCountDownTimer.cancel();
            }
        });
    }

    /**
     * Posts the given period keyword with currentTime as the date and copies the returned list one
     * entry per bean, with no grouping.
     */
    private void intViewDay(final String time) {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("date", currentTime);
        params.addBodyParameter("time", time);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o1 = jsonArray.getJSONObject(i);
                        String uid = o1.getString("uid");
                        String time = o1.getString("time");
                        final String count_money = o1.getString("count_money");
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
     * Formats today as yyyy-MM-dd using the default locale. It feeds currentTime and newTime.
     */
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Moves date forward by day days but never past maxdata. For example, addDate("2020-03-20",
     * "2020-03-15", 7) computes 2020-03-22, which is later than the maximum, so it returns
     * "2020-03-20". Because day is long, day * 24 * 60 * 60 * 1000 is computed in long arithmetic.
     * Input not in yyyy-MM-dd form throws ParseException.
     */
    public static String addDate(String maxdata, String date, long day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTmp = format.parse(date);
        Date maxdateTmp = format.parse(maxdata);
        long date1 = maxdateTmp.getTime();
        long date2 = dateTmp.getTime();
        long nextday = date2 + day * 24 * 60 * 60 * 1000;
        return format.format(nextday > date1 ? new Date(date1) : new Date(nextday));
    }

    /**
     * The mirror of addDate: moves back by day days but never before mindata. For example,
     * redDate("2020-03-10", "2020-03-15", 7) computes 2020-03-08, which is earlier than the
     * minimum, so it returns "2020-03-10".
     */
    public static String redDate(String mindata, String date, long day) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTmp = format.parse(date);
        Date mindateTmp = format.parse(mindata);
        long date1 = mindateTmp.getTime();
        long date2 = dateTmp.getTime();
        long nextday = date2 - day * 24 * 60 * 60 * 1000;
        return format.format(nextday < date1 ? new Date(date1) : new Date(nextday));
    }

    /**
     * The initial load. It posts only uid and fills the totals, the pie, the bar widths, the list
     * and the line chart from a single response.
     */
    private void getData() {
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    // The linear1..linear11 visibility pairs are swapped, and the totals filled,
                    // only when "data" is present and non-empty.
                    if (!TextUtils.isEmpty(data)) {
                        linear1.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                        linear4.setVisibility(View.GONE);
                        linear3.setVisibility(View.VISIBLE);
                        linear11.setVisibility(View.GONE);
                        linear10.setVisibility(View.VISIBLE);

                        JSONObject jsonObject = new JSONObject(data);
                        // If a key is missing, optString returns "" and Float.parseFloat throws
                        // NumberFormatException. The catch at the end then skips everything after
                        // this point, including the list and line chart.
                        cash = Float.parseFloat(jsonObject.optString("cash", ""));
                        activate = Float.parseFloat(jsonObject.optString("activate", ""));
                        recommend = Float.parseFloat(jsonObject.optString("recommend", ""));
                        red = Float.parseFloat(jsonObject.optString("red", ""));
                        myelse = Float.parseFloat(jsonObject.optString("else", ""));
                        all_income = cash + activate + recommend + red + myelse;
                        // With the example amounts 0, 0, 0, 0 and 0, the sum is 0 and the
                        // empty-state layout replaces the charts.
                        if (all_income > 0) {
                            linearLayout.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                        all_earnings = jsonObject.optString("all_earnings", "");
                        cash_t1.setText(all_earnings);
                        practical = jsonObject.optString("practical", "");
                        cash_t2.setText(practical);
                        loss = jsonObject.optString("loss", "");
                        cash_t3.setText(loss);
                        // Must come after the five floats and practical are assigned, because the
                        // pie entries and the center text read them.
                        getchart2();
                        // Passes the raw strings on; setTestWidth parses them again to size the
                        // three bars.
                        setTestWidth(all_earnings, practical, loss);
                    }
                    // The list is parsed from data again outside the block above, so it runs
                    // whether or not the totals were filled.
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    // Clearing here, and not only before the request, means this response replaces
                    // anything another load added in the meantime.
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o1 = jsonArray.getJSONObject(i);
                        String uid = o1.getString("uid");
                        String time = o1.getString("time");
                        final String count_money = o1.getString("count_money");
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
     * Builds the five slices in a fixed order from the Float fields; "" + cash goes through the
     * Float's string form. With value text size 0 and entry labels turned off in getchart2, the
     * slices show no numbers or names of their own.
     */
    protected PieData generatePieData2() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        entries.add(new PieEntry(Float.parseFloat("" + cash), "押金收益"));
        entries.add(new PieEntry(Float.parseFloat("" + activate), "激活返现"));
        entries.add(new PieEntry(Float.parseFloat("" + recommend), "推荐奖励"));
        entries.add(new PieEntry(Float.parseFloat("" + red), "商态券收益"));
        entries.add(new PieEntry(Float.parseFloat("" + myelse), "其他收益"));

        PieDataSet dataSet = new PieDataSet(entries, "Quarterly Revenues 2015");
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        dataSet.setSliceSpace(2f);
        dataSet.setValueTextColor(android.graphics.Color.BLACK);

        dataSet.setValueTextSize(0f);
        PieData data = new PieData(dataSet);

        // myTf is assigned in getchart2 just before this method is called from there.
        data.setValueTypeface(myTf);
        return data;
    }

    /**
     * The center text puts the practical amount on the first line and the label on the second.
     */
    private SpannableString generateCenterText() {

        SpannableString s = new SpannableString(practical + "\n" + "总收益");

        return s;
    }

    /**
     * Assigned only in getchart2 and read by generatePieData2 and setData2. Until getchart2 has
     * run it holds Java's default null.
     */
    private Typeface myTf;

    /**
     * Configures the pie as a ring and attaches the MMarkerView marker, then sets center text and
     * data last, once every option is in place.
     */
    private void getchart2() {
        chart.getDescription().setEnabled(false);
        myTf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart.setUsePercentValues(false);
        chart.setCenterTextTypeface(tf);
        chart.setDrawCenterText(true);
        chart.setCenterTextSize(15f);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDrawEntryLabels(false);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setTransparentCircleAlpha(10);
        chart.setRotationAngle(10);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        // The hole and the transparent circle both use 70 percent of the radius, so only an outer
        // ring of slices is drawn.
        chart.setHoleRadius(70f);
        chart.setTransparentCircleRadius(70f);
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is hidden and entry labels are off, so slice names appear on the chart only
        // through the marker, if at all.
        legend.setEnabled(false);

        MMarkerView mv = new MMarkerView(getActivity(), R.layout.custom_marker_view2);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);
        chart.setCenterText(generateCenterText());

        chart.setData(generatePieData2());

    }

    /**
     * Sets pixel widths of the total, practical and loss text views so the two parts look
     * proportional, with the total bar fixed at 600. If no branch matches, for example on negative
     * values, the widths stay as they were.
     */
    private void setTestWidth(String all_earnings, String practical, String loss) {
        Double date = Double.parseDouble(all_earnings);
        Double date1 = Double.parseDouble(practical);
        Double date2 = Double.parseDouble(loss);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cash_t1.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) cash_t2.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) cash_t3.getLayoutParams();
        // When the total is zero, all three bars become 100 wide, white, with dark text.
        if (date == 0) {
            params.width = 100;
            params1.width = 100;
            params2.width = 100;
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);
            cash_t1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t2.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t3.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t1.setTextColor(Color.parseColor("#333333"));
            cash_t2.setTextColor(Color.parseColor("#333333"));
            cash_t3.setTextColor(Color.parseColor("#333333"));
        } else if (date1 == 0 && date2 > 0) {
            params.width = 500;
            params1.width = 100;
            params2.width = 500;
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);
            cash_t2.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t2.setTextColor(Color.parseColor("#333333"));

        } else if (date2 == 0 && date1 > 0) {
            params.width = 500;
            params1.width = 500;
            params2.width = 100;
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);
            cash_t3.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            cash_t3.setTextColor(Color.parseColor("#333333"));
        } else if (date1 > 0 && date2 > 0 && date1 > date2) {
            double v = 600 / (1 + ((date1 / date2)));
            Double i1 = new Double(v);
            params.width = 600;
            params1.width = 600 - i1.intValue();
            // The floor keeps a tiny loss bar readable. Practical's width is computed before the
            // floor, so the two can add up to more than 600.
            if (i1.intValue() < 120) {
                params2.width = 120;
            } else {
                params2.width = i1.intValue();
            }
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);

        } else if (date1 > 0 && date2 > 0 && date1 < date2) {
            // Same formula, but here loss is the larger value. For example, practical 100 and loss
            // 300 give 600/(1+1/3) = 450, so loss gets 450 and practical gets 600-450 = 150
            // (floored at 120).
            double v = 600 / (1 + ((date1 / date2)));
            Double i1 = new Double(v);
            params.width = 600;
            if (600 - i1.intValue() < 120) {
                params1.width = 120;
            } else {
                params1.width = 600 - i1.intValue();
            }
            params2.width = i1.intValue();
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);
        } else if (date1 > 0 && date2 > 0 && date1.doubleValue() == date2.doubleValue()) {
            params.width = 600;
            params1.width = 300;
            params2.width = 300;
            cash_t1.setLayoutParams(params);
            cash_t2.setLayoutParams(params1);
            cash_t3.setLayoutParams(params2);
        }

    }

    /**
     * Each tab click highlights its own title and underline, greys the other two, and resets
     * currentTime to today before loading. The calendar icon opens the picker instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_lin1:
                t1.setTextColor(Color.parseColor("#126AE4"));
                t11.setBackgroundColor(Color.parseColor("#126AE4"));
                selectedTab = 1;
                currentTime = getCurrentTime();
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                // The day tab's loader sends only uid, the same request getData sends, but it
                // refreshes only the list and the line chart.
                intViewCashDay();
                break;
            case R.id.cash_lin2:
                t2.setTextColor(Color.parseColor("#126AE4"));
                t22.setBackgroundColor(Color.parseColor("#126AE4"));
                selectedTab = 2;
                currentTime = getCurrentTime();
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t3.setTextColor(Color.parseColor("#B4B4B4"));
                t33.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                intViewCashWeek();
                break;
            case R.id.cash_lin3:
                t3.setTextColor(Color.parseColor("#126AE4"));
                t33.setBackgroundColor(Color.parseColor("#126AE4"));
                t1.setTextColor(Color.parseColor("#B4B4B4"));
                t11.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                t2.setTextColor(Color.parseColor("#B4B4B4"));
                t22.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                selectedTab = 3;
                currentTime = getCurrentTime();
                intViewCashMoth();
                break;
            case R.id.cash_rili:
                shoewtime();
                break;
            default:
                break;
        }

    }

    /**
     * Shows the progress arc, posts time=week without a date, and folds the result into seven
     * weekly buckets the same way intViewWeek does. The result is drawn through setData1.
     */
    private void intViewCashWeek() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", "week");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    cashBeanList.clear();
                    String count_money_sum = "";
                    String sum_uid = "";
                    String time_i = "";
                    for (int i = 1; i < 8; i++) {
                        Double money = 0.00;
                        // Needs at least 49 list entries. Bucket i covers indices (i-1)*7 to i*7-1
                        // and takes its time label from the last of those.
                        for (int j = (i - 1) * 7; j < (i * 7); j++) {
                            JSONObject o1 = jsonArray.getJSONObject(j);
                            sum_uid = jsonArray.getJSONObject(0).getString("uid");
                            String count_money = o1.getString("count_money");
                            Double count_money_int = Double.parseDouble(count_money);
                            money = money + count_money_int;
                            count_money_sum = String.valueOf(money);
                            time_i = jsonArray.getJSONObject(i * 7 - 1).getString("time");
                        }
                        cashBean = new CashBean(sum_uid, time_i, count_money_sum);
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
                // Hides the progress arc once the request ends, whether it succeeded, failed or
                // was cancelled.
                simpleArcProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts only uid and shows the returned list entry by entry, between showing and hiding the
     * progress arc.
     */
    private void intViewCashDay() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o1 = jsonArray.getJSONObject(i);
                        String uid = o1.getString("uid");
                        String time = o1.getString("time");
                        final String count_money = o1.getString("count_money");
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
     * Posts time=month and shows the returned list one entry per bean, with the same progress-arc
     * handling as the other tab loaders.
     */
    private void intViewCashMoth() {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", "month");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o1 = jsonArray.getJSONObject(i);
                        String uid = o1.getString("uid");
                        String time = o1.getString("time");
                        final String count_money = o1.getString("count_money");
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
     * Opens a year-month-day scroller limited to the last HUNDRED_YEARS up to the current instant,
     * starting at mLastTime. mOnDateSetListener receives the chosen date.
     */
    private void shoewtime() {
        DateScrollerDialog signDialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        if (signDialog != null && !signDialog.isAdded()) {
            // Shown through the Activity's platform fragment manager, not this Fragment's own
            // manager.
            signDialog.show(getActivity().getFragmentManager(), "year_month_day");
        }
    }

    /**
     * Loads one day: posts time=date and the given yyyy-MM-dd string, then refreshes the list and
     * the line chart.
     */
    private void find(String data) {
        simpleArcProgress.setVisibility(View.VISIBLE);
        if (cashBeanList.size() > 0) {
            cashBeanList.clear();
        }
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid = preferences.getString("userID", "");
        RequestParams params = new RequestParams("https://cash-api.example/api/v1/cash_earnings");//请求的接口
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("time", "date");
        params.addBodyParameter("date", data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String data = object.optString("data", null);
                    JSONObject jsonObject1 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    cashBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o1 = jsonArray.getJSONObject(i);
                        String uid = o1.getString("uid");
                        String time = o1.getString("time");
                        final String count_money = o1.getString("count_money");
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
     * Formats with the shared dateFormat, so it always yields yyyy-MM-dd with the fixed locale.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return dateFormat.format(d);
    }

    /**
     * Sets up the line chart's axes, touch handling and marker, and starts an animation. Loaders
     * call it after refilling cashBeanList and before setData1 or setData2.
     */
    private void getchart1() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Light.ttf");
        chart1.getDescription().setEnabled(false);
        chart1.setTouchEnabled(true);
        chart1.setDrawBorders(false);/*设置边界*/
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setDrawGridBackground(false);
        XAxis xAxis = chart1.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // The forced label count follows the current list size. The x axis is disabled on the next
        // line, so those labels are not drawn.
        xAxis.setLabelCount(cashBeanList.size(), true);
        xAxis.setEnabled(false);

        YAxis leftAxis = chart1.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawAxisLine(true);
        // Both y axes start at zero. This also sets the value setData2's fill formatter returns.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart1.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setEnabled(false);

        final MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart1); // For bounds control
        chart1.setMarker(mv);
        // With dragging on X off and scaling off, the chart cannot be panned or zoomed
        // horizontally; touch is kept so the marker can be shown.
        chart1.setDragXEnabled(false);

        chart1.setPinchZoom(false);

        // Runs on every load, so the line redraws over 750 ms each time.
        chart1.animateX(750);

        chart1.getAxisLeft().setDrawGridLines(true);
        chart1.getXAxis().setDrawGridLines(false);
        chart1.getXAxis().setDrawAxisLine(false);
        chart1.invalidate();
    }

    /**
     * Maps each bean to a point at its list index, with its count_money parsed as float. A
     * non-numeric amount throws and ends the caller's try block.
     */
    private void setData1() {
        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < cashBeanList.size(); i++) {
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            values.add(new Entry(i, val));
        }
        // If the chart already holds a data set, only its values are replaced and the styling from
        // its first creation stays. That styling may come from setData1 or setData2, whichever ran
        // first.
        if (chart1.getData() != null &&
                chart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart1.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart1.getData().notifyDataChanged();
            chart1.notifyDataSetChanged();
        } else {
            LineDataSet set1;

            set1 = new LineDataSet(values, "");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);/*设置曲线*/
            set1.setDrawCircles(true);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setLineWidth(1.8f); /*曲线粗细*/
            set1.setCircleRadius(4f);
            set1.setHighLightColor(Color.WHITE);
            set1.setHighlightLineWidth(0f);
            set1.setColor(Color.parseColor("#126AE4"));

            // create a data object with the data sets
            LineData data = new LineData(set1);
            // Point values are hidden; amounts appear only through the marker and the list.
            data.setDrawValues(false);
            // set data
            chart1.setData(data);
        }
    }

    /**
     * Same point mapping as setData1. When it creates the data set first, the line has no circles,
     * is thinner, and carries fill settings.
     */
    private void setData2() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < cashBeanList.size(); i++) {
            float val = Float.parseFloat(cashBeanList.get(i).getCount_money());
            // i is never negative, so Math.abs(i) equals i.
            values.add(new Entry(Math.abs(i), val));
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
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setDrawFilled(false);/*是否填充颜色*/
            set1.setDrawCircles(false);
            set1.setLineWidth(1f); /*曲线粗细*/
            set1.setHighLightColor(Color.WHITE);
            set1.setHighlightLineWidth(0f); /*点击曲线突出显示下方的高光线粗细*/

            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.parseColor("#126AE4"));
            set1.setColor(Color.parseColor("#126AE4"));/*折线颜色*/
            set1.setFillColor(Color.parseColor("#126AE4")); /*折线填充图颜色*/
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // A fill, when drawing it is enabled, would start at the left axis minimum, which
            // getchart1 sets to 0. setDrawFilled(false) above keeps it off.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart1.getAxisLeft().getAxisMinimum();
                }
            });

            LineData data = new LineData(set1);
            // Uses the typeface loaded by getchart2; values are hidden on the next line, so it
            // affects no visible text here.
            data.setValueTypeface(myTf);
            data.setDrawValues(false);
            chart1.setData(data);
        }
    }

}
