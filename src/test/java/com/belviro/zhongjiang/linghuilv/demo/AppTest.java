package com.belviro.zhongjiang.linghuilv.demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.main.NewmainActivity;
import com.belviro.zhongjiang.linghuilv.demo.newzxing.CaptureFragmentActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs (reset to its seed data), the app's static session is empty, the
 * main looper can be awaited, and login() enters the app from its launcher as the user does; then what the tests
 * share to follow the app from screen to screen and read what it shows.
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

    /** Lets replies still on their way when a test ends reach its app, not the next test's setup: waits for a quiet backend. */
    @After
    public void settle() {
        int seen;
        do {
            seen = backend.calls.size();
            long end = System.currentTimeMillis() + 200;
            while (System.currentTimeMillis() < end) await(() -> true);
        } while (backend.calls.size() != seen);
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

    /** The app's saved login (userinfo.txt). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
    }

    /** Whether the backend has been called on that route, each time over TLS. */
    public boolean calledSecurely(String route) {
        return called(route) && backend.calls.stream().filter(r -> r.route.endsWith(route)).allMatch(r -> r.secure);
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
        return next(first, NewmainActivity.class);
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

    /** The screen that from starts (now or once a reply came), of that class, brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, type);
    }

    /** Logs in as the user with this mobile (password abc123) and taps the home tab's entry that opens screen. */
    public static <T extends Activity> T fromHome(String mobile, int entry, Class<T> screen) {
        NewmainActivity main = login(mobile, "abc123");
        tab(main, 0).findViewById(entry).performClick();
        return opened(main, screen);
    }

    /** The screen done, finished, hands its result back to caller, which started it for a result. */
    public static void returnTo(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Clicks the view with this id and lets what the click posted run. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    /** Types text into the field with this id and lets what the typing posted run. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        await(() -> true);
    }

    /** Waits until the latest toast shows this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row i of a list, laid out (null while the list has no such row). */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** The texts each data row of the list shows (header and footer left out), one string per row. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int foot = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        for (int i = head; list.getAdapter() != null && i < list.getAdapter().getCount() - foot; i++)
            out.add(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** The texts of the visible TextViews under v, in order, each followed by a space. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The view under root showing this text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Confirms the month picker the screen opened: the month it shows, this month. */
    public static void pickThisMonth(Activity a) {
        DialogFragment picker = (DialogFragment) a.getFragmentManager().findFragmentByTag("year_month_day");
        find(picker.getView(), "确定").performClick();
        await(() -> true);
    }

    /** The scan screen that from started sees a QR code holding text through its camera, and hands it back to from. */
    public static void scan(Activity from, String text) {
        CaptureFragmentActivity scan = next(from, CaptureFragmentActivity.class);
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr;
        try {
            qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        } catch (WriterException e) {
            throw new AssertionError(e);
        }
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance first
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scan.isFinishing());
        returnTo(from, scan);
    }
}
