/*
 * Lists the courses of the category given by the tid argument, one page at a time. The first page
 * loads on view creation and each later one on a load-more pull. Each response's list is appended
 * to curriculumList, and a copy of the whole list is submitted to the adapter. The page field
 * holds the last page the server reported, and each request asks for page+1. Pull-to-refresh is
 * disabled, so the list only grows. Network errors, non-200 codes and parse errors each end the
 * load-more as failed.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BusinessSchoolAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Curriculum;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class BusinessSchoolSubFragment extends Fragment {
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    Activity activity;
    Call call;
    BusinessSchoolAdapter businessSchoolAdapter;
    /**
     * tid comes from the arguments; BusinessSchoolFragment only puts tid there, so is_pay is null
     * for pages it creates.
     */
    String tid,is_pay;
    //--总页数--
    int count;
    //--当前页数--
    int page=0;
    //--每页真实条数---
    int page_size;
    /**
     * Grows across pages and is never cleared, since refresh is off.
     */
    List<Curriculum> curriculumList=new ArrayList<>();

    void bindView(View view){
        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
    }
    Map<String,String> map,gets;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_business_school_sub,container,false);
        activity=getActivity();
        // getArguments must be set by the creator; without it this line throws.
        tid=getArguments().getString("tid");
        bindView(view);
        //--是否已购买---
        is_pay=getArguments().getString("is_pay");

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        businessSchoolAdapter=new BusinessSchoolAdapter(this);
        recyclerView.setAdapter(businessSchoolAdapter);

        // Only load-more is enabled, so each pull appends the next page.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });

        map=new HashMap<>();
        map.put("token",Userinfo.token);

        gets=new HashMap<>();
        gets.put("uid",Userinfo.uid);
        gets.put("is_pay",is_pay);

        loadData();
        return view;
    }

    void loadData(){
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");

        JSONObject jsonObject=new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("tid",tid);
        // For example, after the server reports page 2, the next request sends page 3.
        jsonObject.accumulate("page",page+1);
        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), mediaType);

        Request request=new Request.Builder()
                .url("https://school.example/commercial_api/v1/courseApi/index")
                .addHeader("token",Userinfo.token)
                .post(body)
                .build();
        // Replaced on each load; only the most recent call is kept.
        call=MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure ends the load-more spinner as failed, on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null if reading the body fails.
                String read=null;
                try {
                    read=response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A final copy lets the anonymous Runnable capture the body text.
                final String responseString=read;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // string() was called on the callback thread before the handler was
                            // posted here.
                            System.out.println("responseString:"+responseString);
                            org.json.JSONObject responseJson=new org.json.JSONObject(responseString);
                            org.json.JSONObject data=responseJson.optJSONObject("data");
                            if (responseJson.optInt("code")==200){
                                org.json.JSONObject info=data.optJSONObject("info");
                                // Taken from the response, so the next request follows the
                                // server's numbering; when page is absent, the -1 skips the
                                // update.
                                page=info.optInt("page",-1);
                                if (page!=-1){
                                    //--分页开启--
                                    count=info.optInt("count",0);
                                    page_size=info.optInt("page_size",0);
                                    // count is compared against page, so page 2 of count 3 allows
                                    // more loading, while page 3 of count 3 disables load-more.
                                    if (page<count){
                                        smartRefreshLayout.finishLoadMore();
                                    }else {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    JSONArray list=info.optJSONArray("list");
                                    for (int i = 0; i< list.length(); i++){
                                        Curriculum curriculum=new Curriculum();
                                        org.json.JSONObject jsonObject=list.getJSONObject(i);
                                        curriculum.id=jsonObject.optString("id","");
                                        curriculum.tid=jsonObject.optString("tid","");
                                        curriculum.title=jsonObject.optString("title","");
                                        curriculum.describe=jsonObject.optString("describe","");
                                        // cover_img is a path appended to the site host, as in
                                        // BusinessSchoolFragment.
                                        curriculum.cover_img="http://school.example"+jsonObject.optString("cover_img","");
                                        curriculum.is_on=jsonObject.optString("is_on","");
                                        curriculum.add_time=jsonObject.optString("add_time","");
                                        curriculum.read_num=jsonObject.optString("read_num","");
                                        curriculumList.add(curriculum);
                                    }
                                    //--刷新数据--
                                    businessSchoolAdapter.submitList(new ArrayList<>(curriculumList));
                                }
                            }else {
                                // A non-200 code ends the load-more as failed without touching the
                                // list.
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error ends the load-more as failed; courses already shown
                            // stay in place.
                            smartRefreshLayout.finishLoadMore(false);
                        }

                    }
                });

            }
        });
    }
}
