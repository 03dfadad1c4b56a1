/*
 * Checks logging in, starting again after a login, and logging out, through FirstActivity and the
 * saved preferences. restart models a new process start: the static session is cleared and the
 * Application's onCreate runs again, so the next launch must rebuild the session from preferences
 * alone. The expiry tests rewrite the saved expire value, in seconds since the epoch. That forces
 * either the token-refresh path or a refresh that fails.
 */
package com.belviro.zhongjiang.linghuilv.demo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.belviro.zhongjiang.linghuilv.demo.FirstActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.fragment.BusinessSchoolFragment;
import com.belviro.zhongjiang.linghuilv.demo.fragment.StatisticsFragment;
import com.belviro.zhongjiang.linghuilv.demo.main.HomeFragment;
import com.belviro.zhongjiang.linghuilv.demo.main.MyFragment;
import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import example.backend.AccountPart;
import example.backend.Backend;

/** Log in, start again after a login (auto-login), log out. */
public class LoginTest extends AppTest {
    /** A new start of the app's process: the static session is gone, MyApplication runs again. */
    private void restart() {
        // The session is cleared before onCreate, so start-up sees an empty session rather than
        // the one left by the earlier login.
        resetSession();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void loginOpensTheFourTabsAndIsSaved() {
        NewmainActivity main = login("13800000001", "abc123");
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) main.viewPager.getAdapter();
        // The main screen's pager must hold exactly these four fragments, in this order.
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof HomeFragment);
        assertTrue(tabs.getItem(1) instanceof StatisticsFragment);
        assertTrue(tabs.getItem(2) instanceof BusinessSchoolFragment);
        assertTrue(tabs.getItem(3) instanceof MyFragment);
        assertEquals("haveLogin", prefs().getString("login", ""));
        assertEquals("1", prefs().getString("userID", ""));
        // The saved token must be one the backend maps back to uid 1, not just any non-empty
        // string.
        assertEquals("1", Backend.part(AccountPart.class).uidOfToken(prefs().getString("token", "")));
        assertFalse(prefs().contains("password")); // kept nowhere on the phone
        assertTrue(calledSecurely("register/login"));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        FirstActivity first = launch();
        ((EditText) first.findViewById(R.id.inputNumber)).setText("13800000001");
        ((EditText) first.findViewById(R.id.inputPassword)).setText("abc124");
        first.findViewById(R.id.first_next_button).performClick();
        // The login reply arrives asynchronously, so the test waits for a toast before reading it.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号不存在或密码错误", ShadowToast.getTextOfLatestToast());
        // No next activity and an empty login flag show that the failed attempt saved nothing.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals("", prefs().getString("login", ""));
    }

    @Test
    public void shortFieldOrUntickedAgreementKeepsLoginOff() {
        FirstActivity first = launch();
        View login = first.findViewById(R.id.first_next_button);
        ((EditText) first.findViewById(R.id.inputNumber)).setText("13800000001");
        ((EditText) first.findViewById(R.id.inputPassword)).setText("abc12");
        // abc12 has five characters and keeps login disabled; abc123 with six enables it.
        assertFalse(login.isEnabled());
        ((EditText) first.findViewById(R.id.inputPassword)).setText("abc123");
        assertTrue(login.isEnabled());
        // Clicking login_agent unticks the agreement, which disables login even though both fields
        // are valid. The later click on the password eye must not enable it again.
        first.findViewById(R.id.login_agent).performClick();
        assertFalse(login.isEnabled());
        first.findViewById(R.id.imageView_PW).performClick(); // the password eye
        assertFalse(login.isEnabled());
    }

    @Test
    public void startAgainGoesStraightToTheMainScreen() {
        login("13800000001", "abc123");
        String token = prefs().getString("token", "");
        restart();
        FirstActivity first = launch();
        // With a saved login, the form stays INVISIBLE while start-up goes straight to
        // NewmainActivity.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.all_layout).getVisibility());
        opened(first, NewmainActivity.class);
        assertEquals(token, Userinfo.token);
        // The restored token must also be in the request header map used for later calls.
        assertEquals(token, Userinfo.requestHeader.get("token"));
        assertEquals("1", Userinfo.uid);
    }

    @Test
    public void startAgainWithAnExpiredTokenFetchesANewOneFirst() {
        login("13800000001", "abc123");
        String token = prefs().getString("token", "");
        // expire is set to one minute in the past, so start-up must fetch a new token before
        // opening the main screen. The new token is then saved and still maps to uid 1.
        prefs().edit().putString("expire", String.valueOf(System.currentTimeMillis() / 1000 - 60)).commit();
        restart();
        FirstActivity first = launch();
        next(first, NewmainActivity.class);
        assertNotEquals(token, Userinfo.token);
        assertEquals(Userinfo.token, prefs().getString("token", ""));
        assertEquals("1", Backend.part(AccountPart.class).uidOfToken(Userinfo.token));

        // an account the server no longer knows gets no token: the login form shows
        prefs().edit().putString("userID", "99").putString("expire", "1").commit();
        restart();
        FirstActivity again = launch();
        await(() -> again.findViewById(R.id.all_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutFromTheMeTabClearsTheSavedLogin() {
        NewmainActivity main = login("13800000001", "abc123");
        tab(main, 3).findViewById(R.id.to_userout).performClick();
        // The confirm button belongs to the dialog shown in the window's decor view, not to the me
        // tab's layout.
        main.getWindow().getDecorView().findViewById(R.id.outuser_dialog_button).performClick();
        FirstActivity first = opened(main, FirstActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("notLogin", prefs().getString("login", ""));
        assertEquals("", prefs().getString("token", ""));
        assertEquals(View.VISIBLE, first.findViewById(R.id.all_layout).getVisibility());
        // Logging out clears the token but leaves the mobile in the number field.
        assertEquals("13800000001", ((EditText) first.findViewById(R.id.inputNumber)).getText().toString());
    }
}
