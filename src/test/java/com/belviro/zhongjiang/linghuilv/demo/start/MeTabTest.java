/*
 * Tests the me tab: the shown name, level and version, each entry starting its screen, and the
 * bank card screen loading its number. It also covers the contact sheet from home, which dials the
 * service phone or opens the weixin page. Finally, a role 4 user joins as an agent through the
 * join tab, the mall package and the shop WebView, ending in the joined screen and a logged-out
 * state.
 */
package com.belviro.zhongjiang.linghuilv.demo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.Become.BecomeToActivity;
import com.belviro.zhongjiang.linghuilv.demo.Become.GotoserviceActivity;
import com.belviro.zhongjiang.linghuilv.demo.FirstActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.GoodsDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MyOrderActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.NameActivity;
import com.belviro.zhongjiang.linghuilv.demo.main.BecomeFragment;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.AboutUsActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.BindingBankCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.ContactUsActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.NoCardPayActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.OfficialAccountActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.SettingActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.VersionActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.ContantShadowPopupView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The me tab's screens, contact us, joining as an agent. */
public class MeTabTest extends AppTest {
    @Test
    public void theMeTabShowsNameAndLevelAndOpensItsScreens() {
        NewmainActivity main = login("13800000001", "abc123");
        View me = tab(main, 3);
        // Both the home_info call and a non-empty name are needed before the fields are read.
        await(() -> called("commonlfl/home_info") && text(me, R.id.shoe_user_name).length() > 0);
        assertEquals("张伟", text(me, R.id.shoe_user_name));
        assertEquals("3", text(me, R.id.shoe_user_level));
        assertEquals("version   1.0", text(me, R.id.show_version));
        // entries and screens pair up by index: each click must start the screen at the same
        // position.
        int[] entries = {R.id.user_toVersion, R.id.to_aboutUs, R.id.to_modfiyName, R.id.user_toName,
                R.id.user_tobankcard, R.id.official_account, R.id.on_card_pay, R.id.user_topay};
        Class<?>[] screens = {VersionActivity.class, AboutUsActivity.class, SettingActivity.class, NameActivity.class,
                BindingBankCardActivity.class, OfficialAccountActivity.class, NoCardPayActivity.class, MyOrderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each loop step sees
            // only its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        me.findViewById(R.id.contact_us).performClick(); // the customer chat: its SDK's stand-in opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());

        // This time the bank card screen is really opened, to check the number it loads.
        me.findViewById(R.id.user_tobankcard).performClick();
        BindingBankCardActivity card = opened(main, BindingBankCardActivity.class);
        await(() -> text(card, R.id.bank_card_number).length() > 0);
        assertEquals("6222020200112233445", text(card, R.id.bank_card_number));
    }

    @Test
    public void contactUsByWeChatOrPhone() {
        NewmainActivity main = login("13800000001", "abc123");
        tab(main, 0).findViewById(R.id.home_contact_us).performClick();
        View popup = main.getWindow().getDecorView();
        View sheet = popup.findViewById(R.id.contant_telephone);
        while (!(sheet instanceof ContantShadowPopupView)) sheet = (View) sheet.getParent();
        // The lambda below needs an effectively final copy of the sheet.
        View shown = sheet;
        await(() -> ReflectionHelpers.getField(shown, "phone") != null); // the service's reply, handled (not only asked)
        // Once the phone is known, the button starts a dial intent with that number.
        popup.findViewById(R.id.contant_telephone).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        // The sheet is opened again before its weixin entry is used.
        tab(main, 0).findViewById(R.id.home_contact_us).performClick();
        popup.findViewById(R.id.contant_weixin).performClick();
        opened(main, ContactUsActivity.class);
    }

    @Test
    public void joinAsAnAgent() {
        NewmainActivity main = login("13800000005", "abc123"); // role 4: the second tab is the join page
        // For role 4 the second tab holds the join page instead of statistics.
        assertTrue(((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(1) instanceof BecomeFragment);
        View join = tab(main, 1);
        await(() -> text(join, R.id.tv_title).equals("立即加入，成为服务商"));
        join.findViewById(R.id.becomeagent_button).performClick();
        // The join button opens the package in the mall's goods screen.
        GoodsDetailsActivity bag = opened(main, GoodsDetailsActivity.class); // the join package, in the mall
        await(() -> text(bag, R.id.tv_title).equals("代理创业礼包"));
        assertEquals("1980.00", text(bag, R.id.tv_discount_price));

        // The home tab's entry opens the shop WebView on the package's goods page.
        tab(main, 0).findViewById(R.id.home_become_to).performClick();
        BecomeToActivity shop = opened(main, BecomeToActivity.class);
        WebView web = shop.findViewById(R.id.become_web);
        assertEquals("http://store.example/app/index.php?i=10&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=2",
                shadowOf(web).getLastLoadedUrl());
        // the shop's page, once the join package is paid, goes to its "joined" address
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://store.example/app/index.php?i=10&c=entry&m=ewei_shopv2&do=mobile&goodsid=2");
        // The joined address opens the joined screen.
        GotoserviceActivity joined = opened(shop, GotoserviceActivity.class);
        // Running the looper three seconds forward lets the joined screen move on by itself to the
        // login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        opened(joined, FirstActivity.class);
        // Joining leaves the saved login flag at notLogin.
        assertEquals("notLogin", joined.getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE).getString("login", ""));
    }
}
