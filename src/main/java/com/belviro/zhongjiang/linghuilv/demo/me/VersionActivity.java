/*
 * Shows the installed version name and, once the server replies, the latest version and whether
 * the two match. The latest version is taken from the reply's msg field, and the comparison is
 * plain string equality.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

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

/** This app's version and the latest one the server announces (the same request as the main screen's check). */
public class VersionActivity extends SwipeBackActivity {
    /**
     * Kept as fields so the reply callback can fill the views; version is compared with the
     * server's answer.
     */
    private TextView latest, state;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.version_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // versionName comes from the package manager; if the lookup throws, an empty string is
            // shown and compared instead.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        ((TextView) findViewById(R.id.version_current)).setText(version);
        latest = findViewById(R.id.version_latest);
        state = findViewById(R.id.version_state);
        // The request posts no parameters; errors are ignored, so the latest and state fields stay
        // as the layout set them.
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Userlist/android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    String myVersion = new JSONObject(result).optString("msg", "");
                    latest.setText(myVersion);
                    // The comparison is exact text: 1.2.0 against 1.2 counts as a new version, and
                    // so does an empty msg against a known version.
                    state.setText(myVersion.equals(version) ? "已是最新版本" : "发现新版本，请到应用商店下载更新");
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
