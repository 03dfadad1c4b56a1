/*
 * Loads one order's details from the server and shows them, with a button that sends a reminder
 * request for the same order. onCreate takes the order id from the launching intent, binds the
 * views and attaches an OrderDetailAdapter. It then calls initview, which sends a GET with a token
 * header and uid and order_id query values. The OkHttp callback parses the body off the main
 * thread and posts a runnable that, for code 200, builds OrderDetail, Address and Product objects
 * and fills the views. Both requests go through MySingle and are held in the shared call field,
 * each one replacing the last.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailsActivity2 extends SwipeBackActivity {

    /**
     * Bound by bindView from the layout; they must be set before any response runnable writes to
     * them.
     */
    TextView tv_name, tv_phone, tv_addr, tv_money, tv_create_time, tv_tixing, tv_order, tv_take_time;

    RecyclerView recyclerView;

    OrderDetailAdapter orderDetailAdapter;

    /**
     * Rebuilt by each code-200 detail response; it stays null until the first one is parsed.
     */
    OrderDetail orderDetail;

    View tobepay_details_back;
    /**
     * Read once from the "id" extra in onCreate and appended as the order_id query value of both
     * requests.
     */
    String orderId;

    /**
     * Holds the most recently enqueued request; initview and tiXingFahuo each overwrite it, so it
     * refers only to the latest one.
     */
    Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobe_delivered_details);
        ActivityUtil.setStatusBar(this);

        Bundle b = this.getIntent().getExtras();
        // The extras are read before any request is built because initview, called below, needs
        // orderId for its URL.
        orderId = b.getString("id");

        // bindView must run first: the next lines use recyclerView, and the listeners below use
        // tv_tixing and tobepay_details_back.
        bindView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);

        // The adapter is attached before the detail request starts, since the response runnable
        // submits the product list to it.
        initview();
        tv_tixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap enqueues a separate reminder request.
                tiXingFahuo();
            }
        });
        tobepay_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    void bindView() {
        tobepay_details_back = findViewById(R.id.tobepay_details_back);
        tv_tixing = findViewById(R.id.tv_tixing);
        tv_order = findViewById(R.id.tv_order);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_take_time = findViewById(R.id.tv_take_time);
        tv_phone = findViewById(R.id.tv_phone);
        tv_addr = findViewById(R.id.tv_addr);
        tv_money = findViewById(R.id.tv_money);
        tv_name = findViewById(R.id.tv_name);

        recyclerView = findViewById(R.id.recyclerView);
    }

    void tiXingFahuo(){
        // The token header and uid both come from Userinfo, so both must be set before this runs.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", Userinfo.token);
        // The query string is built by plain concatenation, e.g. uid 7 and orderId 42 give
        // uid=7&order_id=42.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/OrderApi/remindShipments?uid=" + Userinfo.uid + "&order_id=" + orderId, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the OkHttp thread; only parsing and the toast run on the
                // main thread.
                final String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If parsing fails, the error is printed and no toast appears.
                        try {
                            JSONObject result = new JSONObject(responseString);
                            // Shows the server's msg, or the fixed fallback text when the response
                            // has no msg key.
                            ActivityUtil.toast(result.optString("msg", "商家已收到提醒，将尽快寄出"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    void initview() {

        Map<String, String> headers = new HashMap<>();
        headers.put("token", Userinfo.token);
        call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/OrderApi/getOrderDetail?uid=" + Userinfo.uid + "&order_id=" + orderId, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try{
                    // The body is read and parsed on the OkHttp callback thread; jsonObject and
                    // code are final so the runnable can capture them.
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    final JSONObject jsonObject = new JSONObject(responseString);
                    final int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 200 fills the screen; any other code, including 0 when
                            // code is absent because optInt defaults to 0, just toasts the
                            // server's msg.
                            if (code == 200) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // A fresh OrderDetail replaces any earlier one; fields absent
                                    // from data become empty strings through optString.
                                    orderDetail = new OrderDetail();
                                    orderDetail.id = data.optString("id");
                                    orderDetail.order = data.optString("order");
                                    orderDetail.is_pay = data.optString("is_pay");
                                    orderDetail.money = data.optString("money");
                                    orderDetail.create_time = data.optString("create_time");
                                    orderDetail.finish_time = data.optString("finish_time");
                                    orderDetail.send_time = data.optString("send_time");
                                    orderDetail.take_time = data.optString("take_time");
                                    orderDetail.pay_time = data.optString("pay_time");
                                    orderDetail.order_image = data.optString("order_image");
                                    orderDetail.status = data.optString("status");
                                    orderDetail.button = data.optString("button");
                                    orderDetail.warn = data.optString("warn");

                                    Address address = new Address();
                                    // The address object is optional here: when it is absent, the
                                    // Address keeps whatever values its constructor gives, and the
                                    // views below show those.
                                    JSONObject adddata = data.optJSONObject("address");
                                    if (adddata != null){
                                        address.name = adddata.optString("name", "");
                                        address.phone = adddata.optString("mobile", "");
                                        address.region_province = adddata.optString("addr", "");
                                    }
                                    orderDetail.address = address;
                                    // Each element of sku becomes one Product with "" for missing
                                    // keys, e.g. a two-element array yields a two-item list for
                                    // the adapter.
                                    JSONArray skudata = data.optJSONArray("sku");
                                    List<Product> products = new ArrayList<>();
                                    for (int i = 0; i < skudata.length(); i++) {
                                        JSONObject p = skudata.optJSONObject(i);
                                        Product product = new Product();
                                        product.id = p.optString("id", "");
                                        product.number = p.optString("number", "");
                                        product.sku_id = p.optString("sku_id", "");
                                        product.title = p.optString("title", "");
                                        product.sku_img = p.optString("sku_img", "");
                                        product.price = p.optString("price", "");
                                        products.add(product);
                                    }
                                    // The product list and the text views are updated only once
                                    // every earlier step has parsed; an exception before this
                                    // point skips all of them.
                                    orderDetailAdapter.submitList(products);
                                    tv_name.setText(orderDetail.address.name);
                                    tv_phone.setText(orderDetail.address.phone);
                                    tv_addr.setText(orderDetail.address.region_province);
                                    // The money string is shown as-is after a yen sign, e.g.
                                    // "12.50" becomes "¥12.50".
                                    tv_money.setText("¥" + orderDetail.money);
                                    tv_create_time.setText(orderDetail.create_time);
                                    tv_order.setText(orderDetail.order);
                                    tv_take_time.setText(orderDetail.pay_time);

                                }catch (Exception e){
                                    // A parse error is only logged, and the views keep their
                                    // layout text.
                                    e.printStackTrace();
                                }
                            }else {
                                ActivityUtil.toast(jsonObject.optString("msg", ""));
                            }
                        }
                    });

                }catch (Exception e){

                }
            }
        });
    }
}
