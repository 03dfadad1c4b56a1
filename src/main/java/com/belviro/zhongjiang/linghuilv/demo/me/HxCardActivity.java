/*
 * Fetches the card shop's goods once in onCreate and builds two lists from the reply: group names
 * for the left list and groups of items for the right. The okhttp reply is read on its worker
 * thread and parsed on the UI thread, where both the views and the lists the left adapter reads
 * are touched. The left adapter starts empty and is refreshed once the lists are filled. The right
 * adapter is created only at that point.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.hxc.AdvertiseLinearLayoutManager;
import com.belviro.zhongjiang.linghuilv.demo.hxc.CategoryBean;
import com.belviro.zhongjiang.linghuilv.demo.hxc.MyShopAdater;
import com.belviro.zhongjiang.linghuilv.demo.hxc.MyShopBean;
import com.belviro.zhongjiang.linghuilv.demo.hxc.ShopBean;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The card shop: its groups (CategoryBean) on the left and their goods (MyShopBean groups of ShopBean) on the
 * right; a tap on a group scrolls the right-hand list so that group starts at the top.
 */
public class HxCardActivity extends SwipeBackActivity {
    RecyclerView hxc_left, hxc_right;
    /**
     * categories and groups are filled in the same loop, so index i names the same group in both
     * lists; the left list's tap depends on that.
     */
    List<CategoryBean> categories = new ArrayList<>();
    List<MyShopBean> groups = new ArrayList<>();
    Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_card);
        ActivityUtil.setStatusBar(this);
        hxc_left = findViewById(R.id.hxc_left);
        hxc_right = findViewById(R.id.hxc_right);
        findViewById(R.id.hxc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hxc_left.setLayoutManager(new LinearLayoutManager(this));
        hxc_right.setLayoutManager(new AdvertiseLinearLayoutManager(this));
        hxc_left.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                // Each row is 48 dp tall, converted to pixels: at density 3.0 that is 144 px.
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#333333"));
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(categories.get(position).getProName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at tap time, so the row's current position is
                        // used even if the holder was rebound; the right list scrolls to that same
                        // index.
                        hxc_right.smoothScrollToPosition(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
        initView();
    }

    void initView() {
        // The request uses the shared Userinfo.requestHeader map as its headers.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://mall-api.example/mall/v1/HxCardApi/index", Userinfo.requestHeader));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Runs on okhttp's thread; no list is changed, so both lists stay empty.
                ActivityUtil.toast("获取商品失败");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read here, off the UI thread, because string() blocks on the
                // network; only the parsing moves to the UI thread.
                String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt returns 0 when code is missing, so such a reply takes the
                            // error path and shows its msg, or an empty toast.
                            if (jsonObject.optInt("code") != 200) {
                                ActivityUtil.toast(jsonObject.optString("msg", ""));
                                return;
                            }
                            // optJSONArray returns null when data or a group's list is missing;
                            // the exception that follows is caught below before the adapters are
                            // updated, so neither list shows anything.
                            JSONArray data = jsonObject.optJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject group = data.optJSONObject(i);
                                JSONArray list = group.optJSONArray("list");
                                List<ShopBean> items = new ArrayList<>();
                                for (int j = 0; j < list.length(); j++) {
                                    // Each item keeps only its godName and godMoney, both as
                                    // strings.
                                    items.add(new ShopBean(list.optJSONObject(j).optString("godName"), list.optJSONObject(j).optString("godMoney")));
                                }
                                categories.add(new CategoryBean(group.optString("proName")));
                                groups.add(new MyShopBean(group.optString("proName"), items));
                            }
                            // The left adapter already exists and reads categories directly, so a
                            // notify is enough; the right adapter is created only now, with the
                            // filled groups.
                            hxc_left.getAdapter().notifyDataSetChanged();
                            hxc_right.setAdapter(new MyShopAdater(HxCardActivity.this, groups));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
