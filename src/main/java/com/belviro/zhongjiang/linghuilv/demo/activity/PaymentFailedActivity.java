/*
 * Shows the payment failure reason passed in the launching intent's "msg" extra, and closes from
 * either the back view or the error button.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

public class PaymentFailedActivity extends AppCompatActivity {
    View na_back,b_error;
    TextView tv_reasons_for_failure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failed);
        ActivityUtil.setStatusBar(this);
        // The launching intent must carry extras; the "msg" string is displayed as is.
        String msg= getIntent().getExtras().getString("msg");
        tv_reasons_for_failure=(TextView)findViewById(R.id.tv_reasons_for_failure);
        tv_reasons_for_failure.setText(msg);
        na_back=findViewById(R.id.na_back);
        b_error=findViewById(R.id.b_error);
        na_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentFailedActivity.this.finish();
            }
        });
        // Both controls only finish this screen, returning to whatever is beneath it on the back
        // stack.
        b_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 PaymentFailedActivity.this.finish();
            }
        });
    }
}
