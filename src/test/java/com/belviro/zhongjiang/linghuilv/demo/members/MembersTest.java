/*
 * Walks the three member lists reached from the home screen, each a ListViewPlus, through search,
 * this month's filter, paging, refresh and details. Every check reads a list through rows, which
 * binds each data row afresh from the adapter instead of reading laid-out children, so rows off
 * screen count too. Paging is driven by scrolling to the end and letting the main looper run,
 * refreshing by a synthesized pull gesture, and details by an item click that opens
 * ListInfoActivity.
 */
package com.belviro.zhongjiang.linghuilv.demo.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.AgentListActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MercgantListActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.DailiMercgantListActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.ListInfoActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The merchant lists (three levels), the agent list, the merchant management list and their details. */
public class MembersTest extends AppTest {

    @Test
    public void merchantListByLevelWithSearchMonthPagingAndDetails() {
        Activity a = fromHome("13800000001", R.id.home_merchant_list, MercgantListActivity.class);
        ListViewPlus list = a.findViewById(R.id.leve_list);
        await(() -> rows(list, R.id.level_name).size() == 10);
        searchHasOnePage(a, list, R.id.find_mercgantList, R.id.level_name, "张记", "张记面馆");
        assertEquals("张记面馆", rows(list, R.id.level_name).get(0));
        assertEquals("团队人数: 3", rows(list, R.id.level_count_t).get(0));
        assertEquals("136****0011", rows(list, R.id.level_number).get(0));
        loadMore(list);
        // The second page adds 2 rows, 12 in all.
        await(() -> rows(list, R.id.level_name).size() == 12);

        click(a, R.id.leve_find);
        pickThisMonth(a);
        // The month filter keeps one of these names and drops the other.
        await(() -> rows(list, R.id.level_name).contains("张记面馆") && !rows(list, R.id.level_name).contains("好又多超市"));

        a.findViewById(R.id.two_layout).performClick(); // level 2: rows without is_real
        await(() -> rows(list, R.id.level_name).equals(List.of("川味小厨", "快洁洗衣", "花语花店")));
        ((EditText) a.findViewById(R.id.find_mercgantList)).setText("花");
        await(() -> rows(list, R.id.level_name).equals(List.of("花语花店")));
        // Level 3 shows its full list: the search text typed on level 2 does not carry over.
        a.findViewById(R.id.three_layout).performClick();
        await(() -> rows(list, R.id.level_name).equals(List.of("宠物乐园", "茶香茶叶行")));
        ((EditText) a.findViewById(R.id.find_mercgantList)).setText("茶"); // searched on level 3
        await(() -> rows(list, R.id.level_name).equals(List.of("茶香茶叶行")));

        a.findViewById(R.id.one_layout).performClick();
        // Back on level 1, the first page of 10 returns.
        await(() -> rows(list, R.id.level_name).size() == 10);
        Activity details = openRow(a, list, 0);
        await(() -> text(details, R.id.consumption).equals("16640.50元"));
        assertEquals("张记面馆", text(details, R.id.list_info_name));
        assertEquals("3人", text(details, R.id.tenant_info_number));
        assertEquals("396.00元", text(details, R.id.activate_info));
    }

    @Test
    public void agentListWithCountSearchMonthPagingAndDetails() {
        Activity a = fromHome("13800000001", R.id.home_agent_list, AgentListActivity.class);
        ListViewPlus list = a.findViewById(R.id.agent_list);
        await(() -> rows(list, R.id.agent_name).size() == 10);
        // The header counts all 11 agents while the first page shows 10; the 11th comes with the
        // next page.
        assertEquals("(11人)", text(a, R.id.show_agent_number));
        searchHasOnePage(a, list, R.id.find_agentList, R.id.agent_name, "李", "李娜");
        assertTrue(calledSecurely("userlist/agent_list"));
        loadMore(list);
        await(() -> rows(list, R.id.agent_name).size() == 11);

        click(a, R.id.agent_find_text);
        pickThisMonth(a);
        await(() -> rows(list, R.id.agent_name).contains("陈静") && !rows(list, R.id.agent_name).contains("杨帆"));

        ((EditText) a.findViewById(R.id.find_agentList)).setText("李");
        await(() -> rows(list, R.id.agent_name).equals(List.of("李娜")));
        Activity details = openRow(a, list, 0);
        await(() -> text(details, R.id.consumption).equals("13000.00元"));
        assertEquals("李娜", text(details, R.id.list_info_name));
        assertEquals("1人", text(details, R.id.agent_info_number));
        assertEquals("2人", text(details, R.id.tenant_info_number));
        pull(list); // refreshes: every agent again
        await(() -> rows(list, R.id.agent_name).size() == 10);
    }

    @Test
    public void merchantManagementListWithSearchMonthPagingAndDetails() {
        Activity a = fromHome("13800000001", R.id.home_merchant_management, DailiMercgantListActivity.class);
        ListViewPlus list = a.findViewById(R.id.dltanent_list);
        await(() -> rows(list, R.id.level_name).size() == 10);
        searchHasOnePage(a, list, R.id.find_DailiMercgantList, R.id.level_name, "宠物", "宠物乐园");
        loadMore(list);
        // The next page adds 7 rows, 17 in all.
        await(() -> rows(list, R.id.level_name).size() == 17);

        click(a, R.id.dlitanent_find);
        pickThisMonth(a);
        await(() -> rows(list, R.id.level_name).contains("川味小厨") && !rows(list, R.id.level_name).contains("悦读书屋"));

        ((EditText) a.findViewById(R.id.find_DailiMercgantList)).setText("宠物");
        await(() -> rows(list, R.id.level_name).equals(List.of("宠物乐园")));
        Activity details = openRow(a, list, 0);
        await(() -> text(details, R.id.consumption).equals("1200.00元"));
        assertEquals("宠物乐园", text(details, R.id.list_info_name));
        assertEquals("0人", text(details, R.id.tenant_info_number));
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** The text each row of the list shows in the view with this id. */
    private static List<String> rows(ListViewPlus list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Before the first load the list has no adapter, and the result is an empty list.
        if (adapter == null) return out;
        // The adapter's count includes header and footer views, so the loop starts after the
        // headers and stops before the footers.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++)
            out.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        return out;
    }

    /** Scrolls to the end of the list: it loads the next page. */
    private static void loadMore(ListViewPlus list) {
        // Scrolling to the last position, the footer, triggers the load; idling the main looper
        // for 3 seconds lets the scroll and the posted load finish.
        list.smoothScrollToPosition(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Types name into the search box: only that row shows, the footer that loads more adds no other row (it says all
     * is loaded), and emptying the box brings the first page of ten back.
     */
    private static void searchHasOnePage(Activity a, ListViewPlus list, int box, int id, String name, String only) {
        EditText find = a.findViewById(box);
        find.setText(name);
        await(() -> rows(list, id).equals(List.of(only)));
        click(a, R.id.list_view_plus_footer_hint);
        // Either outcome ends the wait, the 已全部加载 toast or a second row, so the assertion below
        // reports a wrong row instead of the wait timing out.
        await(() -> "已全部加载".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) || rows(list, id).size() > 1);
        assertEquals(List.of(only), rows(list, id));
        find.setText("");
        await(() -> rows(list, id).size() == 10);
    }

    /** Pulls the top of the list down and lets go: it refreshes. */
    private static void pull(ListViewPlus list) {
        long t = SystemClock.uptimeMillis();
        // Touch at y 40, drag to 150 and 300, and let go at 300, the events 100 ms apart at x 100;
        // the drag runs far enough down to trigger a refresh.
        float[] ys = {40, 150, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 100 * i, actions[i], 100, ys[i], 0);
            list.dispatchTouchEvent(e);
            // Each obtained event is recycled once dispatched, as the MotionEvent pool expects.
            e.recycle();
        }
    }

    /** Taps the row and opens the details screen it starts. */
    private static Activity openRow(Activity a, ListViewPlus list, int row) {
        // Positions count the header views, so data row 0 sits after them; the position also
        // serves as the item id.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return opened(a, ListInfoActivity.class);
    }
}
