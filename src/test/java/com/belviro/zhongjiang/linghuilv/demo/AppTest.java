package com.belviro.zhongjiang.linghuilv.demo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;

import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import example.backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs (reset to its seed data), the app's static session is empty, the
 * main looper can be awaited, and login() enters the app from its launcher as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** The static session (util.Userinfo) outlives a test in Robolectric's sandbox: every test starts logged out. */
    @Before
    public void resetSession() {
        Userinfo.uid = "";
        Userinfo.token = "";
        Userinfo.expire = "";
        Userinfo.requestHeader.clear();
    }

    /** Runs the main looper until cond holds: lets the callbacks that okhttp and xUtils post from their threads run. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the backend has been called on a route ending so ("commonlfl/query_real") since the test began. */
    public boolean called(String route) {
        return backend.calls.stream().anyMatch(r -> r.route.endsWith(route));
    }

    /** Starts the launcher, FirstActivity (the storage and camera permissions it asks for granted at an earlier start). */
    public static FirstActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * Logs in through the launcher as the user does: types mobile and password (the agreement box starts ticked),
     * clicks login and waits until the main screen is started; returns that NewmainActivity, created and resumed.
     * Seed accounts (stubs/backend/data/users.json): uid N has mobile 1380000000N and password abc123; uid 1 starts
     * with no dialog (signed in today, real name verified).
     */
    public static NewmainActivity login(String mobile, String password) {
        FirstActivity first = launch();
        ((EditText) first.findViewById(R.id.inputNumber)).setText(mobile);
        ((EditText) first.findViewById(R.id.inputPassword)).setText(password);
        first.findViewById(R.id.first_next_button).performClick();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        return opened(first, NewmainActivity.class);
    }

    /** The page of the main screen's tab (0 home, 1 data or join, 2 school, 3 me), selected as by a tap on the tab. */
    public static View tab(NewmainActivity main, int index) {
        main.viewPager.setCurrentItem(index);
        return ((FragmentPagerAdapter) main.viewPager.getAdapter()).getItem(index).getView();
    }

    /** The activity started last (by from or a popup or fragment of it), of that class, built and resumed. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent + ", not " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
