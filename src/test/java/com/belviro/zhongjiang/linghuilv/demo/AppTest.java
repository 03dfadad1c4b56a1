package com.belviro.zhongjiang.linghuilv.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import example.backend.Backend;

/** Base of the app's tests: the backend stand-in runs (reset to its seed data) and the main looper can be awaited. */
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
}
