/*
 * Shows one order's details on the activity_tobe_paid_details layout, using the same
 * getOrderDetail request as OrderDetailsActivity, and offers one action that opens
 * ConfirmOrderActivity for this order. onCreate reads the "id" extra, binds the views, attaches
 * the adapter and calls initview. The network callback parses the response into orderDetail and
 * fills the views on the UI thread. Unlike OrderDetailsActivity, this screen writes every text
 * view unconditionally and changes no row visibility, so empty fields show as blank text.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.OrderDetailAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Address;
import com.belviro.zhongjiang.linghuilv.demo.bean.OrderDetail;
import com.belviro.zhongjiang.linghuilv.demo.bean.Product;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity1 extends SwipeBackActivity {

    RecyclerView recyclerView;

    TextView tv_warn;
    /**
     * Filled directly from the parsed OrderDetail; tv_finish_time and tv_take_time show "" when
     * the response lacks those times.
     */
    TextView tv_take_time, tv_create_time, tv_finish_time, tv_phone, tv_addr, tv_money, tv_name, tv_order;
    /**
     * Action button. Its click opens ConfirmOrderActivity whether or not the detail load has
     * finished, since it needs only orderId.
     */
    TextView tv_quzhifu;
    TextView tv_money_two;
    View tobepay_details_back;

    /**
     * Read from the "id" extra in onCreate and used both in the request URL and as the "orderid"
     * extra.
     */
    String orderId;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * Holds the detail request; onCreate starts only this one request.
     */
    Call call;
    /**
     * Set on the UI thread after a code 200 response; nothing else in this class reads it.
     */
    OrderDetail orderDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobe_paid_details);
        ActivityUtil.setStatusBar(this);

        // Requires extras with an "id" string; without an extras bundle, getExtras() is null and
        // this line throws.
        orderId = getIntent().getExtras().getString("id");
        bindView();
        // The adapter is attached before the request starts, so the callback can submit the
        // products.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);
        initview();

        // Passes the id under "orderid", the same key both detail screens use for
        // ConfirmOrderActivity.
        tv_quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity1.this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tobepay_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailsActivity1.this.finish();
            }
        });
    }


    /**
     * Binds only the views this screen fills or listens to; it must run after setContentView.
     */
    void bindView() {
        tobepay_details_back = findViewById(R.id.tobepay_details_back);
        tv_quzhifu = findViewById(R.id.tv_quzhifu);
        tv_order = findViewById(R.id.tv_order);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_take_time = findViewById(R.id.tv_take_time);
        tv_phone = findViewById(R.id.tv_phone);
        tv_addr = findViewById(R.id.tv_addr);
        tv_money = findViewById(R.id.tv_money);
        tv_money_two = findViewById(R.id.tv_money_two);
        tv_name = findViewById(R.id.tv_name);
        tv_warn = findViewById(R.id.tv_warn);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Builds the detail request with the uid and order id in the URL and the token in the map for
     * MySingle.createGetRequest, then enqueues it.
     */
    void initview() {
        {
            Map<String, String> maps = new HashMap<>();
            maps.put("token", Userinfo.token);
            String url = "https://api.example/mall/v1/OrderApi/getOrderDetail?uid=" + Userinfo.uid + "&order_id=" + orderId;
            Request request = MySingle.createGetRequest(url, maps);
            call = MySingle.client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        // The body is read and parsed on OkHttp's background thread; only the view
                        // updates are posted to the UI thread.
                        String responseString = response.body().string();
                        System.out.println("responseString:" + responseString);
                        final JSONObject jsonObject = new JSONObject(responseString);

                        final int code = jsonObject.optInt("code");
                        OrderDetailsActivity1.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any code other than 200 toasts the server's msg, or "" when msg
                                // is absent, and leaves the views as laid out.
                                if (code == 200) {
                                    try {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        orderDetail = new OrderDetail();
                                        orderDetail.id = data.optString("id");
                                        orderDetail.order = data.optString("order");
                                        orderDetail.is_pay = data.optString("is_pay");
                                        orderDetail.money = data.optString("money");
                                        orderDetail.create_time = data.optString("create_time");
                                        // optString with no fallback gives "" for a missing key;
                                        // this screen does not read pay_time or courier_number.
                                        orderDetail.finish_time = data.optString("finish_time");
                                        orderDetail.send_time = data.optString("send_time");
                                        orderDetail.take_time = data.optString("take_time");
                                        orderDetail.order_image = data.optString("order_image");
                                        orderDetail.status = data.optString("status");
                                        orderDetail.button = data.optString("button");
                                        orderDetail.warn = data.optString("warn");
                                        Address address = new Address();
                                        JSONObject addressobject = data.optJSONObject("address");
                                        // Without an "address" object the Address keeps its
                                        // defaults; with one, missing keys become "".
                                        if (addressobject != null) {
                                            address.name = addressobject.optString("name", "");
                                            address.phone = addressobject.optString("mobile", "");
                                            address.region_province = addressobject.optString("addr", "");
                                        }
                                        orderDetail.address = address;

                                        JSONArray list = data.optJSONArray("sku");
                                        List<Product> productList = new ArrayList<>();
                                        // One Product per element of "sku". Example: three
                                        // elements yield three adapter rows.
                                        for (int j = 0; j < list.length(); j++) {
                                            JSONObject product = list.optJSONObject(j);
                                            Product prod = new Product();
                                            prod.id = product.optString("id", "");
                                            prod.number = product.optString("number", "");//选购数量
                                            prod.sku_id = product.optString("sku_id", "");
                                            prod.title = product.optString("title", "");
                                            prod.sku_img = product.optString("sku_img", "");
                                            prod.price = product.optString("price", "");
                                            productList.add(prod);
                                        }
                                        // Products are submitted before the text views are set; an
                                        // exception in the parsing above skips both, and the
                                        // exception is only printed.
                                        orderDetailAdapter.submitList(productList);
                                        tv_warn.setText(orderDetail.warn);
                                        tv_name.setText(orderDetail.address.name);
                                        tv_phone.setText(orderDetail.address.phone);
                                        tv_addr.setText(orderDetail.address.region_province);
                                        tv_money.setText("¥" + orderDetail.money);
                                        // tv_money gets the amount with a "¥" prefix and
                                        // tv_money_two gets the bare amount. For example, money
                                        // "12.50" shows as "¥12.50" and "12.50".
                                        tv_money_two.setText(orderDetail.money);
                                        tv_create_time.setText(orderDetail.create_time);
                                        tv_order.setText(orderDetail.order);
                                        tv_take_time.setText(orderDetail.take_time);
                                        tv_finish_time.setText(orderDetail.finish_time);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    ActivityUtil.toast(jsonObject.optString("msg", ""));
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
            return;
        }
    }
}
