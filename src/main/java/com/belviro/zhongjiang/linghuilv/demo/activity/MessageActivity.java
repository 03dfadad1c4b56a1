/*
 * Shows a paged list of system notices kept in static fields, so a new instance of this screen
 * reuses what earlier ones loaded instead of fetching again. loadMoreData posts the next page
 * index, then on the UI thread parses the reply, appends the items to a fresh copy of the list and
 * submits it to the adapter. page and page_count decide whether the refresh layout offers more
 * loading. A row tap opens MessageDetailsActivity with only the row position, which that screen
 * reads from the same static list. The "all read" control marks every local item read and posts
 * one request for the user.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MessageAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Message;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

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

public class MessageActivity extends SwipeBackActivity {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    MessageAdapter messageAdapter;
    View iv_back;
    Call call;
    /**
     * Number of pages loaded so far; static, so it lives as long as the process and not just this
     * activity. It starts at 0, and each successful page adds 1.
     */
    public static int page = 0;
    /**
     * Total page count reported by the server; -1 until a reply gives one, and it never equals
     * page (at least 1 after a success), so loading stays enabled.
     */
    public static int page_count = -1;
    /**
     * Read by index from MessageDetailsActivity, so its order must match the adapter's rows.
     */
    public static List<Message> messageList = new ArrayList<>();
    View tv_all_read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActivityUtil.setStatusBar(this);
        bindView();
        // A list left by an earlier instance is shown as is, and the footer state is restored from
        // the same static counters.
        if (messageList.size() > 0) {
            messageAdapter.submitList(messageList);
            if (page_count == page) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Only an empty list starts the first request, which asks for page_index 1.
            loadMoreData();
        }
    }

    void bindView() {
        iv_back = findViewById(R.id.iv_back);
        tv_all_read = findViewById(R.id.tv_all_read);
        tv_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The items are marked read and redrawn before the request is sent, so the screen
                // changes whether or not the server call succeeds.
                for(int i=0;i<messageList.size();i++) {
                    messageList.get(i).state = "Y";
                }
                messageAdapter.notifyDataSetChanged();

                MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("uid", Userinfo.uid);
                RequestBody body = RequestBody.Companion.create(
                        jsonObject.toString(), JSON);

                Request request = new Request.Builder()
                        .url("https://api.example/app_api/v1/Appspread/all_real_inform")
                        .addHeader("token", Userinfo.token)
                        .post(body)
                        .build();

                // The field holds only the latest call; a later request replaces it.
                call = MySingle.client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // The reply is only printed; it does not change the list.
                        String responseString = response.body().string();
                        System.out.println("responseString:" + responseString);
                    }
                });
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is off, so pages are only ever appended from the bottom.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        messageAdapter = new MessageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Change animations are turned off so that rows updated in place are redrawn without a
        // cross-fade.
        recyclerView.setAdapter(messageAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        messageAdapter.setOnClickListener(new MessageAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                // The row is marked read in the shared list before the details screen opens; the
                // adapter is not notified here.
                messageList.get(position).state = "Y";
                Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Only the index is passed; the details screen looks the message up in
                // messageList.
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    void loadMoreData() {
        MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        // The server's page index starts at 1: with page 0 this sends page_index 1, and with page
        // 2 it sends 3.
        jsonObject.accumulate("page_index", page + 1);
        RequestBody body = RequestBody.Companion.create(
                jsonObject.toString(), JSON);

        Request request = new Request.Builder()
                .url("https://api.example/app_api/v1/Appspread/sys_inform")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();

        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false marks the load as failed and leaves load-more enabled, so
                        // the user can pull again.
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before switching to the UI thread.
                final String responseString;
                try {
                    responseString = response.body().string();
                } catch (IOException e) {
                    // A failed body read is handled like a network failure, which resets the
                    // footer on the UI thread.
                    onFailure(call, e);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("responseString:" + responseString);
                            org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                            if (jsonObject.optInt("code") == 200) {
                                org.json.JSONObject data = jsonObject.optJSONObject("data");
                                // A reply with code 200 but no data object or no list throws here
                                // or in the loop below, and the catch then reports the load as
                                // failed.
                                JSONArray list = data.optJSONArray("list");
                                page_count = data.optInt("page_count", -1);
                                // page is advanced only after a successful code 200 reply, so a
                                // failed request asks for the same page again next time.
                                page++;
                                // Example: page_count 3 and page now 3 stops loading; page_count 3
                                // and page now 2 allows another load.
                                if (page_count == page) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                }

                                // a new list instance so the adapter sees the change
                                messageList = new ArrayList<>(messageList);
                                for (int i = 0; i < list.length(); i++) {
                                    Message message = new Message();

                                    org.json.JSONObject item = list.optJSONObject(i);
                                    message.id = item.optString("id");
                                    message.title = item.optString("title");
                                    message.subheading = item.optString("subheading");
                                    message.content = item.optString("content");
                                    message.create_time = item.optString("create_time");
                                    // The server's state is stored as is; the click handlers set
                                    // "Y" to mark an item read.
                                    message.state = item.optString("state");

                                    messageList.add(message);
                                }
                                messageAdapter.submitList(messageList);

                            } else {
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse error also ends the footer animation, so it never stays
                            // spinning.
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }
        });
    }
}
