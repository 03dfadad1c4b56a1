/*
 * Shows earnings statistics as a category list beside a paged list of transaction rows. onCreate
 * builds the token map and adapters; getLeftData then fetches the categories and, once they
 * arrive, calls loadMoreData for the first page of the first category. Each later page comes from
 * the pull-up load-more gesture, and a category tap clears the rows and the page count before
 * loading again. Both requests share the call field, and a loadMoreData reply is applied on the UI
 * thread only if its call is still the one held there.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.ClassifyAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.StatisticalDetailsAdapter1;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails1;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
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

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

//统计
public class StatisticalDetailsActivity1 extends SwipeBackActivity {
    /**
     * cl_error replaces the list when the current category has no rows; cl_progressBar covers each
     * request.
     */
    View back, cl_error, cl_progressBar;
    RecyclerView recyclerView, detailsRecyclerView;
    ClassifyAdapter classifyAdapter;

    /**
     * Index into classifyList of the selected category; that category's id is sent as pid.
     */
    int position = 0;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * page counts the pages already loaded, so the next request asks for page + 1; page_count is
     * the total from the last reply.
     */
    int page = 0, page_count;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_details1);
        ActivityUtil.setStatusBar(this);
        bindView();
        // The token map must exist before getLeftData runs, because that request sends it.
        map = new HashMap<>();
        map.put("token", Userinfo.token);
        classifyAdapter = new ClassifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticalDetailsAdapter1 = new StatisticalDetailsAdapter1();
        detailsRecyclerView.setAdapter(statisticalDetailsAdapter1);
        recyclerView.setAdapter(classifyAdapter);

        // A tap switches category and restarts paging: page goes back to 0, details gets a new
        // empty list, the adapter is cleared with null, and any no-more-data state left from the
        // previous category is lifted before the first page is requested.
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position1) {
                position = position1;
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
                page = 0;
                details = new ArrayList<>();
                statisticalDetailsAdapter1.submitList(null);
                smartRefreshLayout.resetNoMoreData();
                loadMoreData();
            }
        });
        // Categories load first; loadMoreData does nothing useful until classifyList has entries.
        getLeftData();
        // Each pull-up gesture requests the next page of the selected category.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

    }

    Call call;
    /**
     * Query map holding the token; only getLeftData's GET uses it, since loadMoreData sends the
     * token as a header instead.
     */
    Map<String, String> map;

    /**
     * Fetches the categories, appending each data entry to classifyList as Classify(pid, proName).
     * On failure only the spinner is hidden; classifyList stays empty and every later load-more
     * gesture ends at once as failed.
     */
    void getLeftData() {
        call = MySingle.client.newCall(MySingle.createGetRequest("https://api.shop.example/app_api/v1/Appmystatistics/left_head?uid=" + Userinfo.uid, map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread. Parsing happens in the UI-thread
                // runnable.
                final String responseString;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            // The first detail page is requested only after code 200 and after
                            // classifyList is filled; other codes leave the screen without
                            // categories.
                            if (code == 200) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    org.json.JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    classifyList.add(new Classify(jsonObject1.optString("pid", ""), jsonObject1.optString("proName", "")));
                                }
                                classifyAdapter.submitList(classifyList);
                                loadMoreData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Filled by getLeftData and not replaced, so the classify adapter's positions index straight
     * into it.
     */
    List<Classify> classifyList = new ArrayList<>();
    /**
     * All rows loaded so far for the current category; each page swaps in a new, longer list.
     */
    List<StatisticalDetails1> details = new ArrayList<>();
    StatisticalDetailsAdapter1 statisticalDetailsAdapter1;

    /**
     * Requests the next page for the selected category as a JSON POST of uid, pid and page_index,
     * with the token as a header. With no categories it sends nothing and ends the gesture as
     * failed.
     */
    void loadMoreData() {
        if (classifyList.isEmpty()) {
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        cl_progressBar.setVisibility(View.VISIBLE);

        Request request;
        // The request body uses json-lib's JSONObject, while replies are parsed with org.json,
        // written fully qualified to avoid the name clash.
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject postdata = new JSONObject();
        postdata.accumulate("uid", Userinfo.uid);
        postdata.accumulate("pid", classifyList.get(position).getTid());
        // page_index is one-based: with page at 0 the first request asks for page 1.
        postdata.accumulate("page_index", page + 1);
        RequestBody requestBody = RequestBody.Companion.create(postdata.toString(), JSON);
        request = new Request.Builder()
                .url("https://api.shop.example/app_api/v1/Appmystatistics/sty_cash_earnings_details")
                .addHeader("token", Userinfo.token)
                .post(requestBody)
                .build();

        // Cancels the earlier call before overwriting it. Replies from an earlier call are
        // ignored, so they cannot append to details.
        if (call != null) call.cancel();
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback's call parameter shadows the field, so this compares the
                        // finished call with the newest one; a call cancelled by a later
                        // loadMoreData fails and is dropped here.
                        if (call != StatisticalDetailsActivity1.this.call) return;
                        cl_progressBar.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString;
                // A body that cannot be read goes through onFailure, so it gets the same
                // stale-call check and failed gesture.
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call != StatisticalDetailsActivity1.this.call) return;
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                org.json.JSONObject json_data = jsonObject.optJSONObject("data");
                                JSONArray json_list = json_data.optJSONArray("list");
                                // Worked example: with page_count 3, page goes 0, 1, 2, 3 and the
                                // third reply marks no more data. A missing page_count gives -1,
                                // which never equals page, so loading stays open.
                                page_count = json_data.optInt("page_count", -1);
                                page++;
                                if (page_count == page) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                }
                                StatisticalDetails1 details1;
                                // The rows are copied before appending, so the list already
                                // submitted is not changed in place and the adapter receives a new
                                // list object.
                                details = new ArrayList<>(details);
                                for (int i = 0; i < json_list.length(); i++) {
                                    details1 = new StatisticalDetails1();
                                    org.json.JSONObject optJSONObject = json_list.optJSONObject(i);
                                    details1.detId = optJSONObject.optString("detId");//流水ID
                                    details1.money = optJSONObject.optString("money");//金额
                                    details1.time = optJSONObject.optString("time");//交易时间
                                    details1.type = optJSONObject.optString("type");//交易类型
                                    details1.admin_name = optJSONObject.optString("admin_name");
                                    details.add(details1);
                                }
                                statisticalDetailsAdapter1.submitList(details);
                                // Checks all rows loaded, so an empty later page keeps them shown.
                                if (details.size() > 0) {
                                    smartRefreshLayout.setVisibility(View.VISIBLE);
                                    cl_error.setVisibility(View.GONE);
                                } else {
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    cl_error.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other code fails the gesture without advancing page, so the
                                // next pull-up asks for the same page again.
                                smartRefreshLayout.finishLoadMore(false);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Text that is not JSON, or a missing data or list object, also ends
                            // the gesture as failed.
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });

            }
        });
    }

    void bindView() {
        back = findViewById(R.id.back);
        cl_error = findViewById(R.id.cl_error);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only pull-up loading is used; pull-down refresh is turned off.
        smartRefreshLayout.setEnableRefresh(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.ry_classification);
        detailsRecyclerView = findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        progressBar = findViewById(R.id.progressBar);
        cl_progressBar = findViewById(R.id.cl_progressBar);
    }
}
