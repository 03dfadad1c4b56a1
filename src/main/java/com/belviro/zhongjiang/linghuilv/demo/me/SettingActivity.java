/*
 * Shows the account's mobile from the saved login at once, and fills name and level when the
 * home_info reply arrives. The request posts the saved userID. Only a reply with code 200 updates
 * the two fields; any failure leaves them as the layout set them.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** The account's name and level (home_info, as on the me tab) and its mobile. */
public class SettingActivity extends SwipeBackActivity {
    /**
     * Kept as fields because the reply callback sets them after onCreate has returned.
     */
    private TextView name, level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = findViewById(R.id.setting_name);
        level = findViewById(R.id.setting_level);
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.setting_mobile)).setText(sharedPreferences.getString("mobile", ""));
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/home_info");
        params.addBodyParameter("uid", sharedPreferences.getString("userID", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code", 0) == 200) {
                        // getJSONObject throws when data is missing, and the catch then leaves
                        // name and level unchanged; optString turns a missing name or level into
                        // an empty string.
                        JSONObject data = jsonObject.getJSONObject("data");
                        name.setText(data.optString("name", ""));
                        level.setText(data.optString("level", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
