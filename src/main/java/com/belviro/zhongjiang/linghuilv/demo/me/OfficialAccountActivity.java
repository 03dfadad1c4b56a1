/*
 * Shows a fixed page from its layout with a back button; nothing is fetched, so the QR code is
 * whatever the layout holds.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.os.Bundle;
import android.view.View;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** The official account to follow, whose QR code the screen shows. */
public class OfficialAccountActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_account);
        ActivityUtil.setStatusBar(this);
        // The back button and the swipe from SwipeBackActivity both end the activity.
        findViewById(R.id.official_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
