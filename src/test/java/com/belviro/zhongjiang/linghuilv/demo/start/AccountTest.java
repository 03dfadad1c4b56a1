/*
 * Walks the account flows against the backend's AccountPart: registration confirmed by an SMS
 * code, the forgotten-password reset, and the two password changes from the me tab. The accounts
 * field is fetched before each test. sms reads from it the code recorded for a mobile, and the
 * assertions read stored users and passwords from it directly. The three password flows each end
 * by checking the password stored on the server and that the app's preferences hold no password.
 */
package com.belviro.zhongjiang.linghuilv.demo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.CaptchaActivity;
import com.belviro.zhongjiang.linghuilv.demo.FirstActivity;
import com.belviro.zhongjiang.linghuilv.demo.ModifyPasswordActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.RegisterActivity;
import com.belviro.zhongjiang.linghuilv.demo.SmsPasswordActivity;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.ModificationmethodActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.ModifypwActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.NumberModpassActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import example.backend.AccountPart;
import example.backend.Backend;

/** Register, forgotten password, password change from the me tab. */
public class AccountTest extends AppTest {
    private AccountPart accounts;

    @Before
    public void accounts() {
        // Fetched fresh for each test so the helpers and assertions read the account part as that
        // test finds it.
        accounts = Backend.part(AccountPart.class);
    }

    /** The SMS code the stand-in "sent" to this mobile, once it has. */
    private String sms(String mobile) {
        // smsCode is empty until a code has been recorded for the mobile, so the wait must come
        // before the read.
        await(() -> !accounts.smsCode(mobile).isEmpty());
        return accounts.smsCode(mobile);
    }

    @Test
    public void registerThenLogIn() {
        FirstActivity first = launch();
        first.findViewById(R.id.register_TV).performClick();
        RegisterActivity register = opened(first, RegisterActivity.class);
        type(register, R.id.input_name, "孙丽");
        type(register, R.id.re_number, "13900000009");
        type(register, R.id.re_password, "pass12");
        // The repeat password differs so that the first click fails with the repeat-password
        // toast; typing the matching one then lets it through.
        type(register, R.id.re_again_password, "pass13");
        // Typing the referrer triggers the register/invitation_code call that is awaited. This
        // mobile's account later shows up as the new user's parent "2".
        type(register, R.id.input_referrer, "13800000002");
        await(() -> called("register/invitation_code"));
        register.findViewById(R.id.re_next).performClick();
        assertEquals("请再次输入一样密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.re_again_password, "pass12");
        register.findViewById(R.id.re_next).performClick();
        CaptchaActivity captcha = next(register, CaptchaActivity.class);
        assertEquals("验证码已发送到13900000009", text(captcha, R.id.ca_number));
        String code = sms("13900000009");
        // Only the main looper's clock moves forward, so the resend button's countdown ends and it
        // can be clicked again, while the server still refuses the request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the resend button's countdown
        captcha.findViewById(R.id.cap_button).performClick(); // the same minute (the stand-in's clock): refused
        awaitToast("操作太频繁，请稍后再试（60s只能操作一次）");
        // No button is pressed: once every character of the code is typed, the captcha screen
        // moves on by itself to FirstActivity.
        for (char c : code.toCharArray()) type(captcha, R.id.et_code, String.valueOf(c));
        next(captcha, FirstActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The newest user is the last entry of users(); its parent must be the referrer's account
        // id.
        assertEquals("2", accounts.users().get(accounts.users().size() - 1).optString("parent"));
        assertTrue(calledSecurely("register/register"));

        NewmainActivity main = login("13900000009", "pass12");
        // A new registration logs in with role "4" stored in userinfo.txt.
        assertTrue(main.getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE).getString("role", "").equals("4"));
    }

    @Test
    public void forgottenPasswordIsReplacedWithAnSmsCode() {
        FirstActivity first = launch();
        first.findViewById(R.id.forget_pw).performClick();
        SmsPasswordActivity sms = opened(first, SmsPasswordActivity.class);
        type(sms, R.id.sms_number, "13800000002");
        sms.findViewById(R.id.sms_getCap).performClick();
        String code = sms("13800000002");
        // The code without its first character keeps sms_next disabled; only the full code enables
        // it.
        type(sms, R.id.sms_captch, code.substring(1));
        assertFalse(sms.findViewById(R.id.sms_next).isEnabled());
        type(sms, R.id.sms_captch, code);
        sms.findViewById(R.id.sms_next).performClick();
        ModifyPasswordActivity modify = opened(sms, ModifyPasswordActivity.class);
        type(modify, R.id.new_pass, "new456");
        type(modify, R.id.new_again_pass, "new456");
        modify.findViewById(R.id.modify_over).performClick();
        next(modify, FirstActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", accounts.user("2").optString("password"));
        assertFalse(prefs().contains("password"));
        // Logging in with the new password shows that the backend accepted it.
        login("13800000002", "new456");
    }

    /** The me tab's password change, through ModificationmethodActivity's first or second way. */
    private Activity changePassword(NewmainActivity main, int way) {
        tab(main, 3).findViewById(R.id.to_modfiyMima).performClick();
        ModificationmethodActivity method = opened(main, ModificationmethodActivity.class);
        method.findViewById(way).performClick();
        // Any way other than method_sms opens ModifypwActivity, so the view id passed in decides
        // which screen class is expected.
        Class<? extends Activity> screen = way == R.id.method_sms ? NumberModpassActivity.class : ModifypwActivity.class;
        return opened(method, screen);
    }

    @Test
    public void changeThePasswordWithTheOldOne() {
        NewmainActivity main = login("13800000002", "abc123");
        Activity change = changePassword(main, R.id.method_old_password);
        // abc124 is one character off the account's abc123, so the save fails with the
        // wrong-old-password toast. Retyping only the old field then succeeds, because the two new
        // fields keep their text.
        type(change, R.id.old_password, "abc124");
        type(change, R.id.new_password, "xyz789");
        type(change, R.id.new_password_agess, "xyz789");
        change.findViewById(R.id.sava_password_button).performClick();
        awaitToast("原密码错误");
        type(change, R.id.old_password, "abc123");
        change.findViewById(R.id.sava_password_button).performClick();
        next(change, NewmainActivity.class);
        assertEquals("xyz789", accounts.user("2").optString("password"));
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void changeThePasswordWithAnSmsCode() {
        NewmainActivity main = login("13800000002", "abc123");
        Activity change = changePassword(main, R.id.method_sms);
        // The SMS screen fills in the logged-in user's mobile, so only the code and the new
        // password are typed.
        assertEquals("13800000002", text(change, R.id.nmd_nmber));
        change.findViewById(R.id.nmd_getCap).performClick();
        // The code is read only after the get-code click, which is what makes the backend record
        // one.
        type(change, R.id.nmd_captch, sms("13800000002"));
        type(change, R.id.nmd_password, "sms789");
        type(change, R.id.nmd_password_agass, "sms789");
        change.findViewById(R.id.nmd_button).performClick();
        next(change, NewmainActivity.class);
        assertEquals("sms789", accounts.user("2").optString("password"));
        assertFalse(prefs().contains("password"));
    }
}
