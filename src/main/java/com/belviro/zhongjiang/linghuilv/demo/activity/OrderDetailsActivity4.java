/*
 * Shows the details of one order: the activity reads an order id from its launch intent, binds its
 * views, and sends an asynchronous GET for that order with the user's token as a header. Only the
 * response code is read on the network thread. The rest of the parsing and every view update run
 * inside a runOnUiThread block, which fills an OrderDetail with its Address and builds a list of
 * Product rows for the OrderDetailAdapter. bindView must run before initview, since the callback
 * writes into the fields bindView sets. Tapping the copy row puts the shown courier number on the
 * clipboard, and tapping the back view finishes the activity.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public class OrderDetailsActivity4 extends SwipeBackActivity {
    View tobepay_details_back;
    TextView tv_order;
    TextView tv_status;
    ImageView iv_order_image;
    TextView tv_create_time;
    TextView tv_take_time;
    TextView tv_send_time;
    TextView tv_pay_time;
    TextView tv_money;
    TextView tv_courier_number;
    View ll_copy;
    TextView tv_name;
    TextView tv_phone;
    TextView tv_addr;
    RecyclerView recyclerView;
    /**
     * Holds the request that initview enqueues, so the call in flight is reachable from the
     * activity.
     */
    Call call;

    /**
     * Read from the "id" extra in onCreate and sent as the order_id query parameter.
     */
    String orderId;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * Replaced with a fresh object on each response with code 200, and the views are filled from
     * it rather than straight from the JSON.
     */
    OrderDetail orderDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobe_delivered_details_goods);
        ActivityUtil.setStatusBar(this);

        // Both getExtras and getString are used without checks, so the activity must be started
        // with an intent that carries an "id" extra.
        orderId = getIntent().getExtras().getString("id");

        // Views must be bound before the layout manager and adapter are attached and before
        // initview starts the request, because both steps use these fields.
        bindView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);

        // Only starts the request. The result arrives later on an OkHttp thread, so until then the
        // screen shows the layout's own contents.
        initview();


        tobepay_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies whatever text the courier number view holds at tap time, which is the
                // layout's initial text until a successful response has been shown.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_courier_number.getText().toString()));

                ActivityUtil.toast("已复制到剪贴板！");


            }
        });
    }

    void bindView() {
        tobepay_details_back = findViewById(R.id.tobepay_details_back);
        tv_order = findViewById(R.id.tv_order);
        tv_status = findViewById(R.id.tv_status);
        iv_order_image = findViewById(R.id.iv_order_image);
        tv_take_time = findViewById(R.id.tv_take_time);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_send_time = findViewById(R.id.tv_send_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_courier_number = findViewById(R.id.tv_courier_number);
        tv_phone = findViewById(R.id.tv_phone);
        tv_addr = findViewById(R.id.tv_addr);
        tv_money = findViewById(R.id.tv_money);
        tv_name = findViewById(R.id.tv_name);
        recyclerView = findViewById(R.id.recyclerView);
        ll_copy = findViewById(R.id.ll_copy);

    }


    /**
     * Builds the detail URL from Userinfo.uid and orderId, attaches Userinfo.token under a "token"
     * header, and enqueues the call through the shared MySingle.client.
     */
    void initview() {

        Map<String, String> head = new HashMap<>();
        head.put("token", Userinfo.token);


        Request request = MySingle.createGetRequest("https://mall-api.example/mall/v1/OrderApi/getOrderDetail?uid=" + Userinfo.uid + "&order_id=" + orderId, head);

        call = MySingle.client.newCall(request);


        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                try {
                    // A response body can be read only once, so it is kept as a string for both
                    // the log line and the parser.
                    String str = response.body().string();

                    System.out.println("responseString:" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    int code = jsonObject.optInt("code");
                    // Views may be touched only on the main thread, so the rest of the parsing
                    // runs inside this Runnable, which captures jsonObject and code from the
                    // network thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any code other than 200 skips all view updates, and the server's
                            // msg, or an empty string, is passed to the toast helper.
                            if (code == 200) {
                                try {
                                    JSONObject jsonObject2 = jsonObject.optJSONObject("data");

                                    orderDetail = new OrderDetail();

                                    orderDetail.id = jsonObject2.optString("id");
                                    orderDetail.order = jsonObject2.optString("order");
                                    orderDetail.is_pay = jsonObject2.optString("is_pay");
                                    orderDetail.money = jsonObject2.optString("money");
                                    orderDetail.create_time = jsonObject2.optString("create_time");
                                    orderDetail.finish_time = jsonObject2.optString("finish_time");
                                    orderDetail.send_time = jsonObject2.optString("send_time");
                                    orderDetail.take_time = jsonObject2.optString("take_time");
                                    orderDetail.pay_time = jsonObject2.optString("pay_time");
                                    orderDetail.courier_number = jsonObject2.optString("courier_number");
                                    orderDetail.order_image = jsonObject2.optString("order_image");
                                    orderDetail.status = jsonObject2.optString("status");
                                    orderDetail.button = jsonObject2.optString("button");
                                    orderDetail.warn = jsonObject2.optString("warn");


                                    Address address = new Address();
                                    // The getJSONObject call throws when address is absent, and
                                    // the catch below then stops the work before any view is
                                    // updated.
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("address");
                                    address.name = jsonObject3.optString("name", "");
                                    address.phone = jsonObject3.optString("mobile", "");
                                    // The single addr string is stored in region_province and
                                    // later shown as the whole address.
                                    address.region_province = jsonObject3.optString("addr", "");


                                    orderDetail.address=address;

                                    JSONArray jsonArray = jsonObject2.optJSONArray("sku");


                                    List<Product> products = new ArrayList<>();


                                    // Each sku element becomes one Product, with any missing key
                                    // read as an empty string. For example, an element with only
                                    // title and price yields empty id, number, sku_id and sku_img.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        Product product = new Product();
                                        product.id = object.optString("id", "");
                                        product.number = object.optString("number", "");
                                        product.sku_id = object.optString("sku_id", "");
                                        product.title = object.optString("title", "");
                                        product.sku_img = object.optString("sku_img", "");
                                        product.price = object.optString("price", "");


                                        products.add(product);
                                    }


                                    // The order_image value is appended to the host to form the
                                    // image URL. Glide loads it into the header image and ties the
                                    // load to this activity.
                                    Glide.with(OrderDetailsActivity4.this).
                                            load("http://mall-api.example" + orderDetail.order_image).
                                            into(iv_order_image);

                                    tv_status.setText(orderDetail.status);
                                    // Hands the parsed rows to the adapter, in the same order as
                                    // the sku array.
                                    orderDetailAdapter.submitList(products);


                                    tv_name.setText(orderDetail.address.name);
                                    tv_phone.setText(orderDetail.address.phone);
                                    tv_addr.setText(orderDetail.address.region_province);


                                    // Prefixes the money string with the yuan sign and shows the
                                    // value as received, with no number formatting.
                                    tv_money.setText("¥" + orderDetail.money);
                                    tv_create_time.setText(orderDetail.create_time);
                                    tv_order.setText(orderDetail.order);
                                    tv_pay_time.setText(orderDetail.pay_time);
                                    tv_take_time.setText(orderDetail.take_time);
                                    tv_send_time.setText(orderDetail.send_time);

                                    // The copy row's click handler later reads this text.
                                    tv_courier_number.setText(orderDetail.courier_number);

                                } catch (Exception e) {

                                    // Any exception in the parsing or view updates skips the
                                    // remaining steps, so views set before the failure keep their
                                    // new values and the rest keep their old ones.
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
    }


}
