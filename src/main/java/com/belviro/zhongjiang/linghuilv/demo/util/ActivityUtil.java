/*
 * Static helpers whose only shared state is the Glide options. Toasts go through MyApplication's
 * context, so any class on any thread can show one. The window and keyboard helpers act on the
 * Activity they are given.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.MyApplication;
import com.bumptech.glide.request.RequestOptions;

/**
 * Helpers the activities share: a toast without a Context, the transparent status bar, the soft
 * keyboard, the screen width, and the Glide options of every image.
 */
public class ActivityUtil {
    // grey while loading and where an image fails to load
    public static RequestOptions options = new RequestOptions()
            .placeholder(new ColorDrawable(0xFFEEEEEE))
            .error(new ColorDrawable(0xFFCCCCCC));

    /** A short toast on the application context; from another thread it is posted to the main thread. */
    public static void toast(final String msg) {
        // On the main thread the toast is shown at once; on any other thread it is posted through
        // a Handler on the main looper, because a Toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** The same as the activities' own setStatusBar(): transparent status bar with dark icons, content below it. */
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // These layout flags let the content extend under the now transparent bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later the visibility is set again as a whole, so only dark icons
            // plus the full-screen layout remain in effect.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** Hides the soft keyboard of the activity's focused view (or its window when nothing has focus). */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token still identifies the window
            // whose keyboard is hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The screen width in pixels. */
    public static int getScreenWidth(Activity activity) {
        // The width in the current orientation, taken from the display metrics.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
