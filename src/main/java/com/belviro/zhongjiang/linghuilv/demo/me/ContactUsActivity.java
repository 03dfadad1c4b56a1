/*
 * Shows a fixed contact page from its layout, with only a back button wired in code; nothing on it
 * is fetched.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.os.Bundle;
import android.view.View;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** The customer service's WeChat, whose QR code the screen shows, and its hours. */
public class ContactUsActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ActivityUtil.setStatusBar(this);
        // The back button ends the activity, as the swipe from SwipeBackActivity does.
        findViewById(R.id.contact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
