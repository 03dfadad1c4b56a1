/*
 * Opens the signature image file whose path is stored in the prefs file and decodes it into the
 * signature view. It then writes the saved signing date below the image. The back button finishes
 * the screen.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import java.io.FileInputStream;
import java.io.IOException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/** 电子合同: the contract signed in SugnatureActivity, with the signature (prefs sign_image) and its date (Sig_date). */
public class ElectroniContractActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electroni_contract);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.contract_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sp = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        // try-with-resources closes the stream either way. If the file cannot be opened, the
        // IOException is only logged and the image stays blank. The date line below still runs,
        // and if no date was saved it shows only its prefix.
        try (FileInputStream in = new FileInputStream(sp.getString("sign_image", ""))) {
            ((ImageView) findViewById(R.id.contract_sign)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.contract_date)).setText("签约日期：" + sp.getString("Sig_date", ""));
    }
}
