/*
 * Shows the user's orders in a paged list, filtered by one of five status tabs, and fetches each
 * page from the order-list endpoint through OkHttp. Tab clicks, the launch intent and
 * querensouhuoReload each set the is_pay filter, reset page to 0 and call initView, which clears
 * the list and loads the first page. The SmartRefreshLayout's load-more gesture calls loadmore,
 * which requests page+1 and appends it. Both requests read and write the shared page, count and
 * orders fields, and their responses are parsed on the UI thread through runOnUiThread before the
 * list goes to MyOrderAdapter.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MyOrderAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MyOrder;
import com.belviro.zhongjiang.linghuilv.demo.bean.Product;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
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

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivity extends SwipeBackActivity {
    View iv_back;
    ViewGroup currentView;
    RecyclerView recyclerView;
    ViewGroup cl_progressBar;
    SmartRefreshLayout smartRefreshLayout;
    MyOrderAdapter myOrderAdapter;
    TextView tv_fenlei1;
    TextView tv_fenlei2;
    TextView tv_fenlei3;
    TextView tv_fenlei4;
    TextView tv_fenlei5;
    View v_fenlei1;
    View v_fenlei2;
    View v_fenlei3;
    View v_fenlei4;
    View v_fenlei5;
    ViewGroup ly_fenlei1;
    ViewGroup ly_fenlei2;
    ViewGroup ly_fenlei3;
    ViewGroup ly_fenlei4;
    ViewGroup ly_fenlei5;
    List<MyOrder> orders;
    /**
     * Last page number the server reported, 0 before any load. Every request asks for page+1, so
     * resetting it to 0 makes the next request fetch page 1.
     */
    int page =0;
    /**
     * Compared with page after each response: while page is below count the footer stays ready for
     * another load, otherwise it is marked as having no more data.
     */
    int count;
    int page_size = 10;
    /**
     * Status filter sent as the is_pay query parameter. The five tabs set it to 0, 1, 2, 3 and 5
     * in that order, so the fifth tab does not use 4.
     */
    int is_pay = 0;
    View cl_no_order;
    /**
     * Holds only the most recently enqueued request; each new load overwrites it.
     */
    Call call;
    boolean loadState = false; //上拉加载的状态
    boolean initState = false; //当前是否能进行上拉加载

    /**
     * Highlights the tab numbered by flag (1 to 5). It first greys all five labels and hides all
     * five indicator views, then colours one label and shows its indicator. Any flag other than 1
     * to 4 falls to the last branch and selects the fifth tab, so changeColor(0) and
     * changeColor(6) both highlight tab 5.
     */
    void changeColor(int flag){
        tv_fenlei1.setTextColor(Color.parseColor("#838383"));
        tv_fenlei2.setTextColor(Color.parseColor("#838383"));
        tv_fenlei3.setTextColor(Color.parseColor("#838383"));
        tv_fenlei4.setTextColor(Color.parseColor("#838383"));
        tv_fenlei5.setTextColor(Color.parseColor("#838383"));
        v_fenlei1.setVisibility(View.INVISIBLE);
        v_fenlei2.setVisibility(View.INVISIBLE);
        v_fenlei3.setVisibility(View.INVISIBLE);
        v_fenlei4.setVisibility(View.INVISIBLE);
        v_fenlei5.setVisibility(View.INVISIBLE);
        if(flag == 1){
            tv_fenlei1.setTextColor(Color.parseColor("#126AE4"));
            v_fenlei1.setVisibility(View.VISIBLE);
        } else if(flag == 2){
            tv_fenlei2.setTextColor(Color.parseColor("#126AE4"));
            v_fenlei2.setVisibility(View.VISIBLE);
        } else if(flag == 3){
            tv_fenlei3.setTextColor(Color.parseColor("#126AE4"));
            v_fenlei3.setVisibility(View.VISIBLE);
        } else if(flag == 4){
            tv_fenlei4.setTextColor(Color.parseColor("#126AE4"));
            v_fenlei4.setVisibility(View.VISIBLE);
        } else{
            tv_fenlei5.setTextColor(Color.parseColor("#126AE4"));
            v_fenlei5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ActivityUtil.setStatusBar(this);
        // bindView must run before currentView and the listeners below are set, since they use the
        // views it looks up.
        bindView();
        currentView = ly_fenlei1;
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        ly_fenlei1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity check against currentView makes a tap on the tab that is already
                // selected do nothing, so the list is not reloaded.
                if(currentView!=ly_fenlei1){
                    currentView = ly_fenlei1;
                    changeColor(1);
                    // Resetting page to 0 before initView makes its request ask for page 1 of the
                    // new filter; the other tabs repeat this step.
                    page = 0;
                    is_pay = 0;
                    initView(false);
                }
            }
        });
        ly_fenlei2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentView!=ly_fenlei2){
                    currentView = ly_fenlei2;
                    changeColor(2);
                    page = 0;
                    is_pay = 1;
                    initView(false);
                }
            }
        });
        ly_fenlei3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentView!=ly_fenlei3){
                    currentView = ly_fenlei3;
                    changeColor(3);
                    page = 0;
                    is_pay = 2;
                    initView(false);
                }
            }
        });
        ly_fenlei4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentView!=ly_fenlei4){
                    currentView = ly_fenlei4;
                    changeColor(4);
                    page = 0;
                    is_pay = 3;
                    initView(false);
                }
            }
        });
        ly_fenlei5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentView!=ly_fenlei5){
                    currentView = ly_fenlei5;
                    changeColor(5);
                    page = 0;
                    is_pay = 5;
                    initView(false);
                }
            }
        });
        // The list is built on FullyLinearLayoutManager, and the adapter is created once and
        // reused for every filter and page.
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        myOrderAdapter = new MyOrderAdapter(this);
        recyclerView.setAdapter(myOrderAdapter);

        // The refresh layout is looked up here rather than in bindView, so it is null until this
        // line. Pull-to-refresh is turned off and only the load-more gesture is wired.
        smartRefreshLayout =  findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadmore();
            }
        });
        // The launch flag replaces the is_pay value and chooses the highlighted tab. It indexes a
        // four-element array, so it must be 0 to 3, and tab n+1 matches is_pay n. For example,
        // flag 2 selects ly_fenlei3 and calls changeColor(3).
        is_pay = getIntent().getIntExtra("flag", 0); // MyFragment's entries: 0 all, 1 to pay, 2 to send, 3 to receive
        currentView = new ViewGroup[]{ly_fenlei1, ly_fenlei2, ly_fenlei3, ly_fenlei4}[is_pay];
        changeColor(is_pay + 1);
        // The initial load passes true, so it leaves the progress view and list as the layout set
        // them. On failure it ends the load-more state instead of clearing the list.
        initView(true);
        // orders is assigned after the request is enqueued. It is still set before it is used,
        // because the response is parsed in a runnable posted to the UI thread, which cannot run
        // until onCreate returns.
        orders = new ArrayList<MyOrder>();

    }

    /**
     * Switches to the fifth tab and reloads its first page with the same steps as tapping that
     * tab, but without the check that skips the reload when the tab is already selected.
     */
    public void querensouhuoReload(){

        currentView = ly_fenlei5;
        changeColor(5);
        page = 0;
        is_pay = 5;
        initView(false);
    }

    /**
     * Looks up the views by id. smartRefreshLayout is not among them; onCreate sets it.
     */
    void bindView(){
        iv_back = findViewById(R.id.iv_back);
        tv_fenlei1 = findViewById(R.id.tv_fenlei1);
        tv_fenlei2 = findViewById(R.id.tv_fenlei2);
        tv_fenlei3 = findViewById(R.id.tv_fenlei3);
        tv_fenlei4 = findViewById(R.id.tv_fenlei4);
        tv_fenlei5 = findViewById(R.id.tv_fenlei5);
        v_fenlei1 = findViewById(R.id.v_fenlei1);
        v_fenlei2 = findViewById(R.id.v_fenlei2);
        v_fenlei3 = findViewById(R.id.v_fenlei3);
        v_fenlei4 = findViewById(R.id.v_fenlei4);
        v_fenlei5 = findViewById(R.id.v_fenlei5);
        ly_fenlei1 = findViewById(R.id.ly_fenlei1);
        ly_fenlei2 = findViewById(R.id.ly_fenlei2);
        ly_fenlei3 = findViewById(R.id.ly_fenlei3);
        ly_fenlei4 = findViewById(R.id.ly_fenlei4);
        ly_fenlei5 = findViewById(R.id.ly_fenlei5);
        recyclerView = findViewById(R.id.recyclerView);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        cl_no_order = findViewById(R.id.cl_no_order);
    }

    /**
     * Fetches the page after the current one for the current is_pay and appends it to orders. It
     * does not reset the list or the no-more-data state. On a transport failure or a non-200 code,
     * page stays as it was, so the next gesture requests the same page again.
     */
    void  loadmore(){
        cl_progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // The token goes into the map passed to createGetRequest, while uid, page and is_pay go
        // into the map used to build the URL.
        params.put("token", Userinfo.token);
        Map<String, String> params2 = new HashMap<>();
        params2.put("uid", Userinfo.uid);
        params2.put("page", (page+1)+"");
        params2.put("is_pay", is_pay+"");
        String url =  "https://api.shop.example/mall/v1/OrderApi/getOrderList";
        call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl(
                url,
                params2), params));
        // The callbacks run off the UI thread, so views are only touched inside the runnables
        // posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initState = true;
                loadState = false;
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
                String responseString;
                try {
                    responseString = response.body().string(); // 返回的是json字符串
                } catch (IOException e) {
                    // A failure to read the body is sent to onFailure, so both error paths reset
                    // the progress view and the load-more gesture the same way.
                    onFailure(call, e);
                    return;
                }
                initState = true;
                loadState = true;
                // Parsing and every view and field update happen inside this runnable, so page,
                // count and orders are only changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:"+ responseString);
                            JSONObject jsonObject1 = new JSONObject(responseString);
                            JSONObject jsonData = jsonObject1.optJSONObject("data");
                            if(jsonObject1.optInt("code")==200){
                                // The new page is appended to a copy of orders, and the copy then
                                // becomes both the field and the list given to the adapter, so the
                                // adapter gets a different list object than before.
                                List<MyOrder> orders_temp = new ArrayList<MyOrder>(orders);
                                page = jsonData.optInt("page", 0);
                                count = jsonData.optInt("count", 0);
                                page_size = jsonData.optInt("page_size", 0);
                                // page and count both come from the response: page 2 with count 3
                                // leaves load-more enabled, while page 3 with count 3 shows the
                                // no-more-data footer.
                                if(page<count){
                                    smartRefreshLayout.finishLoadMore();
                                } else{
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                JSONArray orders_list = jsonData.optJSONArray("list");
                                for (int i = 0; i< orders_list.length(); i++){
                                    MyOrder myOrder = new MyOrder();
                                    JSONObject orders_item = orders_list.getJSONObject(i);
                                    myOrder.id = orders_item.optString("id", "");
                                    myOrder.order = orders_item.optString("order", "");
                                    myOrder.is_pay = orders_item.optString("is_pay", "");
                                    myOrder.money = orders_item.optString("money", "");
                                    myOrder.status = orders_item.optString("status", "");
                                    myOrder.button = orders_item.optString("button", "");
                                    JSONArray products = orders_item.optJSONArray("sku");
                                    myOrder.sku = new ArrayList<Product>();
                                    // number is the count of sku entries in the order, not
                                    // anything taken from each product's number field; an order
                                    // with two sku entries gets "2".
                                    myOrder.number = products.length() + "";
                                    for(int j=0; j < products.length(); j++){
                                        Product product = new Product();
                                        JSONObject productData = products.optJSONObject(j);
                                        product.id = productData.optString("id", "");
                                        product.number = productData.optString("number", "");
                                        product.sku_id = productData.optString("sku_id", "");
                                        product.sku_img = productData.optString("sku_img", "");
                                        product.title = productData.optString("title", "");
                                        product.price = productData.optString("price", "");
                                        myOrder.sku.add(product);
                                    }

                                    orders_temp.add(myOrder);
                                }
                                orders = orders_temp;
                                // orders and the adapter now hold the same list object, which the
                                // next loadmore copies again before appending.
                                myOrderAdapter.submitList(orders_temp);

                            } else{
                                // A non-200 code ends the gesture as failed and shows no message,
                                // unlike initView, which shows a toast.
                                smartRefreshLayout.finishLoadMore(false);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            cl_progressBar.setVisibility(View.GONE);
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads page page+1 for the current is_pay and replaces the list with it; callers reset page
     * to 0 first, so this fetches page 1. With isInit false, as on a tab switch, it shows the
     * progress view, clears the no-more-data footer so load-more works again for the new filter,
     * and empties the adapter before the request. With isInit true, as from onCreate, it fills the
     * list created in onCreate instead of a new one.
     */
    void initView(boolean isInit){
        if(!isInit){
            cl_progressBar.setVisibility(View.VISIBLE);
            smartRefreshLayout.resetNoMoreData();
            // Passing null empties the list at once, so the previous filter's orders are not shown
            // while the new page loads.
            myOrderAdapter.submitList(null);
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", Userinfo.token);
        Map<String, String> params2 = new HashMap<>();
        params2.put("uid", Userinfo.uid);
        params2.put("page", (page+1)+"");
        params2.put("is_pay", is_pay+"");
        String url =  "https://api.shop.example/mall/v1/OrderApi/getOrderList";
        call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl(
                url,
                params2), params));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                initState = true;
                loadState = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        // A failed tab switch leaves an empty list, while a failed initial load
                        // only ends the load-more state.
                        if(!isInit){
                            myOrderAdapter.submitList(new ArrayList<MyOrder>());
                        } else{
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString;
                try {
                    responseString = response.body().string(); // 返回的是json字符串
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                initState = true;
                loadState = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:"+ responseString);
                            JSONObject jsonObject1 = new JSONObject(responseString);
                            JSONObject jsonData = jsonObject1.optJSONObject("data");
                            if(jsonObject1.optInt("code")==200){
                                if(!isInit){
                                    // Only a tab switch starts a fresh list; the initial load adds
                                    // to the empty list created in onCreate.
                                    orders = new ArrayList<MyOrder>();
                                }
                                // A missing page field yields -1, which is taken to mean there are
                                // no orders: the list area is hidden and the empty-order view is
                                // shown. Any real page number shows the list again and hides that
                                // view.
                                page = jsonData.optInt("page", -1);
                                if(page==-1){
                                    smartRefreshLayout.setVisibility(View.GONE);
                                    cl_no_order.setVisibility(View.VISIBLE);
                                } else{
                                    smartRefreshLayout.setVisibility(View.VISIBLE);
                                    cl_no_order.setVisibility(View.GONE);
                                    count = jsonData.optInt("count", 0);
                                    page_size = jsonData.optInt("page_size", 0);
                                    if(page<count){
                                        smartRefreshLayout.finishLoadMore();
                                    } else{
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    JSONArray orders_list = jsonData.optJSONArray("list");
                                    for (int i = 0; i< orders_list.length(); i++){
                                        MyOrder myOrder = new MyOrder();
                                        JSONObject orders_item = orders_list.getJSONObject(i);
                                        myOrder.id = orders_item.optString("id", "");
                                        myOrder.order = orders_item.optString("order", "");
                                        myOrder.is_pay = orders_item.optString("is_pay", "");
                                        myOrder.money = orders_item.optString("money", "");
                                        myOrder.status = orders_item.optString("status", "");
                                        myOrder.button = orders_item.optString("button", "");
                                        JSONArray products = orders_item.optJSONArray("sku");
                                        myOrder.sku = new ArrayList<Product>();
                                        myOrder.number = products.length() + "";
                                        for(int j=0; j < products.length(); j++){
                                            Product product = new Product();
                                            JSONObject productData = products.optJSONObject(j);
                                            product.id = productData.optString("id", "");
                                            product.number = productData.optString("number", "");
                                            product.sku_id = productData.optString("sku_id", "");
                                            product.sku_img = productData.optString("sku_img", "");
                                            product.title = productData.optString("title", "");
                                            product.price = productData.optString("price", "");
                                            myOrder.sku.add(product);
                                        }
                                        orders.add(myOrder);
                                    }
                                    // On the initial load this passes the same list object created
                                    // in onCreate.
                                    myOrderAdapter.submitList(orders);
                                }
                            } else{
                                // The message is read from inside data, not from the top-level
                                // object.
                                ActivityUtil.toast(jsonData.optString("msg", ""));
                                if(!isInit){
                                    myOrderAdapter.submitList(new ArrayList<MyOrder>());
                                } else{
                                    smartRefreshLayout.finishLoadMore(false);
                                }
                            }
                        } catch (Exception e){
                            // Any parse error ends here and leaves an empty list, including one
                            // thrown when the data object, the list array or an order's sku array
                            // is absent.
                            e.printStackTrace();
                            cl_progressBar.setVisibility(View.GONE);
                            smartRefreshLayout.finishLoadMore(false);
                            myOrderAdapter.submitList(new ArrayList<MyOrder>());
                        }
                    }
                });
            }
        });
    }
}
