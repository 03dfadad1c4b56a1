/*
 * On view creation, posts the user's uid with a token header to the course index endpoint. On the
 * UI thread, the response's classify array becomes one tab per entry, each backed by a
 * BusinessSchoolSubFragment that is given that entry's tid. The info list's entries whose is_on is
 * "1" become banner images. The fragments, curriculumList, classifyList and titles fields are
 * rebuilt on each successful response. The banner click handler looks positions up in
 * curriculumList, so that list and the banner image list must stay in the same order. bindView has
 * to run before initView because the response handler writes to the views it looks up.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolStudyCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BaseTabLayoutViewPageAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.Curriculum;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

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

public class BusinessSchoolFragment extends Fragment {
    ViewPager viewpager;
    TabLayout tabLayout;
    /**
     * One BusinessSchoolSubFragment per classify entry, in the same order as titles, handed to the
     * pager adapter.
     */
    List<Fragment> fragments=new ArrayList<>();
    /**
     * Only the is_on "1" courses, in banner order, so banner position i maps to element i here.
     */
    List<Curriculum> curriculumList=new ArrayList<>();

    String[] titles;

    Activity activity;
    BaseTabLayoutViewPageAdapter adapter;
    List<Classify> classifyList;
    Banner banner;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view=inflater.inflate(R.layout.fragment_business_school,container,false);
        // Kept so the network callback, which runs off the main thread, can post its UI work back
        // through runOnUiThread.
        activity=getActivity();
        bindView(view);
        // Must follow bindView: the response handler uses banner, tabLayout and viewpager, which
        // are only assigned there.
        initView();

        return view;
    }

    void initView(){
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");

        JSONObject jsonObject=new JSONObject();
        // On a fresh object this sets a single uid key, so the body sent is like {"uid":"..."}.
        jsonObject.accumulate("uid", Userinfo.uid);
        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), mediaType);

        Request request=new Request.Builder()
                .url("https://school.example/commercial_api/v1/courseApi/index")
                .addHeader("token",Userinfo.token)
                .post(body)
                .build();

        // Stored in a field so onDestroy can cancel the request still in flight.
        call=MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once on the callback thread, and the parsed object is then
                    // shared with the UI runnable below.
                    String responseString=response.body().string();
                    System.out.println("responseString:商学院"+responseString);
                    org.json.JSONObject responseJson=new org.json.JSONObject(responseString);

                    // Read before switching threads; both code and responseJson are effectively
                    // final, so the runnable can capture them.
                    int code=responseJson.optInt("code");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code==200){

                                try {
                                    org.json.JSONObject data=responseJson.optJSONObject("data");
                                    JSONArray classify= data.optJSONArray("classify");
                                    org.json.JSONObject info=data.optJSONObject("info");
                                    // With no info object, no tabs are built and the server's msg
                                    // is shown instead.
                                    if (info!=null){
                                        JSONArray list=info.optJSONArray("list");
                                        // Every list is reset here, so a second successful
                                        // response replaces the earlier tabs and banner data
                                        // instead of adding to them.
                                        classifyList=new ArrayList<>();
                                        fragments.clear();
                                        curriculumList.clear();
                                        for (int i=0;i<classify.length();i++) {
                                            org.json.JSONObject object=classify.optJSONObject(i);
                                            classifyList.add(new Classify(object.optString("tid",""),object.optString("t_name","")));
                                        }
                                        titles=new String[classifyList.size()];
                                        // More than five categories scroll horizontally. For
                                        // example, 6 gives scrollable tabs, while 5 or fewer share
                                        // the width as fixed tabs.
                                        if (classifyList.size()>5){
                                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        }else {
                                            tabLayout.setTabMode(TabLayout.MODE_FIXED);

                                        }
                                        for (int i=0;i<classifyList.size();i++){
                                            titles[i]=classifyList.get(i).getT_name();

                                            Bundle bundle=new Bundle();
                                            // Each page gets its own category tid, which it then
                                            // sends in its own paged request.
                                            bundle.putString("tid",classifyList.get(i).getTid());
                                            BusinessSchoolSubFragment businessSchoolSubFragment=new BusinessSchoolSubFragment();
                                            businessSchoolSubFragment.setArguments(bundle);
                                            // fragments is cleared above, so a second successful
                                            // response replaces the first set of tabs.
                                            fragments.add(businessSchoolSubFragment);
                                        }


                                        List<String> strings=new ArrayList<>();
                                        for (int i = 0; i< list.length(); i++){
                                            // Entries whose is_on is not "1" are skipped, so a
                                            // banner position can differ from that course's index
                                            // in the raw list.
                                            if ("1".equals(list.getJSONObject(i).optString("is_on",""))){
                                                Curriculum curriculum=new Curriculum();
                                                org.json.JSONObject jsonObject=list.getJSONObject(i);
                                                curriculum.id=jsonObject.optString("id","");
                                                curriculum.tid=jsonObject.optString("tid","");
                                                curriculum.title=jsonObject.optString("title","");
                                                curriculum.describe=jsonObject.optString("describe","");
                                                // cover_img is a path appended to the site host; a
                                                // missing value leaves just the host.
                                                curriculum.cover_img="http://school.example"+jsonObject.optString("cover_img","");
                                                curriculum.is_on=jsonObject.optString("is_on","");
                                                curriculum.add_time=jsonObject.optString("add_time","");
                                                curriculum.read_num=jsonObject.optString("read_num","");

                                                curriculumList.add(curriculum);
                                            }
                                        }


                                        for (int i=0;i<curriculumList.size();i++){
                                            strings.add(curriculumList.get(i).cover_img);
                                        }
                                        // The child fragment manager is used because these pages
                                        // are nested inside this fragment.
                                        adapter=new BaseTabLayoutViewPageAdapter(getChildFragmentManager(),fragments,titles);

                                        viewpager.setAdapter(adapter);
                                        // A limit equal to the tab count keeps every category page
                                        // alive once created, so swiping away and back doesn't
                                        // recreate its view and rerun its first load.
                                        viewpager.setOffscreenPageLimit(classifyList.size());
                                        // setupWithViewPager builds the tabs from the adapter's
                                        // titles, replacing any tabs from an earlier response.
                                        tabLayout.setupWithViewPager(viewpager);
                                        tabLayout.getTabAt(0).select();

                                        //--首部广告通知--
                                        banner.setImages(strings);
                                        //设置点击监听
                                        banner.setOnBannerListener(new OnBannerListener() {
                                            @Override
                                            public void OnBannerClick(int position) {
                                                Intent intent = new Intent(activity, BusinessSchoolDescActivity.class);
                                                Bundle bundle=new Bundle();
                                                // The position indexes curriculumList, which was
                                                // built in the same order as the strings given to
                                                // setImages.
                                                bundle.putString("id",curriculumList.get(position).id);
                                                intent.putExtras(bundle);
                                                activity.startActivity(intent);
                                            }
                                        });

                                        //设置banner的主题样式
                                        banner.setBannerStyle(1);

                                        //设置点和标题的对齐方式
                                        banner.setIndicatorGravity(6);

                                        //banner设置方法全部调用完毕时最后调用
                                        banner.start();

                                    }else {
                                        // A response without info still carries a msg, which is
                                        // toasted.
                                        ActivityUtil.toast(responseJson.optString("msg",""));
                                    }
                                } catch (Exception e) {
                                    // Any exception while building the views is printed, and the
                                    // screen keeps its earlier state.
                                    e.printStackTrace();
                                }
                            }else {
                                // Any code other than 200 shows the server's msg and builds
                                // nothing.
                                ActivityUtil.toast(responseJson.optString("msg",""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Only a body that isn't valid JSON lands here; it is printed and nothing else
                    // changes.
                    e.printStackTrace();
                }
            }
        });
    }

    Call call;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the request keeps a late response from running its UI work after the fragment
        // is destroyed.
        call.cancel();
    }

    void bindView(View view){
        // Style and image loader are set once here; the response handler later sets the images,
        // style and gravity before calling start.
        banner= view.findViewById(R.id.banner);
        iv_study_card=view.findViewById(R.id.iv_study_card);

        //设置banner样式
        banner.setBannerStyle(0);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // setImages receives the list of cover URL strings, so each path is a String that
                // Glide loads into the banner's ImageView.
                String path_str=(String)path;
                Glide.with(context).load(path_str).into(imageView);
            }
        });

        iv_study_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The study card image opens BusinessSchoolStudyCardActivity; this doesn't depend
                // on the network response.
                Intent intent=new Intent(activity, BusinessSchoolStudyCardActivity.class);
                startActivity(intent);
            }
        });

        tabLayout=view.findViewById(R.id.tabLayout);
        viewpager=view.findViewById(R.id.viewpager);
    }
    View iv_study_card;
}
