/*
 * Shows a shop screen with a category list beside a goods list, plus a cart badge and a small
 * pop-up menu. onCreate wires the click handlers and then calls initView, whose single request
 * returns both the categories and a first goods list. Tapping a category calls updategoodsList,
 * which asks for that category's goods by tid and replaces the goods list. onResume, which also
 * runs after the first onCreate, calls updateCarNumber to refresh the badge. Replies arrive on
 * OkHttp threads and reach the views through runOnUiThread; the two goods requests share the token
 * map and the call field, so a new category request cancels whichever goods request is still
 * running.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.ClassifyAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.GoodsAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;
import com.belviro.zhongjiang.linghuilv.demo.bean.Goods;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallActivity extends SwipeBackActivity {
    View ll_back;
    RecyclerView recyclerView, recyclerView_goods;
    SmartRefreshLayout smartRefreshLayout;
    ClassifyAdapter classifyAdapter;
    /**
     * Stays null until initView gets a code 200 reply, then holds the categories in the order they
     * were submitted to classifyAdapter, so adapter positions index straight into it.
     */
    List<Classify> classifyList;
    /**
     * Replaced by a new list on each successful goods reply and then submitted, so the goods
     * adapter's row positions index straight into it when a row is tapped.
     */
    List<Goods> goodsList;
    GoodsAdapter goodsAdapter;
    /**
     * Latest goods request, from initView or updategoodsList; updategoodsList cancels it before
     * starting another.
     */
    Call call;
    ViewGroup cl_progressBar;
    /**
     * Index into classifyList of the selected category; starts at 0 and is read by updategoodsList
     * to pick the tid.
     */
    int position;
    ImageView iv_shop_redtip, iv_shop_ellipsis;
    TextView tv_shop_tip;
    ViewGroup cl_dialog_bg;
    TextView tv_shop_mp_mytip, tv_shop_mp_myorder;
    View v_top, v_bottom;
    ImageView iv_shopp_cart;
    /**
     * Becomes true once a cart-count reply has code 200; until then goods taps do not pass the
     * badge text on.
     */
    boolean getCarNumberFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_new);
        ActivityUtil.setStatusBar(this);
        bindView();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        classifyAdapter = new ClassifyAdapter();
        goodsAdapter = new GoodsAdapter(this,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_goods.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(classifyAdapter);
        recyclerView_goods.setAdapter(goodsAdapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // A category tap stores the new index, rebinds every category row with one range change,
        // and loads that category's goods. Change animations are turned off on this list just
        // above, so the rebind does not cross-fade the rows.
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position1) {
                position = position1;
                classifyAdapter.notifyItemRangeChanged(0,classifyList.size());
                updategoodsList();
            }
        });
        goodsAdapter.setOnClickListener(new GoodsAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {

                // Opens the detail screen for the tapped item's id. The badge text goes along as
                // carnumber only after a count has loaded, and it is the capped text, so 12 items
                // in the cart travel as "9" and an empty cart as "0".
                Intent intent1 = new Intent(ShoppingMallActivity.this, GoodsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",goodsList.get(position).getId());
                if (getCarNumberFlag)
                    bundle.putString("carnumber",tv_shop_tip.getText().toString());
                intent1.putExtras(bundle);
                startActivity(intent1);
            }
        });
        // The ellipsis shows cl_dialog_bg and tapping that background hides it again; INVISIBLE
        // keeps its layout space, unlike GONE.
        iv_shop_ellipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
        cl_dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_dialog_bg.setVisibility(View.INVISIBLE);
            }
        });
        // v_top opens address management and v_bottom opens the order list.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingMallActivity.this,AddressAdministrationActivity.class);
                startActivity(intent);
            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingMallActivity.this,MyOrderActivityNew.class);
                startActivity(intent);
            }
        });
        iv_shopp_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ShoppingMallActivity.this,ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        // Runs last in onCreate, after bindView has found every view that the reply handler
        // touches.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, so a count changed while another screen was on top
        // shows on return.
        updateCarNumber();
    }

    void bindView() {
        ll_back = findViewById(R.id.ll_back);
        recyclerView = findViewById(R.id.left_layout);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView_goods = findViewById(R.id.recyclerView_goods);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        iv_shop_redtip = findViewById(R.id.iv_shop_redtip);
        tv_shop_tip = findViewById(R.id.tv_shop_tip);
        iv_shop_ellipsis = findViewById(R.id.iv_shop_ellipsis);
        cl_dialog_bg = findViewById(R.id.cl_dialog_bg);
        tv_shop_mp_mytip = findViewById(R.id.tv_shop_mp_mytip);
        v_top = findViewById(R.id.v_top);
        v_bottom = findViewById(R.id.v_bottom);
        tv_shop_mp_myorder = findViewById(R.id.tv_shop_mp_myorder);
        iv_shopp_cart = findViewById(R.id.iv_shopp_cart);
    }
    /**
     * Requests goods for classifyList[position] and replaces the goods list with the reply. It
     * reuses the map that initView filled with the token, and it relies on classifyList being
     * loaded, which a category tap implies because the categories come from initView's reply.
     */
    void updategoodsList(){
        if (call != null)
            call.cancel();
        cl_progressBar.setVisibility(View.VISIBLE);
        // Same index endpoint initView calls, with the selected category's tid added as a query
        // parameter.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://api.shop.example/mall/v1/GoodsApi/index?tid=" + classifyList.get(position).getTid(), map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, or a request cancelled by a later category tap, hides the
                // spinner and empties the goods list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.INVISIBLE);
                        goodsAdapter.submitList(new ArrayList<Goods>());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed on the OkHttp thread; only the view updates are
                    // posted to the UI thread.
                    String responseString = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            // Code 200 rebuilds goodsList from data.list; any other code shows the
                            // server's msg and empties the list.
                            if (code == 200) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONArray goodslist = data.optJSONArray("list");
                                    goodsList = new ArrayList<>();
                                    for (int i = 0; i<goodslist.length(); i++){
                                        JSONObject jsonObject1 = goodslist.optJSONObject(i);
                                        // Missing fields become empty strings; discount is set
                                        // after construction because the constructor takes only
                                        // five values.
                                        Goods goods1 = new Goods(jsonObject1.optString("id", "")
                                                , jsonObject1.optString("title", "")
                                                , jsonObject1.optString("synopsis", "")
                                                , jsonObject1.optString("image", "")
                                                , jsonObject1.optString("price", ""));
                                        goods1.discount = jsonObject1.optString("discount", "");
                                        goodsList.add(goods1);
                                    }
                                    goodsAdapter.submitList(goodsList);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg", ""));
                                goodsAdapter.submitList(new ArrayList<Goods>());
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Text that is not JSON is handled like a network failure: spinner hidden,
                    // list emptied.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            goodsAdapter.submitList(new ArrayList<Goods>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Kept apart from call, so updategoodsList's cancel never stops a badge refresh.
     */
    Call call2;
    /**
     * Fetches the cart count for Userinfo.uid with its own token map and updates the red dot and
     * number; a failed request leaves the badge and getCarNumberFlag as they were.
     */
    void updateCarNumber(){
        //请求数量
        Map<String, String> map1 = new HashMap<>();
        map1.put("token", Userinfo.token);
        call2 = MySingle.client.newCall(MySingle.createGetRequest("https://api.shop.example/mall/v1/CartsApi/getCartCount?uid=" + Userinfo.uid, map1));
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Non-200 codes are ignored, so the badge keeps its last state.
                            if (code == 200) {
                                try {
                                    getCarNumberFlag = true;
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    int num = data.optInt("num",0);
                                    // Zero hides both views but still stores "0"; 1 to 8 show the
                                    // number; 9 or more show "9", so a count of 15 displays as 9.
                                    if (num == 0){
                                        iv_shop_redtip.setVisibility(View.INVISIBLE);
                                        tv_shop_tip.setText(num + "");
                                        tv_shop_tip.setVisibility(View.INVISIBLE);
                                    }else {
                                        if (num < 9){
                                            iv_shop_redtip.setVisibility(View.VISIBLE);
                                            tv_shop_tip.setText(num + "");
                                            tv_shop_tip.setVisibility(View.VISIBLE);
                                        }else {
                                            iv_shop_redtip.setVisibility(View.VISIBLE);
                                            tv_shop_tip.setText("9");
                                            tv_shop_tip.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared query map; the field initializer runs before onCreate, initView adds the token, and
     * updategoodsList reuses it, so both goods requests carry the token.
     */
    Map<String,String> map = new HashMap<>();

    /**
     * Loads the opening data: one request returns data.classify, turned into Classify(tid,
     * t_name), and data.list, turned into Goods. Both adapters are filled only on code 200; a
     * failure shows a toast, and no spinner is shown for this request.
     */
    void initView() {
        map.put("token", Userinfo.token);
        call = MySingle.client.newCall(MySingle.createGetRequest("https://api.shop.example/mall/v1/GoodsApi/index", map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Both arrays are parsed before either adapter is submitted, so an
                            // exception in either loop leaves both adapters unfilled.
                            if (code == 200) {
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONArray classify = data.optJSONArray("classify");
                                    JSONArray goodslist = data.optJSONArray("list");
                                    classifyList = new ArrayList<>();
                                    goodsList = new ArrayList<>();
                                    System.out.println(classify.length());
                                    for (int i = 0; i<classify.length(); i++){
                                        JSONObject jsonObject1 = classify.optJSONObject(i);
                                        classifyList.add(new Classify(jsonObject1.optString("tid",""),jsonObject1.optString("t_name","")));
                                    }
                                    for (int i = 0; i<goodslist.length(); i++){
                                        JSONObject jsonObject1 = goodslist.optJSONObject(i);
                                        System.out.println("url:" + jsonObject1.optString("image",""));
                                        Goods goods1 = new Goods(jsonObject1.optString("id",""),jsonObject1.optString("title","")
                                                ,jsonObject1.optString("synopsis","")
                                                ,jsonObject1.optString("image","")
                                                ,jsonObject1.optString("price",""));
                                        goods1.discount = jsonObject1.optString("discount", "");
                                        goodsList.add(goods1);
                                    }
                                    classifyAdapter.submitList(classifyList);
                                    goodsAdapter.submitList(goodsList);

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }else {
                                // Other codes toast the server's msg; classifyList then keeps its
                                // earlier value, which is null on this first load.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });

                } catch (JSONException e) {
                    // A body that is not JSON is only printed, leaving the screen empty without a
                    // toast.
                    e.printStackTrace();
                }

            }
        });
    }


}
