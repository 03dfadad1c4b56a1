/*
 * Loads one order's details from the order API for the id passed in the starting intent, shows
 * them, and lets the user act on the order through one bottom button. onCreate binds the views,
 * sets up the product list adapter and calls initview. The network callback of initview parses the
 * response into the orderDetail field and fills the screen on the UI thread. The bottom button
 * reads orderDetail.is_pay to choose between opening ConfirmOrderActivity, calling tiXingFahuo or
 * calling querensouhuo, so it relies on a finished load. Every request carries Userinfo.uid and
 * Userinfo.token and is kept in the shared call field.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 订单详情
 */
public class OrderDetailsActivity extends SwipeBackActivity {

    /**
     * Product rows of the order, filled by OrderDetailAdapter.submitList once the detail response
     * is parsed.
     */
    RecyclerView recyclerView;

    TextView tv_warn;
    TextView tv_take_time, tv_create_time, tv_send_time, tv_pay_time, tv_courier_number, tv_phone, tv_addr, tv_money, tv_name, tv_order;
    TextView tv_status;
    TextView tv_money_two;
    ImageView iv_order_image;
    View tobepay_details_back;
    View ll_create_time;
    View ll_order;
    View ll_copy;
    View ll_bottom;
    /**
     * initview makes ll_pay_time, ll_send_time, ll_take_time and ll_copy visible only when the
     * matching response field is non-empty. It makes ll_money_two visible only when there is a
     * button label and is_pay is "1".
     */
    View ll_pay_time;
    View ll_send_time;
    View ll_take_time;
    View ll_money_two;
    TextView tv_button;

    /**
     * Order id from the "id" extra. It is appended to every request URL as order_id and passed to
     * ConfirmOrderActivity under "orderid".
     */
    String orderId;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * Holds the most recently started request; initview, tiXingFahuo and querensouhuo each
     * overwrite it.
     */
    Call call;
    /**
     * Null until the detail request returns code 200 and parses; the bottom button's handler reads
     * it.
     */
    OrderDetail orderDetail;

    /**
     * Looks up each view by id in activity_order_details, so it must run after setContentView or
     * findViewById finds nothing.
     */
    void bindView() {
        ll_create_time = findViewById(R.id.ll_create_time);
        tv_warn = findViewById(R.id.tv_warn);
        ll_pay_time = findViewById(R.id.ll_pay_time);
        ll_send_time = findViewById(R.id.ll_send_time);
        ll_take_time = findViewById(R.id.ll_take_time);
        ll_order = findViewById(R.id.ll_order);
        tobepay_details_back = findViewById(R.id.tobepay_details_back);
        tv_order = findViewById(R.id.tv_order);
        tv_button = findViewById(R.id.tv_button);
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
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_money_two = findViewById(R.id.ll_money_two);
        tv_status = findViewById(R.id.tv_status);
        tv_money_two = findViewById(R.id.tv_money_two);
        iv_order_image = findViewById(R.id.iv_order_image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ActivityUtil.setStatusBar(this);

        // The starting intent must carry extras with an "id" string; without extras, getExtras()
        // is null and this line throws.
        orderId = getIntent().getExtras().getString("id");
        bindView();
        // The adapter is attached before initview starts the request, so the callback's submitList
        // has a list to fill.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);
        initview();

        tobepay_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailsActivity.this.finish();
            }
        });
        // Copies the text currently in tv_courier_number, which initview sets only when the
        // response carries a courier number.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", tv_courier_number.getText().toString());
                clipboard.setPrimaryClip(clip);
                ActivityUtil.toast("已复制到剪贴板！");
            }
        });

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: is_pay "1" opens ConfirmOrderActivity with the id under the key
                // "orderid", "2" calls tiXingFahuo and "3" calls querensouhuo. Any other value
                // does nothing.
                if (orderDetail.is_pay.equals("1")) {
                    Intent intent = new Intent(OrderDetailsActivity.this, ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (orderDetail.is_pay.equals("2")) {
                    tiXingFahuo();
                } else if (orderDetail.is_pay.equals("3")) {
                    querensouhuo();
                }
            }
        });
    }

    /**
     * Sends the confirmReceipt request for this order, passing the token in the map given to
     * MySingle.createGetRequest.
     */
    void querensouhuo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Userinfo.token);
        String url = "https://api.example/mall/v1/OrderApi/confirmReceipt?uid=" + Userinfo.uid + "&order_id=" + orderId;
        Request request = MySingle.createGetRequest(url, maps);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // OkHttp calls onResponse on a background thread, so the body is read here and
                // only the parsed result touches the UI, inside runOnUiThread.
                final String responseString = response.body().string();
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);

                            int code = jsonObject.optInt("code");
                            // On code 200 the screen restarts itself with the same id and
                            // finishes, so a fresh initview reloads the order in its new state.
                            if (code == 200) {
                                Intent intent = new Intent(OrderDetailsActivity.this, OrderDetailsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", orderId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                OrderDetailsActivity.this.finish();
                            }
                            // The server's msg is toasted whatever the code was, and the toast
                            // text is empty when msg is absent.
                            ActivityUtil.toast(jsonObject.optString("msg", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    /**
     * Fetches the order detail. On code 200 it copies each field of "data" into a new OrderDetail
     * and then into the views; any other code toasts the server's msg.
     */
    void initview() {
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
                    // The body is read and parsed on the network thread; a parse failure falls to
                    // the outer catch and leaves the screen unchanged.
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    final JSONObject jsonObject = new JSONObject(responseString);

                    final int code = jsonObject.optInt("code");
                    OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    orderDetail = new OrderDetail();
                                    // optString without a fallback yields "" for a missing key,
                                    // which is what the equals("") checks below test for.
                                    orderDetail.id = data.optString("id");
                                    orderDetail.order = data.optString("order");
                                    orderDetail.is_pay = data.optString("is_pay");
                                    orderDetail.money = data.optString("money");
                                    orderDetail.create_time = data.optString("create_time");
                                    orderDetail.finish_time = data.optString("finish_time");
                                    orderDetail.send_time = data.optString("send_time");
                                    orderDetail.take_time = data.optString("take_time");
                                    orderDetail.pay_time = data.optString("pay_time");
                                    orderDetail.courier_number = data.optString("courier_number");
                                    orderDetail.order_image = data.optString("order_image");
                                    orderDetail.status = data.optString("status");
                                    orderDetail.button = data.optString("button");
                                    orderDetail.warn = data.optString("warn");
                                    // The Address keeps its default fields when the response has
                                    // no "address" object; with one, each missing key becomes "".
                                    Address address = new Address();
                                    JSONObject addressobject = data.optJSONObject("address");
                                    if (addressobject != null) {
                                        address.name = addressobject.optString("name", "");
                                        address.phone = addressobject.optString("mobile", "");
                                        address.region_province = addressobject.optString("addr", "");

                                    }
                                    orderDetail.address = address;

                                    JSONArray list = data.optJSONArray("sku");
                                    List<Product> productList = new ArrayList<>();
                                    // Each element of "sku" becomes one Product, and missing keys
                                    // give "". Example: a two-element array gives two rows in the
                                    // adapter.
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

                                    // A blank warn leaves tv_warn with its layout text.
                                    if (!orderDetail.warn.equals("")) {
                                        tv_warn.setText(orderDetail.warn);
                                    }
                                    tv_status.setText(orderDetail.status);

                                    // The bottom bar appears only when the server sends a button
                                    // label. The label text comes from the server, while the click
                                    // action is chosen from is_pay.
                                    if (!orderDetail.button.equals("")) {
                                        ll_bottom.setVisibility(View.VISIBLE);
                                        tv_button.setText(orderDetail.button);
                                        if ("1".equals(orderDetail.is_pay)) {
                                            tv_money_two.setText(orderDetail.money);
                                            ll_money_two.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // The image path is appended to a fixed host prefix, so
                                    // order_image is expected to be a relative path.
                                    Glide.with(OrderDetailsActivity.this).load("http://api.example/" + orderDetail.order_image).into(iv_order_image);
                                    System.out.println("URLConstants.BASE_URL +  orderDetail.order_image" + "http://api.example" + orderDetail.order_image);

                                    // Each time row below is shown only when its field is
                                    // non-empty; otherwise the row keeps the visibility set in the
                                    // layout.
                                    if (!orderDetail.pay_time.equals("")) {
                                        ll_pay_time.setVisibility(View.VISIBLE);
                                        tv_pay_time.setText(orderDetail.pay_time);
                                    }
                                    if (!orderDetail.send_time.equals("")) {
                                        ll_send_time.setVisibility(View.VISIBLE);
                                        tv_send_time.setText(orderDetail.send_time);
                                    }
                                    if (!orderDetail.take_time.equals("")) {
                                        ll_take_time.setVisibility(View.VISIBLE);
                                        tv_take_time.setText(orderDetail.take_time);
                                    }
                                    if (!orderDetail.courier_number.equals("")) {
                                        ll_copy.setVisibility(View.VISIBLE);
                                        tv_courier_number.setText(orderDetail.courier_number);
                                    }

                                    tv_name.setText(orderDetail.address.name);
                                    tv_phone.setText(orderDetail.address.phone);
                                    tv_addr.setText(orderDetail.address.region_province);
                                    System.out.println("设置地址:" + orderDetail.address.region_province);
                                    tv_money.setText("¥" + orderDetail.money);
                                    tv_create_time.setText(orderDetail.create_time);
                                    tv_order.setText(orderDetail.order);
                                    // The product list is submitted last, after all views are set.
                                    // Any exception earlier in this block skips it and is only
                                    // printed.
                                    orderDetailAdapter.submitList(productList);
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
    }

    /**
     * Sends the remindShipments request for this order and toasts the server's msg, or a fixed
     * confirmation text when msg is absent. The screen is not reloaded.
     */
    void tiXingFahuo() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", Userinfo.token);
        String url = "https://api.example/mall/v1/OrderApi/remindShipments?uid=" + Userinfo.uid + "&order_id=" + orderId;
        Request request = MySingle.createGetRequest(url, maps);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseString = response.body().string();
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            ActivityUtil.toast(jsonObject.optString("msg", "商家已收到提醒，将尽快寄出"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }
}
