/*
 * Drives the terminal screens through Robolectric. Each test logs in a seed account from the
 * launcher, follows the activities its buttons open, and checks list rows, counters and toasts
 * against the seeded terminal data. The field main holds the home activity of whoever is logged
 * in: enter logs that user out before logging in the next one, and again reuses it, so again is
 * only meaningful after enter in the same test. Several tests move terminals from one account to
 * another, then log in as the receiver to see the move in that account's lists and counts.
 */
package com.belviro.zhongjiang.linghuilv.demo.terminals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.IntervalAllocationFragment;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TerminalCallbackActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TerminalManagementActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TerminalTransferActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MachineDetActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MachineStateActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MerchantHelpActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MyrealMachineActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The terminal screens against the backend stand-in's terminal part. */
public class TerminalsTest extends AppTest {

    /**
     * Null until the first enter of a test, since JUnit builds a fresh instance for each test
     * method; after that it is always the home activity of the account logged in last.
     */
    private NewmainActivity main;

    /** Logs in from the launcher as seed account uid (logging the last one out first) and opens a home tab entry. */
    private Activity enter(String uid, int entry) {
        // Logout happens only when someone is logged in: tab 3 holds the logout entry and the
        // dialog button confirms it. The launcher intent that logout starts is popped here so that
        // a later next-started-activity lookup does not return it instead of the screen it
        // expects.
        if (main != null) {
            tab(main, 3).findViewById(R.id.to_userout).performClick();
            main.getWindow().getDecorView().findViewById(R.id.outuser_dialog_button).performClick();
            shadowOf(main).getNextStartedActivity(); // the launcher again
        }
        // The uid is appended to a ten-digit prefix, so "1" gives 13800000001; only a one-digit
        // uid yields an eleven-digit account.
        main = login("1380000000" + uid, "abc123");
        return again(entry);
    }

    /** Opens the home tab entry again, as the same user. */
    private Activity again(int entry) {
        tab(main, 0).findViewById(entry).performClick();
        // Only home_my_machine is mapped to MyrealMachineActivity; every other entry is expected
        // to open TerminalManagementActivity, so a new entry must be added here if it opens
        // anything else.
        Class<? extends Activity> screen = entry == R.id.home_my_machine ? MyrealMachineActivity.class
                : TerminalManagementActivity.class;
        return opened(main, screen);
    }

    private static void tapRow(ListView list, int row) {
        // The position is offset by the header count, so row 0 is the first data row whether or
        // not the list has headers; the await with an always-true condition gives await one pass
        // before the caller asserts.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        await(() -> true);
    }

    @Test
    public void summaryStatesAndDetails() {
        Activity tm = enter("1", R.id.home_terminal_management);
        // The summary loads asynchronously, so the wait is on the total; the two halves then add
        // up to it, 9 + 16 = 25.
        await(() -> text(tm, R.id.total_terminals).equals("25"));
        assertEquals("9", text(tm, R.id.allocated_amount));
        assertEquals("16", text(tm, R.id.unallocated_amount));

        click(tm, R.id.to_machineState);
        Activity ms = opened(tm, MachineStateActivity.class);
        ListView list = ms.findViewById(R.id.machine_list);
        // Only the first page of 10 rows is listed, while the count field shows all 25 of the
        // account's terminals.
        await(() -> rows(list).size() == 10);
        assertEquals("25", text(ms, R.id.machine_content_count));
        // the filter: bound, not activated
        click(ms, R.id.machine_find);
        // Filter button 3 narrows the 25 down to 2; both the count field and the list must shrink.
        click(ms, R.id.mbutton_find3);
        await(() -> text(ms, R.id.machine_content_count).equals("2"));
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).contains("ZD2301000015"));

        // Tapping the first filtered row opens its details, which show the seeded merchant, agent
        // and a not-activated activation time.
        tapRow(list, 0);
        Activity det = opened(ms, MachineDetActivity.class);
        await(() -> text(det, R.id.md_sn).equals("ZD2301000015"));
        assertEquals("已绑定未激活", text(det, R.id.md_Status));
        assertEquals("好又多超市", text(det, R.id.md_merName));
        assertEquals("未激活", text(det, R.id.md_activityTime));
        assertEquals("张伟", text(det, R.id.md_agnet_name));
    }

    /** In the open transfer popup: picks the agent of this row from the list of agents, then transfers. */
    private static void transferTo(Activity a, int agentRow) {
        // The agent picker is a list inside the open popup; the seed account has exactly two
        // agents, so agentRow must be 0 or 1.
        click(a, R.id.select_agent_list);
        ListView agents = a.findViewById(R.id.show_select_name);
        await(() -> rows(agents).size() == 2);
        tapRow(agents, agentRow);
        click(a, R.id.select_agent_button);
    }

    @Test
    public void transferChosenSnsAndAnInterval() {
        Activity tm = enter("1", R.id.home_terminal_management);
        click(tm, R.id.terminal_transfer);
        Activity tt = opened(tm, TerminalTransferActivity.class);
        ListView list = tt.findViewById(R.id.sn_list);
        await(() -> rows(list).size() == 10);
        // The counter reads selected/total: 12 terminals can be transferred, of which the first
        // page shows 10.
        assertEquals("0/12", text(tt, R.id.sn_count));
        tapRow(list, 0);
        tapRow(list, 1);
        tapRow(list, 2);
        // A second tap on a row toggles it off, so three rows ticked minus one gives 2/12.
        tapRow(list, 1); // unticked again: stays ours
        assertEquals("2/12", text(tt, R.id.sn_count));
        click(tt, R.id.select_button);
        transferTo(tt, 0); // 李娜, uid 2
        await(() -> tt.findViewById(R.id.banlance_resout) != null);
        assertEquals("划拨成功", text(tt, R.id.banlance_resout));
        // The two transferred terminals leave the list (12 − 2 = 10), and the counter resets its
        // selection to 0; the unticked row 1 now leads the list.
        await(() -> text(tt, R.id.sn_count).equals("0/10"));
        assertTrue(rows(list).get(0).startsWith("ZD2301000002"));

        // an interval, all of it, to 王强 (uid 3)
        click(tt, R.id.interval_allocation);
        // The range from ...05 to ...07 inclusive lists three terminals.
        type(tt, R.id.start_sn, "ZD2301000005");
        type(tt, R.id.end_sn, "ZD2301000007");
        click(tt, R.id.to_list_sn);
        ListView interval = tt.findViewById(R.id.ia_sn_list);
        await(() -> rows(interval).size() == 3);
        click(tt, R.id.ia_SelectivecheckBox);
        assertEquals("3/3", text(tt, R.id.show_number_sn));
        // The interval fragment's onRefresh is called directly to reload the range; the wait is
        // for the second section_transfer request and the three rows listed again.
        for (Fragment f : ((FragmentActivity) tt).getSupportFragmentManager().getFragments())
            if (f instanceof IntervalAllocationFragment) ((IntervalAllocationFragment) f).onRefresh();
        await(() -> backend.calls.stream().filter(r -> r.route.endsWith("section_transfer")).count() == 2 && rows(interval).size() == 3);
        // After the reload the selection starts empty: one tap gives 1/3, and the select-all box
        // brings it back to 3/3.
        tapRow(interval, 0);
        assertEquals("1/3", text(tt, R.id.show_number_sn));
        click(tt, R.id.ia_SelectivecheckBox);
        assertEquals("3/3", text(tt, R.id.show_number_sn));
        click(tt, R.id.ia_select_button);
        transferTo(tt, 1);
        // After the whole range has gone to the second agent, this toast is what the screen shows
        // when the range lists nothing.
        awaitToast("该区间暂无数据");

        // the agents' lists hold them now
        Activity twoTm = enter("2", R.id.home_terminal_management);
        click(twoTm, R.id.terminal_transfer);
        Activity two = opened(twoTm, TerminalTransferActivity.class);
        ListView twoList = two.findViewById(R.id.sn_list);
        await(() -> rows(twoList).size() == 5);
        assertTrue(rows(twoList).toString(), rows(twoList).get(0).startsWith("ZD2301000001"));
        assertTrue(rows(twoList).get(1).startsWith("ZD2301000003"));
        Activity three = enter("3", R.id.home_terminal_management);
        // Account 3 received the three terminals of the range; its unallocated count is read from
        // its summary.
        await(() -> text(three, R.id.unallocated_amount).equals("5"));
    }

    @Test
    public void callBackChosenTerminals() {
        Activity tm = enter("1", R.id.home_terminal_management);
        await(() -> text(tm, R.id.unallocated_amount).equals("16"));
        click(tm, R.id.terminal_callback);
        Activity tc = opened(tm, TerminalCallbackActivity.class);
        ListView list = tc.findViewById(R.id.callback_sn_list);
        // Six terminals can be called back; a row reads SN, agent name, use state and a trailing
        // space.
        await(() -> rows(list).size() == 6);
        assertEquals("ZD2302000001 李娜 未使用 ", rows(list).get(0));
        // Select-all ticks all 6, and the yuanquan button clears the selection again, 0/6.
        click(tc, R.id.callback_quanxuan);
        assertEquals("6/6", text(tc, R.id.cbsn_count));
        click(tc, R.id.yuanquan);
        assertEquals("0/6", text(tc, R.id.cbsn_count));
        tapRow(list, 0);
        tapRow(list, 3);
        click(tc, R.id.callback_button);
        // The callback button only opens a confirming dialog; nothing is sent until its button is
        // pressed.
        assertEquals("请确认回调", text(tc, R.id.banlance_resout));
        click(tc, R.id.banlance_dialog_button);
        // Two rows were called back, so 6 − 2 = 4 remain once the success toast has shown.
        await(() -> "回拨成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list).size() == 4);
        // Advancing the main looper one second lets any delayed work run, and the list must still
        // hold 4 rows with the selection reset to 0/4.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        await(() -> true);
        assertEquals(rows(list).toString(), 4, rows(list).size());
        assertEquals("0/4", text(tc, R.id.cbsn_count));
        Activity again = again(R.id.home_terminal_management);
        // Reopening the summary as the same user shows the two called-back terminals added: 16 + 2
        // = 18.
        await(() -> text(again, R.id.unallocated_amount).equals("18"));
    }

    @Test
    public void activatedUnactivatedBoundAndUnboundListsWithPaging() {
        Activity mm = enter("1", R.id.home_my_machine);
        click(mm, R.id.ll_terminal_binding);
        // The pager hosts four list pages; the list of a page exists only once its page has been
        // built, hence the waits for each id before using it.
        ViewPager pager = mm.findViewById(R.id.binding_rice_meal_pager);
        ListView activated = mm.findViewById(R.id.activation_list);
        await(() -> rows(activated).size() == 3);
        assertTrue(rows(activated).get(0), rows(activated).get(0).contains("ZD2301000013"));
        assertTrue(rows(activated).get(0).contains("已使用"));
        assertTrue(rows(activated).get(2).contains("已激活未绑定"));

        pager.setCurrentItem(1);
        await(() -> mm.findViewById(R.id.unactivation_list) != null);
        ListView unactivated = mm.findViewById(R.id.unactivation_list);
        await(() -> rows(unactivated).size() == 10);
        // The footer hint loads the next page: 10 rows plus 3 more makes 13, the last of which is
        // the terminal filtered earlier.
        unactivated.findViewById(R.id.list_view_plus_footer_hint).performClick();
        await(() -> rows(unactivated).size() == 13);
        assertTrue(rows(unactivated).get(12).contains("ZD2301000015"));

        pager.setCurrentItem(2);
        await(() -> mm.findViewById(R.id.bainding_list) != null);
        ListView bound = mm.findViewById(R.id.bainding_list);
        await(() -> rows(bound).size() == 3);
        assertTrue(rows(bound).get(2).contains("好又多超市"));

        pager.setCurrentItem(3);
        await(() -> mm.findViewById(R.id.nubainding_list) != null);
        ListView unbound = mm.findViewById(R.id.nubainding_list);
        await(() -> rows(unbound).size() == 10);
    }

    @Test
    public void myMachinesUnbindBindAndFacePayNumber() {
        Activity mm = enter("5", R.id.home_my_machine);
        ListView mine = mm.findViewById(R.id.mymachine_list);
        // Account 5 owns two machines; a row begins with SN, product and the description given
        // when binding.
        await(() -> rows(mine).size() == 2);
        assertTrue(rows(mine).get(0), rows(mine).get(0).startsWith("ZD2302000005 智能POS机 二号店"));
        // Tapping a row opens an unbind confirmation showing its SN; confirming removes it,
        // leaving 1.
        tapRow(mine, 0);
        assertEquals("ZD2302000005", text(mm, R.id.balance_tishi));
        click(mm, R.id.banlance_dialog_button);
        await(() -> rows(mine).size() == 1);

        // bind a machine by its scanned SN
        click(mm, R.id.bing_machine);
        // The scan button fills the SN field from the scanned code, which the test checks before
        // typing a description.
        click(mm, R.id.bing_machine_scan);
        scan(mm, "ZD2301000001");
        assertEquals("ZD2301000001", text(mm, R.id.bing_machine_inputsn));
        type(mm, R.id.bing_machine_desc, "三号店");
        click(mm, R.id.bing_machine_button);
        click(mm, R.id.banlance_dialog_button);
        awaitToast("绑定成功,查看我的终端！");

        // a face-pay merchant number: ten digits, one per account
        click(mm, R.id.merchant_no);
        // A number that is not ten digits long is refused with a toast before any confirmation
        // dialog opens.
        type(mm, R.id.merchant_no_inputsn, "12345");
        click(mm, R.id.merchant_no_button);
        assertEquals("请输入10位数商户号", ShadowToast.getTextOfLatestToast());
        type(mm, R.id.merchant_no_inputsn, "6600000001");
        click(mm, R.id.merchant_no_button);
        click(mm, R.id.banlance_dialog_button);
        awaitToast("绑定成功,查看我的终端！");
        // A second face-pay number is refused because the account already has one bound.
        type(mm, R.id.merchant_no_inputsn, "6600000002");
        click(mm, R.id.merchant_no_button);
        click(mm, R.id.banlance_dialog_button);
        awaitToast("你的账号已绑定刷脸商户");

        click(mm, R.id.my_machine);
        ListView now = mm.findViewById(R.id.mymachine_list);
        // The list now holds 1 remaining machine + 1 newly bound + 1 face-pay number; the face-pay
        // entry is listed first.
        await(() -> rows(now).size() == 3);
        assertTrue(rows(now).toString(), rows(now).get(1).startsWith("ZD2301000001 智能POS机 三号店"));
        assertTrue(rows(now).get(0).startsWith("6600000001 刷脸商户号"));

        click(mm, R.id.ge_tomerchant_help);
        Activity help = opened(mm, MerchantHelpActivity.class);
        assertTrue(texts(help.getWindow().getDecorView()).contains("刷脸商户号"));
    }

    @Test
    public void aRefusedIntervalTransferIsNotReportedDone() throws Exception {
        Activity tm = enter("1", R.id.home_terminal_management);
        click(tm, R.id.terminal_transfer);
        Activity tt = opened(tm, TerminalTransferActivity.class);
        click(tt, R.id.interval_allocation);
        type(tt, R.id.start_sn, "ZD2301000005");
        type(tt, R.id.end_sn, "ZD2301000007");
        click(tt, R.id.to_list_sn);
        ListView interval = tt.findViewById(R.id.ia_sn_list);
        await(() -> rows(interval).size() == 3);
        // All three rows of the range are selected before one of them is taken away behind the
        // screen's back.
        click(tt, R.id.ia_SelectivecheckBox);
        // meanwhile one of them goes to 王强 from another screen
        java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                new java.net.URL("https://api.example/index.php?s=/lfl_api/Commonlfl/upload").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("uid=3&sn=,ZD2301000006".getBytes());
        assertTrue(new String(c.getInputStream().readAllBytes()).contains("\"code\":200"));
        // Toasts are reset so the null check below sees only toasts raised by this transfer.
        ShadowToast.reset();
        click(tt, R.id.ia_select_button);
        transferTo(tt, 0);
        // The refused transfer reloads the range without the taken terminal, 3 − 1 = 2 rows; no
        // toast appears and the agent popup stays shown instead of closing as done.
        await(() -> rows(interval).size() == 2);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(tt.findViewById(R.id.select_agent_button).isShown());
        assertTrue(calledSecurely("commonlfl/upload"));
    }
}
