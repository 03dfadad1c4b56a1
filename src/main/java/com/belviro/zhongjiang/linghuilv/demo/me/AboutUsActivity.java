/*
 * Shows a static about page with a back button and fills the version line from the installed
 * package's versionName.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** What the app is, and its version. */
public class AboutUsActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getPackageInfo throws when the package name is not found. The catch then only prints the
        // error and leaves the layout's own version text in place.
        try {
            ((TextView) findViewById(R.id.about_version)).setText("version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
