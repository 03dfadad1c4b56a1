/*
 * Shows one business-school course. It loads the course details by id with a JSON POST, sets the
 * cover image, and fills two tabs: an introduction and a catalog. The parsed data does not go to
 * the fragments directly. It is written into static fields of BusinessSchoolIntroduceFragment and
 * BusinessSchoolIntroduceCatalog, and into this class's course_id. The fragments are created only
 * after those statics are filled, so the ViewPager adapter must not be attached earlier.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BaseTabLayoutViewPageAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolCatalog;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolIntroduce;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolSubCatalog;
import com.belviro.zhongjiang.linghuilv.demo.fragment.BusinessSchoolIntroduceCatalog;
import com.belviro.zhongjiang.linghuilv.demo.fragment.BusinessSchoolIntroduceFragment;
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

public class BusinessSchoolDescActivity extends SwipeBackActivity {

    TabLayout tabLayout;
    ViewPager viewpager;
    ImageView iv_cover;

    /**
     * Tab labels. Their order matches the fragments added in initView, and their count sets the
     * offscreen page limit.
     */
    String[] titles = new String[]{"介绍","目录"};
    /**
     * Filled only after a successful response, so the pager has no pages until then.
     */
    List<Fragment> fragments = new ArrayList<>();
    BaseTabLayoutViewPageAdapter adapter;
    Call call;

    View ll_back;

    String id;

    /**
     * Static and set from each response, so it holds the course_id of the course loaded last.
     */
    public static String course_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty Bundle is passed instead of savedInstanceState, so the superclass restores no
        // saved state when the activity is recreated.
        super.onCreate(new Bundle());
        setContentView(R.layout.activity_business_school_desc);
        // Dark status-bar icons, so they stay readable on the white status bar set below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        // The launching intent must carry extras with an "id" string.
        id = getIntent().getExtras().getString("id");
        bindView();
        initView();
    }
    void bindView(){
        tabLayout = findViewById(R.id.tabLayout);
        viewpager = findViewById(R.id.viewpager);
        iv_cover = findViewById(R.id.iv_cover);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    void initView(){
        // The body is the JSON object {"uid": ..., "id": ...}, built with json-lib's accumulate.
        // The token is sent as a header.
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsb = new JSONObject();
        jsb.accumulate("uid",Userinfo.uid);
        jsb.accumulate("id",id);
        RequestBody requestBody = RequestBody.Companion.create(jsb.toString(), JSON);
        Request request = new Request.Builder()
                .url("https://mall-api.example/commercial_api/v1/courseApi/counser_detail")
                .addHeader("token",Userinfo.token)
                .post(requestBody)
                .build();
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // Without a default, optInt returns 0 when "code" is missing, so only an
                    // explicit 200 counts as success.
                    final int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    JSONArray catalog = data.optJSONArray("catalog");
                                    org.json.JSONObject courser_introduce = data.optJSONObject("courser_introduce");
                                    // The introduction fragment reads these static fields, so each
                                    // load replaces the object before the fragment is created.
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce = new BusinessSchoolIntroduce();
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.title =  courser_introduce.optString("title", "");
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.recommend =  courser_introduce.optString("recommend", "");
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.teacher_introduce =  courser_introduce.optString("teacher_introduce", "");

                                    // The cover path from the response is appended to the server
                                    // host to form a full image address. Glide then loads it into
                                    // the header image.
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.cover_img =  "http://mall-api.example"+courser_introduce.optString("cover_img", "");
                                    Glide.with(BusinessSchoolDescActivity.this).load(BusinessSchoolIntroduceFragment.businessSchoolIntroduce.cover_img).into(iv_cover);

                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.read_num =  courser_introduce.optString("read_num", "");
                                    // Keeps only the text before the first space. For a value made
                                    // of a date and a time, only the date part remains.
                                    BusinessSchoolIntroduceFragment.businessSchoolIntroduce.add_time = courser_introduce.optString("add_time", "").split(" ")[0];
                                    course_id =  courser_introduce.optString("course_id", "");

                                    // The catalog list is rebuilt on each load. Each entry holds
                                    // its id, its name and the articles from its catalog_content
                                    // array.
                                    BusinessSchoolIntroduceCatalog.businessSchoolCatalogList = new ArrayList<>();
                                    for (int i = 0;i<catalog.length();i++){
                                        org.json.JSONObject item = catalog.getJSONObject(i);
                                        BusinessSchoolCatalog businessSchoolCatalog = new BusinessSchoolCatalog();
                                        businessSchoolCatalog.id = item.optString("id", "");
                                        businessSchoolCatalog.c_name = item.optString("c_name", "");
                                        businessSchoolCatalog.catalog_content = new ArrayList<>();
                                        JSONArray catalog_content = item.optJSONArray("catalog_content");
                                        for (int j=0;j<catalog_content.length();j++){
                                            org.json.JSONObject catalog_content_item_json = catalog_content.getJSONObject(j);
                                            BusinessSchoolSubCatalog businessSchoolSubCatalog = new BusinessSchoolSubCatalog();
                                            businessSchoolSubCatalog.article_id = catalog_content_item_json.optString("article_id","");
                                            businessSchoolSubCatalog.catalog_id = catalog_content_item_json.optString("catalog_id","");
                                            businessSchoolSubCatalog.article_name = catalog_content_item_json.optString("article_name","");
                                            businessSchoolSubCatalog.type = catalog_content_item_json.optString("type","");
                                            businessSchoolCatalog.catalog_content.add(businessSchoolSubCatalog);
                                        }
                                        BusinessSchoolIntroduceCatalog.businessSchoolCatalogList.add(businessSchoolCatalog);
                                    }
                                    // The fragments are created only now, after the statics they
                                    // read have been filled.
                                    fragments.add(new BusinessSchoolIntroduceFragment());
                                    fragments.add(new BusinessSchoolIntroduceCatalog());
                                    adapter = new BaseTabLayoutViewPageAdapter(getSupportFragmentManager(),fragments,titles);
                                    viewpager.setAdapter(adapter);
                                    // Both pages stay alive, so switching tabs does not rebuild
                                    // either fragment.
                                    viewpager.setOffscreenPageLimit(titles.length);
                                    tabLayout.setupWithViewPager(viewpager);
                                    // Opens on the introduction tab.
                                    tabLayout.getTabAt(0).select();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                // A code other than 200 shows the server's msg, or an empty text
                                // if it has none.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
