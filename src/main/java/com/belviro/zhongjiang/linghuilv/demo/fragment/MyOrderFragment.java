/*
 * Shows a paged list of the user's orders, filtered by the "is_pay" argument, in a RecyclerView
 * inside a SmartRefreshLayout that allows only load-more. onCreateView binds the views, builds the
 * token map and the query map, and fetches the first page. Each load-more gesture calls loadData
 * again. loadData sends an OkHttp GET for the next page, then on the UI thread parses the JSON
 * reply into MyOrder objects with their Product lists, appends them to the orders shown so far and
 * hands the combined list to the adapter.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MyOrderAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MyOrder;
import com.belviro.zhongjiang.linghuilv.demo.bean.Product;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.FullyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderFragment extends Fragment {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    Activity activity;
    /**
     * Holds the last page number the server reported, so the next request asks for page + 1.
     * Starting at 0 makes the first request send page=1.
     */
    int page = 0;
    /**
     * Grows by one page of orders on each successful load and is never cleared here.
     */
    List<MyOrder> orders = new ArrayList<>();
    MyOrderAdapter myOrderAdapter;
    View cl_progressBar, cl_no_order;
    Call call;
    int count, page_size;
    /**
     * map carries the token and is passed as the second argument to MySingle.createGetRequest.
     * gets holds the query parameters, and its "page" entry is overwritten before every request.
     */
    Map<String, String> map, gets;
    String is_pay;

    void bindView(View view) {
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        cl_progressBar = view.findViewById(R.id.cl_progressBar);
        cl_no_order = view.findViewById(R.id.cl_no_order);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        activity = getActivity();
        bindView(view);
        // Requires the fragment to have been created with arguments holding "is_pay". Without
        // arguments this line throws.
        is_pay = getArguments().getString("is_pay");
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
        myOrderAdapter = new MyOrderAdapter(activity);
        recyclerView.setAdapter(myOrderAdapter);
        // Pull-down refresh is off, so loading more at the bottom is the only way new data arrives
        // after the first page.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        map = new HashMap<>();
        map.put("token", Userinfo.token);
        gets = new HashMap<>();
        gets.put("uid", Userinfo.uid);
        gets.put("is_pay", is_pay);
        // Fetches the first page right away, before the view is returned.
        loadData();
        return view;
    }

    void loadData() {
        cl_progressBar.setVisibility(View.VISIBLE);
        // Example: after the server reported page 2, this sends page=3.
        gets.put("page", (page + 1) + "");
        call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl("https://api.example/mall/v1/OrderApi/getOrderList", gets), map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp runs callbacks off the main thread, so view changes are posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        // Passing false marks the load as failed. page is unchanged, so the next
                        // load-more asks for the same page again.
                        smartRefreshLayout.finishLoadMore(false);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String responseString = body;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            // The body is read on the network thread, before runOnUiThread. It can be
                            // read only once, and a null body lands in the catch below.
                            System.out.println("responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Only code 200 changes page or the list. Any other code leaves both
                            // as they were.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                // Copies the orders shown so far into a new list, so the list
                                // given to submitList on the previous page is not changed in
                                // place.
                                List<MyOrder> orders_new = new ArrayList<>(orders);
                                // A missing "page" reads as -1 and shows the no-order view instead
                                // of the list. If "data" itself is missing, data is null and the
                                // next line throws into the catch.
                                page = data.optInt("page", -1);
                                if (page == -1) {
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    cl_no_order.setVisibility(View.VISIBLE);
                                } else {
                                    count = data.optInt("count", 0);
                                    page_size = data.optInt("page_size", 0);
                                    // Loading more stays enabled while page is below count. For
                                    // example, page 2 with count 3 allows another load, while page
                                    // 3 with count 3 ends loading with no more data.
                                    if (page < count) {
                                        smartRefreshLayout.finishLoadMore();
                                    } else {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    JSONArray jsonArray = data.optJSONArray("list");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        MyOrder myOrder = new MyOrder();
                                        JSONObject orderItem = jsonArray.getJSONObject(i);
                                        // Every missing field becomes an empty string, so the
                                        // adapter receives no null strings from these keys.
                                        myOrder.id = orderItem.optString("id", "");
                                        myOrder.order = orderItem.optString("order", "");
                                        myOrder.is_pay = orderItem.optString("is_pay", "");
                                        myOrder.money = orderItem.optString("money", "");
                                        myOrder.status = orderItem.optString("status", "");
                                        myOrder.button = orderItem.optString("button", "");
                                        JSONArray sku_list = orderItem.optJSONArray("sku");
                                        List<Product> product_list = new ArrayList<Product>();
                                        myOrder.sku = product_list;
                                        // The item count is the number myOrder sku entries, not the sum
                                        // myOrder their "number" fields. If "sku" is missing, this line
                                        // throws and the whole page goes to the catch.
                                        myOrder.number = sku_list.length() + "";
                                        for (int j2 = 0; j2 < sku_list.length(); j2++) {
                                            Product p = new Product();
                                            JSONObject object = sku_list.optJSONObject(j2);
                                            p.id = object.optString("id", "");
                                            p.number = object.optString("number", "");
                                            p.sku_id = object.optString("sku_id", "");
                                            p.sku_img = object.optString("sku_img", "");
                                            p.title = object.optString("title", "");
                                            p.price = object.optString("price", "");
                                            product_list.add(p);
                                        }
                                        orders_new.add(myOrder);
                                    }
                                    // orders is replaced only after the whole page has parsed. An
                                    // exception partway through the list leaves the earlier orders
                                    // untouched.
                                    orders = orders_new;
                                    myOrderAdapter.submitList(orders_new);
                                }
                            } else {
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e) {
                            // Any parse error, including a null body, a missing "list" or a
                            // non-object entry, ends here. The load is marked as failed and the
                            // progress view is hidden.
                            e.printStackTrace();
                            cl_progressBar.setVisibility(View.GONE);
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }
        });
    }
}
