/*
 * Copies three string extras from the starting Intent into text views. The toolbar back button and
 * the success button share one listener that finishes the activity and returns to the screen
 * below.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

/**
 * Shows a payment that went through: the server's message, the amount ("total") and its text; both
 * ways back close the screen.
 */
public class PaymentSuccessfulActivity extends AppCompatActivity {
    View na_back,b_success;
    TextView tv_msg,tv_total,tv_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        ActivityUtil.setStatusBar(this);
        // getExtras() is null when the Intent has no extras, so the starter must pass msg, total
        // and text.
        Bundle bundle=getIntent().getExtras();
        tv_msg=(TextView)findViewById(R.id.tv_msg);
        tv_total=(TextView)findViewById(R.id.tv_total);
        tv_text=(TextView)findViewById(R.id.tv_text);
        tv_msg.setText(bundle.getString("msg"));
        // total is shown exactly as received, with ¥ in front: "12.50" becomes "¥12.50".
        tv_total.setText("¥"+bundle.getString("total"));
        tv_text.setText(bundle.getString("text"));
        na_back=findViewById(R.id.na_back);
        b_success=findViewById(R.id.b_success);
        // One listener serves both views, so back and confirm behave the same way.
        View.OnClickListener close=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentSuccessfulActivity.this.finish();
            }
        };
        na_back.setOnClickListener(close);
        b_success.setOnClickListener(close);
    }
}
