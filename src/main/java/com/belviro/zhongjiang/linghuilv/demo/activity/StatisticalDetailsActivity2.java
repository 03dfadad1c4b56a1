/*
 * Shows a paged list of detail rows for one category at a time, with a second list of categories
 * to pick from. onCreate sets up both RecyclerViews and their adapters, then getLeftData fetches
 * the categories once and, on success, fills classifyList and starts the first page load.
 * loadMoreData posts the selected category's tid with the next page index, appends the parsed rows
 * to details and passes a fresh list to the adapter, while page and page_count decide when the
 * footer reports no more data. A category tap resets page and details before loading again, and
 * the shared call field lets a reply to an outdated request be ignored.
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

/*
* 上钛奖励
* */
public class StatisticalDetailsActivity2 extends SwipeBackActivity {

    /**
     * Rows of the selected category, shown through statisticalDetailsAdapter1.
     */
    RecyclerView detailsRecyclerView;
    /**
     * Drives the load-more footer; hidden, with cl_error shown in its place, when a successful
     * reply leaves no rows.
     */
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Category list, fed from classifyList through classifyAdapter.
     */
    RecyclerView recyclerView;
    View back;
    View cl_error;
    /**
     * Latest request made by getLeftData or loadMoreData; loadMoreData's UI step compares its own
     * call with this to drop replies to requests made before it.
     */
    Call call;
    /**
     * Index into classifyList of the selected category; starts at 0, so the first load uses the
     * first entry.
     */
    int position = 0;
    /**
     * Holds the token header passed to MySingle.createGetRequest for the category request.
     */
    Map<String, String> map;
    View cl_progressBar;
    ProgressBar progressBar;
    StatisticalDetailsAdapter1 statisticalDetailsAdapter1;
    /**
     * Pages already loaded for the selected category; the next request asks for page + 1, and a
     * category tap resets it to 0.
     */
    int page = 0;
    /**
     * Total pages from the last successful reply, or -1 when the reply omits it, in which case
     * page never matches and the footer never closes with no more data.
     */
    int page_count;
    /**
     * Filled once by getLeftData and never cleared, so it stays empty if that request fails.
     */
    List<Classify> classifyList = new ArrayList<>();
    List<StatisticalDetails1> details = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_details2);
        ActivityUtil.setStatusBar(this);
        // Views must be bound before the adapters and listeners below use them.
        bindView();
        map = new HashMap<String, String>();
        map.put("token", Userinfo.token);
        classifyAdapter = new ClassifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statisticalDetailsAdapter1 = new StatisticalDetailsAdapter1();
        detailsRecyclerView.setAdapter(statisticalDetailsAdapter1);
        recyclerView.setAdapter(classifyAdapter);
        // Switching category drops all paging state: position moves, page returns to 0, details
        // starts empty, the adapter is cleared and the no-more-data flag is reset, then page 1 of
        // the new category is requested.
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                StatisticalDetailsActivity2.this.position = position;
                // Rebinds every category row, not just the old and new selection.
                classifyAdapter.notifyItemRangeChanged(0, classifyList.size());
                page = 0;
                details = new ArrayList<StatisticalDetails1>();
                // Clears the old category's rows at once instead of leaving them until the reply
                // arrives.
                statisticalDetailsAdapter1.submitList(null);
                // Without this, a category that ran out of pages would leave load-more closed for
                // the next one.
                smartRefreshLayout.resetNoMoreData();
                loadMoreData();
            }
        });
        // The first loadMoreData runs only after the categories arrive.
        getLeftData();


        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // loadMoreData indexes classifyList, which is empty until getLeftData succeeds, so
                // the footer is closed as failed instead.
                if (classifyList.isEmpty()) {
                    smartRefreshLayout.finishLoadMore(false);
                    return;
                }
                loadMoreData();
            }
        });



    }

    ClassifyAdapter classifyAdapter;


    /**
     * Requests the next page for classifyList.get(position); position must be a valid index into a
     * non-empty classifyList. Example: with page at 0 the body carries page_index 1, and a good
     * reply moves page to 1.
     */
    void loadMoreData() {

        cl_progressBar.setVisibility(View.VISIBLE);

        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();

        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("pid", classifyList.get(position).getTid());
        // The server counts pages from 1, while page counts pages already loaded from 0.
        jsonObject.accumulate("page_index", page + 1);

        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), JSON);

        Request request = new Request.Builder()
                .url("https://stats.example/app_api/v1/Appmystatistics/shang_tai_stamps_details")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();

        // Replacing call makes any reply still in flight for an earlier request stale.
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure hides the progress view and closes the footer as failed, leaving page
                // unchanged so the same page is asked for next time.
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
                final String responseString;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    // A body read error takes the same path as a network failure.
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response for a request that has since been replaced is dropped.
                        if (call != StatisticalDetailsActivity2.this.call) {
                            return;
                        }
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            // The response body can be read only once. It is read above, off the
                            // UI thread.
                            System.out.println("responseString:" + responseString);
                            // A parse error, or a missing data object, lands in the catch below
                            // before page changes.
                            org.json.JSONObject json = new org.json.JSONObject(responseString);
                            int code = json.optInt("code");
                            // Any code other than 200 leaves page and the rows as they were and
                            // closes the footer as failed.
                            if (code == 200) {
                                org.json.JSONObject data = json.optJSONObject("data");
                                JSONArray array = data.optJSONArray("list");
                                page_count = data.optInt("page_count",-1);
                                // Counted even when the list is empty. Example: page_count 3 and
                                // page moving from 2 to 3 closes the footer with no more data.
                                page += 1;
                                if(page_count==page){
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    smartRefreshLayout.finishLoadMore();
                                }

                                // Copies the accumulated rows before appending, so the list given
                                // to submitList is a new instance and the one submitted earlier is
                                // not changed.
                                StatisticalDetailsActivity2.this.details = new ArrayList<StatisticalDetails1>(StatisticalDetailsActivity2.this.details);
                                for (int i = 0; i < array.length(); i++) {

                                    StatisticalDetails1 details = new StatisticalDetails1();
                                    org.json.JSONObject optJSONObject = array.optJSONObject(i);

                                    // optString turns missing keys into empty strings, so each
                                    // array entry still yields a row.
                                    details.detId = optJSONObject.optString("detId");
                                    details.money = optJSONObject.optString("money");
                                    details.time = optJSONObject.optString("time");
                                    details.type = optJSONObject.optString("type");
                                    details.admin_name = optJSONObject.optString("admin_name");
                                    StatisticalDetailsActivity2.this.details.add(details);
                                }

                                statisticalDetailsAdapter1.submitList(StatisticalDetailsActivity2.this.details);

                                // All rows loaded are checked, so an empty later page keeps them shown.
                                if(StatisticalDetailsActivity2.this.details.size()>0){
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
     * Looks up the views and sets behaviour that does not depend on data.
     */
    void bindView() {
        back = findViewById(R.id.back);
        cl_error = findViewById(R.id.cl_error);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Only forward paging through load-more is used.
        smartRefreshLayout.setEnableRefresh(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.ry_classification);
        detailsRecyclerView = findViewById(R.id.recyclerView);
        // Turning off change animations lets the full-range rebind on each category tap redraw
        // rows in place.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        progressBar = findViewById(R.id.progressBar);
        cl_progressBar = findViewById(R.id.cl_progressBar);
    }


    /**
     * Fetches categories by GET with uid in the query and the token header from map; on code 200
     * it appends each entry and starts the first page load.
     */
    void getLeftData() {
        Request request = MySingle.createGetRequest("https://stats.example/app_api/v1/Appmystatistics/left_head?uid=" + Userinfo.uid, map);
        // Stored in call too, but its reply is not compared with it; loadMoreData later replaces
        // it.
        call = MySingle.client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the progress view is reset; classifyList stays empty, so the
                        // load-more listener refuses to page.
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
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
                            org.json.JSONObject json = new org.json.JSONObject(responseString);
                            int code = json.optInt("code");
                            if (code == 200) {
                                // A missing data array leaves array null; the exception is caught
                                // below, so no categories are added and no page is loaded.
                                JSONArray array = json.optJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    org.json.JSONObject jsonObject = array.getJSONObject(i);
                                    // pid and proName default to an empty string when absent.
                                    classifyList.add(new Classify(jsonObject.optString("pid", ""), jsonObject.optString("proName", "")));
                                }

                                classifyAdapter.submitList(classifyList);
                                // position is still 0 here, since no category could be tapped yet,
                                // so the first category's page 1 is requested.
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
