/*
 * Shows one notice taken from MessageActivity's static list at the position passed in the intent
 * extras, then posts that notice's id with the user id to mark it read on the server. The server's
 * reply is only printed and does not change this screen.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.Message;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MessageDetailsActivity extends SwipeBackActivity {

    View iv_back;
    TextView tv_title, tv_subheading, tv_create_time, tv_content;
    /**
     * The notice id, set in onCreate before ReadMessage builds its request body from it.
     */
    String id;

    void bindView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_subheading = findViewById(R.id.tv_subheading);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_content = findViewById(R.id.tv_content);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);

        bindView();

        // The position comes from MessageActivity and is used as an index into its static list; a
        // list that has since shrunk closes this screen instead.
        int position = getIntent().getExtras().getInt("position");
        if (position < 0 || position >= MessageActivity.messageList.size()) {
            finish();
            return;
        }
        Message message = MessageActivity.messageList.get(position);

        // id has to be set before ReadMessage runs, because that method reads the field and takes
        // no argument.
        id = message.id;
        tv_title.setText(message.title);
        tv_subheading.setText(message.subheading);
        tv_create_time.setText(message.create_time);
        tv_content.setText(message.content);

        ActivityUtil.setStatusBar(this);

        // This runs only when the position was valid, since the early return above skips it.
        ReadMessage();
    }

    void ReadMessage() {
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        // The notice id from onCreate, sent with the user id so the server can mark this notice
        // read for this user.
        jsonObject.accumulate("id", id);
        RequestBody body = RequestBody.Companion.create(
                jsonObject.toString(), JSON);

        Request request = new Request.Builder()
                .url("https://api.example/app_api/v1/Appspread/read_sys_inform")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();

        // The call is not stored, so nothing here can cancel it once it is sent.
        MySingle.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The reply is only logged; whatever it says, the details shown stay the same.
                String responseString = response.body().string();
                System.out.println("responseString:" + responseString);
            }
        });
    }
}
