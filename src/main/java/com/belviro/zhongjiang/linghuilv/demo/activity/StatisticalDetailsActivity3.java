/*
 * Lists paged detail rows of name, mobile, month and last_month for one category at a time, chosen
 * from a category list. The categories come from a single GET in getLeftData, whose success fills
 * classifyList and requests the first page. loadMoreData sends the chosen category's tid and page
 * + 1 as JSON, and each reply grows details, advances page and compares page with page_count to
 * decide whether the footer can load further. A category tap clears rows and counters before
 * reloading, and replies are matched against the call field so only the newest request updates the
 * screen.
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
import com.belviro.zhongjiang.linghuilv.demo.adapter.StatisticalDetailsAdapter2;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails2;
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

/*
* 团队业绩
* */
public class StatisticalDetailsActivity3 extends SwipeBackActivity {

    /**
     * Detail rows of the chosen category, shown through statisticalDetailsAdapter2.
     */
    RecyclerView detailsRecyclerView;
    /**
     * Load-more footer host; swapped for cl_error when a successful reply leaves details empty.
     */
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    View back;
    View cl_error;
    /**
     * Newest request from either method; loadMoreData's replies are checked against it on the UI
     * thread.
     */
    Call call;
    /**
     * Selected category index; 0 means the first category is used for the first load.
     */
    int position = 0;
    Map<String, String> map;
    View cl_progressBar;
    ProgressBar progressBar;
    StatisticalDetailsAdapter2 statisticalDetailsAdapter2;
    /**
     * Pages loaded so far, starting at 0; the request sends page + 1 and a category tap resets it.
     */
    int page = 0;
    /**
     * Page total from the last good reply; -1 when absent, which never equals page, so loading
     * stays open.
     */
    int page_count;
    /**
     * Built once by getLeftData; empty when that request fails or returns no data array.
     */
    List<Classify> classifyList = new ArrayList<>();
    List<StatisticalDetails2> details = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_details3);
        ActivityUtil.setStatusBar(this);
        bindView();
        map = new HashMap<String, String>();
        // The token is read once here for the GET; loadMoreData reads it again for each POST.
        map.put("token", Userinfo.token);
        classifyAdapter = new ClassifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticalDetailsAdapter2 = new StatisticalDetailsAdapter2();
        detailsRecyclerView.setAdapter(statisticalDetailsAdapter2);
        recyclerView.setAdapter(classifyAdapter);
        // A tap resets position, page, details, the shown rows and the no-more-data flag, then
        // requests page 1 of the new category.
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                StatisticalDetailsActivity3.this.position = position;
                // Rebinds all category rows after the selection moves.
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
                page = 0;
                details = new ArrayList<StatisticalDetails2>();
                statisticalDetailsAdapter2.submitList(null);
                // Reopens loading if the previous category had reached its last page.
                smartRefreshLayout.resetNoMoreData();
                loadMoreData();
            }
        });
        // Page loading starts only once getLeftData has filled classifyList.
        getLeftData();


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Without categories, classifyList.get in loadMoreData would have no entry to
                // read, so the footer reports failure.
                if (classifyList.isEmpty()) {
                    refreshlayout.finishLoadMore(false);
                    return;
                }
                loadMoreData();
            }
        });



    }

    ClassifyAdapter classifyAdapter;


    /**
     * Posts uid, the tid of the selected category as pid, and page_index for the next page; needs
     * a valid position in a non-empty classifyList. Example: after two loaded pages, page is 2 and
     * page_index is 3.
     */
    void loadMoreData() {

        cl_progressBar.setVisibility(View.VISIBLE);

        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();

        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("pid", classifyList.get(position).getTid());
        jsonObject.accumulate("page_index", page + 1);

        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), JSON);

        Request request = new Request.Builder()
                .url("https://stats.example/app_api/v1/Appmystatistics/team_details")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();

        // The new call becomes the only one whose reply will be applied.
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request leaves page alone, so the next load-more retries the same page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once. It is read here, before posting to the
                // UI thread.
                String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply for a call that has since been replaced is dropped.
                        if (call != StatisticalDetailsActivity3.this.call) {
                            return;
                        }
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            // A missing data object or any other parse error is caught below,
                            // before page is incremented.
                            org.json.JSONObject json = new org.json.JSONObject(responseString);
                            int code = json.optInt("code");
                            // A non-200 code keeps the rows and page as they are and reports the
                            // load as failed.
                            if (code == 200) {
                                org.json.JSONObject data = json.optJSONObject("data");
                                JSONArray array = data.optJSONArray("list");
                                page_count = data.optInt("page_count",-1);
                                // Example: page_count 2 and page going from 1 to 2 closes the
                                // footer with no more data; otherwise the footer stays ready for
                                // another page.
                                page += 1;
                                if(page_count==page){
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    smartRefreshLayout.finishLoadMore();
                                }

                                // A new list is built from the old rows each time, so submitList
                                // receives a different instance than before.
                                StatisticalDetailsActivity3.this.details = new ArrayList<StatisticalDetails2>(StatisticalDetailsActivity3.this.details);
                                for (int i = 0; i < array.length(); i++) {

                                    StatisticalDetails2 details = new StatisticalDetails2();
                                    org.json.JSONObject optJSONObject = array.optJSONObject(i);
                                    // Each field falls back to an empty string when its key is
                                    // missing.
                                    details.name = optJSONObject.optString("name");
                                    details.mobile = optJSONObject.optString("mobile");
                                    details.month = optJSONObject.optString("month");
                                    details.last_month = optJSONObject.optString("last_month");
                                    StatisticalDetailsActivity3.this.details.add(details);
                                }

                                statisticalDetailsAdapter2.submitList(StatisticalDetailsActivity3.this.details);

                                // All rows loaded are checked, so an empty later page keeps them shown.
                                if(StatisticalDetailsActivity3.this.details.size()>0){
                                    smartRefreshLayout.setVisibility(View.VISIBLE);
                                    cl_error.setVisibility(View.GONE);
                                }else{
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    cl_error.setVisibility(View.VISIBLE);
                                }
                            }else {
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


    /**
     * Finds the views and applies fixed settings: no pull-to-refresh, back finishes the activity,
     * and no change animation on the category list.
     */
    void bindView() {
        back = findViewById(R.id.back);
        cl_error = findViewById(R.id.cl_error);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Paging only moves forward through load-more.
        smartRefreshLayout.setEnableRefresh(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.ry_classification);
        detailsRecyclerView = findViewById(R.id.recyclerView);
        // Without change animations, each full-range rebind after a tap redraws category rows in
        // place.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        progressBar = findViewById(R.id.progressBar);
        cl_progressBar = findViewById(R.id.cl_progressBar);
    }


    /**
     * Requests the category list by GET with uid in the query and the token header from map,
     * appends each entry to classifyList on code 200, then loads the first page.
     */
    void getLeftData() {
        Request request = MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/left_head?uid=" + Userinfo.uid, map);
        // loadMoreData overwrites this call; the reply here is applied without comparing it to the
        // field.
        call = MySingle.client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the progress view is reset; the list stays empty and load-more
                        // keeps reporting failure.
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread; an IOException here is declared by
                // onResponse and left to propagate.
                String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject json = new org.json.JSONObject(responseString);
                            int code = json.optInt("code");
                            if (code == 200) {
                                // With no data array, array is null and the exception is caught
                                // below, so nothing is added and no page is requested.
                                JSONArray array = json.optJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    org.json.JSONObject jsonObject = array.getJSONObject(i);
                                    // Absent pid or proName become empty strings.
                                    classifyList.add(new Classify(jsonObject.optString("pid", ""), jsonObject.optString("proName", "")));
                                }

                                classifyAdapter.submitList(classifyList);
                                // position is still 0, so this fetches the first category's first
                                // page.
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
}
