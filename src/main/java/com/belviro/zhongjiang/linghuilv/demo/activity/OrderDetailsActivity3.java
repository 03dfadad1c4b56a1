/*
 * Shows one order's details, including send time, courier number and a warn text, and lets the
 * user confirm receipt or copy the courier number. onCreate reads the order id, binds the views,
 * attaches an OrderDetailAdapter and calls initview. The GET response from initview is parsed on
 * the OkHttp thread and applied on the main thread when code is 200. The querensouhuo button sends
 * a second GET for the same order; on code 200 it opens OrderDetailsActivity4 with that id and
 * finishes this screen. The copy row puts the courier number text on the clipboard, and both
 * requests share the call field.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class OrderDetailsActivity3 extends SwipeBackActivity {

    /**
     * Filled by bindView; the copy action reads the text of tv_courier_number.
     */
    TextView  tv_name, tv_phone, tv_addr, tv_money, tv_send_time, tv_create_time, tv_take_time, tv_warn, tv_state, querensouhuo, tv_order, tv_courier_number;

    RecyclerView recyclerView;

    OrderDetailAdapter orderDetailAdapter;

    /**
     * Replaced on each code-200 detail response and null before the first one.
     */
    OrderDetail orderDetail;

    View tobepay_details_back, ly_bottom, ll_copy;
    /**
     * Taken from the "id" extra, used in both query strings and passed on to
     * OrderDetailsActivity4.
     */
    String orderId;

    /**
     * Latest enqueued request; initview and querensouhuo each overwrite it.
     */
    Call call;

    ImageView iv_cover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tobe_received_details);
        ActivityUtil.setStatusBar(this);

        Bundle b = this.getIntent().getExtras();
        // orderId must be set here, before initview below builds its URL.
        orderId = b.getString("id");

        // Views are bound before the adapter and the listeners below use them.
        bindView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);

        // The adapter is in place before this request starts, because the response submits the
        // product list to it.
        initview();
        querensouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a separate confirm request.
                querensouhuo();
            }
        });
        tobepay_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard gets whatever tv_courier_number shows at tap time; before the
                // detail response arrives, that is the layout's initial text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // "Label" is only the clip's description; the copied text is the courier number.
                ClipData clip = ClipData.newPlainText("Label", tv_courier_number.getText().toString());
                clipboard.setPrimaryClip(clip);
                ActivityUtil.toast("已复制到剪贴板！");
            }
        });
    }

    void bindView() {
        tobepay_details_back = findViewById(R.id.tobepay_details_back);
        iv_cover = findViewById(R.id.iv_cover);

        tv_courier_number = findViewById(R.id.tv_courier_number);

        tv_order = findViewById(R.id.tv_order);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_take_time = findViewById(R.id.tv_take_time);

        tv_send_time = findViewById(R.id.tv_send_time);

        tv_phone = findViewById(R.id.tv_phone);
        tv_addr = findViewById(R.id.tv_addr);
        tv_money = findViewById(R.id.tv_money);
        tv_name = findViewById(R.id.tv_name);
        tv_warn = findViewById(R.id.tv_warn);
        tv_state = findViewById(R.id.tv_state);

        querensouhuo = findViewById(R.id.querensouhuo);

        recyclerView = findViewById(R.id.recyclerView);

        ly_bottom = findViewById(R.id.ly_bottom);

        ll_copy = findViewById(R.id.ll_copy);
    }

    void querensouhuo(){
        Map<String, String> headers = new HashMap<>();
        headers.put("token", Userinfo.token);
        // Uses the same token header and uid/order_id query as initview, built by concatenation.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/OrderApi/confirmReceipt?uid=" + Userinfo.uid + "&order_id=" + orderId, headers));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here, on the callback thread; the runnable only parses it.
                final String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(responseString);
                            // optInt yields 0 when code is missing, so such a response takes the
                            // non-200 path.
                            int status = result.optInt("code");
                            if (status == 200){
                                // On success the same order id is handed to OrderDetailsActivity4
                                // in a Bundle under "id", and finish removes this screen so Back
                                // does not return to it.
                                Intent intent = new Intent(OrderDetailsActivity3.this, OrderDetailsActivity4.class);
                                Bundle b = new Bundle();
                                b.putString("id", orderId);
                                intent.putExtras(b);
                                startActivity(intent);
                                finish();
                            }
                            // This toast runs for every response that parses, after the success
                            // branch as well, showing msg or an empty string.
                            ActivityUtil.toast(result.optString("msg",""));

                        }catch (Exception e){
                            // A body that is not valid JSON is only logged; no screen change or
                            // toast follows.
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
                try {
                    // Read and parsed on the callback thread; only the view work is posted to the
                    // main thread.
                    String responseString = response.body().string();
                    final JSONObject jsonObject = new JSONObject(responseString);
                    final int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any code but 200, including 0 for a missing code, toasts msg instead
                            // of filling the views.
                            if (code == 200) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // Missing data keys become empty strings via optString.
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
                                    // Stored so that it reaches tv_courier_number below, where the
                                    // copy action reads it.
                                    orderDetail.courier_number = data.optString("courier_number");
                                    Address address = new Address();
                                    // Unlike the other keys, address is required here:
                                    // getJSONObject throws when it is missing, the catch below
                                    // logs it, and the product list and all text views stay
                                    // unchanged.
                                    JSONObject adddata = data.getJSONObject("address");
                                    address.name = adddata.optString("name", "");
                                    address.phone = adddata.optString("mobile", "");
                                    address.region_province = adddata.optString("addr", "");
                                    orderDetail.address = address;
                                    // Each sku element becomes one Product with missing keys as
                                    // "", e.g. three elements give a three-item list.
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
                                    // The adapter receives the list before any text view is set.
                                    orderDetailAdapter.submitList(products);
                                    tv_warn.setText(orderDetail.warn);
                                    tv_name.setText(orderDetail.address.name);
                                    tv_phone.setText(orderDetail.address.phone);
                                    tv_addr.setText(orderDetail.address.region_province);
                                    // E.g. money "8" is shown as "¥8".
                                    tv_money.setText("¥" + orderDetail.money);
                                    tv_create_time.setText(orderDetail.create_time);
                                    tv_order.setText(orderDetail.order);
                                    tv_take_time.setText(orderDetail.pay_time);
                                    tv_send_time.setText(orderDetail.send_time);
                                    // From here on, the copy row copies the server's courier
                                    // number.
                                    tv_courier_number.setText(orderDetail.courier_number);
                                } catch (Exception e) {
                                    // Parse errors are only logged, and the views keep their
                                    // previous text.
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
