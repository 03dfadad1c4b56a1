/*
 * Lists the user's study records. It posts only the uid to the record-lookup endpoint, then shows
 * the total count in a header and one row per record in a vertical RecyclerView. The reply's
 * parsing happens on the OkHttp thread, and the view updates run on the UI thread. Any "code"
 * other than 200 shows the server's "msg" as a toast instead.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BusinessSchoolStudyCardAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolStudyCard;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class BusinessSchoolStudyCardActivity extends SwipeBackActivity {

    View ll_back;
    TextView tv_number;
    List<BusinessSchoolStudyCard> dataList = new ArrayList<>();
    BusinessSchoolStudyCardAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds the enqueued request; inside onResponse, the callback's own call parameter shadows
     * this field.
     */
    Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh empty Bundle is passed instead of savedInstanceState, so the superclass restores
        // nothing.
        super.onCreate(new Bundle());
        setContentView(R.layout.activity_business_school_study_card);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体黑色
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        // bindView creates the adapter first, so it exists when the response handler submits rows.
        bindView();
        initView();
    }

    void bindView() {
        ll_back = findViewById(R.id.ll_back);
        tv_number = findViewById(R.id.tv_number);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessSchoolStudyCardAdapter();
        recyclerView.setAdapter(adapter);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void initView() {
        MediaType MT_JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        // Only the uid goes in the body; the header token identifies the session.
        json.accumulate("uid", Userinfo.uid);
        RequestBody body = RequestBody.Companion.create(json.toString(), MT_JSON);
        Request request = new Request.Builder()
                .url("https://school.example/commercial_api/v1/courseApi/look_record")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    // Malformed JSON throws JSONException, which the outer catch only prints,
                    // leaving the list empty.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // optInt yields 0 when "code" is absent, which takes the toast branch.
                    int code = jsonObject.optInt("code");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    // The "sum" value is shown as the total; for sum 3, the header
                                    // reads 全部3个.
                                    tv_number.setText("全部" + data.optString("sum", "") + "个");

                                    // A missing "study_data" array makes optJSONArray return null
                                    // and length() throw; the catch prints it, and no rows appear.
                                    JSONArray study_data = data.optJSONArray("study_data");
                                    for (int i = 0; i < study_data.length(); i++) {
                                        org.json.JSONObject item = study_data.getJSONObject(i);
                                        BusinessSchoolStudyCard card = new BusinessSchoolStudyCard();
                                        card.type = item.optString("type", "");
                                        card.course_id = item.optString("course_id", "");
                                        card.article_id = item.optString("article_id", "");
                                        card.title = item.optString("title", "");
                                        // The cover path is stored as the server sends it, with no
                                        // host prefix added here.
                                        card.cover_img = item.optString("cover_img", "");
                                        dataList.add(card);
                                    }

                                    // The list is filled once per activity, since initView runs
                                    // only from onCreate, so appending without clearing cannot
                                    // duplicate rows.
                                    adapter.submitList(dataList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For a failure code, the server's "msg" is shown; if it is
                                // absent, the toast text is empty.
                                ActivityUtil.toast(jsonObject.optString("msg", ""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
