/*
 * Plays a video lesson. It posts article_id, course_id and type "2" to fetch the course's lesson
 * list and fills a horizontal RecyclerView with one row per lesson. It then starts the lesson
 * whose id matches article_id and scrolls the list to it. Tapping a row plays that lesson through
 * the same playVideo path. A study-record POST is sent alongside, and its reply is only printed.
 * The single NiceVideoPlayer is released in onStop and gets the first chance at back presses, and
 * both pending calls are cancelled in onDestroy.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BusinessSchoolDescVideoAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolDescVideo;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.CenterLayoutManager;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class BusinessSchoolDescVideoActivity extends AppCompatActivity {

    View ll_back;
    TextView tv_title;
    TextView tv_sum;
    /**
     * Sent unchanged as the "type" value in both request bodies.
     */
    String type = "2";//2:视频
    /**
     * Filled once from the list response and handed to the adapter; the tap handler indexes it by
     * adapter position, so both must keep the same order.
     */
    List<BusinessSchoolDescVideo> dataList = new ArrayList<>();
    BusinessSchoolDescVideoAdapter adapter;
    RecyclerView recyclerView;
    CenterLayoutManager layoutManager;
    /**
     * Set from the response before playVideo first runs; each new controller loads it as its
     * poster image.
     */
    String cover_img;
    String article_id;
    String course_id;
    Call listCall;
    Call recordCall;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are created in onCreate; a cancelled pending call reports to onFailure, which
        // does nothing.
        listCall.cancel();
        recordCall.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh empty Bundle is passed instead of savedInstanceState, so the superclass restores
        // nothing.
        super.onCreate(new Bundle());

        setContentView(R.layout.activity_business_school_desc_video);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体黑色
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        // The launching intent must carry extras, or bundle is null.
        Bundle bundle = getIntent().getExtras();
        article_id = bundle.getString("article_id");
        course_id = bundle.getString("course_id");
        // bindView must come first: it creates the adapter, player and layout manager that the
        // response handler and playVideo use.
        bindView();
        initView();
        saveRecord();
    }

    void initView() {

        MediaType MT_JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        json.accumulate("uid", Userinfo.uid);
        json.accumulate("article_id", article_id);
        json.accumulate("course_id", course_id);
        json.accumulate("type", type);
        RequestBody body = RequestBody.Companion.create(json.toString(), MT_JSON);
        Request request = new Request.Builder()
                .url("https://school.example/commercial_api/v1/courseApi/vido_list")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();
        listCall = MySingle.client.newCall(request);
        listCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    // The count text is the key's value framed by fixed Chinese
                                    // text; if the key is missing, only the fixed text remains.
                                    tv_sum.setText("共" + data.optString("sun", "") + "个课时");
                                    org.json.JSONObject course = data.optJSONObject("course");
                                    tv_title.setText(course.optString("title", ""));
                                    // Server paths are relative, so the site's origin is prefixed;
                                    // a missing "cover_img" leaves just the prefix.
                                    cover_img = "http://school.example" + course.optString("cover_img", "");

                                    // A missing "content" array makes optJSONArray return null and
                                    // length() throw; the catch prints it, and nothing is listed
                                    // or played.
                                    JSONArray content = data.optJSONArray("content");
                                    for (int i = 0; i < content.length(); i++) {
                                        org.json.JSONObject item = content.getJSONObject(i);
                                        BusinessSchoolDescVideo video = new BusinessSchoolDescVideo();
                                        video.id = item.optString("id", "");
                                        video.type = item.optString("type", "");
                                        // The lesson's "content" holds its video path, made
                                        // absolute the same way as the cover.
                                        video.content = "http://school.example" + item.optString("content", "");
                                        video.article_name = item.optString("article_name", "");
                                        // Rows are appended without clearing, which works because
                                        // initView runs once per activity.
                                        dataList.add(video);
                                    }
                                    // Finds the first lesson whose id equals article_id. For ids
                                    // "10", "12", "15" and article_id "12", i is 1, so the second
                                    // lesson plays and row 1 is selected and scrolled to. If no id
                                    // matches, nothing plays. video.id is never null because
                                    // optString has a default.
                                    for (int i = 0; i < dataList.size(); i++) {
                                        BusinessSchoolDescVideo video=dataList.get(i);
                                        if (video.id.equals(article_id)) {
                                            playVideo(video.content, "", video.article_name,true,i);
                                            adapter.setSelect(i);
                                            break;
                                        }
                                    }
                                    // The list is submitted after setSelect, so the first bind
                                    // already knows the selected row.
                                    adapter.submitList(dataList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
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

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the activity leaves the screen, and nothing here restarts it
        // when the activity returns.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports it handled back, the activity stays open; otherwise the
        // normal back behavior finishes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Each call points the player at a new URL and builds a fresh controller with the share button
     * hidden, the name indented by four spaces, and the cover loaded by Glide. The position
     * argument is used only when scroll is true; the tap handler passes false and 0.
     */
    void playVideo(String url, String subtitle, String name,boolean scroll ,int position) {
        // 设置播放地址和播放模式
        mNiceVideoPlayer.setUp(url, null);
        // 设置控制器控件内容
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.findViewById(R.id.share).setVisibility(View.GONE);
        controller.setTitle("    " + name);
        Glide.with(this).load(cover_img).into(controller.imageView());
        mNiceVideoPlayer.setController(controller);
        // The previous playback is released before start, so the URL just set is the one opened.
        mNiceVideoPlayer.releasePlayer(); // 先释放
        mNiceVideoPlayer.start();
        if(scroll) {
            // A new RecyclerView.State is passed because the layout manager's scroll method
            // requires one; the list scrolls to the matching row.
            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
    }

    /**
     * Assigned in bindView, which must run before any playVideo call.
     */
    private NiceVideoPlayer mNiceVideoPlayer;

    void bindView() {
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        // Selects the IJK player backend; disabling continueFromLastPosition makes each video
        // start from the beginning rather than a remembered position.
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mNiceVideoPlayer.continueFromLastPosition(false);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_sum = findViewById(R.id.tv_sum);


        recyclerView = findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new CenterLayoutManager(this, CenterLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BusinessSchoolDescVideoAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new BusinessSchoolDescVideoAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Redraws every row before switching playback, so row appearance follows the
                // tapped position.
                adapter.notifyDataSetChanged();
                playVideo(dataList.get(position).content, "", dataList.get(position).article_name,false,0);
            }
        });
    }

    /**
     * The record body sends the article under the key "id"; the reply is only printed, and
     * failures are ignored.
     */
    void saveRecord() {
        MediaType MT_JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        json.accumulate("uid", Userinfo.uid);
        json.accumulate("id", article_id);
        json.accumulate("course_id", course_id);
        json.accumulate("type", type);
        RequestBody body = RequestBody.Companion.create(json.toString(), MT_JSON);
        Request request = new Request.Builder()
                .url("https://school.example/commercial_api/v1/courseApi/study_record")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();
        recordCall = MySingle.client.newCall(request);
        recordCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                System.out.println("responseString:" + responseString);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
