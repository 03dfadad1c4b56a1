package com.belviro.zhongjiang.linghuilv.demo.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.AppTest;
import com.king.zxing.util.CodeUtils;

/** What the school and pay tests share: following the app from screen to screen and reading lists. */
abstract class SchoolAppTest extends AppTest {
    /** The screen that from starts (now or once a reply came), of that class, brought up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, type);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The screen done, finished, hands its result back to caller, which started it for a result. */
    static void returnTo(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The text of the QR code an image shows. */
    static String qr(ImageView image) {
        return CodeUtils.parseCode(((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
