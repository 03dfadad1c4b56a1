package com.belviro.zhongjiang.linghuilv.demo.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyPointsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyStatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TaskCenterActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.RankingListActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeTypeBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsDetailsBean;
import com.belviro.zhongjiang.linghuilv.demo.statics.StatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import example.backend.Backend;

/** Issue 8: points, my statistics and tasks, the chart screens and the ranking boards, as user 1 sees them. */
public class StatsTest extends AppTest {
    static final String UID = "1";

    Activity open(Class<? extends Activity> screen) {
        Userinfo.uid = UID;
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo.txt", 0).edit().putString("userID", UID).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The sum of the seed records of this kind that pass the test (money, or num for stamps). */
    static BigDecimal sum(String kind, Predicate<JSONObject> which) throws Exception {
        JSONArray a = Backend.seed("stats").getJSONArray(kind);
        BigDecimal s = BigDecimal.ZERO;
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            if (which.test(r)) s = s.add(new BigDecimal(r.optString("money", "1")));
        }
        return s;
    }

    static LocalDate day(JSONObject r) {
        return LocalDate.now().minusDays(r.optInt("days_ago"));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String two(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static List<Float> ys(Chart<?> chart, int set) {
        List<Float> out = new ArrayList<>();
        IDataSet<?> s = ((ChartData<?>) chart.getData()).getDataSetByIndex(set);
        for (int i = 0; i < s.getEntryCount(); i++) out.add(s.getEntryForIndex(i).getY());
        return out;
    }

    @Test
    public void pointsByDayThenOneDayByType() throws Exception {
        Activity points = open(MyPointsActivity.class);
        ListView days = points.findViewById(R.id.point_list);
        await(() -> days.getAdapter() != null);
        Predicate<JSONObject> mine = r -> r.optString("uid").equals(UID);
        assertEquals(two(sum("points", mine)), text(points, R.id.available_points));
        assertEquals(two(sum("points", mine.and(r -> !r.optString("money").startsWith("-")))), text(points, R.id.total_points));

        String busy = LocalDate.now().minusDays(2).toString(); // the day with more than a page of entries
        int row = 0;
        while (!(days.getItemAtPosition(row) instanceof PointsBean) || !((PointsBean) days.getItemAtPosition(row)).getDay().equals(busy)) row++;
        days.performItemClick(null, row, 0);
        Activity detail = next(points);
        ListView entries = detail.findViewById(R.id.pd_list);
        await(() -> entries.getAdapter() != null);
        Predicate<JSONObject> thatDay = mine.and(r -> day(r).toString().equals(busy));
        assertEquals(two(sum("points", thatDay)), text(detail, R.id.pd_income));
        assertEquals(10, entries.getAdapter().getCount() - entries.getHeaderViewsCount() - entries.getFooterViewsCount());

        detail.findViewById(R.id.pd_find).performClick();
        GridView types = detail.getWindow().getDecorView().findViewById(R.id.point_gridView);
        await(() -> types.getAdapter() != null);
        int t = 0;
        while (!((IncomeTypeBean) types.getItemAtPosition(t)).getWtype().equals("推广奖励")) t++;
        types.performItemClick(null, t, 0);
        String promotion = two(sum("points", thatDay.and(r -> r.optString("wtype").equals("推广奖励"))));
        await(() -> text(detail, R.id.pd_income).equals(promotion));
        for (int i = 0; i < entries.getCount(); i++)
            if (entries.getItemAtPosition(i) instanceof PointsDetailsBean)
                assertEquals("推广奖励", ((PointsDetailsBean) entries.getItemAtPosition(i)).getWtype());
    }

    @Test
    public void myStatisticsShowEarningsMembersAndThisWeeksTasks() throws Exception {
        Activity stats = open(MyStatisticsActivity.class);
        Predicate<JSONObject> mine = r -> r.optString("uid").equals(UID);
        String total = two(sum("earnings", mine));
        await(() -> text(stats, R.id.static_total).equals(total));
        assertEquals(two(sum("earnings", mine.and(r -> YearMonth.from(day(r)).equals(YearMonth.now())))), text(stats, R.id.static_month));
        await(() -> text(stats, R.id.user_total).equals("4")); // accounts 2, 3, 4 and 5 are under 1
        int tools = sum("activations", mine.and(r -> r.optInt("days_ago") < 7)).intValue();
        await(() -> text(stats, R.id.task_two_text).equals(tools + "/2"));
        assertEquals("1/2", text(stats, R.id.task_one_text)); // 5 registered under 1 three days ago
    }

    @Test
    public void taskCentreShowsTheRules() throws Exception {
        Activity tasks = open(TaskCenterActivity.class);
        RecyclerView rules = tasks.findViewById(R.id.recyclerView);
        await(() -> rules.getAdapter().getItemCount() == 3);
        rules.measure(0, 0);
        rules.layout(0, 0, 1000, 2000);
        assertTrue(((TextView) rules.getChildAt(0).findViewById(R.id.tv_content)).getText().toString().contains("\n"));
        assertEquals("本周任务已达标", text(tasks, R.id.showtask));
    }

    @Test
    public void chartScreensHandTheChartsTheRecordsSums() throws Exception {
        Activity charts = open(StatisticsActivity.class);
        Chart<?> pie = charts.findViewById(R.id.cash_chart);
        Chart<?> line = charts.findViewById(R.id.cash_chartline);
        await(() -> pie.getData() != null && line.getData() != null);
        Predicate<JSONObject> mine = r -> r.optString("uid").equals(UID);
        assertEquals(sum("earnings", mine.and(r -> r.optString("type").equals("激活返现"))).floatValue(), ys(pie, 0).get(1), 0.01);
        List<Float> days = ys(line, 0);
        assertEquals(7, days.size());
        for (int i = 0; i < 7; i++) {
            int ago = 6 - i;
            assertEquals(sum("earnings", mine.and(r -> r.optInt("days_ago") == ago && !r.optString("money").startsWith("-"))).floatValue(), days.get(i), 0.01);
        }
        charts.findViewById(R.id.cash_lin2).performClick(); // by week: seven weeks of seven days
        BigDecimal sevenWeeks = sum("earnings", mine.and(r -> r.optInt("days_ago") < 49 && !r.optString("money").startsWith("-")));
        await(() -> ys(line, 0).stream().map(BigDecimal::valueOf).reduce(BigDecimal.ZERO, BigDecimal::add).subtract(sevenWeeks).abs().doubleValue() < 0.1);

        ((ViewPager) charts.findViewById(R.id.static_viewpager)).setCurrentItem(3);
        await(() -> charts.findViewById(R.id.horizontalBar_chart) != null);
        Chart<?> bars = charts.findViewById(R.id.horizontalBar_chart);
        await(() -> bars.getData() != null);
        assertEquals(1, ((ChartData<?>) bars.getData()).getDataSetCount());
        assertEquals(sum("deals", r -> r.optString("pid").equals("2")).floatValue(), ys(bars, 0).get(1), 1); // all 5 are 1's team
    }

    /** The page of the ranking screen for this period, once made. */
    static View board(Activity a, String time) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && time.equals(f.getArguments().getString("time"))) return f.getView();
        return null;
    }

    @Test
    public void rankingBoardsRankEveryoneAndShowMyPlace() throws Exception {
        Activity board = open(RankingListActivity.class);
        ((ViewPager) board.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(() -> board(board, "month") != null);
        View month = board(board, "month");
        month.findViewById(R.id.tv_title3).performClick(); // the deal board
        List<String> order = new ArrayList<>();
        List<BigDecimal> amounts = new ArrayList<>();
        for (String uid : new String[]{"1", "2", "3", "4", "5"}) {
            BigDecimal s = sum("deals", r -> r.optString("uid").equals(uid) && YearMonth.from(day(r)).equals(YearMonth.now()));
            int at = 0;
            while (at < amounts.size() && amounts.get(at).compareTo(s) >= 0) at++;
            amounts.add(at, s);
            order.add(at, uid);
        }
        String[] names = {"", "张伟", "李娜", "王强", "赵敏", "刘洋"};
        await(() -> ((TextView) month.findViewById(R.id.tv_name1)).getText().toString().equals(names[Integer.parseInt(order.get(0))]));
        assertEquals(names[Integer.parseInt(order.get(1))], ((TextView) month.findViewById(R.id.tv_name2)).getText().toString());
        assertEquals(String.valueOf(order.indexOf(UID) + 1), ((TextView) month.findViewById(R.id.tv_sort)).getText().toString());
    }
}
