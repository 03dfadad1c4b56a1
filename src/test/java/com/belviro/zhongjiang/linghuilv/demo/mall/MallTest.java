/*
 * Drives the mall screens end to end under Robolectric: each test starts from a logged-in home
 * screen, taps through activities and dialogs, and checks both what the screens show and what the
 * backend then reports through get, order and cartCount. The static helpers build on each other:
 * mall opens the mall and waits for its goods, goods opens one of them, sheet opens its spec
 * dialog, and pay drives the pay dialog of a confirm screen. Screens started for a result are
 * built by hand from the captured intent, and their result is fed back with receiveResult. How a
 * payment ends depends on installAlipay and on PayTask.setPaidForTests, which is reset in a
 * finally block.
 */
package com.belviro.zhongjiang.linghuilv.demo.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alipay.sdk.app.PayTask;
import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.AddressAdministrationActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.ConfirmOrderActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.GoodsDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MyOrderActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MyOrderActivityNew;
import com.belviro.zhongjiang.linghuilv.demo.activity.OrderDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.ShoppingCartActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.ShoppingMallActivity;
import com.belviro.zhongjiang.linghuilv.demo.hxc.HxCardShopDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.HxCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.shop.ChangeAddressActivity;
import com.belviro.zhongjiang.linghuilv.demo.shop.NewAddressActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/** The mall's jobs: goods, cart, ordering and paying, orders, addresses, sharing, the card shop. */
public class MallTest extends AppTest {
    // ---- getting there and reading the screens ----

    /** Logs uid 1 in through the launcher; the main screen. */
    static NewmainActivity main() {
        // Uid 1 is the account whose state the backend reads below query, since every get URL
        // passes uid=1.
        return login("13800000001", "abc123");
    }

    /** The mall, from the home tab's entry, its first category's goods shown. */
    static ShoppingMallActivity mall() {
        ShoppingMallActivity mall = fromHome("13800000001", R.id.home_mall, ShoppingMallActivity.class);
        // Two goods is the first category's page; waiting for it keeps callers from reading the
        // list before the load has returned.
        await(() -> list(mall, R.id.recyclerView_goods).getAdapter().getItemCount() == 2);
        return mall;
    }

    /** The goods details of the mall's row i, loaded. */
    static GoodsDetailsActivity goods(ShoppingMallActivity mall, int i) {
        row(list(mall, R.id.recyclerView_goods), i).performClick();
        GoodsDetailsActivity details = opened(mall, GoodsDetailsActivity.class);
        // The title stays empty until the goods details arrive, so a non-empty title is the sign
        // the screen is loaded.
        await(() -> text(details, R.id.tv_title).length() > 0);
        return details;
    }

    /** My orders, from the me tab's entry (user_topay: to pay, user_todel: to send, ...). */
    static MyOrderActivity orders(int entry) {
        NewmainActivity main = main();
        // Tab index 3 is the me tab; the entry id passed in decides which order status the list
        // opens on.
        tab(main, 3).findViewById(entry).performClick();
        return opened(main, MyOrderActivity.class);
    }

    /** Taps a goods details' button that opens the spec sheet; the sheet once it shows. */
    static Dialog sheet(GoodsDetailsActivity details, int button) {
        details.findViewById(button).performClick();
        // The sheet appears only after the tap is handled, so the latest dialog is checked both
        // for existing and for showing before it is returned.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** What the Alipay app's being installed looks like to the app: something answers alipays:// links. */
    static void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayLauncher";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    /** Taps 去支付, then 确认支付 on the pay sheet; the sheet. */
    static Dialog pay(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.tv_zhifu).performClick();
        // The pay sheet is read as the latest dialog right after the tap; returning it lets
        // callers read its amount and tap 确认支付 again without reopening it.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_confirm).performClick();
        return pay;
    }

    static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text null, so callers can compare with
        // equals without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A call to the backend stand-in, to read its state. */
    static JSONObject get(String url) throws Exception {
        // Goes through the app's shared OkHttp client and runs synchronously, so the reply
        // reflects what the app's own calls changed; the whole body is parsed as one JSON object.
        return new JSONObject(MySingle.client.newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    static JSONObject order(String id) throws Exception {
        // The order's data object as the backend holds it for uid 1, read for fields such as
        // is_pay, warn and address.
        return get("https://api.example/mall/v1/OrderApi/getOrderDetail?uid=1&order_id=" + id).getJSONObject("data");
    }

    static int cartCount() throws Exception {
        // The total piece count in the cart, not the number of rows: one row of 3 pieces reads 3.
        return get("https://shop.example/mall/v1/CartsApi/getCartCount?uid=1").getJSONObject("data").getInt("num");
    }

    // ---- 1. goods by category, a goods item with its specs ----

    @Test
    public void browseByCategoryAndOpenGoodsWithItsSpecs() throws Exception {
        ShoppingMallActivity mall = mall();
        RecyclerView goods = list(mall, R.id.recyclerView_goods);
        assertEquals("智能POS机 A8", text(row(goods, 0), R.id.tv_title));
        // Row 1 of the left list is the second category; its goods replace the first category's in
        // the same list.
        row(list(mall, R.id.left_layout), 1).performClick();
        await(() -> text(row(goods, 0), R.id.tv_title).equals("POS打印纸"));
        GoodsDetailsActivity details = goods(mall, 0);
        assertEquals("POS打印纸", text(details, R.id.tv_title));
        assertEquals("25.00", text(details, R.id.tv_discount_price));
        // The 加购 button opens the spec sheet; this goods has a single spec, already selected.
        Dialog sheet = sheet(details, R.id.tv_addcar);
        assertEquals(1, ((ViewGroup) sheet.findViewById(R.id.lv_guige)).getChildCount());
        assertEquals("已选： 10卷装", ((TextView) sheet.findViewById(R.id.tv_select_guige)).getText().toString());
    }

    @Test
    public void stockLimitsAndSoldOutGoods() throws Exception {
        ShoppingMallActivity mall = mall();
        GoodsDetailsActivity details = goods(mall, 0);
        Dialog sheet = sheet(details, R.id.tv_addcar);
        ((ViewGroup) sheet.findViewById(R.id.lv_guige)).getChildAt(1).performClick();
        ((EditText) sheet.findViewById(R.id.tv_number)).setText("");
        // With the number box emptied, one tap on plus yields 1, so an empty count is read as zero
        // before adding.
        sheet.findViewById(R.id.iv_add).performClick();
        assertEquals("1", ((EditText) sheet.findViewById(R.id.tv_number)).getText().toString());
        ((EditText) sheet.findViewById(R.id.tv_number)).setText("6");
        // Six is more than the selected spec has in stock, so adding to the cart is refused with a
        // toast.
        sheet.findViewById(R.id.tv_confirm).performClick();
        awaitToast("库存不足");
        sheet(details, R.id.tv_goumai);
        ((EditText) sheet.findViewById(R.id.tv_number)).setText("56");
        // Buying 56 is refused on the sheet itself; the null next started activity shows no
        // confirm screen was opened.
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertEquals("超过库存数量", toast());
        assertNull(shadowOf(details).getNextStartedActivity());

        RecyclerView goods = list(mall, R.id.recyclerView_goods);
        row(list(mall, R.id.left_layout), 1).performClick();
        // Waits until the second category's row 1 is the sold-out goods before opening it.
        await(() -> text(row(goods, 1), R.id.tv_title).equals("POS机保护套"));
        GoodsDetailsActivity soldOut = goods(mall, 1);
        // A sold-out goods shows tv_no_shoping and hides the buy button, so no buy-now sheet can
        // be opened.
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_no_shoping).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.tv_goumai).getVisibility());
    }

    // ---- 2. the cart ----

    @Test
    public void addToCartThenTickChangeDeleteAndCheckOut() throws Exception {
        GoodsDetailsActivity details = goods(mall(), 0);
        // The cart badge on the details screen starts at 2 pieces.
        await(() -> text(details, R.id.tv_number).equals("2"));
        Dialog sheet = sheet(details, R.id.tv_addcar);
        ((ViewGroup) sheet.findViewById(R.id.lv_guige)).getChildAt(1).performClick();
        // Spec row 1 costs 359.00 apiece.
        assertEquals("359.00", ((TextView) sheet.findViewById(R.id.tv_price)).getText().toString());
        // Plus raises the quantity from 1 to 2, so after the add the badge goes from 2 to 4.
        sheet.findViewById(R.id.iv_add).performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        await(() -> toast().equals("商品已加入购物车") && text(details, R.id.tv_number).equals("4"));

        details.findViewById(R.id.ll_shopp_cart).performClick();
        ShoppingCartActivity cart = opened(details, ShoppingCartActivity.class);
        RecyclerView rows = list(cart, R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Ticking row 1, the 2 pieces of the 359.00 spec, makes the total 2 × 359.00 = 718.00.
        row(rows, 1).findViewById(R.id.iv_changeslect).performClick();
        assertEquals("718.00", text(cart, R.id.tv_total));
        // One more piece gives 3 × 359.00 = 1077.00; the total changes only once the backend's
        // answer arrives, hence the wait.
        row(rows, 1).findViewById(R.id.iv_add).performClick();
        await(() -> text(cart, R.id.tv_total).equals("1077.00"));
        row(rows, 0).findViewById(R.id.iv_delete).performClick();
        await(() -> text(row(rows, 0), R.id.tv_number).equals("1"));
        // At a quantity of 1 the minus is refused with a toast instead of removing the row.
        row(rows, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("不能再减了", toast());

        // tv_cahnge_state switches the cart into the mode where tv_toconfig deletes the ticked
        // rows; with nothing ticked it toasts 请选择商品.
        cart.findViewById(R.id.tv_cahnge_state).performClick();
        cart.findViewById(R.id.tv_toconfig).performClick();
        assertEquals("请选择商品", toast());
        row(rows, 0).findViewById(R.id.iv_changeslect).performClick();
        cart.findViewById(R.id.tv_toconfig).performClick();
        await(() -> rows.getAdapter().getItemCount() == 1);
        // After deleting row 0, only the 3 pieces of the remaining row are left.
        assertEquals(3, cartCount());

        cart.findViewById(R.id.tv_cahnge_state).performClick();
        // Switched back, sc_toconfig checks out the ticked row, carrying its 1077.00 total to the
        // confirm screen.
        cart.findViewById(R.id.sc_toconfig).performClick();
        ConfirmOrderActivity confirm = opened(cart, ConfirmOrderActivity.class);
        await(() -> text(confirm, R.id.tv_total).equals("¥1077.00"));
        installAlipay();
        pay(confirm);
        awaitToast("支付失败");
        // The payment fails, yet the order was already placed and took the goods out of the cart,
        // which is now empty.
        assertEquals(0, cartCount());
    }

    // ---- 3. buying now: confirming and paying ----

    @Test
    public void buyNowConfirmAndPayByAlipay() throws Exception {
        GoodsDetailsActivity details = goods(mall(), 0);
        // Confirming the buy-now sheet with its default spec and quantity goes straight to the
        // confirm screen, bypassing the cart.
        sheet(details, R.id.tv_goumai).findViewById(R.id.tv_confirm).performClick();
        ConfirmOrderActivity confirm = opened(details, ConfirmOrderActivity.class);
        await(() -> text(confirm, R.id.tv_total_two).equals("309.00"));
        // The default address shows its mobile masked to the first 3 and last 4 digits.
        assertEquals("张伟  138****0001", text(confirm, R.id.tv_name));
        Dialog pay = pay(confirm);
        assertEquals("309.00", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        // Without installAlipay the attempt stops at this toast, before any order is made.
        assertEquals("请先安装支付宝", toast());

        // Closing the sheet lets the pay type be changed on the confirm screen: row 1 is WeChat
        // Pay, row 0 the default Alipay.
        pay.findViewById(R.id.iv_colse).performClick();
        RecyclerView payTypes = list(confirm, R.id.zhifuRecyclerView);
        row(payTypes, 1).performClick();
        pay(confirm);
        assertEquals("微信支付", ((TextView) pay.findViewById(R.id.tv_zhifufanshi)).getText().toString());
        // WeChat Pay ends at this toast here, so the test switches back to row 0 before paying
        // again.
        assertEquals("当前版本不支持微信支付，请更新版本", toast());
        row(payTypes, 0).performClick();

        installAlipay();
        // With Alipay present but the pay task not succeeding, the order is created and stays
        // unpaid.
        pay.findViewById(R.id.tv_confirm).performClick();
        awaitToast("支付失败");
        // is_pay=1 lists unpaid orders: the new one joins the one already there, 2 in all; the
        // first entry is the order the successful payment below settles, as the last check shows.
        JSONObject unpaid = get("https://api.example/mall/v1/OrderApi/getOrderList?uid=1&page=1&is_pay=1").getJSONObject("data");
        assertEquals(2, unpaid.getJSONArray("list").length());
        String id = unpaid.getJSONArray("list").getJSONObject(0).getString("id");
        assertEquals(54, get("https://shop.example/mall/v1/GoodsApi/goods_particulars?id=1").getJSONObject("data").getInt("stock"));
        try {
            // Makes the Alipay pay task report success; the finally resets it so later tests keep
            // seeing failure.
            PayTask.setPaidForTests(true);
            pay.findViewById(R.id.tv_confirm).performClick();
            awaitToast("支付成功");
        } finally {
            PayTask.setPaidForTests(false);
        }
        // After a successful payment the app returns to the mall, and the backend marks the order
        // as paid.
        opened(confirm, ShoppingMallActivity.class);
        assertEquals("2", order(id).getString("is_pay"));
    }

    // ---- 4. orders ----

    @Test
    public void ordersByStatusWithPagingDetailsRemindAndReceipt() throws Exception {
        MyOrderActivity orders = orders(R.id.user_topay);
        RecyclerView list = list(orders, R.id.recyclerView);
        // Opened from the to-pay entry, the list holds only the unpaid order.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("待付款", text(row(list, 0), R.id.tv_state));
        // Opening from this entry gives the second category label the text colour checked here.
        assertEquals(0xFF126AE4, ((TextView) orders.findViewById(R.id.tv_fenlei2)).getCurrentTextColor());

        orders.findViewById(R.id.ly_fenlei1).performClick();
        // All orders: a first page of 5, and loading more adds the one remaining, 6 in all.
        await(() -> list.getAdapter().getItemCount() == 5);
        ((SmartRefreshLayout) orders.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() == 6);

        orders.findViewById(R.id.ly_fenlei4).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // On a to-receive order the row's action button confirms receipt.
        row(list, 0).findViewById(R.id.tv_open_activity).performClick();
        awaitToast("确认收货成功");
        assertEquals("已收货", text(row(list, 0), R.id.tv_state));
        list.getAdapter().notifyItemChanged(0); // bound again, as when the row scrolls back into view
        assertEquals("已收货", text(row(list, 0), R.id.tv_state));
        // The button stays hidden after rebinding too, so the received state lives in the row's
        // data and not only in its views.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_open_activity).getVisibility());
        // The receipt is also recorded by the backend on order 1003.
        assertEquals("5", order("1003").getString("is_pay"));

        orders.findViewById(R.id.ly_fenlei3).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // The to-send row opens its details, where the bottom button asks the seller to ship.
        row(list, 0).performClick();
        OrderDetailsActivity detail = opened(orders, OrderDetailsActivity.class);
        await(() -> text(detail, R.id.tv_button).equals("提醒发货"));
        assertEquals("¥179.00", text(detail, R.id.tv_money));
        detail.findViewById(R.id.tv_button).performClick();
        awaitToast("商家已收到提醒，将尽快寄出");
        // The reminder is stored on order 1002 as its warn text.
        assertEquals("已提醒商家尽快发货", order("1002").getString("warn"));
        assertTrue(calledSecurely("orderapi/getorderlist"));
        assertTrue(calledSecurely("orderapi/getorderdetail") && calledSecurely("orderapi/confirmreceipt"));
    }

    @Test
    public void orderTabsFromTheServer() throws Exception {
        ShoppingMallActivity mall = mall();
        // The mall's bottom strip opens the newer order screen, whose tabs come from the server: 5
        // of them, the second being 待付款.
        mall.findViewById(R.id.v_bottom).performClick();
        MyOrderActivityNew orders = opened(mall, MyOrderActivityNew.class);
        TabLayout tabs = orders.findViewById(R.id.tab_title);
        await(() -> tabs.getTabCount() == 5);
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting a tab attaches its fragment on the main looper; idling first makes the
        // fragment's view exist before it is read, and fragment 1 is taken to be tab 1's.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("309.00", text(row(list, 0), R.id.tv_total));
    }

    // ---- 5. addresses ----

    /** Fills the address form's first fields (name, mobile, province, city, area, street) and saves it. */
    static void save(Activity form, String... fields) {
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_province, R.id.et_city, R.id.et_area, R.id.et_address};
        // Only as many fields as are passed are set; the rest keep what they held, which lets
        // later calls resubmit with only a new name or mobile.
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(ids[i])).setText(fields[i]);
        form.findViewById(R.id.b_save).performClick();
    }

    @Test
    public void addEditSetDefaultAndDeleteAddresses() throws Exception {
        ShoppingMallActivity mall = mall();
        // The mall's top strip opens address management with the 2 saved addresses.
        mall.findViewById(R.id.v_top).performClick();
        AddressAdministrationActivity addresses = opened(mall, AddressAdministrationActivity.class);
        RecyclerView list = list(addresses, R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);

        addresses.findViewById(R.id.b_add_address).performClick();
        // Robolectric records a start-for-result instead of starting it, so the form is built from
        // that intent by hand and its result is handed back with receiveResult.
        ShadowActivity.IntentForResult add = shadowOf(addresses).getNextStartedActivityForResult();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, add.intent).setup().get();
        // Only two fields filled: the form refuses it as incomplete.
        save(form, "王芳", "138000");
        assertEquals("请填写完整的收货信息", toast());
        // Every field filled but with a six-digit mobile: refused as a wrong number.
        save(form, "王芳", "138000", "浙江省", "杭州市", "西湖区", "文三路1号");
        awaitToast("请输入正确的手机号");
        // A valid mobile, the address fields kept from the previous call, saves and finishes the
        // form.
        save(form, "王芳", "13900000009");
        await(form::isFinishing);
        // No result intent is passed, only the result code, and the list reloads to show the new
        // address third.
        shadowOf(addresses).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("139****0009", text(row(list, 2), R.id.tv_phone));

        row(list, 2).findViewById(R.id.iv_change_address).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(addresses).getNextStartedActivityForResult();
        ChangeAddressActivity change = Robolectric.buildActivity(ChangeAddressActivity.class, edit.intent).setup().get();
        assertEquals("文三路1号", ((EditText) change.findViewById(R.id.et_address)).getText().toString());
        // Only the name changes; the other fields keep the values the edit screen loaded.
        save(change, "王芳芳");
        await(change::isFinishing);
        shadowOf(addresses).receiveResult(edit.intent, shadowOf(change).getResultCode(), null);
        await(() -> text(row(list, 2), R.id.tv_name).equals("王芳芳"));

        // A long press opens the row's menu; setting row 2 as default moves the default mark off
        // row 0.
        row(list, 2).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_set_default_address).performClick();
        await(() -> row(list, 2) != null && row(list, 2).findViewById(R.id.tv_default).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_default).getVisibility());
        row(list, 0).performLongClick();
        // Deleting row 0 leaves 2 addresses, on screen and in the backend's list.
        menu.findViewById(R.id.tv_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, get("https://mall-api.example/mall/v1/AddressApi/getALlAddr?uid=1").getJSONArray("data").length());
        assertTrue(calledSecurely("addressapi/getalladdr"));
    }

    @Test
    public void pickAnotherAddressForAnUnpaidOrder() throws Exception {
        MyOrderActivity orders = orders(R.id.user_topay);
        RecyclerView list = list(orders, R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The unpaid row's action reopens the confirm screen for that order, showing its current
        // address.
        row(list, 0).findViewById(R.id.tv_open_activity).performClick();
        ConfirmOrderActivity confirm = opened(orders, ConfirmOrderActivity.class);
        await(() -> text(confirm, R.id.tv_addr).startsWith("北京市"));
        // Tapping the user block starts address management for a result, in picking mode as its
        // title shows.
        confirm.findViewById(R.id.cl_user).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        AddressAdministrationActivity addresses = Robolectric.buildActivity(AddressAdministrationActivity.class, pick.intent).setup().get();
        assertEquals("选择地址", text(addresses, R.id.tv_title));
        RecyclerView rows = list(addresses, R.id.recyclerView);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // In picking mode a row tap sets a result intent with that address, which is handed back
        // so the confirm screen shows it.
        row(rows, 1).performClick();
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("上海市 上海市 浦东新区 世纪大道100号", text(confirm, R.id.tv_addr));
        installAlipay();
        pay(confirm);
        awaitToast("支付失败");
        // The failed payment still saves the picked address to order 1001 and leaves the order
        // unpaid.
        assertEquals("上海市 上海市 浦东新区 世纪大道100号", order("1001").getJSONObject("address").getString("addr"));
        assertEquals("1", order("1001").getString("is_pay"));
    }

    // ---- 6. sharing ----

    @Test
    public void shareGoodsAsPosterWithQrCode() throws Exception {
        GoodsDetailsActivity details = goods(mall(), 1);
        details.findViewById(R.id.iv_shop_details_share).performClick();
        // The share tap shows a poster panel on the same screen, with the goods' title, price and
        // a QR code image.
        await(() -> details.findViewById(R.id.cl_share).getVisibility() == View.VISIBLE);
        assertEquals("电签POS机 M3", text(details, R.id.iv_share_title2));
        assertEquals("169.00", text(details, R.id.iv_share_price));
        assertNotNull(((ImageView) details.findViewById(R.id.iv_share_eweima)).getDrawable());
        details.findViewById(R.id.ll_weixin_haoyou).performClick();
        // no WeChat app here: the WeChat SDK refuses to send
        List<ShadowLog.LogItem> wx = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
        assertEquals("sendReq failed for wechat app signature check failed", wx.get(wx.size() - 1).msg);
        // Copy link puts the goods page link, ending in the goods id, on the clipboard as its
        // first item.
        details.findViewById(R.id.ll_fuzhilianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://store-web.example/goods/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- the card shop ----

    @Test
    public void cardShopGroupsAndGoods() throws Exception {
        HxCardActivity shop = fromHome("13800000001", R.id.home_hx_card, HxCardActivity.class);
        RecyclerView groups = list(shop, R.id.hxc_right);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 3);
        // Item 1 of group 0's inner list opens that item's detail screen.
        row(row(groups, 0).findViewById(R.id.hxc_shop_rec), 1).performClick();
        HxCardShopDetailsActivity item = opened(shop, HxCardShopDetailsActivity.class);
        assertEquals("话费100元", text(item, R.id.hxc_shop_detail_name));
        assertEquals("¥99.00立刻购买", text(item, R.id.hxc_buy_now));
        item.findViewById(R.id.hxc_add_shop).performClick();
        // Plus raises the count to 2, so the button reads 2 × 99.00 = 198.00.
        assertEquals("¥198.00立刻购买", text(item, R.id.hxc_buy_now));

        Locale locale = Locale.getDefault();
        try { // a phone that writes 99,00
            // Under the German locale, default number formatting writes a decimal comma; the price
            // must still read 198.00 with a point.
            Locale.setDefault(Locale.GERMANY);
            row(row(groups, 0).findViewById(R.id.hxc_shop_rec), 1).performClick();
            HxCardShopDetailsActivity german = opened(shop, HxCardShopDetailsActivity.class);
            german.findViewById(R.id.hxc_add_shop).performClick();
            assertEquals("¥198.00立刻购买", text(german, R.id.hxc_buy_now));
        } finally {
            // Restoring the saved default keeps the German locale out of later tests.
            Locale.setDefault(locale);
        }
    }
}
