/*
 * Checks the statistics screens for user 1 against totals worked out directly from the backend's
 * stats seed, so expected numbers follow the seed rather than fixed literals. sum adds the money
 * of the matching records of one kind, and two formats a total with two decimals, as the screens
 * show it. Predicates such as MINE, EARNED and days_ago tests pick the records a screen should
 * include. day turns days_ago into a date counted back from today, and ys reads one chart's values
 * for comparison one by one. The ranking test rebuilds the expected order from the same sums.
 */
package com.belviro.zhongjiang.linghuilv.demo.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyPointsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyStatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.PointsDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TaskCenterActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.RankingListActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity1;
import com.belviro.zhongjiang.linghuilv.demo.activity.StatisticalDetailsActivity4;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeTypeBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsDetailsBean;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.statics.NewStatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.statics.StatisticsActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import example.backend.Backend;

/** The data tab, points, my statistics and tasks, the chart screens and the ranking boards, as user 1 sees them. */
public class StatsTest extends AppTest {
    /**
     * A record is user 1's own when uid is "1"; team figures test pid instead.
     */
    static final Predicate<JSONObject> MINE = r -> r.optString("uid").equals("1");

    /** The sum of the seed records of this kind that pass the test (money; 1 each where they have none). */
    static BigDecimal sum(String kind, Predicate<JSONObject> which) throws Exception {
        // Backend.seed gives the seed JSON; each kind, such as earnings, activations, deals or
        // points, is an array of records.
        JSONArray a = Backend.seed("stats").getJSONArray(kind);
        BigDecimal s = BigDecimal.ZERO;
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            // A record without money counts as 1, so a sum over such records is a count: three
            // matching records without money give 3.
            if (which.test(r)) s = s.add(new BigDecimal(r.optString("money", "1")));
        }
        return s;
    }

    static LocalDate day(JSONObject r) {
        // days_ago 0 is today; a missing field also gives 0, optInt's default.
        return LocalDate.now().minusDays(r.optInt("days_ago"));
    }

    /**
     * Anything not starting with a minus sign counts as earned, including a missing money, which
     * optString returns as an empty string.
     */
    static final Predicate<JSONObject> EARNED = r -> !r.optString("money").startsWith("-");

    static String two(BigDecimal v) {
        // Rounds half up to two places: 12.345 gives 12.35 and 12.5 gives 12.50.
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    static List<Float> ys(Chart<?> chart) {
        List<Float> out = new ArrayList<>();
        // Only the first data set is read, and its entries in chart order.
        IDataSet<?> s = ((ChartData<?>) chart.getData()).getDataSetByIndex(0);
        for (int i = 0; i < s.getEntryCount(); i++) out.add(s.getEntryForIndex(i).getY());
        return out;
    }

    @Test
    public void dataTabSummariesChartAndPagedDetails() throws Exception {
        NewmainActivity main = login("13800000001", "abc123");
        View data = tab(main, 1);
        // The data tab's first board covers user 1's records for product 1 only.
        Predicate<JSONObject> product1 = MINE.and(r -> r.optString("pid").equals("1"));
        String total = two(sum("earnings", product1));
        await(() -> text(data, R.id.tv_total).equals(total));
        assertEquals(two(sum("earnings", product1.and(r -> YearMonth.from(day(r)).equals(YearMonth.now().minusMonths(1))))),
                text(data, R.id.tv_last_month));
        List<Float> week = ys(data.findViewById(R.id.hb_chartline));
        for (int i = 0; i < 7; i++) {
            // The week runs oldest first: index 0 is six days ago and index 6 is today, each
            // compared within 0.01.
            int ago = 6 - i;
            assertEquals(sum("earnings", product1.and(r -> r.optInt("days_ago") == ago)).floatValue(), week.get(i), 0.01);
        }
        ((TabLayout) data.findViewById(R.id.tabLayout)).getTabAt(2).select(); // team activations: user 1 and the 4 under
        // Without MINE, every record with pid 1 counts, whoever it belongs to.
        String team = two(sum("activations", r -> r.optString("pid").equals("1")));
        await(() -> text(data, R.id.tv_total).equals(team));

        ((TabLayout) data.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Returning to tab 0 and waiting for its total makes the details screen open for earnings,
        // not activations.
        await(() -> text(data, R.id.tv_total).equals(total));
        data.findViewById(R.id.right_first_layout).performClick();
        StatisticalDetailsActivity1 details = opened(main, StatisticalDetailsActivity1.class);
        RecyclerView list = details.findViewById(R.id.recyclerView);
        // The first page holds 10 rows.
        await(() -> list.getAdapter().getItemCount() == 10);
        JSONArray seed = Backend.seed("stats").getJSONArray("earnings");
        int all = 0;
        for (int i = 0; i < seed.length(); i++) if (product1.test(seed.getJSONObject(i))) all++;
        SmartRefreshLayout more = details.findViewById(R.id.smartRefreshLayout);
        while (list.getAdapter().getItemCount() < all) {
            // had is taken on each pass, so every load must add rows beyond the count before it.
            // The loop ends once all of product 1's records are listed.
            int had = list.getAdapter().getItemCount();
            assertTrue(more.autoLoadMore());
            await(() -> list.getAdapter().getItemCount() > had);
        }
        assertEquals(all, list.getAdapter().getItemCount());
        assertFalse(more.autoLoadMore()); // the last page was the last
        assertTrue(calledSecurely("appmystatistics/sty_cash_earnings"));
    }

    @Test
    public void dataScreenShowsTheSameSummaryAndOpensItsDetails() throws Exception {
        NewStatisticsActivity data = fromHome("13800000001", R.id.home_new_statistics, NewStatisticsActivity.class);
        TabLayout tabs = data.findViewById(R.id.tabLayout);
        // The tabs arrive with the screen's data, so index 3 exists only after the wait.
        await(() -> tabs.getTabCount() == 4);
        tabs.getTabAt(3).select(); // deals of user 1's team, product 1
        // Team deals for product 1 are summed without MINE.
        String deals = two(sum("deals", r -> r.optString("pid").equals("1")));
        await(() -> text(data, R.id.tv_total).equals(deals));
        data.findViewById(R.id.right_first_layout).performClick();
        opened(data, StatisticalDetailsActivity4.class);
    }

    @Test
    public void pointsByDayThenOneDayByType() throws Exception {
        MyPointsActivity points = fromHome("13800000001", R.id.home_my_points, MyPointsActivity.class);
        ListView days = points.findViewById(R.id.point_list);
        await(() -> days.getAdapter() != null);
        // Available points are the net of all of user 1's point records, spent ones included;
        // total points count only the earned ones.
        assertEquals(two(sum("points", MINE)), text(points, R.id.available_points));
        assertEquals(two(sum("points", MINE.and(EARNED))), text(points, R.id.total_points));
        ListAdapter first = days.getAdapter();
        // A refresh must install a new adapter of the same size, so the same days come back.
        points.onRefresh();
        await(() -> days.getAdapter() != first);
        assertEquals(first.getCount(), days.getAdapter().getCount());

        String busy = LocalDate.now().minusDays(2).toString(); // the day with more than a page of entries
        int row = 0;
        while (!(days.getItemAtPosition(row) instanceof PointsBean) || !((PointsBean) days.getItemAtPosition(row)).getDay().equals(busy)) row++;
        days.performItemClick(null, row, 0);
        PointsDetailsActivity detail = opened(points, PointsDetailsActivity.class);
        ListView entries = detail.findViewById(R.id.pd_list);
        await(() -> entries.getAdapter() != null);
        Predicate<JSONObject> thatDay = MINE.and(r -> day(r).toString().equals(busy));
        assertEquals(two(sum("points", thatDay)), text(detail, R.id.pd_income));
        // pd_income covers the whole day while the list holds only its first page of 10 entries.
        assertEquals(10, rows(entries).size());

        detail.findViewById(R.id.pd_find).performClick();
        GridView types = detail.getWindow().getDecorView().findViewById(R.id.point_gridView);
        await(() -> types.getAdapter() != null);
        int t = 0;
        while (!((IncomeTypeBean) types.getItemAtPosition(t)).getWtype().equals("推广奖励")) t++;
        types.performItemClick(null, t, 0);
        String promotion = two(sum("points", thatDay.and(r -> r.optString("wtype").equals("推广奖励"))));
        // After the filter, the income must equal that type's sum for the day, and every listed
        // entry that is a bean must be of that type.
        await(() -> text(detail, R.id.pd_income).equals(promotion));
        for (int i = 0; i < entries.getCount(); i++)
            if (entries.getItemAtPosition(i) instanceof PointsDetailsBean)
                assertEquals("推广奖励", ((PointsDetailsBean) entries.getItemAtPosition(i)).getWtype());
    }

    @Test
    public void myStatisticsShowEarningsMembersAndThisWeeksTasks() throws Exception {
        MyStatisticsActivity stats = fromHome("13800000001", R.id.home_my_statistics, MyStatisticsActivity.class);
        String total = two(sum("earnings", MINE));
        await(() -> text(stats, R.id.static_total).equals(total));
        // The month figure uses the current month, unlike the data tab's last month.
        assertEquals(two(sum("earnings", MINE.and(r -> YearMonth.from(day(r)).equals(YearMonth.now())))), text(stats, R.id.static_month));
        await(() -> text(stats, R.id.user_total).equals("4")); // accounts 2, 3, 4 and 5 are under 1
        // Activations from days_ago 0 to 6 are summed (each counts 1 when it has no money) and
        // shown over the target of 2.
        int tools = sum("activations", MINE.and(r -> r.optInt("days_ago") < 7)).intValue();
        await(() -> text(stats, R.id.task_two_text).equals(tools + "/2"));
        assertEquals("1/2", text(stats, R.id.task_one_text)); // 5 registered under 1 three days ago
    }

    @Test
    public void taskCentreShowsTheRules() {
        TaskCenterActivity tasks = fromHome("13800000001", R.id.home_task_center, TaskCenterActivity.class);
        RecyclerView rules = tasks.findViewById(R.id.recyclerView);
        await(() -> rules.getAdapter().getItemCount() == 3);
        // The first rule's text must span more than one line.
        assertTrue(text(row(rules, 0), R.id.tv_content).contains("\n"));
        assertEquals("本周任务已达标", text(tasks, R.id.showtask));
    }

    @Test
    public void chartScreensHandTheChartsTheRecordsSums() throws Exception {
        StatisticsActivity charts = fromHome("13800000001", R.id.home_statistics_charts, StatisticsActivity.class);
        Chart<?> pie = charts.findViewById(R.id.cash_chart);
        Chart<?> line = charts.findViewById(R.id.cash_chartline);
        await(() -> pie.getData() != null && line.getData() != null);
        // Pie entry 1 must equal user 1's earnings of that one type.
        assertEquals(sum("earnings", MINE.and(r -> r.optString("type").equals("激活返现"))).floatValue(), ys(pie).get(1), 0.01);
        List<Float> days = ys(line);
        assertEquals(7, days.size());
        for (int i = 0; i < 7; i++) {
            int ago = 6 - i;
            // EARNED keeps negative records out of each day's point.
            assertEquals(sum("earnings", MINE.and(EARNED).and(r -> r.optInt("days_ago") == ago)).floatValue(), days.get(i), 0.01);
        }
        charts.findViewById(R.id.cash_lin2).performClick(); // by week: seven weeks of seven days
        // By week, the seven points together must cover days_ago 0 to 48. Only their total is
        // compared, within 0.1, so how the records are split into weeks is not checked.
        BigDecimal sevenWeeks = sum("earnings", MINE.and(EARNED).and(r -> r.optInt("days_ago") < 49));
        await(() -> Math.abs(ys(line).stream().mapToDouble(Float::doubleValue).sum() - sevenWeeks.doubleValue()) < 0.1);

        ((ViewPager) charts.findViewById(R.id.static_viewpager)).setCurrentItem(3);
        await(() -> charts.findViewById(R.id.horizontalBar_chart) != null);
        Chart<?> bars = charts.findViewById(R.id.horizontalBar_chart);
        await(() -> bars.getData() != null);
        assertEquals(1, ((ChartData<?>) bars.getData()).getDataSetCount()); // one bar per product
        assertEquals(sum("deals", r -> r.optString("pid").equals("2")).floatValue(), ys(bars).get(1), 1); // all 5 are 1's team
        click(charts, R.id.v_rili);
        pickThisMonth(charts); // the day picker opens on today
        // Picking the date sends a request with time=date; the first such request must carry
        // today's date.
        await(() -> backend.calls.stream().anyMatch(r -> r.str("time").equals("date")));
        assertEquals(LocalDate.now().toString(), backend.calls.stream().filter(r -> r.str("time").equals("date")).findFirst().get().str("date"));
        assertTrue(calledSecurely("v1/integral_benefits"));
    }

    /** The page of the ranking screen for this period, once made. */
    static View board(Activity a, String time) {
        // Pages are found by the time in their fragment arguments. The result is null until the
        // ViewPager has created that page, so callers wait for it.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && time.equals(f.getArguments().getString("time"))) return f.getView();
        return null;
    }

    @Test
    public void rankingBoardsRankEveryoneAndShowMyPlace() throws Exception {
        RankingListActivity board = fromHome("13800000001", R.id.home_ranking_list, RankingListActivity.class);
        ((ViewPager) board.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(() -> board(board, "month") != null);
        View month = board(board, "month");
        await(() -> !text(month, R.id.tv_name1).isEmpty()); // the activation board, shown first, has come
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
        // Index 0 is empty so that a parsed uid indexes its name directly.
        String[] names = {"", "张伟", "李娜", "王强", "赵敏", "刘洋"};
        // the activation board may have the same leader: wait for the deal board's whole answer
        await(() -> text(month, R.id.tv_name1).equals(names[Integer.parseInt(order.get(0))])
                && text(month, R.id.tv_name2).equals(names[Integer.parseInt(order.get(1))]));
        assertEquals(names[Integer.parseInt(order.get(1))], text(month, R.id.tv_name2));
        // tv_sort is user 1's place in that order, counted from 1.
        assertEquals(String.valueOf(order.indexOf("1") + 1), text(month, R.id.tv_sort));
    }
}
