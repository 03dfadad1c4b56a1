/*
 * Shows the details of one machine identified by the nid extra. The state extra is displayed
 * immediately, colored green when it equals one fixed status text and red otherwise. Then nid is
 * posted to a remote endpoint, and the JSON reply fills in the serial number, merchant, mobile,
 * agent and three timestamps. Each timestamp that comes back as JSON null is replaced by a fixed
 * placeholder text. onCreate binds all views before intView runs, since both the synchronous part
 * and the callback write into them.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MachineDetActivity extends SwipeBackActivity {
    private LinearLayout linearLayout;
    private TextView md_merName,md_Status,md_agnet_name,md_createTime,
            md_sn,md_mobile,md_activityTime,md_bindingTime;
    private String TAG="MachineDetActivity";
    /**
     * When false, setStatusBar clears the status bar color to transparent on API 21 and up; when
     * true, the theme's color stays.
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
        // On API 23 and up this call overwrites the flags set above, leaving light status bar plus
        // layout fullscreen and dropping LAYOUT_STABLE.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_det);
        // Tapping this header area finishes the activity, in addition to the base class's
        // swipe-back gesture.
        linearLayout= (LinearLayout) findViewById(R.id.md_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MachineDetActivity.this.finish();
            }
        });
        md_merName= (TextView) findViewById(R.id.md_merName);
        md_Status= (TextView) findViewById(R.id.md_Status);
        md_agnet_name= (TextView) findViewById(R.id.md_agnet_name);
        md_createTime= (TextView) findViewById(R.id.md_createTime);
        md_sn= (TextView) findViewById(R.id.md_sn);
        md_mobile= (TextView) findViewById(R.id.md_mobile);
        md_activityTime= (TextView) findViewById(R.id.md_activityTime);
        md_bindingTime= (TextView) findViewById(R.id.md_bindingTime);
        setStatusBar();
        intView();
    }

    /**
     * Only the state comparison and coloring happen synchronously; everything else waits for the
     * POST reply. onError only logs, so on failure every field except the status stays as the
     * layout defines it.
     */
    private void intView() {
        Intent i= getIntent();
        String nid=i.getStringExtra("nid");
        String state=i.getStringExtra("state");
        if (state.equals("已使用")){
            md_Status.setTextColor(Color.parseColor("#108E23"));
        }else {
            md_Status.setTextColor(Color.parseColor("#D0021B"));
        }
        md_Status.setText(state);
        RequestParams params=new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/machine_details");
        params.addBodyParameter("nid",nid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject= new JSONObject(result);
                    // Logs the raw data string at error level on each successful reply, including
                    // when it is null.
                    String data=   jsonObject.optString("data",null);
                    Log.e(TAG, "回调成功"+data );
                     if (!TextUtils.isEmpty(data)){
                         JSONObject data1=new JSONObject(data);
                         String sn= data1.optString("sn","");
                         md_sn.setText(sn);
                         String createTime=data1.optString("createTime","");
                         // Android's optString turns a JSON null into the string "null", so this
                         // comparison is what detects an unset time. A missing key gives ""
                         // instead and shows an empty field.
                         if(createTime.equals("null")){
                             md_createTime.setText("未划拨");
                         }else {
                             md_createTime.setText(createTime);
                         }
                         String activityTime=data1.optString("activityTime","");
                         if(activityTime.equals("null")){
                             md_activityTime.setText("未激活");
                         }else {
                             md_activityTime.setText(activityTime);
                         }
                         String bindingTime=data1.optString("bindingTime","");
                         if(bindingTime.equals("null")){
                             md_bindingTime.setText("未绑定");
                         }else {
                             md_bindingTime.setText(bindingTime);
                         }
                         // The remaining fields are shown verbatim: an absent key gives empty
                         // text, and a JSON null shows the word "null" literally.
                         String merName=data1.optString("merName","");
                         md_merName.setText(merName);
                         String mobile=data1.optString("mobile","");
                         md_mobile.setText(mobile);
                         String agentName=data1.optString("agent_name","");
                         md_agnet_name.setText(agentName);
                     }

                } catch (Exception e) {
                 // A parse failure, such as data not being a JSON object, stops filling at that
                 // point, and fields set before it keep their values.
                 e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "Throwable" );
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
