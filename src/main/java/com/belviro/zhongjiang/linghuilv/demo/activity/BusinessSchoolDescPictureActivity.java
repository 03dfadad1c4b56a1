/*
 * Shows a picture-and-text lesson. It reads article_id and course_id from the launching intent and
 * posts them with type "1" to fetch the lesson. The returned HTML is rendered in a WebView, and
 * the returned article name becomes the title. A second POST records a study visit for the same
 * article and course, and its reply is only printed. Both requests complete on OkHttp background
 * threads, and their Call objects stay in fields so onDestroy can cancel them. View updates are
 * posted back with runOnUiThread.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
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

import org.json.JSONException;

public class BusinessSchoolDescPictureActivity extends SwipeBackActivity {

    View ll_back;
    TextView tv_title;
    /**
     * Sent unchanged as the "type" value in both request bodies.
     */
    String type = "1";//1:图文
    WebView webView;
    String article_id;
    String course_id;
    /**
     * Kept as fields only so onDestroy can cancel whichever request is still pending.
     */
    Call listCall;
    Call recordCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh empty Bundle is passed instead of savedInstanceState, so the superclass has no
        // saved state to restore.
        super.onCreate(new Bundle());
        setContentView(R.layout.activity_business_school_desc_pictrue);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏字体黑色
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        // The launching intent must carry extras, or bundle is null here; a missing key makes
        // getString return null.
        Bundle bundle = getIntent().getExtras();
        article_id = bundle.getString("article_id");
        course_id = bundle.getString("course_id");
        // bindView runs first so tv_title and webView are assigned before any response handler
        // touches them.
        bindView();
        initView();
        // Both requests are enqueued independently, so their replies may arrive in either order.
        saveRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are always created in onCreate; in OkHttp, cancelling a call that already
        // finished has no effect, and a cancelled pending call reports to onFailure, which does
        // nothing here.
        listCall.cancel();
        recordCall.cancel();
        webView.destroy();
    }

    void bindView() {
        tv_title = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The record body sends the article under the key "id", not "article_id". The reply is printed
     * and failures are ignored, so the screen never depends on this call.
     */
    void saveRecord() {
        MediaType MT_JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject json = new JSONObject();
        // accumulate on a fresh json-lib object stores each key once; calling it twice with the
        // same key would turn that value into an array.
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
                // string() reads the whole body on the OkHttp thread and closes it.
                String responseString = response.body().string();
                System.out.println("responseString:" + responseString);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }

    /**
     * Fetches the lesson. A "code" of 200 fills the title and web view; any other code shows the
     * server's "msg" as a toast.
     */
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
                    // Parsing happens on the background thread; malformed JSON throws
                    // JSONException, which the outer catch only prints, so the screen stays blank.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // optInt yields 0 when "code" is absent, which takes the toast branch.
                    int code = jsonObject.optInt("code");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    // optJSONObject returns null for a missing "data" or
                                    // "content", and the next dereference throws; the catch below
                                    // only prints it.
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    org.json.JSONObject content = data.optJSONObject("content");
                                    tv_title.setText(content.optString("article_name", ""));

                                    System.out.println("content:" + content.optString("content", ""));
                                    System.out.println("content:" + content.optString("content", "").replace("\"", "\'").replace("\\\"", ""));

                                    // A plain WebViewClient keeps link navigation inside this
                                    // WebView instead of handing it to another app.
                                    webView.setWebViewClient(new WebViewClient());
                                    WebSettings settings = webView.getSettings();
                                    //不使用JS
                                    settings.setJavaScriptEnabled(false);
                                    // A wide viewport lets the page's viewport meta tag decide the
                                    // layout width.
                                    settings.setUseWideViewPort(true);//自适应手机进行缩放
                                    settings.setSupportZoom(true); // 支持缩放
                                    // Wraps the fragment in a fixed page with a viewport meta tag,
                                    // then a style that removes body margins and stretches every
                                    // img to full width. Double quotes in the fragment become
                                    // single quotes first, so <p class="a"> is inserted as <p
                                    // class='a'>. A null base URL gives relative links no base.
                                    webView.loadDataWithBaseURL(null, "<!DOCTYPE html><html lang=en><head><meta charset=UTF-8><meta name=viewport content=\"width=device-width\" initial-scale=\"1.0,maximum-scale=1.0,\" user-scalable=\"no\"><title>Title</title><script src=http://cdn.bootcss.com/socket.io/1.3.7/socket.io.js></script><body>" +
                                            content.optString("content", "").replace("\"", "\'").replace("\\\"", "")
                                            + "<style>body{width:100%;margin:0;padding:0;border:0}img {width:100%}</style>", "text/html", "UTF-8", null);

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
}
