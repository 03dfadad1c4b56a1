/*
 * Offers two ways to change the password through one click handler shared by three views. The
 * handler starts the chosen screen and keeps this one open under it.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** How to change the password: with the old one (ModifypwActivity) or with an SMS code (NumberModpassActivity). */
public class ModificationmethodActivity extends SwipeBackActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modificationmethod);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.method_back).setOnClickListener(this);
        findViewById(R.id.method_old_password).setOnClickListener(this);
        findViewById(R.id.method_sms).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreate reach this switch.
        switch (v.getId()) {
            case R.id.method_old_password:
                // This screen stays open, so going back from the next screen returns here.
                startActivity(new Intent(this, ModifypwActivity.class));
                break;
            case R.id.method_sms:
                startActivity(new Intent(this, NumberModpassActivity.class));
                break;
            // The back view lands here, so any other view later given this listener would also
            // close the screen.
            default:
                finish();
                break;
        }
    }
}
