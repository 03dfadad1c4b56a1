/*
 * Shows a statistics screen with two parts: a category list fetched once from the left_head
 * endpoint, and a paged list of detail rows for the selected category, in personal or team mode.
 * onCreate binds views and adapters, then getLeftData fills classifyList and triggers the first
 * loadMoreData. Picking a category or switching the personal/team tab resets page and details,
 * clears the detail adapter and reloads from page one. Reaching the end of the list calls
 * loadMoreData for the next page. Shared state (position, page, page_count, oneOrMore, details and
 * the single in-flight call) is changed on the UI thread, since the network callbacks hop back
 * through runOnUiThread.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.ClassifyAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.StatisticalDetailsAdapter3;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails3;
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
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

public class StatisticalDetailsActivity4 extends SwipeBackActivity {
    View back;
    View v_left;
    View v_right;
    /**
     * The selected tab view, v_left (personal) or v_right (team); the click handlers compare
     * against it, so tapping the tab already active does nothing.
     */
    View currentView;
    TextView tv_title1;
    TextView tv_title2;
    View v_title1;
    View v_title2;
    ClassifyAdapter classifyAdapter;
    View cl_error;
    StatisticalDetailsAdapter3 statisticalDetailsAdapter3;
    /**
     * Index into classifyList of the selected category; it starts at 0, so the first load after
     * getLeftData uses the first category.
     */
    int position = 0;
    /**
     * Number of detail pages loaded for the current category and mode; a request asks for page +
     * 1, and page only advances on a successful response.
     */
    int page = 0;
    /**
     * Header map holding the token, passed to the category request in getLeftData.
     */
    Map<String, String> map;
    List<Classify> classifyList = new ArrayList<>();
    /**
     * Rows shown so far; it is replaced by a new list on every reset and on every appended page.
     */
    List<StatisticalDetails3> details = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView detailsRecyclerView;

    // 1 = personal data, 2 = team data
    int oneOrMore = 1;
    ProgressBar progressBar;
    View cl_progressBar;

    /**
     * Requests the next page of detail rows for the selected category and mode, appends them to
     * details and updates the load-more footer.
     */
    void loadMoreData() {
        if (classifyList.isEmpty()) {
            smartRefreshLayout.finishLoadMore(false);
            return;
        }
        // Cancels the previous request so it can't deliver a page for a category or mode no longer
        // selected; call is non-null here because classifyList is only filled in getLeftData's
        // response, after getLeftData assigned call.
        call.cancel();
        cl_progressBar.setVisibility(View.VISIBLE);
        MediaType JSON1 = MediaType.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        // Requires getLeftData to have filled classifyList; position indexes it, and an empty
        // category list returns early above.
        jsonObject.accumulate("pid", classifyList.get(position).getTid());
        // page_index is one-based: with page 0 the first request asks for page 1.
        jsonObject.accumulate("page_index", page + 1);

        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON1);
        Request request;
        // oneOrMore picks the endpoint: 1 posts to the personal endpoint, any other value to the
        // team endpoint; both get the same body.
        if (oneOrMore == 1) {
            request = new Request.Builder()
                    .url("https://stats-api.example/app_api/v1/Appmystatistics/personage_deal_data")
                    .addHeader("token", Userinfo.token)
                    .post(requestBody)
                    .build();
        } else {
            request = new Request.Builder()
                    .url("https://stats-api.example/app_api/v1/Appmystatistics/team_deal_data")
                    .addHeader("token", Userinfo.token)
                    .post(requestBody)
                    .build();
        }
        // Kept in the shared call field so the next loadMoreData can cancel it.
        call = MySingle.client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        // Reports the load as failed; page is unchanged, so a retry asks for the
                        // same page again.
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String body = null;
                try {
                    // The body is read here, off the UI thread, because string() blocks; a body
                    // that can't be read stays null and makes the parse below fail into the catch.
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String responseString = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject jo = new org.json.JSONObject(responseString);
                            if (jo.optInt("code") == 200) {
                                org.json.JSONObject joData = jo.optJSONObject("data");
                                JSONArray ja = joData.optJSONArray("list");
                                // page_count falls back to -1 when absent, which never equals
                                // page, so the footer keeps allowing more loads.
                                page_count = joData.optInt("page_count", -1);
                                page += 1;
                                // Example: with page_count 3, after the third successful load page
                                // is 3 and the footer shows no more data; resetNoMoreData in the
                                // reset paths turns loading back on.
                                if (page_count == page) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                }

                                // The rows go into a fresh list instance, because submitList ignores
                                // a list identical to the one it already holds.
                                details = new ArrayList<>(details);
                                for (int i = 0; i < ja.length(); i++) {
                                    StatisticalDetails3 statisticalDetails = new StatisticalDetails3();

                                    org.json.JSONObject jo1 = ja.optJSONObject(i);
                                    // total, month and last_month fall back to "0" when missing,
                                    // while proName and name fall back to an empty string.
                                    statisticalDetails.total = jo1.optString("total", "0");
                                    statisticalDetails.proName = jo1.optString("proName");
                                    // remark is read from the data object, not the row, so every
                                    // row of a page carries the same remark.
                                    statisticalDetails.remark = joData.optString("remark");
                                    statisticalDetails.name = jo1.optString("name");
                                    statisticalDetails.month = jo1.optString("month", "0");
                                    statisticalDetails.last_month = jo1.optString("last_month", "0");
                                    details.add(statisticalDetails);

                                }
                                statisticalDetailsAdapter3.submitList(details);
                                // All rows loaded decide visibility, so an empty later page keeps
                                // the rows already shown.
                                if (details.size() > 0) {
                                    smartRefreshLayout.setVisibility(View.VISIBLE);
                                    cl_error.setVisibility(View.GONE);
                                } else {
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    cl_error.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A code other than 200 fails the load without advancing page.
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }
        });
    }

    Call call;
    int page_count;

    /**
     * Looks up views and wires the tab switches and back button; it runs before onCreate builds
     * the adapters, which use recyclerView, detailsRecyclerView and smartRefreshLayout.
     */
    void bindView() {
        back = findViewById(R.id.back);
        cl_error = findViewById(R.id.cl_error);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        v_title1 = findViewById(R.id.v_title1);
        v_title2 = findViewById(R.id.v_title2);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);
        currentView = v_left;
        v_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to personal resets paging: page 0, a new empty details list, a cleared
                // adapter and load-more enabled again, then page one is loaded.
                if (currentView != v_left) {
                    currentView = v_left;
                    oneOrMore = 1;
                    tv_title1.setTextColor(Color.parseColor("#126AE4"));
                    tv_title2.setTextColor(Color.parseColor("#B4B4B4"));
                    v_title1.setVisibility(View.VISIBLE);
                    v_title2.setVisibility(View.INVISIBLE);
                    page = 0;
                    details = new ArrayList<>();
                    statisticalDetailsAdapter3.submitList(null);
                    smartRefreshLayout.resetNoMoreData();
                    loadMoreData();
                }
            }
        });
        v_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the personal tab, with oneOrMore 2 selecting the team endpoint.
                if (currentView != v_right) {
                    currentView = v_right;
                    oneOrMore = 2;
                    tv_title2.setTextColor(Color.parseColor("#126AE4"));
                    tv_title1.setTextColor(Color.parseColor("#B4B4B4"));
                    v_title2.setVisibility(View.VISIBLE);
                    v_title1.setVisibility(View.INVISIBLE);
                    page = 0;
                    details = new ArrayList<>();
                    statisticalDetailsAdapter3.submitList(null);
                    smartRefreshLayout.resetNoMoreData();
                    loadMoreData();
                }
            }
        });


        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off; the layout is used only for its load-more footer.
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

    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_details4);
        ActivityUtil.setStatusBar(this);
        bindView();
        // map carries the token for the GET request in getLeftData.
        map = new HashMap<>();
        map.put("token", Userinfo.token);

        classifyAdapter = new ClassifyAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticalDetailsAdapter3 = new StatisticalDetailsAdapter3();
        detailsRecyclerView.setAdapter(statisticalDetailsAdapter3);
        recyclerView.setAdapter(classifyAdapter);
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position1) {
                position = position1;

                // Rebinds every category row so the list redraws after the selection changes.
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
                page = 0;
                details = new ArrayList<>();

                statisticalDetailsAdapter3.submitList(null);
                smartRefreshLayout.resetNoMoreData();
                loadMoreData();
            }
        });
        // Loads the categories; its response then loads the first detail page.
        getLeftData();
        // The listener is set after getLeftData starts; the request is asynchronous, and the first
        // page comes through getLeftData's response, not this listener.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
    }

    /**
     * Fetches the category list once, appends it to classifyList and starts the first detail load
     * for position.
     */
    void getLeftData() {
        Request request = MySingle.createGetRequest(
                "https://stats-api.example/app_api/v1/Appmystatistics/left_head?uid="
                        + Userinfo.uid, map);
        call = MySingle.client.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                // On failure only the progress bar is hidden; classifyList stays empty, so later
                // loadMoreData calls return at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String responseString = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject jo = new org.json.JSONObject(responseString);
                            if (jo.optInt("code") == 200) {
                                JSONArray ja = jo.optJSONArray("data");
                                // Each entry becomes a Classify built from its pid and proName,
                                // with empty strings when missing; its id is later sent as pid by
                                // loadMoreData.
                                for (int i = 0; i < ja.length(); i++) {
                                    org.json.JSONObject joElement = ja.getJSONObject(i);
                                    classifyList.add(new Classify(joElement.optString("pid", ""), joElement.optString("proName", "")));
                                }
                                // classifyList is submitted as it is and stays the list that
                                // loadMoreData indexes with position.
                                classifyAdapter.submitList(classifyList);
                                // Loads page one for the category at position, which is 0 unless a
                                // row was tapped first.
                                loadMoreData();


                            }

                        } catch (
                                Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
            }
        });
    }
}
