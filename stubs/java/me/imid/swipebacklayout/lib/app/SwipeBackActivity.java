// Stand-in for SwipeBackLayout's SwipeBackActivity (not served by any registry). The app's screens only
// extend it and call no swipe-back member, so it is a plain androidx AppCompatActivity; it does not override
// findViewById, so the generic <T extends View> T findViewById(int) stays.
package me.imid.swipebacklayout.lib.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Swiping from the screen edge does not close this activity, unlike the library's
 * SwipeBackActivity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
