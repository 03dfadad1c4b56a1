/*
 * Follows what NewmainActivity does after a login: a version check that can divert to the update
 * screen, the daily sign-in dialog, then the real-name check. Tests either set backend state, such
 * as the version, or log in as users 3 or 4, whose sign-in or verification state differs. They
 * then assert which routes were called and how many dialogs of a class were shown. Because shown
 * counts from the start of the test, a second login in the same test can prove that a dialog did
 * not appear again.
 */
package com.belviro.zhongjiang.linghuilv.demo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.home.NameActivity;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.VersionActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.GuideHUD;
import com.belviro.zhongjiang.linghuilv.demo.view.SingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import example.backend.AccountPart;
import example.backend.Backend;

/** The main screen's start-up, with the daily sign-in and the real name. */
public class StartupTest extends AppTest {
    /** How many dialogs of that class have been shown since the test began. */
    private static long shown(Class<? extends Dialog> type) {
        // isInstance also counts subclasses of the given dialog type.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    @Test
    public void aNewerVersionOnTheServerPromptsTheUpdate() {
        // A server version of 1.1 counts as newer than the app's, so start-up shows the update
        // prompt.
        Backend.part(AccountPart.class).version = "1.1";
        NewmainActivity main = login("13800000001", "abc123");
        await(() -> main.getWindow().getDecorView().findViewById(R.id.balance_tishi) != null);
        TextView prompt = main.getWindow().getDecorView().findViewById(R.id.balance_tishi);
        assertEquals("检查到最新版本，请立即更新体验！！！", prompt.getText().toString());
        main.getWindow().getDecorView().findViewById(R.id.banlance_dialog_button).performClick();
        VersionActivity version = opened(main, VersionActivity.class);
        await(() -> text(version, R.id.version_latest).length() > 0);
        assertEquals("1.1", text(version, R.id.version_latest));
        // With the update prompt shown, start-up never sends the sign-in request.
        assertFalse(called("v1/sign_in"));
    }

    @Test
    public void theDailySignInGivesTheRedPacketOnce() {
        NewmainActivity main = login("13800000003", "abc123"); // not signed in today
        await(() -> ShadowDialog.getLatestDialog() instanceof GuideHUD);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        TextView money = hud.findViewById(R.id.sing_money);
        // The red-packet amount arrives after the dialog appears, so the test waits for it before
        // clicking.
        await(() -> money.length() > 0);
        hud.findViewById(R.id.dianji_sing).performClick();
        assertEquals(View.VISIBLE, hud.findViewById(R.id.show_sing_moeny).getVisibility());
        await(() -> called("v1/operation"));
        // The amount the dialog showed must equal the money field of the first v1/operation
        // request the backend recorded.
        assertEquals(money.getText().toString(),
                backend.calls.stream().filter(r -> r.route.endsWith("v1/operation")).findFirst().get().str("money"));
        // The real-name check has not run yet; it comes after the sign-in step.
        assertFalse(called("commonlfl/query_real"));

        // Clearing the recorded calls means the called check below sees only the second login's
        // requests.
        backend.calls.clear();
        login("13800000003", "abc123"); // signed in: the start goes on to the real-name check
        await(() -> called("commonlfl/query_real"));
        // Still one GuideHUD: the second login, already signed in, shows none.
        assertEquals(1, shown(GuideHUD.class));
    }

    @Test
    public void aSignInMadeOnAnotherPhoneTodayIsNotShownAsDone() {
        login("13800000003", "abc123");
        await(() -> ShadowDialog.getLatestDialog() instanceof GuideHUD);
        Dialog here = ShadowDialog.getLatestDialog();
        // A second login of the same user opens a second dialog and stands for another phone; the
        // sign-in is made through that one.
        login("13800000003", "abc123"); // the other phone
        await(() -> shown(GuideHUD.class) == 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dianji_sing).performClick();
        await(() -> called("v1/operation"));
        // The first dialog was still offering the sign-in. Clicking it after the other sign-in was
        // recorded gets the already-signed-in toast, and the dialog closes.
        here.findViewById(R.id.dianji_sing).performClick();
        awaitToast("今日已签到");
        assertFalse(here.isShowing());
    }

    @Test
    public void realNamePromptUntilTheRealNameIsSubmitted() {
        NewmainActivity main = login("13800000004", "abc123"); // real name not verified
        await(() -> ShadowDialog.getLatestDialog() instanceof SingDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.sing_dialog_close).performClick();

        tab(main, 3).findViewById(R.id.user_toName).performClick();
        NameActivity name = opened(main, NameActivity.class);
        // The form is filled only after query_real has answered and the name field has been
        // enabled.
        await(() -> called("commonlfl/query_real") && name.findViewById(R.id.inputName).isEnabled());
        type(name, R.id.inputName, "赵敏");
        name.findViewById(R.id.read_name_button).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(name, R.id.inputId, "110101199505053456");
        type(name, R.id.inputBank, "6222020200112233999");
        type(name, R.id.inputResnumber, "13800000004");
        name.findViewById(R.id.read_name_button).performClick();
        await(name::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.part(AccountPart.class).verified("4"));

        NewmainActivity again = login("13800000004", "abc123");
        await(() -> ReflectionHelpers.<Integer>getField(again, "HomeCode") == 200); // the real-name check's reply, handled
        // The verified user's new login handles the real-name reply without a second SingDialog.
        assertEquals(1, shown(SingDialog.class));
    }
}
