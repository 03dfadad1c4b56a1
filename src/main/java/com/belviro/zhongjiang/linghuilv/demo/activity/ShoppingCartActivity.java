/*
 * Shows the signed-in user's shopping cart, fetched from the server, in a RecyclerView, and lets
 * the user pick items either to buy or to delete, switching between the two with the edit button.
 * Cart items live in shoppingCartList, with two Boolean lists at the same indexes recording
 * purchase and delete selections; each item's goumaiState and shangchuState flags mirror them.
 * total holds the running price of the purchase selection as a decimal string computed through
 * MathUtil. onCreate must bind the views and create the adapter before initView starts the fetch,
 * because the fetch callback fills the lists and submits them to that adapter. Quantity changes
 * and deletions change local state only after the server answers with code 200, while purchase
 * hands a JSON order to ConfirmOrderActivity; every network callback moves to the UI thread with
 * runOnUiThread before it touches views or lists.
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
import com.belviro.zhongjiang.linghuilv.demo.adapter.ShoppingCartAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Order;
import com.belviro.zhongjiang.linghuilv.demo.bean.ShoppingCart;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Extends SwipeBackActivity, so the screen can also be closed with the swipe-back gesture, not
 * only with the two back buttons.
 */
public class ShoppingCartActivity extends SwipeBackActivity {

    ImageView iv_back, iv_error_back, iv_all_select_toconfig, iv_all_select_delete;
    RecyclerView recyclerView;
    TextView tv_cahnge_state, sc_toconfig, tv_toconfig,tv_total;
    /**
     * cl_progressBar is shown while a quantity or delete request is in flight and hidden again in
     * that request's failure and response handlers.
     */
    ViewGroup ly_purchase,ly_delete,cl_progressBar;
    /**
     * cl_error is the empty-cart view and cl_suceess holds the list; the code only ever swaps them
     * one way, from list to empty state, when the cart is or becomes empty.
     */
    View cl_error,cl_suceess;

    LinearLayoutManager linearLayoutManager;

    ShoppingCartAdapter shoppingCartAdapter;

    /**
     * Each request method stores its new call here, so the field only points at the most recently
     * started request.
     */
    Call call;

    //购物车商品
    List<ShoppingCart> shoppingCartList=new ArrayList<>();

    Order order;

    //存储购物车属性
    List<Boolean> needToBuyshoppingCartList=new ArrayList<>();
    /**
     * Both Boolean lists must stay the same length as shoppingCartList, with index i describing
     * item i: initView appends one false to each per item, and deletions remove the same index
     * from all three lists.
     */
    List<Boolean> needDelectshoppingCartList=new ArrayList<>();
    /**
     * Indexes to remove, built in descending order by inserting each match at the front during an
     * ascending scan; for flags set at 1 and 3 it becomes [3, 1], so removing 3 first leaves index
     * 1 still pointing at the right item.
     */
    List<Integer> positions;

    List<ShoppingCartAdapter.ShoppingCartHolder > shoppingCartHolderList;

    //1表示为购买模式
    int modeState=1;
    //1为未选中支付
    int paymentSelectState=1;
    //1为未选中删除
    int deleteSelectState=1;

    //总价
    String total="0.00";

    /**
     * Comma-joined ids of the items marked for deletion, set by the delete button just before
     * delCartByUid reads it.
     */
    String ids="";


    //用新列表刷新adapter
    void changeAllSelect()
    {
        // A new ArrayList holding the same ShoppingCart objects is handed over on each call, so
        // the adapter receives a different list instance than the last time; flag changes made on
        // the shared items are therefore visible in both.
        ArrayList<ShoppingCart> shoppingCartList1 = new ArrayList<>(shoppingCartList);
        shoppingCartAdapter.submitList(shoppingCartList1);
        // The field is pointed at the copy so that later removals and index lookups act on the
        // list the adapter now holds.
        shoppingCartList=shoppingCartList1;
    }

    //移除已购买和已选中删除的购物车商品
    void deleteBuyshopping()
    {

        for(int i=0;i<needToBuyshoppingCartList.size();i++)
        {
                if(needToBuyshoppingCartList.get(i)==true)
                {
                    needDelectshoppingCartList.set(i,true);
                }
        }

        positions=new ArrayList<>();

        for(int i=0;i<needDelectshoppingCartList.size();i++)
            if(needDelectshoppingCartList.get(i))
            {
                positions.add(0,i);
            }


        //删除购物车商品
        for(int i=0;i<positions.size();i++)
        {
            int position=positions.get(i);
            shoppingCartList.remove(position);
            needToBuyshoppingCartList.remove(position);
            needDelectshoppingCartList.remove(position);
            shoppingCartAdapter.notifyItemRemoved(position);
            System.out.println("移除了："+position);
        }
        if(shoppingCartList.size()==0)
        {
            cl_error.setVisibility(View.VISIBLE);
            cl_suceess.setVisibility(View.GONE);
        }
        else
        {
            total="0.00";
            tv_total.setText(""+total);
            changeAllSelect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before bindView, because findViewById can only find views once
        // the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_new);
        ActivityUtil.setStatusBar(this);
        bindView();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Purchase button: an exact comparison of total with the text "0.00" is used as the test
        // for "nothing selected".
        sc_toconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //总价不为0表示有商品被选中
                if(!total.equals("0.00"))
                {
                    //购买商品
                    positions=new ArrayList<>();
                    // Stops at the first selected item, so createOrderParameter runs once, and it
                    // then gathers every selected item on its own.
                    for(int i=0;i<needToBuyshoppingCartList.size();i++)
                    {
                        //有商品被选中
                        if(needToBuyshoppingCartList.get(i)==true)
                        {
                            createOrderParameter();
                            break;
                        }
                    }
                }
                else
                {
                    // Reached whenever total reads exactly "0.00", whatever the flags hold.
                    ActivityUtil.toast("请选择商品");
                }
            }
        });

        // Delete button: collects the server ids of every row flagged for deletion.
        tv_toconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除商品

                ids="";
                // Ids are appended with a trailing comma each; items with ids 12 and 15 give
                // "12,15,", which the substring below trims to "12,15".
                for(int i=0;i<needDelectshoppingCartList.size();i++)
                {
                    if(needDelectshoppingCartList.get(i)==true)
                        ids=ids+shoppingCartList.get(i).getId()+",";
                }
                // An empty string means no row is flagged, so no request is sent.
                if(ids.equals(""))
                {
                    ActivityUtil.toast("请选择商品");
                }
                else
                {
                    ids=ids.substring(0,ids.length()-1);
                    // delCartByUid reads the ids field rather than taking a parameter, so this
                    // assignment must come first.
                    delCartByUid();
                }
            }
        });

        // Back arrow on the cart layout; the one below belongs to the empty-cart layout, and both
        // just close the activity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });

        iv_error_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });
        //布局管理
        linearLayoutManager = new LinearLayoutManager(this);
        // Vertical list by default from LinearLayoutManager.
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置全选支付按钮
        iv_all_select_toconfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //表示全选支付
                if(paymentSelectState==1)
                {
                    // Select-all for purchase flags every item and rebuilds total from scratch as
                    // the sum of price × number; for items priced 3.5 × 2 and 1 × 1 the loop adds
                    // 7 and then 1 to a value starting at "0.00".
                    paymentSelectState=2;
                    iv_all_select_toconfig.setImageResource(R.drawable.cb_true);
                    String newTotal="0.00";
                    for(int i=0;i<shoppingCartList.size();i++)
                    {
                        ShoppingCart shoppingCart=shoppingCartList.get(i);
                        shoppingCart.goumaiState=true;
                        needToBuyshoppingCartList.set(i,true);
                        newTotal=MathUtil.add(MathUtil.mul(shoppingCart.getPrice(),shoppingCart.getNumber()),newTotal);
                    }
                    // The adapter is refreshed so every row redraws its checkbox from the updated
                    // goumaiState values.
                    changeAllSelect();
                    total=newTotal;
                    tv_total.setText(""+newTotal);
                }
                else
                {
                    // Clearing all purchase flags resets total to "0.00", the value the purchase
                    // button treats as nothing selected.
                    paymentSelectState=1;
                    iv_all_select_toconfig.setImageResource(R.drawable.no_zhifu);
                    for(int i=0;i<shoppingCartList.size();i++)
                    {
                        shoppingCartList.get(i).goumaiState=false;
                        needToBuyshoppingCartList.set(i,false);
                    }
                    changeAllSelect();
                    total="0.00";
                    tv_total.setText(""+total);
                }
            }
        });

        // Select-all for deletion sets only the delete flags; total and purchase flags are left as
        // they are.
        iv_all_select_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //表示全选删除
                if(deleteSelectState==1)
                {
                    deleteSelectState=2;
                    iv_all_select_delete.setImageResource(R.drawable.cb_true);
                    for(int i=0;i<shoppingCartList.size();i++)
                    {
                        shoppingCartList.get(i).shangchuState=true;
                        needDelectshoppingCartList.set(i,true);

                    }
                    changeAllSelect();

                }
                else
                {
                    deleteSelectState=1;
                    iv_all_select_delete.setImageResource(R.drawable.no_zhifu);
                    for(int i=0;i<shoppingCartList.size();i++)
                    {
                        shoppingCartList.get(i).shangchuState=false;
                        needDelectshoppingCartList.set(i,false);
                    }
                    changeAllSelect();
                }
            }
        });

        //设置adapter
        shoppingCartAdapter=new ShoppingCartAdapter(this);
        // The adapter reports the row position and an action code: 1 for the checkbox, 2 for the
        // plus button and 3 for the minus button.
        shoppingCartAdapter.setOnClickListener(new ShoppingCartAdapter.OnClickListener() {
            @Override
            public void OnClick(int position, int action) {
                // The item is looked up before branching because all three actions need it.
                ShoppingCart shoppingCart=shoppingCartList.get(position);
                if(action==1)
                {
                    //选择框点击
                    String newTotal=MathUtil.mul(shoppingCart.getPrice(),shoppingCart.getNumber());
                    //购买模式
                    if(modeState==1)
                    {
                        //选中状态
                        if(shoppingCartList.get(position).goumaiState)
                        {
                            // Unchecking subtracts only this row's price × number instead of
                            // recomputing; with total 8 and a row of 3.5 × 2, the total becomes 8
                            // − 7.
                            total=MathUtil.sub(total,newTotal);
                            shoppingCart.goumaiState=false;
                            needToBuyshoppingCartList.set(position,false);
                        }
                        else
                        {
                            // Checking adds the row's subtotal to the current total in the same
                            // incremental way.
                            total=MathUtil.add(newTotal,total);
                            shoppingCart.goumaiState=true;
                            needToBuyshoppingCartList.set(position,true);
                        }
                        tv_total.setText(total);
                        //设置全选框
                        boolean allSelect=true;
                        // After every toggle the header checkbox is rebuilt: one unselected item
                        // clears it, and selecting the last remaining item checks it
                        // automatically.
                        for(int i=0;i<shoppingCartList.size();i++)
                        {

                            if(!shoppingCartList.get(i).goumaiState)
                            {
                                allSelect=false;
                                break;
                            }
                        }
                        if(allSelect)
                        {
                            paymentSelectState=2;
                            iv_all_select_toconfig.setImageResource(R.drawable.cb_true);
                        }
                        else
                        {
                            paymentSelectState=1;
                            iv_all_select_toconfig.setImageResource(R.drawable.no_zhifu);
                        }
                    }
                    else
                    {
                        //删除模式
                        if(shoppingCartList.get(position).shangchuState)
                        {
                            // In delete mode a checkbox click toggles only the delete flag, so the
                            // purchase total is untouched.
                            shoppingCart.shangchuState=false;
                            needDelectshoppingCartList.set(position,false);
                        }
                        else
                        {
                            shoppingCart.shangchuState=true;
                            needDelectshoppingCartList.set(position,true);
                        }

                        boolean allSelect=true;
                        for(int i=0;i<shoppingCartList.size();i++)
                        {
                            if(!shoppingCartList.get(i).shangchuState)
                            {
                                allSelect=false;
                                break;
                            }
                        }
                        // The delete-mode header checkbox follows the same rule as the purchase
                        // one, checked only when every item is flagged.
                        if(allSelect)
                        {
                            deleteSelectState=2;
                            iv_all_select_delete.setImageResource(R.drawable.cb_true);
                        }
                        else
                        {
                            deleteSelectState=1;
                            iv_all_select_delete.setImageResource(R.drawable.no_zhifu);
                        }
                    }



                }
                else if(action==2)
                {
                    //加号按钮
                    if(modeState==1)
                    {
                        // Quantity buttons do anything only in purchase mode; in delete mode
                        // actions 2 and 3 are ignored.
                        changeSkuNum(true,shoppingCart);
                    }

                }
                else if(action==3)
                {
                    //减号按钮
                    if(modeState==1)
                    {
                        changeSkuNum(false,shoppingCart);
                    }


                }

            }
        });
        // The adapter is attached and assigned before initView sends its request, because the
        // response handler submits the loaded list to shoppingCartAdapter.
        recyclerView.setAdapter(shoppingCartAdapter);
        initView();
        // The edit button toggles between purchase mode (1) and delete mode (2), telling the
        // adapter the mode and swapping the bottom bars.
        tv_cahnge_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击编辑按钮
                if(modeState==1)
                {
                    tv_cahnge_state.setText("完成");
                    ly_delete.setVisibility(View.VISIBLE);
                    ly_purchase.setVisibility(View.GONE);
                    shoppingCartAdapter.setModeState(2);
                    modeState=2;
                    // The length of the delete list equals the cart size under the parallel-list
                    // rule, so index i is valid in both lists.
                    int length=needDelectshoppingCartList.size();
                    deleteSelectState=1;
                    iv_all_select_delete.setImageResource(R.drawable.no_zhifu);
                    // Entering delete mode always starts with no row flagged, so flags left over
                    // from an earlier visit to delete mode are cleared.
                    for(int i=0;i<length;i++)
                    {
                        needDelectshoppingCartList.set(i, false);
                        shoppingCartList.get(i).shangchuState=false;

                    }
                    changeAllSelect();
                }
                else
                {
                    // Leaving delete mode does not touch the purchase flags or total, so the
                    // purchase selection made before editing is still shown.
                    tv_cahnge_state.setText("编辑");
                    ly_purchase.setVisibility(View.VISIBLE);
                    ly_delete.setVisibility(View.GONE);
                    shoppingCartAdapter.setModeState(1);
                    modeState=1;
                    changeAllSelect();
                }

            }
        });
    }

    /**
     * Builds the order request from the rows selected for purchase and passes it, as a JSON
     * string, to ConfirmOrderActivity; no network call is made here.
     */
    void createOrderParameter()
    {
        // One product object per selected row, in cart order, each carrying p_id, sku_id, number
        // and price as the item's string fields.
        JSONArray orderArray = new JSONArray();
        for(int i=0;i<needToBuyshoppingCartList.size();i++)
        {
            if(needToBuyshoppingCartList.get(i)==true)
            {

                ShoppingCart buyShoppingCart=shoppingCartList.get(i);

                JSONObject productObject = new JSONObject();
                // Each key is added once to a fresh JSONObject, so accumulate simply stores the
                // value here.
                productObject.accumulate("p_id", buyShoppingCart.getP_id());
                productObject.accumulate("sku_id", buyShoppingCart.getSku_id());
                productObject.accumulate("number", buyShoppingCart.getNumber());
                productObject.accumulate("price", buyShoppingCart.getPrice());
                System.out.println("price:" + buyShoppingCart.getPrice());
                orderArray.add(productObject);
            }

        }
        JSONObject orderObject = new JSONObject();

        orderObject.accumulate("type_order", "1");
        // money is the running total kept by the click handlers, not a sum recomputed from the
        // product array.
        orderObject.accumulate("money", total);
        orderObject.accumulate("product", orderArray);
        // The user id comes from the static Userinfo fields, which must already be set when this
        // screen is used.
        orderObject.accumulate("uid", Userinfo.uid);
        orderObject.accumulate("source", "cart");


        //发送
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        // The whole order travels as one string extra named "postParameter", which the confirm
        // screen has to parse itself.
        bundle.putString("postParameter", orderObject.toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //创建订单
    void createOrder()
    {
        cl_progressBar.setVisibility(View.VISIBLE);
        MediaType MEDIA_TYPE_JSON =
                MediaType.parse("application/json;charset=utf-8");

        JSONArray orderArray = new JSONArray();
        for(int i=0;i<needToBuyshoppingCartList.size();i++)
        {
            if(needToBuyshoppingCartList.get(i)==true)
            {

                ShoppingCart buyShoppingCart=shoppingCartList.get(i);

                JSONObject productObject = new JSONObject();
                productObject.accumulate("p_id", buyShoppingCart.getP_id());
                productObject.accumulate("sku_id", buyShoppingCart.getSku_id());
                productObject.accumulate("number", buyShoppingCart.getNumber());
                productObject.accumulate("price", buyShoppingCart.getPrice());
                System.out.println("price:" + buyShoppingCart.getPrice());
                orderArray.add(productObject);
            }

        }
        JSONObject orderObject = new JSONObject();

        orderObject.accumulate("type_order", "1");
        orderObject.accumulate("money", total);
        orderObject.accumulate("product", orderArray);
        orderObject.accumulate("uid", Userinfo.uid);




        RequestBody requestBody = RequestBody.create(orderObject.toString(), MEDIA_TYPE_JSON);
        Request request = new Request.Builder()
                .url("https://api.shop.example/mall/v1/OrderApi/save")
                .addHeader("token", Userinfo.token)
                .post(requestBody)
                .build();
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            String responseString= response.body().string();
                            System.out.println("responseString:"+responseString);
                            org.json.JSONObject jsonObject=new org.json.JSONObject(responseString);
                            int code=jsonObject.optInt("code");
                            if(code==200)
                            {
                                deleteBuyshopping();
                                //发送
                                Intent intent = new Intent(ShoppingCartActivity.this, ConfirmOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("orderid", jsonObject.optJSONObject("data").optString("orderid",""));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    //删除购物车里指定商品id
    void delCartByUid()
    {
        // The progress overlay is shown before the request and hidden in the failure handler and
        // in every response branch.
        cl_progressBar.setVisibility(View.VISIBLE);
        //构造请求头
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("token", Userinfo.token);
        //构造请求数据
        Map<String, String> requestData = new HashMap<>();
        requestData.put("uid", Userinfo.uid);
        // ids carries the comma-joined list built by the delete button, for example "12,15".
        requestData.put("ids", ids);

        // The uid and ids map is passed with the endpoint to HttpUtil.createGetUrl, and the
        // resulting URL is sent as a GET request carrying the token header.
        String url = HttpUtil.createGetUrl("https://api.shop.example/mall/v1/CartsApi/delCartByUid", requestData);
        Request request = MySingle.createGetRequest(url, requestHeader);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("删除失败!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's callback thread; only the view and list
                // changes are posted to the UI thread.
                try {

                    String responseString= response.body().string();
                    System.out.println("responseString:"+responseString);
                    org.json.JSONObject jsonObject=new org.json.JSONObject(responseString);
                    int code=jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            // Local removal happens only after the server answers with code 200,
                            // so a rejected delete leaves the list unchanged and shows the
                            // server's msg instead.
                            if(code==200)
                            {
                                //删除商品
                                positions=new ArrayList<>();
                                // Descending indexes again, so each removal leaves the smaller
                                // indexes still to be removed unchanged.
                                for(int i=0;i<needDelectshoppingCartList.size();i++)
                                    if(needDelectshoppingCartList.get(i))
                                    {
                                        positions.add(0,i);
                                    }
                                // size records the count before removal and is only printed.
                                int size=shoppingCartList.size();
                                //删除购物车商品
                                for(int i=0;i<positions.size();i++)
                                {
                                    int position=positions.get(i);
                                    // Removing the same index from the item list and both flag
                                    // lists keeps the three lists aligned for later clicks.
                                    shoppingCartList.remove(position);
                                    needToBuyshoppingCartList.remove(position);
                                    needDelectshoppingCartList.remove(position);
                                    // notifyItemRemoved tells the adapter about each removed row
                                    // as it goes, with positions matching the list at that moment.
                                    shoppingCartAdapter.notifyItemRemoved(position);
                                    System.out.println("移除了："+position);
                                }

                                if(shoppingCartList.size()==0)
                                {
                                    cl_error.setVisibility(View.VISIBLE);
                                    cl_suceess.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // The total is rebuilt from the remaining purchase flags,
                                    // because deleted rows may have been selected for purchase; if
                                    // rows of 7 and 1 were selected and the 7 row is deleted, the
                                    // new total is 1.
                                    String newTotal="0.00";
                                    for(int i=0;i<needToBuyshoppingCartList.size();i++)
                                    {
                                        if(needToBuyshoppingCartList.get(i)==true)
                                        {
                                            ShoppingCart shoppingCart=shoppingCartList.get(i);
                                            newTotal=MathUtil.add(MathUtil.mul(shoppingCart.getPrice(),shoppingCart.getNumber()),newTotal);
                                        }

                                    }
                                    total=newTotal;
                                    tv_total.setText(newTotal);
                                    // The adapter is refreshed with a new list copy after the
                                    // removals.
                                    changeAllSelect();
                                }
                                System.out.println("size："+size);
                            }
                            else
                            {
                                // Any code other than 200 shows the server's msg field, or an
                                // empty toast when it is absent.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                }catch (JSONException e)
                {
                    // A response that is not valid JSON ends here, and the overlay is hidden with
                    // a failure toast on the UI thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            ActivityUtil.toast("删除失败!");
                        }
                    });
                }
            }
        });
    }

    //修改购物车商品数量
    void changeSkuNum(boolean addOrSub,ShoppingCart shoppingCart)
    {
        // The request sends the target quantity, not a delta; the quantity shown on screen changes
        // only after the server accepts it.
        cl_progressBar.setVisibility(View.VISIBLE);
        //构造请求头
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("token", Userinfo.token);
        //构造请求数据
        Map<String, String> requestData = new HashMap<>();
        requestData.put("uid", Userinfo.uid);
        // sku_id identifies the cart line on the server, together with uid.
        requestData.put("sku_id", shoppingCart.getSku_id());
        // The target comes from the item's stored number string plus or minus one; a number of "2"
        // sends num 3 for plus and 1 for minus.
        if(addOrSub)
           requestData.put("num", ""+(Integer.parseInt(shoppingCart.getNumber())+1));
        else
            requestData.put("num", ""+(Integer.parseInt(shoppingCart.getNumber())-1));

        // Built the same way as the delete request: the map goes to HttpUtil.createGetUrl and is
        // sent as a GET with the token header.
        String url = HttpUtil.createGetUrl("https://api.shop.example/mall/v1/CartsApi/changeSkuNum", requestData);
        Request request = MySingle.createGetRequest(url, requestHeader);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("修改失败!");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String responseString= response.body().string();
                    System.out.println("responseString:"+responseString);
                    org.json.JSONObject jsonObject=new org.json.JSONObject(responseString);
                    int code=jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            if(code==200)
                            {
                                // The new quantity is taken from the number text shown in the
                                // holder the adapter returns from getClickHolder, not from the
                                // item's stored field.
                                ShoppingCartAdapter.ShoppingCartHolder shoppingCartHolder=shoppingCartAdapter.getClickHolder();
                                // Integer.parseInt needs the displayed text to be a plain integer.
                                int number=Integer.parseInt(shoppingCartHolder.tv_number.getText().toString());
                                if(addOrSub)
                                {

                                    //修改数据
                                    shoppingCart.setNumber(""+(number+1));
                                    // The item and its row text are both set to the new value so
                                    // they agree; shown 2 becomes 3.
                                    shoppingCartHolder.tv_number.setText(""+(number+1));
                                    // Only a row selected for purchase affects total, and since
                                    // the quantity moved by exactly one, one unit price is added;
                                    // with total 7 and price 3.5 it becomes 10.5.
                                    if(shoppingCart.goumaiState)
                                    {
                                        total=MathUtil.add(shoppingCart.getPrice(),total);
                                        tv_total.setText(""+total);
                                    }

                                }
                                else
                                {
                                    shoppingCart.setNumber(""+(number-1));
                                    shoppingCartHolder.tv_number.setText(""+(number-1));
                                    if(shoppingCart.goumaiState)
                                    {
                                        // Minus mirrors plus: one unit price comes off total when
                                        // the row is selected for purchase.
                                        total=MathUtil.sub(total,shoppingCart.getPrice());
                                        tv_total.setText(""+total);
                                    }
                                }
                            }
                            else
                            {
                                // On a rejected change the quantity stays as it was and the
                                // server's msg is shown.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                }catch (JSONException e)
                {
                    // A JSON parse failure hides the overlay and reports the change as failed.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            ActivityUtil.toast("修改失败!");
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run after setContentView, and before any listener is attached, because onCreate uses
     * these fields right after.
     */
    void bindView()
    {
        // Both layouts' views are looked up once, since cl_error and cl_suceess are toggled later
        // without reinflating.
        iv_back=findViewById(R.id.iv_back);
        cl_error=findViewById(R.id.cl_error);
        cl_suceess=findViewById(R.id.cl_suceess);
        iv_error_back=findViewById(R.id.iv_error_back);
        recyclerView=findViewById(R.id.recyclerView);
        tv_cahnge_state=findViewById(R.id.tv_cahnge_state);
        ly_purchase=findViewById(R.id.ly_purchase);
        ly_delete=findViewById(R.id.ly_delete);
        cl_progressBar=findViewById(R.id.cl_progressBar);

        //支付全选
        iv_all_select_toconfig=findViewById(R.id.iv_all_select_toconfig);
        //删除全选
        iv_all_select_delete=findViewById(R.id.iv_all_select_delete);
        //支付按钮
        sc_toconfig=findViewById(R.id.sc_toconfig);
        //删除按钮
        tv_toconfig=findViewById(R.id.tv_toconfig);

        tv_total=findViewById(R.id.tv_total);

    }


    /**
     * Fetches the cart list once, from onCreate; it appends to the lists rather than replacing
     * them, so they are expected to be empty when it runs.
     */
    void initView()
    {

        //构造请求头
        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("token", Userinfo.token);

        // The uid is appended to the URL by hand here, unlike the other GET requests, which build
        // their URLs with HttpUtil.createGetUrl.
        Request request = MySingle.createGetRequest("https://api.shop.example/mall/v1/CartsApi/getCartsList"+"?uid="+Userinfo.uid, requestHeader);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure only a toast is shown; neither the list nor the
                        // empty-cart view is shown.
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String responseString= response.body().string();
                    System.out.println("responseString:"+responseString);
                    org.json.JSONObject jsonObject=new org.json.JSONObject(responseString);
                    // code is read on the callback thread and captured for the UI-thread runnable
                    // below.
                    int code=jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 200 fills the list; any other code shows the server's msg.
                            if(code==200)
                            {
                                try {
                                    // The inner try covers building the items, so an item that
                                    // cannot be read stops the loop with a printed stack trace.
                                    org.json.JSONArray shoppingCartArray = jsonObject.optJSONArray("data");
                                    //如果购物车没有信息
                                    if(shoppingCartArray.length()==0)
                                    {
                                        cl_error.setVisibility(View.VISIBLE);
                                        cl_suceess.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        //循环购物车
                                        for(int i=0;i<shoppingCartArray.length();i++)
                                        {
                                            // Each field is read with optString, so a missing
                                            // field becomes an empty string, except number and
                                            // status, which default to "0".
                                            org.json.JSONObject shoppingCartJsonObject=shoppingCartArray.getJSONObject(i);
                                            //创建购物车商品对象
                                            ShoppingCart shoppingCart=new ShoppingCart(
                                                    shoppingCartJsonObject.optString("id",""),
                                                    shoppingCartJsonObject.optString("uid",""),
                                                    shoppingCartJsonObject.optString("sku_id",""),
                                                    shoppingCartJsonObject.optString("number","0"),
                                                    shoppingCartJsonObject.optString("create_time",""),
                                                    shoppingCartJsonObject.optString("expired",""),
                                                    shoppingCartJsonObject.optString("title",""),
                                                    shoppingCartJsonObject.optString("desc",""),
                                                    shoppingCartJsonObject.optString("price",""),
                                                    shoppingCartJsonObject.optString("stock",""),
                                                    shoppingCartJsonObject.optString("p_id",""),
                                                    shoppingCartJsonObject.optString("discount",""),
                                                    shoppingCartJsonObject.optString("on_sale",""),
                                                    shoppingCartJsonObject.optString("sku_img",""),
                                                    shoppingCartJsonObject.optString("status","0")
                                            );
                                            // Items are added in server order, which fixes the
                                            // index every later lookup uses.
                                            shoppingCartList.add(shoppingCart);
                                        }
                                        // One false per item is appended to each flag list only
                                        // after all items are added, so the three lists end up the
                                        // same length.
                                        for(int i=0;i<shoppingCartList.size();i++)
                                        {
                                            needToBuyshoppingCartList.add(false);
                                            needDelectshoppingCartList.add(false);
                                        }
                                        // The field's own list is submitted here; later refreshes
                                        // go through changeAllSelect, which submits copies.
                                        shoppingCartAdapter.submitList(shoppingCartList);
                                    }
                                }catch (Exception e)
                                {
                                    // Parsing errors inside the item loop are only printed, so
                                    // items added before the failure stay in shoppingCartList.
                                    e.printStackTrace();
                                }

                            }
                            else
                            {
                                // A non-200 code shows the server's msg, or an empty toast when it
                                // is absent.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }

                        }
                    });
                }catch (JSONException e)
                {
                    // A body that is not valid JSON is only printed, and the screen keeps its
                    // initial, empty state.
                    e.printStackTrace();
                }
            }
        });
    }

}
