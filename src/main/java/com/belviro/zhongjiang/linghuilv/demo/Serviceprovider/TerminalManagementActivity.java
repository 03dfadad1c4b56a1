/*
 * Shows the user's terminal counts (total, allocated and unallocated) from the terminal endpoint,
 * using the uid stored in the userinfo.txt preferences. Taps are routed to the transfer, callback
 * and machine-state screens. intView posts the request and writes data.count, data.is_num and
 * data.nis_num into three text views. onResume calls intView again, so the counts are refetched
 * whenever the screen returns to the front.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.home.MachineStateActivity;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TerminalManagementActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout terminal_transfer;
    private LinearLayout terminal_callback;
    private TextView total;
    private TextView allocated;
    private TextView unallocated;
    private LinearLayout not_allocated;
    private LinearLayout to_machineState;
    private String TAG = "TerminalManagementActivity";
    /**
     * Code of the latest response; if a reply fails to parse, the field keeps the previous value.
     */
    private int tmCode ;

    /**
     * On API 23 and above, the second setSystemUiVisibility call replaces the first, giving
     * fullscreen layout with dark status bar icons; on API 19–20 only the translucent status flag
     * is added.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //必须大于或等于M
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_management);

        back = (LinearLayout)findViewById(R.id.tm_back);//返回
        back.setOnClickListener(this);

        terminal_transfer = (LinearLayout)findViewById(R.id.terminal_transfer);//划拨
        terminal_transfer.setOnClickListener(this);

        terminal_callback = (LinearLayout)findViewById(R.id.terminal_callback);//回调
        terminal_callback.setOnClickListener(this);

        total = (TextView) findViewById(R.id.total_terminals);//总台数
        allocated = (TextView) findViewById(R.id.allocated_amount);//已分配
        unallocated = (TextView) findViewById(R.id.unallocated_amount);//未分配

        not_allocated = (LinearLayout)findViewById(R.id.not_allocated);//未分配
        not_allocated.setOnClickListener(this);

        to_machineState = (LinearLayout)findViewById(R.id.to_machineState);//查看设备状态
        to_machineState.setOnClickListener(this);
        setStatusBar();//改变状态栏颜色
        // onResume also calls intView, so a fresh start sends two requests in a row.
        intView();
    }
    /**
     * Posts the uid and fills the three count views from the data object of the reply.
     */
    private void intView(){
        SharedPreferences user = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        String userID = user.getString("userID","");
        RequestParams params = new RequestParams("https://server.example/index.php?s=/lfl_api/Commonlfl/terminal");
        params.addBodyParameter("uid",userID);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonobj1=new JSONObject(s);
                    tmCode = jsonobj1.optInt("code", 0);
                    String strdata = jsonobj1.optString("data",null);
                    // When data is empty, the three views keep whatever they showed before.
                    if (!TextUtils.isEmpty(strdata)) {
                        JSONObject jsonobj3 = new JSONObject(strdata);
                        // optString with an empty default blanks a view if its key is missing;
                        // numbers from the server are shown as text.
                        String user_is = jsonobj3.optString("count", "");
                        String user_is_num = jsonobj3.optString("is_num", "");
                        String user_nis = jsonobj3.optString("nis_num", "");
                        total.setText(user_is);
                        allocated.setText(user_is_num);
                        unallocated.setText(user_nis);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Logs the whole raw reply for every response that reaches onSuccess, whatever its
                // code.
                Log.e(TAG,"回调成功"+s);
                if (tmCode == 200) {

                }
                if (tmCode == 404){
                }
                // Only code 500 gives the user feedback; other codes change nothing beyond the
                // parsed counts.
                if (tmCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure is only logged, and the views keep their earlier counts.
                Log.e(TAG,"回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        intView();
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tm_back:
                finish();//返回
                break;
            case R.id.to_machineState://查看设备状态
                startActivity(new Intent(TerminalManagementActivity.this, MachineStateActivity.class));
                break;
            case R.id.terminal_transfer://划拨跳转
                startActivity(new Intent(TerminalManagementActivity.this, TerminalTransferActivity.class));
                break;
            case R.id.terminal_callback://回调跳转
                startActivity(new Intent(TerminalManagementActivity.this, TerminalCallbackActivity.class));
                break;
            // Opens the same transfer screen as the terminal_transfer entry.
            case R.id.not_allocated://未分配跳转
                startActivity(new Intent(TerminalManagementActivity.this, TerminalTransferActivity.class));
                break;
            default:
                break;
        }
    }
}
