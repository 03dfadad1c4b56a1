/*
 * Shows the user's weekly task progress. On creation it binds the views, attaches an empty rule
 * adapter, starts an HTTP request for this week's task data and makes the status bar transparent.
 * The request sends the stored user id as a body field and a token header. A response with code
 * 200 fills two progress rows, a summary of tasks left, the rule list and three images. Any other
 * code shows the server message as a toast, while parse failures and transport errors leave the
 * screen as first laid out.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.TaskAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.TaskRule;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaskCenterActivity extends AppCompatActivity {
    private ImageView imageView1;
    private ImageView imageView2;
    private TextView textView1;
    private TextView textView2;
    private TextView showtask;
    private TextView show_tcnumber;
    private TextView show_tcchengji;

    ImageView iv_img1, iv_img2;

    RecyclerView recyclerView;
    TaskAdapter taskAdapter;

    View top_layout;

    /**
     * Filled only by the response handler in intView3 and only ever appended to, so a second
     * request on the same instance would add rules after the existing ones.
     */
    List<TaskRule> taskRuleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_center);

        imageView1 = findViewById(R.id.task_one_image);
        imageView2 = findViewById(R.id.task_two_image);

        textView1 = findViewById(R.id.task_one_text);
        textView2 = findViewById(R.id.task_two_text);
        showtask=findViewById(R.id.showtask);
        show_tcnumber=findViewById(R.id.show_tcnumber);
        show_tcchengji=findViewById(R.id.show_tcchengjiu);
        iv_img1 = findViewById(R.id.iv_img1);
        iv_img2 = findViewById(R.id.iv_img2);

        top_layout = findViewById(R.id.top_layout);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskAdapter();
        recyclerView.setAdapter(taskAdapter);

        intView3();
        setStatusBar();
    }

    /**
     * While false, setStatusBar paints the status bar transparent on API 21 and up; when true the
     * theme's status bar color is kept.
     */
    protected boolean useThemestatusBarColor = false;
    /**
     * API 21 and up lets content draw under the status bar, while 19 and 20 use the
     * translucent-status window flag instead. On API 23 and up the second setSystemUiVisibility
     * call replaces the first one's flags, so LAYOUT_STABLE is dropped and only light-status-bar
     * plus fullscreen layout remain.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //结合4.4代码，目标是开启状态透明通知栏，并把content内容延伸至该区域
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                //透明状态栏（保持底部虚拟按键的状态）,5.0及以上
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            // The OR keeps every window flag already set and adds the translucent one.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏白底黑字
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    public void back(View view){
        finish();
    }

    //本地存储读取用户信息参数值
    private void intView3() {
        // A missing id gives an empty string, which is still sent as the uid.
        SharedPreferences userInfo = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uuid = userInfo.getString("userID", "");

        RequestParams rp = new RequestParams("https://api.example/app_api/v1/Appspread/user_week_task");
        rp.addBodyParameter("uid", uuid);
        rp.addHeader("token",Userinfo.token);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    System.out.println("result:" + result);
                    // optInt falls back to 0 when code is absent, so such a reply takes the toast
                    // branch.
                    if (object.optInt("code", 0) == 200) {
                        String dataStr = object.optString("data", null);
                        // A missing or empty data field ends the handler silently, with no toast.
                        if (TextUtils.isEmpty(dataStr)) {
                            return;
                        }
                        // Parsing the string form of data works whether the server sends an object
                        // or a JSON string holding one.
                        JSONObject dataJson = new JSONObject(dataStr);
                        // If "list" is absent this is null, and the next line throws into the
                        // catch below, so nothing after it is updated.
                        JSONObject taskCounts = dataJson.optJSONObject("list");

                        // Example: 0 shows task_progress, 1 shows t1 with "1/2", and 3 shows t2
                        // with "3/2". A negative value matches no branch and leaves the image
                        // unchanged.
                        int aginet_num = taskCounts.optInt("agent_num", 0);
                        if (aginet_num==0){
                            imageView1.setImageResource(R.drawable.task_progress);
                        }else if (aginet_num==1){
                            imageView1.setImageResource(R.drawable.t1);
                        }else if (aginet_num>=2){
                            imageView1.setImageResource(R.drawable.t2);
                        }
                        textView1.setText(aginet_num+"/2");

                        int tools_num = taskCounts.optInt("tools_num", 0);
                        if (tools_num==0){
                            imageView2.setImageResource(R.drawable.task_progress);
                        }else if (tools_num==1){
                            imageView2.setImageResource(R.drawable.t1);
                        }else if (tools_num>=2){
                            imageView2.setImageResource(R.drawable.t2);
                        }
                        textView2.setText(tools_num+"/2");
                        // Example: 1 + 0 = 1 shows "1个" still needed, while 2 + 0 marks the week
                        // as reached and clears the count. A negative sum matches no branch.
                        int zongshu=aginet_num+tools_num;
                        if (zongshu>=2){
                            showtask.setText("本周任务已达标");
                            showtask.setTextColor(Color.parseColor("#126AE4"));
                            show_tcnumber.setText("");
                            show_tcchengji.setText("已完成任务");
                        }else if (zongshu==0){
                            show_tcnumber.setText("2个");
                        }else if (zongshu==1){
                            show_tcnumber.setText("1个");
                        }

                        // A missing "rule" array makes rules null, so the loop throws and the
                        // images below are not loaded.
                        JSONArray rules = dataJson.optJSONArray("rule");
                        for (int i = 0; i < rules.length(); i++) {
                            TaskRule taskRule = new TaskRule();
                            JSONObject taskRuleJson = rules.getJSONObject(i);
                            // Turns literal backslash-n sequences from the server into real line
                            // breaks for display.
                            taskRule.title = taskRuleJson.optString("title").replace("\\n","\n");
                            taskRule.content = taskRuleJson.optString("content").replace("\\n","\n");
                            taskRuleList.add(taskRule);
                        }
                        taskAdapter.submitList(taskRuleList);

                        JSONObject imgJson = dataJson.optJSONObject("img");
                        // Missing keys load an empty URL, but a missing "img" object makes imgJson
                        // null and throws.
                        Glide.with(TaskCenterActivity.this).load(imgJson.optString("agent_img","")).into(iv_img1);
                        Glide.with(TaskCenterActivity.this).load(imgJson.optString("activate_img","")).into(iv_img2);

                        // The header image is decoded to a bitmap and set as the top layout's
                        // background, because that view is not an ImageView.
                        Glide.with(TaskCenterActivity.this).asBitmap().load(imgJson.optString("head_img","")).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                                top_layout.setBackground(bitmapDrawable);
                            }
                        });
                    } else {
                        // Falls back to a fixed message when the reply has no msg.
                        ActivityUtil.toast(object.optString("msg","未知错误"));
                    }
                } catch (Exception e) {

                    // Views updated before the failing step keep their new values; nothing is
                    // rolled back or shown to the user.
                    e.printStackTrace();

                }
            }

            // Network errors and cancellation give the user no feedback and leave the screen as
            // first laid out.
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
