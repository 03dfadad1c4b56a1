/*
 * Shows the privacy policy in the shared text-page layout. onCreate fills its title and content
 * views from string resources, and the back view finishes the activity, which returns to whichever
 * screen opened it.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.R;

/** The privacy policy, opened from the login and register screens. */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.text_page_title)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.text_page_content)).setText(R.string.privacy_content);
        findViewById(R.id.text_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
