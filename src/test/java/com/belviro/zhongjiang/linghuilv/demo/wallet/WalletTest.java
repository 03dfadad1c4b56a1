/*
 * Exercises the wallet, withdrawal, income, frozen-sum, invoice, contract-signing, trade, guide
 * and bill screens through Robolectric, opening each from a home entry as a seed account and
 * checking rendered rows, texts, toasts and the requests sent. openedByApp picks up activities
 * that an adapter started from the application's context rather than from the current activity,
 * nested flattens lists kept inside each list row, and replied waits for the two replies the
 * withdraw button depends on. Tests that change the seeded data, by withdrawing, adding an invoice
 * or signing, then reopen a screen or read the backend part to see the change.
 */
package com.belviro.zhongjiang.linghuilv.demo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BanlanceDetActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BillDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.FreezeInfoActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.AddTaxActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.BalanceActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.ElectroniContractActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.IncomeDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MyWalletActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.NewAddtaxActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.NewNoviceActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.ShowAddtaxActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.SugnatureActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.TaxDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.Tax_Instead_Activity;
import com.belviro.zhongjiang.linghuilv.demo.home.TaxlistActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactionInfoActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactiondetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.OfficialAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import example.backend.WalletPart;

/** The wallet, invoice, contract and transaction screens against the backend stand-in's wallet part. */
public class WalletTest extends AppTest {

    /** The activity started last from the application's context (adapters that hold it), built and resumed. */
    private static <T extends Activity> T openedByApp(Class<T> type) {
        // The intent is popped from the application's shadow, not the activity's, because the
        // adapters that start these screens hold the application context; the class name check
        // fails fast when something else was started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup() drives the new activity through its lifecycle up to resumed and visible, so its
        // views and requests are live when it is returned.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** The rows of the lists nested in each row of the list (withdrawals of a month, trades of a day). */
    private static List<String> nested(ListView list, int nestedId) {
        List<String> out = new ArrayList<>();
        // Adapter positions skip headers and footers so that only data rows are walked; with no
        // adapter yet the result is empty. Each row view is built fresh with a null convertView,
        // and the rows of its inner list are collected in order.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            out.addAll(rows(list.getAdapter().getView(i, null, list).findViewById(nestedId)));
        return out;
    }

    /** Waits until the wallet has handled the replies its withdraw button rests on: real name and bound account. */
    private static void replied(Activity wallet) {
        // Both fields are read by reflection under the names they have in the activity; 0 means
        // that reply has not been handled yet, and the withdraw button behaves differently until
        // both are set.
        await(() -> ReflectionHelpers.<Integer>getField(wallet, "HomeCode") != 0
                && ReflectionHelpers.<Integer>getField(wallet, "qrCode") != 0);
    }

    @Test
    public void walletSumsAndAWithdrawal() {
        Activity wallet = fromHome("13800000001", R.id.home_wallet, MyWalletActivity.class);
        await(() -> text(wallet, R.id.my_moeny_balance).equals("369.50"));
        assertEquals("1101.00", text(wallet, R.id.show_MyWallet_count));
        replied(wallet);
        click(wallet, R.id.balance);
        Activity withdraw = opened(wallet, BalanceActivity.class);
        // The withdraw screen shows its own available amount, 171.50, which differs from the
        // wallet's balance of 369.50.
        await(() -> text(withdraw, R.id.balance_available).equals("171.50"));
        type(withdraw, R.id.balance_amount, "100");
        click(withdraw, R.id.balance_withdraw);
        // A successful withdrawal finishes the screen, then leaves its toast.
        await(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        Activity again = fromHome("13800000001", R.id.home_wallet, MyWalletActivity.class);
        // After a withdrawal of 100 the balance drops by 102.00, from 369.50 to 267.50.
        await(() -> text(again, R.id.my_moeny_balance).equals("267.50"));
        assertTrue(calledSecurely("appaccount/tencent"));
    }

    @Test
    public void withdrawingWithoutABoundAccountAsksToBindIt() {
        Activity wallet = fromHome("13800000002", R.id.home_wallet, MyWalletActivity.class);
        replied(wallet);
        click(wallet, R.id.balance);
        // Account 2 has no bound account, so the withdraw button opens a dialog instead of a
        // screen; its button leads to OfficialAccountActivity.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        click(wallet, R.id.contact_dialog_button);
        opened(wallet, OfficialAccountActivity.class);
    }

    @Test
    public void incomeByPageMonthAndType() {
        Activity wallet = fromHome("13800000001", R.id.home_wallet, MyWalletActivity.class);
        click(wallet, R.id.incomedetails);
        Activity income = opened(wallet, IncomeDetailsActivity.class);
        ListView list = income.findViewById(R.id.incom_list);
        // Pages hold 10 rows: the second adds 4 (14 in all), and a third request only toasts that
        // everything is loaded.
        await(() -> rows(list).size() == 10);
        click(income, R.id.list_view_plus_footer_hint);
        await(() -> rows(list).size() == 14);
        click(income, R.id.list_view_plus_footer_hint);
        awaitToast("已全部加载");

        // after the second page, the month's first page
        click(income, R.id.shouru_findby_time);
        pickThisMonth(income);
        // The month is cut from the ISO date (yyyy-mm) and framed by a space and a dash so that it
        // matches only the date inside a row.
        String month = " " + LocalDate.now().toString().substring(0, 7) + "-";
        await(() -> rows(list).size() > 0);
        for (String row : rows(list)) assertTrue(row, row.contains(month));

        click(income, R.id.income_find_text);
        AdapterView<?> types = income.findViewById(R.id.income_gridView);
        await(() -> types.getCount() == 5);
        // Item 2 of the five type tiles picks a type; the wait is for the last row to carry that
        // type, because the list is replaced after the reply arrives.
        types.performItemClick(null, 2, 2);
        await(() -> rows(list).size() > 0 && rows(list).get(rows(list).size() - 1).startsWith("推荐奖励"));
        for (String row : rows(list)) assertTrue(row, row.startsWith("推荐奖励 系统 ") && row.contains(month) && row.endsWith(".00 "));

        // the month picked again keeps the type
        click(income, R.id.shouru_findby_time);
        pickThisMonth(income);
        await(() -> rows(list).size() > 0);
        for (String row : rows(list)) assertTrue(row, row.startsWith("推荐奖励 系统 "));
        assertTrue(calledSecurely("wallet/wallet_list"));
    }

    @Test
    public void withdrawalsByMonthAndFrozenSums() {
        Activity wallet = fromHome("13800000001", R.id.home_wallet, MyWalletActivity.class);
        click(wallet, R.id.to_look_banlance);
        Activity withdrawals = opened(wallet, BanlanceDetActivity.class);
        ListView list = withdrawals.findViewById(R.id.balance_list);
        // Withdrawals are grouped by month, each group row nesting its withdrawals; four exist
        // across the groups.
        await(() -> nested(list, R.id.balance_childer_list).size() == 4);
        List<String> rows = nested(list, R.id.balance_childer_list);
        assertTrue(rows.get(0), rows.get(0).startsWith("提现到微信 300.00元 ") && rows.get(0).endsWith("手续费 2.00 提现成功 "));
        assertTrue(rows.get(2), rows.get(2).endsWith("提现失败 失败原因：收款账户异常 "));
        // A group row reads a four-digit year, a two-digit month, the label, and the whole-yuan
        // total.
        assertTrue(rows(list).get(0), rows(list).get(0).matches("\\d{4}年\\d\\d月 提现  \\d+\\.00元 "));
        assertTrue(calledSecurely("commonlfl/withdraw_d"));

        // Frozen sums are a separate screen reached from its own home entry; the row string
        // includes its exact trailing spaces.
        Activity frozen = fromHome("13800000001", R.id.home_freeze, FreezeInfoActivity.class);
        ListView freezes = frozen.findViewById(R.id.freeze_list);
        await(() -> rows(freezes).size() == 2);
        assertEquals("终端SN ZL20230001 产品 电签POS 商户 王小明 电话 13911110001 冻结金额 99.00元 已交易 5698.00元  ",
                rows(freezes).get(0));
    }

    @Test
    public void invoicesOfACompanyAndAnotherFromItsTemplate() {
        Activity companies = fromHome("13800000001", R.id.home_tax, Tax_Instead_Activity.class);
        ListView list = companies.findViewById(R.id.tax_list);
        await(() -> rows(list).size() == 2);
        ListAdapter first = list.getAdapter();
        // The add button reloads the list; the adapter must be replaced while the list still holds
        // 2 rows, each company listed once.
        click(companies, R.id.show_list_add); // refreshes: each company once
        await(() -> list.getAdapter() != first);
        assertEquals(2, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("杭州云启科技有限公司 再次开票 税号 91330100MA2H000001 ")
                && rows(list).get(0).endsWith("开票次数 3条 开票总额 4300.00元 "));

        // No header is present here, so position 0 is the first company.
        list.performItemClick(null, 0, 0);
        Activity requests = opened(companies, TaxlistActivity.class);
        ListView reqs = requests.findViewById(R.id.show_tax_List);
        await(() -> rows(reqs).size() == 3);
        // Filtering by the pass status narrows the three requests of the company down to the 1
        // that passed.
        click(requests, R.id.tax_list_to_examine_lookup);
        click(requests, R.id.button_pass);
        click(requests, R.id.find_addlist);
        await(() -> rows(reqs).size() == 1);
        assertTrue(rows(reqs).get(0), rows(reqs).get(0).startsWith("1000.00元 通过 "));
        // The details button sits inside the row view and starts its screen from the application
        // context, hence openedByApp.
        reqs.getAdapter().getView(1, null, reqs).findViewById(R.id.list_details).performClick();
        Activity details = openedByApp(TaxDetailsActivity.class);
        await(() -> text(details, R.id.detail_tax_check_res).equals("通过"));
        assertEquals("SF1234567890", text(details, R.id.detail_tax_tracking_num));
        assertEquals("已寄出", text(details, R.id.detail_tax_Remarks));
        assertTrue(calledSecurely("invoice/query_invoice"));

        // The re-invoice button of the first company opens a template prefilled from that company,
        // whose save leads to the amount screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.add_tac_item_button).performClick();
        Activity template = openedByApp(ShowAddtaxActivity.class);
        await(() -> text(template, R.id.show_tax_taxNo).equals("91330100MA2H000001"));
        click(template, R.id.show_tax_save_button);
        Activity amount = opened(template, NewAddtaxActivity.class);
        assertEquals("杭州云启科技有限公司", text(amount, R.id.new_addtax_billingName));
        type(amount, R.id.new_add_taxAmount, "600");
        type(amount, R.id.new_add_taxContent, "技术服务费");
        click(amount, R.id.new_add_tax);
        Activity again = next(amount, Tax_Instead_Activity.class);
        ListView after = again.findViewById(R.id.tax_list);
        await(() -> rows(after).size() == 2);
        // The company's count rises from 3 to 4 and its total from 4300.00 to 4900.00, after the
        // new 600.
        assertTrue(rows(after).get(0), rows(after).get(0).endsWith("开票次数 4条 开票总额 4900.00元 "));
    }

    @Test
    public void aNewInvoiceNeedsEveryField() {
        Activity start = fromHome("13800000002", R.id.home_tax, Tax_Instead_Activity.class);
        click(start, R.id.add_tax);
        Activity add = opened(start, AddTaxActivity.class);
        // Thirteen fields are filled and the postal mobile is left out, so saving must stop with a
        // toast naming it and send no add_invoice request.
        int[] fields = {R.id.add_tax_invoiceType, R.id.add_tax_billingName, R.id.add_tax_taxAddress, R.id.add_tax_emailAddress,
                R.id.add_tax_proxyId, R.id.add_tax_taxNo, R.id.add_tax_taxAccount, R.id.add_tax_taxOpenBank,
                R.id.add_tax_taxMobile, R.id.add_tax_taxAmount, R.id.add_tax_taxContent, R.id.add_tax_postName,
                R.id.add_tax_postAddress};
        String[] values = {"增值税普通发票", "南京科达有限公司", "南京市鼓楼区1号", "a@keda.example", "P20001", "91320100MA3X000003",
                "6222000011112222", "中国银行南京支行", "13800000301", "320.50", "咨询费", "孙丽", "南京市鼓楼区1号2楼"};
        for (int i = 0; i < fields.length; i++) type(add, fields[i], values[i]);
        click(add, R.id.add_tax_save_button);
        assertEquals("请输入邮寄电话", ShadowToast.getTextOfLatestToast());
        assertFalse(called("add_invoice"));

        // With the last field filled, saving returns to the company list, which now holds this one
        // company with 1 invoice of 320.50.
        type(add, R.id.add_tax_postMobile, "13800000302");
        click(add, R.id.add_tax_save_button);
        Activity companies = next(add, Tax_Instead_Activity.class);
        ListView list = companies.findViewById(R.id.tax_list);
        await(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("南京科达有限公司 再次开票 税号 91320100MA3X000003 ")
                && rows(list).get(0).endsWith("开票次数 1条 开票总额 320.50元 "));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signTheContract() {
        Activity pad = fromHome("13800000001", R.id.home_sign, SugnatureActivity.class);
        // With nothing drawn yet, uploading only toasts and starts no screen.
        click(pad, R.id.sign_doup);
        awaitToast("上传图片");
        assertNull(shadowOf(pad).getNextStartedActivity());

        View sign = pad.findViewById(R.id.id_sign);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence draws one stroke from (30,30) through (90,60) to (140,40),
        // which is enough for the upload to proceed.
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 90, 60, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 140, 40, 0));
        click(pad, R.id.sign_doup);
        Activity contract = next(pad, ElectroniContractActivity.class);
        assertEquals("签约日期：" + LocalDate.now(), text(contract, R.id.contract_date));
        // The backend's wallet part records today's date for uid "1" once the signature is
        // uploaded.
        assertEquals(LocalDate.now().toString(), example.backend.Backend.part(WalletPart.class).signed.get("1"));
    }

    @Test
    public void tradesByDayAndProductAndOneTrade() {
        Activity trades = fromHome("13800000001", R.id.home_trade, TransactiondetailsActivity.class);
        ListView days = trades.findViewById(R.id.trac_list);
        // Trades are grouped by day, each day row nesting its trades; six exist in all.
        await(() -> nested(days, R.id.new_tran_list).size() == 6);
        String today = LocalDate.now().toString();
        // The day header is built from the ISO date's year, month and day cut into the yyyy年mm月dd日
        // form, followed by the day's total.
        assertEquals(today.substring(0, 4) + "年" + today.substring(5, 7) + "月" + today.substring(8) + "日 汇总  1550.00元 ",
                rows(days).get(0));

        click(trades, R.id.trac_tiam);
        AdapterView<?> products = trades.findViewById(R.id.p_gridView);
        await(() -> products.getAdapter() != null && products.getAdapter().getCount() >= 3);
        // The product tiles come from a single p_type request, even after the tile panel has been
        // opened.
        assertEquals(1, backend.calls.stream().filter(r -> r.route.endsWith("p_type")).count()); // each product listed once
        // Tile 1 filters trades to one product: 2 trades remain, and the product name field shows
        // it.
        products.performItemClick(null, 1, 1);
        await(() -> nested(days, R.id.new_tran_list).size() == 2);
        assertEquals("智能POS", text(trades, R.id.product_name));

        // Row 1 of the day list is rebuilt to reach its inner list; clicking that list's first
        // trade opens its details.
        ListView first = days.getAdapter().getView(1, null, days).findViewById(R.id.new_tran_list);
        first.getAdapter().getView(0, null, first).performClick();
        Activity trade = opened(trades, TransactionInfoActivity.class);
        await(() -> text(trade, R.id.info_amount).equals("780.00元"));
        assertEquals("智能POS", text(trade, R.id.info_product));
        assertEquals("ZL20230002", text(trade, R.id.info_sn));
        assertTrue(calledSecurely("commonlfl/trade"));
    }

    @Test
    public void noviceGuide() {
        Activity guide = fromHome("13800000001", R.id.home_novice, NewNoviceActivity.class);
        WebView web = guide.findViewById(R.id.new_web);
        // The guide loads its page into the WebView asynchronously; the wait is for any loaded URL
        // before its exact value is checked.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://store.example/strategy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void billFilterTabs() {
        Activity bill = fromHome("13800000001", R.id.home_bill, BillDetailsActivity.class);
        click(bill, R.id.bd_selectLin);
        TextView balance = bill.findViewById(R.id.bd_benlance);
        balance.performClick();
        // After tapping the balance tab, its text turns opaque white (0xFFFFFFFF) and
        // bd_selectText takes the other colour.
        assertEquals(0xFFFFFFFF, balance.getCurrentTextColor());
        assertEquals(0xFF126AE4, ((TextView) bill.findViewById(R.id.bd_selectText)).getCurrentTextColor());
    }
}
