/*
 * Shows a summary for one user passed in through the launching Intent. The name extra is displayed
 * at once; the uid and role extras are posted to a remote endpoint, and the JSON reply fills in
 * agent and tenant counts plus two amounts formatted to two decimals. onCreate binds every view
 * before calling intView, because intView writes the name immediately and the asynchronous
 * callback writes the other fields into those same views. Parse failures are only printed and
 * network failures are ignored.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.text.DecimalFormat;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ListInfoActivity extends SwipeBackActivity {
    private LinearLayout linearLayout;
    private TextView textName,textAgentNumber,textTenantNumber,
            textActivate,textConsumption;
    /**
     * When false, setStatusBar makes the status bar transparent on API 21 and up; when true, the
     * theme's color is kept.
     */
    protected boolean useThemestatusBarColor = false;

    @SuppressLint("ObsoleteSdkInt")
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On API 23 and up this call replaces the flags set above, so the final flags are light
        // status bar plus layout fullscreen, without LAYOUT_STABLE.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_details);

        // Tapping this header area closes the screen, alongside the swipe-back gesture that the
        // base class provides.
        linearLayout= (LinearLayout) findViewById(R.id.list_info_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListInfoActivity.this.finish();
            }
        });
        textName= (TextView) findViewById(R.id.list_info_name);
        textAgentNumber= (TextView) findViewById(R.id.agent_info_number);
        textTenantNumber= (TextView) findViewById(R.id.tenant_info_number);
        textActivate= (TextView) findViewById(R.id.activate_info);
        textConsumption= (TextView) findViewById(R.id.consumption);
        intView();
        setStatusBar();
    }

    /**
     * Reads the uid, name and role extras, shows the name, and posts uid and role. Only onSuccess
     * does any work, so network errors and cancellation leave the counts and amounts unchanged.
     */
    private void intView() {
        Intent i = getIntent();
        String uid=i.getStringExtra("uid");
        String name=i.getStringExtra("name");
        textName.setText(name);
        String role=i.getStringExtra("role");
        RequestParams params2=new RequestParams("https://api.example/index.php?s=/api/Userlist/user_deal");
        params2.addBodyParameter("uid",uid);
        params2.addBodyParameter("role",role);
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // A missing "data" key gives null here, which isEmpty treats like an empty
                    // string, so no field is written.
                    String data=jsonObject.optString("data",null);
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject data1=new JSONObject(data);
                        // Counts are shown as the raw strings with a suffix appended, so an absent
                        // agent key shows the suffix alone.
                        String agent=data1.optString("agent","");
                        textAgentNumber.setText(agent+"人");
                        String tenant=data1.optString("tenant","");
                        textTenantNumber.setText(tenant+"人");
                        DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                        String activate=   data1.optString("activate","" );
                        // An absent or non-numeric activate value makes parseDouble throw, which
                        // jumps to the catch and leaves both amount fields unwritten. A value of
                        // "12.5" becomes "12.50".
                        double activate_info=Double.parseDouble(activate);
                        activate=decimalFormat.format(activate_info);
                        textActivate.setText(activate+"元");
                        String consumption=data1.optString("consumption","");
                        double consumption_info=Double.parseDouble(consumption);
                        consumption=decimalFormat.format(consumption_info);
                        textConsumption.setText(consumption+"元");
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
