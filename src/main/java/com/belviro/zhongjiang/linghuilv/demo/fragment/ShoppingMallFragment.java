/*
 * Drives a shop screen with a category list beside a goods list, a cart count badge and a small
 * pop-up menu, all filled from the mall web API. onCreateView inflates and binds the views, wires
 * the adapters and click listeners, then calls initView, which loads the categories and a first
 * goods list in one request. Tapping a category stores its index in position and calls
 * updategoodsList to reload goods for that category. Each onResume refreshes the cart count.
 * OkHttp callbacks run off the main thread, so every view change is posted back with
 * runOnUiThread, and the token that initView puts in the shared map is reused by later goods
 * requests.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.AddressAdministrationActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.GoodsDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MyOrderActivityNew;
import com.belviro.zhongjiang.linghuilv.demo.activity.ShoppingCartActivity;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallFragment extends Fragment {
    /**
     * Taken once in onCreateView and used by the network callbacks to get back onto the UI thread.
     */
    Activity activity;
    /**
     * Filled only by a successful initView response, and indexed by position when goods for a
     * category are requested.
     */
    List<Classify>classifyList;
    /**
     * Replaced on each successful load; goods clicks index into it, so it must match the list last
     * given to goodsAdapter.
     */
    List<Goods>goodsList;
    ClassifyAdapter classifyAdapter;
    GoodsAdapter goodsAdapter;
    RecyclerView recyclerView;
    RecyclerView recyclerView_goods;
    SmartRefreshLayout smartRefreshLayout;
    ViewGroup cl_progressBar;
    ImageView iv_shop_redtip;
    TextView tv_shop_tip;
    ImageView iv_shop_ellipsis;
    ViewGroup cl_dialog_bg;
    TextView tv_shop_mp_mytip;
    View v_top,v_bottom;
    TextView tv_shop_mp_myorder;
    ImageView iv_shopp_cart;
    /**
     * Becomes true after the first successful cart count response; from then on a goods click also
     * passes the badge text.
     */
    boolean getCarNumberFlag=false;
    /**
     * Index of the selected category; it starts at 0 and is set only by a category click.
     */
    int position;
    /**
     * Request headers or parameters shared by initView and updategoodsList; initView adds the
     * token, so later goods requests rely on it having run first.
     */
    Map<String,String> map=new HashMap<>();
    /**
     * Holds the last goods request from initView or updategoodsList, so a newer category request
     * can cancel it.
     */
    Call call;
    Call call2;
    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        activity=getActivity();
        View view= inflater.inflate(R.layout.fragment_shop_new,container,false);
        bindView(view);
        classifyAdapter=new ClassifyAdapter();
        goodsAdapter=new GoodsAdapter(null,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView_goods.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(classifyAdapter);
        recyclerView_goods.setAdapter(goodsAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        classifyAdapter.setOnClickListener(new ClassifyAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                ShoppingMallFragment.this.position=position;
                // Rebinds every category row, not just the tapped one, once the selected index has
                // changed.
                classifyAdapter.notifyItemRangeChanged(0,classifyList.size());
                updategoodsList();
            }
        });
        goodsAdapter.setOnClickListener(new GoodsAdapter.OnClickListener() {
            @Override
            public void OnClick(int i) {
                Intent intent=new Intent(activity, GoodsDetailsActivity.class);
                Bundle bundle=new Bundle();
                // The click index is read from goodsList, so it relies on that list being the one
                // last submitted.
                bundle.putString("id",goodsList.get(i).getId());
                // Before any cart count has arrived the extra is left out; afterwards it carries
                // the badge text, which is at most "9" even for larger counts.
                if (getCarNumberFlag)
                bundle.putString("carnumber",tv_shop_tip.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        iv_shop_ellipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ellipsis button opens the menu overlay, and a tap anywhere on the overlay
                // closes it again.
                cl_dialog_bg.setVisibility(View.VISIBLE);
            }
        });
        cl_dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cl_dialog_bg.setVisibility(View.INVISIBLE);
            }
        });
        // v_top and v_bottom act as the tap areas of the overlay menu, opening the address screen
        // and the order screen.
        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, AddressAdministrationActivity.class);
                startActivity(intent);
            }
        });
        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, MyOrderActivityNew.class);
                startActivity(intent);
            }
        });
        iv_shopp_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ShoppingCartActivity.class);
                startActivity(intent);
            }
        });
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge is refreshed after returning from the cart or a goods
        // page.
        updateCarNumber();
    }

    void bindView(View view){

        recyclerView=view.findViewById(R.id.left_layout);
        smartRefreshLayout=view.findViewById(R.id.smartRefreshLayout);
        recyclerView_goods=view.findViewById(R.id.recyclerView_goods);
        cl_progressBar=view.findViewById(R.id.cl_progressBar);
        iv_shop_redtip=view.findViewById(R.id.iv_shop_redtip);
        tv_shop_tip=view.findViewById(R.id.tv_shop_tip);
        iv_shop_ellipsis=view.findViewById(R.id.iv_shop_ellipsis);
        cl_dialog_bg=view.findViewById(R.id.cl_dialog_bg);
        tv_shop_mp_mytip=view.findViewById(R.id.tv_shop_mp_mytip);
        v_top=view.findViewById(R.id.v_top);
        v_bottom=view.findViewById(R.id.v_bottom);
        tv_shop_mp_myorder=view.findViewById(R.id.tv_shop_mp_myorder);
        iv_shopp_cart=view.findViewById(R.id.iv_shopp_cart);
    }


    void updategoodsList(){
        // Cancels the previous goods request so a slower, older reply cannot replace the list for
        // the newly tapped category. OkHttp reports a cancelled enqueued call through onFailure,
        // so that call's failure handler also runs.
        if (this.call!=null){
            call.cancel();
        }
        cl_progressBar.setVisibility(View.VISIBLE);
        // The category id goes into the query string as tid; classifyList must already be loaded,
        // which holds because categories can only be tapped after initView filled the adapter.
        call=MySingle.client.newCall(MySingle.createGetRequest("https://mall.example/mall/v1/GoodsApi/index?tid="
                +classifyList.get(position).getTid(),map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.INVISIBLE);
                        // On a network failure the goods list is cleared, not left showing the
                        // previous category's goods.
                        goodsAdapter.submitList(new ArrayList<>());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // The body can be read only once, and this happens on the OkHttp thread before
                    // anything is handed to the UI thread.
                    String responseString=response.body().string();
                    JSONObject jsonObject=new JSONObject(responseString);
                    final int code=jsonObject.optInt("code");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            // Only code 200 counts as success; any other code shows the server's
                            // msg, if present, and empties the list.
                            if (code==200){
                                try {
                                    // If data or list is missing, optJSONObject or optJSONArray
                                    // returns null and the next call throws; the catch below then
                                    // leaves both goodsList and the adapter unchanged.
                                    JSONObject jsonObject2=jsonObject.optJSONObject("data");
                                    JSONArray jsonArray=jsonObject2.optJSONArray("list");
                                    goodsList=new ArrayList<>();
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject1=jsonArray.optJSONObject(i);
                                         // Each missing field falls back to an empty string, so a
                                         // partly filled item still shows up as a row.
                                         Goods goods=new Goods(jsonObject1.optString("id",""),jsonObject1.optString("title",""),jsonObject1.optString("synopsis",""),jsonObject1.optString("image",""),
                                                jsonObject1.optString("price",""));
                                             goods.discount=jsonObject1.optString("discount","");
                                         goodsList.add(goods);
                                    }
                                        goodsAdapter.submitList(goodsList);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                                goodsAdapter.submitList(new ArrayList<>());
                            }

                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            goodsAdapter.submitList(new ArrayList<>());
                        }
                    });
                }
            }
        });
    }


    void updateCarNumber(){
        // Uses a local map so the cart request sends only the token, without touching the shared
        // field map.
        Map<String,String> map=new HashMap<>();
        map.put("token",Userinfo.token);
        call2=MySingle.client.newCall(MySingle.createGetRequest("https://mall.example/mall/v1/CartsApi/getCartCount?uid="+Userinfo.uid,map));
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String responseString=response.body().string();
                    System.out.println("responseString:"+responseString);
                    JSONObject jsonObject=new JSONObject(responseString);
                    final int code=jsonObject.optInt("code");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code==200){
                                try {
                                    // Set before the data is read, so the flag turns true even
                                    // when data is missing and the catch below runs.
                                    getCarNumberFlag=true;
                                    JSONObject jsonObject1=jsonObject.optJSONObject("data");
                                    // A missing num counts as 0. For example, num 3 shows "3", num
                                    // 12 shows "9", and num 0 hides both views while the text
                                    // becomes "0".
                                    int carNumber=jsonObject1.optInt("num",0);
                                    // the badge shows at most "9"
                                    if (carNumber==0){
                                        iv_shop_redtip.setVisibility(View.INVISIBLE);
                                        tv_shop_tip.setText(carNumber+"");
                                        tv_shop_tip.setVisibility(View.INVISIBLE);
                                    }else if (carNumber<9) {
                                        iv_shop_redtip.setVisibility(View.VISIBLE);
                                        tv_shop_tip.setText(carNumber+"");
                                        tv_shop_tip.setVisibility(View.VISIBLE);
                                    }else {
                                        iv_shop_redtip.setVisibility(View.VISIBLE);
                                        tv_shop_tip.setText("9");
                                        tv_shop_tip.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }


    void initView(){
        // Puts the token into the shared map before the first request; updategoodsList reuses this
        // map.
        map.put("token",Userinfo.token);
        // With no tid, one request returns both the category list and an initial goods list.
        call=MySingle.client.newCall(MySingle.createGetRequest("https://mall.example/mall/v1/GoodsApi/index",map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed first load posts an empty task, so the screen keeps empty lists and no
                // categories can be tapped.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String responseString=response.body().string();
                    System.out.println("responseString:"+responseString);
                    JSONObject jsonObject=new JSONObject(responseString);
                    final int code=jsonObject.optInt("code");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code==200){
                                try {
                                    JSONObject jsonObject1=jsonObject.optJSONObject("data");
                                    // A missing classify or list array makes the loops below
                                    // throw, the catch skips both submitList calls, and the screen
                                    // stays empty.
                                    JSONArray classifyJSONArray=jsonObject1.optJSONArray("classify");
                                    JSONArray listJSONArray=jsonObject1.optJSONArray("list");
                                    classifyList=new ArrayList<>();
                                    goodsList=new ArrayList<>();
                                    System.out.println(classifyJSONArray.length());
                                    for (int i=0;i<classifyJSONArray.length();i++){
                                        JSONObject jsonObject11=classifyJSONArray.optJSONObject(i);
                                        classifyList.add(new Classify(jsonObject11.optString("tid",""),jsonObject11.optString("t_name","")
                                        ));
                                    }
                                    for (int i=0;i<listJSONArray.length();i++){
                                        JSONObject jsonObject11=listJSONArray.optJSONObject(i);
                                        System.out.println("url:"+jsonObject11.optString("image",""));
                                        Goods goods=new Goods(jsonObject11.optString("id",""),jsonObject11.optString("title",""),jsonObject11.optString("synopsis"
                                        ,""),jsonObject11.optString("image",""),jsonObject11.optString("price",""));
                                        goods.discount=jsonObject11.optString("discount","");
                                        goodsList.add(goods);
                                    }
                                    // Both lists are handed to their adapters only after both
                                    // loops finish, so a bad item in either array keeps the whole
                                    // response from showing.
                                    classifyAdapter.submitList(classifyList);
                                    goodsAdapter.submitList(goodsList);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                // A non-200 code shows the server message, and classifyList stays
                                // unset, so no category can be selected.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                }catch ( JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }


}
