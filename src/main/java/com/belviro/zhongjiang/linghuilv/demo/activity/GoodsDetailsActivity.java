/*
 * Shows one product's page. initView reads an "id" extra and fetches either that product or, when
 * no id is given, a default product, then fills the banner, title, prices, stock state and a
 * column of description images. Buying runs through a bottom-sheet dialog that opens only after
 * the specification list has been fetched once. The add-to-cart and buy buttons first set state to
 * 1 or 2, and tv_confirm uses that state to either send the chosen SKU to the cart or build an
 * order payload for ConfirmOrderActivity. Sharing fetches share data lazily, draws it into a panel
 * with a QR code, and sends a snapshot of that panel through the WeChat SDK. Requests run on
 * OkHttp worker threads and the UI changes are posted back with runOnUiThread.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bytedesk.ui.api.BDUiApi;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.king.zxing.util.CodeUtils;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.CommoditySpecifications;
import com.belviro.zhongjiang.linghuilv.demo.bean.GoodsDetails;
import com.belviro.zhongjiang.linghuilv.demo.bean.GoodsShare;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.GradationScrollView;
import com.belviro.zhongjiang.linghuilv.demo.view.WordWrapView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.sf.json.JSONArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SwipeBackActivity so the screen closes on a swipe, and implements
 * GradationScrollView.ScrollViewListener so onScrollChanged can fade the title bar as the page
 * scrolls.
 */
public class GoodsDetailsActivity extends SwipeBackActivity implements GradationScrollView.ScrollViewListener {
    Banner banner;

    TextView tv_indicator;
    TextView tv_discount_price;
    TextView tv_original_price;
    TextView tv_title;
    TextView tv_subtitle;
    TextView tv_number;
    TextView tv_addcar;
    TextView tv_no_shoping;
    LinearLayout ly_imgs;
    GradationScrollView sv_scrollView;
    ViewGroup cl_toptitle;
    ViewGroup ly_kefu;
    ViewGroup ll_shopp_cart;
    View cl_progressBar;
    View iv_shop_details_car;
    View tv_goumai;
    ViewGroup cl_dialog_bg;

    /**
     * call is reassigned by whichever request started last (details, specifications, share, cart
     * save or order), so finish cancels only the newest of those. call2 is reserved for the
     * cart-count request, which runs on create and on every resume.
     */
    Call call;
    Call call2;
    /**
     * Product id taken from the intent. When it is absent, it is filled in from the
     * default-product response. Until then getShareData and getCommoditySpecifications return at
     * once.
     */
    String id;
    GoodsDetails goodsDetails;
    /**
     * Stock from the details response. It stays 0 until that response arrives and becomes -1 when
     * the response has no stock key. createOrderParameter refuses any quantity above it.
     */
    int stock = 0;

    /**
     * Workgroup id passed to the customer-service chat screen that the ly_kefu click opens.
     */
    public static final String wId = "WORKGROUP_ID_PLACEHOLDER";//商态云工作组wid

    View iv_shop_details_elipsis;
    View v_top;
    View v_bottom;
    private BottomSheetDialog bsDialog;
    View bsDialogView;
    /**
     * Set by the cart and buy buttons before the sheet opens, and it keeps its last value
     * afterwards. tv_confirm treats any value other than 1, including 2, as buy now.
     */
    int state = 0;//0:初始化 1：添加购物车 2：立即购买
    ImageView iv_cover;
    TextView dialog_price;
    EditText dialog_number;
    TextView tv_confirm;
    /**
     * Stays null until getCommoditySpecifications succeeds. A non-null value means the sheet's
     * chip row is already built, so the buttons show bsDialog directly instead of fetching again.
     */
    List<CommoditySpecifications> commoditySpecificationsList;
    /**
     * Index into commoditySpecificationsList. -1 means nothing is chosen and makes tv_confirm
     * refuse. It becomes 0 when a non-empty list loads, and chip taps change it through
     * selectCommodity.
     */
    int selectPosition = -1;
    TextView tv_select_guige;
    WordWrapView lv_guige;
    /**
     * Chip TextViews kept in the same order as commoditySpecificationsList, so a chip's index is
     * also its specification index. Each chip click walks this list to reset every chip to the
     * unchecked look before highlighting the tapped one.
     */
    List<TextView> guiges;
    //分享
    View cl_share;
    View cl_share_sub;
    ImageView iv_share_cover;
    ImageView iv_share_img;
    ImageView iv_share_eweima;
    TextView iv_share_title;
    TextView iv_share_title2;
    TextView iv_share_title3;
    TextView iv_share_price;


    View ll_weixin_haoyou;
    View ll_weixin_pongyou;
    View ll_fuzhilianjie;
    View shop_share_close;

    /**
     * Stays null until getShareData gets a 200 reply. After that the share button reuses it and
     * only reloads the two images instead of fetching again.
     */
    GoodsShare goodsShare;
    View iv_shop_details_share;
    ImageView iv_shop_details_back;

    private IWXAPI iwxapi; //微信分享的api

    /**
     * Cancelling here makes the pending requests end in onFailure with a cancellation error
     * instead of delivering a response to a closing screen. initView's failure handler recognises
     * that case. Only the requests still held by call and call2 are cancelled.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);

        if (call != null) {
            call.cancel();
        }
        if (call2 != null) {
            call2.cancel();
        }

    }

    /**
     * Order matters here: bindView must run before initView and before the listeners below,
     * because both use the views it looks up. initView then reads the intent extras and starts the
     * details request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        ActivityUtil.setStatusBar(this);
        bindView();
        initView();

        //微信分享
        iwxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Registers the app id with the SDK ahead of any sendReq call made by wecharshare.
        iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");

        // First refresh of the cart badge. onResume calls updateCarNumber as well, so on a fresh
        // start the count is requested twice.
        updateCarNumber();

        //点击省略号弹出menu
        iv_shop_details_elipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the overlay menu. The listener below hides it again on any tap on the
                // overlay itself.
                cl_dialog_bg.setVisibility(View.VISIBLE);
            }
        });

        cl_dialog_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_dialog_bg.setVisibility(View.INVISIBLE);
            }
        });

        v_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailsActivity.this,AddressAdministrationActivity.class);
                startActivity(intent);
            }
        });

        v_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailsActivity.this,MyOrderActivityNew.class);
                startActivity(intent);

            }
        });

        // The purchase sheet is built once here and reused on every open. Its chip row is filled
        // later by getCommoditySpecifications, and its price and cover by selectCommodity.
        bsDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);

        bsDialogView = View.inflate(this, R.layout.dialog_shopping_car, null);

        iv_cover = bsDialogView.findViewById(R.id.iv_cover);
        iv_add = bsDialogView.findViewById(R.id.iv_add);
        iv_delete = bsDialogView.findViewById(R.id.iv_delete);
        dialog_number = bsDialogView.findViewById(R.id.tv_number);
        tv_confirm = bsDialogView.findViewById(R.id.tv_confirm);
        dialog_price = bsDialogView.findViewById(R.id.tv_price);
        tv_select_guige = bsDialogView.findViewById(R.id.tv_select_guige);
        lv_guige = bsDialogView.findViewById(R.id.lv_guige);

        // Quantity minus button. An empty field or "1" is the floor, so it shows a toast and
        // leaves the text unchanged. Otherwise the value drops by one, for example "3" becomes
        // "2".
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("1".equals(dialog_number.getText().toString()) || dialog_number.getText().toString().isEmpty()){
                    ActivityUtil.toast("不能再减少了");
                }else{
                    int num = Integer.parseInt(dialog_number.getText().toString());
                    --num;
                    dialog_number.setText(num+"");
                }
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field counts as 0, so the first tap gives "1"; "4" becomes "5". No
                // upper limit is applied here, because stock is checked only at buy time in
                // createOrderParameter.
                int num = dialog_number.getText().toString().isEmpty() ? 0 : Integer.parseInt(dialog_number.getText().toString());
                ++num;
                dialog_number.setText(num+"");
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty specification list, selectPosition stays -1, so this toast is the
                // only outcome of confirming.
                if(selectPosition==-1){
                    ActivityUtil.toast("请选择规格");
                }else{
                    // The sheet is hidden before acting. State 1 shows the spinner and posts to
                    // the cart. Any other state builds the order payload locally and opens
                    // ConfirmOrderActivity with no network call here.
                    bsDialog.hide();
                    if(state == 1){
                        cl_progressBar.setVisibility(View.VISIBLE);
                        addShoppCar();
                    }else{
                        createOrderParameter();
                    }
                }

            }
        });

        bsDialog.setContentView(bsDialogView);

        // 80dp converted to pixels. For example, density 3.0 gives 240, the scroll distance over
        // which onScrollChanged fades the title bar from transparent to opaque.
        titleHight = (int) ((getResources().getDisplayMetrics().density) * 80);

        // Registered after titleHight is set, so the first scroll event already has a valid fade
        // distance.
        sv_scrollView.setScrollViewListener(this);

        //返回
        iv_shop_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        banner.setBannerStyle(0);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner hands each entry back as Object. initView passes it a List<String> of
                // URLs, so this cast holds, and Glide loads each URL into the page's ImageView.
                String img = (String) path;
                Glide.with(context).load(img).into(imageView);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, so with a list of 4 the first page reads "1/4".
                // goodsDetails is assigned in the same callback that calls banner.start, so it is
                // set before any page can be selected.
                tv_indicator.setText((position + 1) + "/" + goodsDetails.getDesc_img().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ly_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer-service chat for the workgroup in wId with a fixed title.
                BDUiApi.startWorkGroupChatActivity(GoodsDetailsActivity.this,wId,"商态云-智能客服");
            }
        });

        //购物车
        ll_shopp_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsDetailsActivity.this,ShoppingCartActivity.class);
                startActivity(intent);
            }
        });

        //加入购物车
        iv_shop_details_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records add-to-cart before the sheet opens. The first tap fetches the
                // specifications, and the success handler of that fetch shows the sheet.
                state = 1;
                if(commoditySpecificationsList!=null){
                    bsDialog.show();
                }else{
                    getCommoditySpecifications();
                }

            }
        });

        //加入购物车
        tv_addcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the cart icon above: state 1, then show the sheet or fetch the
                // specifications first.
                state = 1;
                if(commoditySpecificationsList!=null){
                    bsDialog.show();
                }else{
                    getCommoditySpecifications();
                }
            }
        });

        //立即购买
        tv_goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State 2 makes tv_confirm build an order for ConfirmOrderActivity instead of
                // calling the cart endpoint.
                state = 2;
                if(commoditySpecificationsList!=null){
                    bsDialog.show();
                }else{
                    getCommoditySpecifications();
                }
            }
        });

        iv_shop_details_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With cached share data, the panel's texts and QR code are already set from
                // getShareData, so only the two images are reloaded before the panel is shown.
                if(goodsShare!=null){
                    cl_share.setVisibility(View.VISIBLE);
                    Glide.with(GoodsDetailsActivity.this).load(goodsShare.img).apply(ActivityUtil.options).into(iv_share_cover);
                    Glide.with(GoodsDetailsActivity.this).load(goodsShare.image).apply(ActivityUtil.options).into(iv_share_img);

                }else{
                    getShareData();
                }

            }
        });

        // A tap on the share panel's background closes it, as shop_share_close does.
        cl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cl_share.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Adds the chosen SKU to the cart. It sends a GET built by HttpUtil.createGetUrl from uid,
     * sku_id and the typed quantity, with the token as a header. The caller must have a valid
     * selectPosition and must already have shown cl_progressBar. Both outcomes hide the spinner on
     * the UI thread, and success also refreshes the cart badge.
     */
    void addShoppCar(){
        CommoditySpecifications commoditySpecifications = commoditySpecificationsList.get(selectPosition);
        String number = dialog_number.getText().toString();
        Map<String,String> header = new HashMap<>();
        header.put("token",Userinfo.token);

        Map<String,String> map = new HashMap<>();
        map.put("uid",Userinfo.uid);
        map.put("sku_id",commoditySpecifications.id);
        map.put("number",number);

        System.out.println("s:"+number);
        System.out.println("commoditySpecifications.id:"+commoditySpecifications.id);
        call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl("https://shop.example/mall/v1/CartsApi/save",map),header));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //Error
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String responseString;
                // The body is read on the worker thread rather than inside the UI runnable. A read
                // failure is routed to onFailure so the spinner still clears and an error toast
                // appears.
                try { responseString = response.body().string(); } catch (IOException e) { onFailure(call, e); return; }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {

                            System.out.println("responseString:" + responseString);

                            JSONObject responseData = new JSONObject(responseString);
                            // optInt gives 0 when code is missing or not numeric, so such replies
                            // take the failure branch and show the server msg or the fallback
                            // text.
                            int code = responseData.optInt("code");
                            if (code == 200) {
                                // The server's msg is shown when present. The fixed text is used
                                // only when msg is absent.
                                String msg = responseData.optString("msg", "商品已加入购物车");
                                ActivityUtil.toast(msg);
                                updateCarNumber();
                            } else {
                                String msg = responseData.optString("msg", "加入购物车失败");
                                ActivityUtil.toast(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the order payload locally and passes it to ConfirmOrderActivity as the
     * "postParameter" string extra; no request is sent from here. The quantity must be non-empty
     * and not above stock, and selectPosition must point at a loaded specification.
     */
    void createOrderParameter(){
        JSONArray product = new JSONArray();
        CommoditySpecifications commoditySpecifications = commoditySpecificationsList.get(selectPosition);
        String number = dialog_number.getText().toString();
        if(number.equals("")){
            ActivityUtil.toast("请输入商品数量");
            return ;
        }
        try{
            // parseDouble accepts decimals, so "2.5" passes against a stock of 3. A non-numeric
            // entry throws and lands in the catch, which shows the quantity-error toast.
            if(Double.parseDouble(number)>stock){
                ActivityUtil.toast("超过库存数量");
                return ;
            }

            // total is the quantity times the price shown in the sheet. selectCommodity sets that
            // price to the discount price when it is above 0, else to the list price. For example,
            // "2" and "19.90" are multiplied by MathUtil.mul.
            String total = MathUtil.mul(number,dialog_price.getText().toString());
            // json-lib's accumulate sets a key when it is absent and turns repeated keys into
            // arrays. Each key here is added once, so every value stays a plain field.
            net.sf.json.JSONObject productItem = new net.sf.json.JSONObject();
            productItem.accumulate("p_id",commoditySpecifications.p_id);
            productItem.accumulate("sku_id",commoditySpecifications.id);
            productItem.accumulate("number",number);
            productItem.accumulate("price",dialog_price.getText().toString());
            System.out.println("price:"+commoditySpecifications.discount_price);

            product.add(productItem);
            net.sf.json.JSONObject requestData = new net.sf.json.JSONObject() ;
            requestData.accumulate("type_order","1");
            requestData.accumulate("money",total);
            // The "buy" source tags this payload. createOrder builds the same shape without it and
            // posts it itself.
            requestData.accumulate("source","buy");
            requestData.accumulate("product",product);
            requestData.accumulate("uid",Userinfo.uid);

            System.out.println("requestData.toString():"+requestData.toString());

            Intent intent = new Intent(GoodsDetailsActivity.this,ConfirmOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("postParameter",requestData.toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception e){
            ActivityUtil.toast("设置数量出错");
        }
    }

    /**
     * Posts the order as UTF-8 JSON with the token header and, on code 200, opens
     * ConfirmOrderActivity with the returned orderid. It uses the same payload layout as
     * createOrderParameter but skips the empty and stock checks.
     */
    void createOrder(){
        MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONArray product = new JSONArray();
        CommoditySpecifications commoditySpecifications = commoditySpecificationsList.get(selectPosition);
        String number = dialog_number.getText().toString();
        
        String total = MathUtil.mul(number,dialog_price.getText().toString());


        net.sf.json.JSONObject productItem = new net.sf.json.JSONObject();
        productItem.accumulate("p_id",commoditySpecifications.p_id);
        productItem.accumulate("sku_id",commoditySpecifications.id);
        productItem.accumulate("number",number);
        productItem.accumulate("price",dialog_price.getText().toString());
        System.out.println("price:"+commoditySpecifications.discount_price);
        
        product.add(productItem);
        net.sf.json.JSONObject requestData = new net.sf.json.JSONObject() ;
        requestData.accumulate("type_order","1");
        requestData.accumulate("money",total);
        System.out.println("price:total"+total);
        requestData.accumulate("product",product);
        requestData.accumulate("uid",Userinfo.uid);

        RequestBody requestBody = RequestBody.Companion.create(requestData.toString(),mediaType);

        Request request = new Request.Builder().url("https://shop.example/mall/v1/OrderApi/save").addHeader("token",Userinfo.token).post(requestBody).build();
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //Error
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("出错了");
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            String responseString = response.body().string();

                            System.out.println("responseString:" + responseString);

                            JSONObject responseData = new JSONObject(responseString);
                            int code = responseData.optInt("code");
                            if (code == 200) {




                                Intent intent = new Intent(GoodsDetailsActivity.this,ConfirmOrderActivity.class);
                                Bundle bundle = new Bundle();
                                JSONObject data = responseData.optJSONObject("data");
                                // A reply without a data object makes this line throw, which the
                                // catch below prints. A missing orderid becomes an empty string.
                                String orderId = data.optString("orderid","");
                                bundle.putString("orderid",orderId);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            } else {
                                String msg = responseData.optString("msg", "创建订单失败");
                                ActivityUtil.toast(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches share data for id, caches it in goodsShare, fills the share panel with images,
     * price, titles and a QR code, and then shows the panel. While id is null it returns at once,
     * so sharing waits until the details response has supplied an id.
     */
    void getShareData(){
        if(id == null){
            return ;
        }
        cl_progressBar.setVisibility(View.VISIBLE);
        call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/GoodsApi/share?id="+id,null));

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String shareString;
                // Same pattern as addShoppCar: the body is read off the UI thread, and a read
                // error goes to onFailure to clear the spinner.
                try { shareString = response.body().string(); } catch (IOException e) { onFailure(call, e); return; }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject share = new JSONObject(shareString);
                            // data is read before the code check. Any non-200 code leaves
                            // goodsShare null, so the next tap on the share button requests again.
                            int code = share.optInt("code",0);
                            JSONObject data = share.optJSONObject("data");

                            if(code  == 200){
                                goodsShare = new GoodsShare();
                                //put data in GoodsShare
                                goodsShare.id = data.optString("id","");
                                goodsShare.title = data.optString("title","");
                                goodsShare.synopsis = data.optString("synopsis","");
                                goodsShare.image = data.optString("image","");
                                goodsShare.price = data.optString("price","");
                                goodsShare.url = data.optString("url","");
                                goodsShare.share_title = data.optString("share_title","");
                                goodsShare.img = data.optString("img","");
                                //ui
                                Glide.with(GoodsDetailsActivity.this).load(goodsShare.img).apply(ActivityUtil.options).into(iv_share_cover);
                                Glide.with(GoodsDetailsActivity.this).load(goodsShare.image).apply(ActivityUtil.options).into(iv_share_img);
                                iv_share_price.setText(goodsShare.price);
                                iv_share_title.setText(goodsShare.share_title);
                                iv_share_title2.setText(goodsShare.title);
                                iv_share_title3.setText(goodsShare.synopsis);
                                // The QR code encodes goodsShare.url, with 270 passed as the size
                                // argument to CodeUtils.createQRCode.
                                iv_share_eweima.setImageBitmap(CodeUtils.createQRCode(goodsShare.url,270));
                                cl_share.setVisibility(View.VISIBLE);


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Makes position the current SKU and updates the sheet's cover image, price and "selected"
     * label. The price shown is discount_price when it parses above 0, else price. For example,
     * discount "0" with price "59" shows 59, while discount "49" shows 49.
     */
    void selectCommodity(int position){
        selectPosition = position;
        CommoditySpecifications commoditySpecifications = commoditySpecificationsList.get(position);
        Glide.with(GoodsDetailsActivity.this).load(commoditySpecifications.sku_img).apply(ActivityUtil.options).into(iv_cover);

        if(Double.parseDouble(commoditySpecifications.discount_price)>0){
            dialog_price.setText(commoditySpecifications.discount_price);
        }else{
            dialog_price.setText(commoditySpecifications.price);
        }

        tv_select_guige.setText("已选： "+commoditySpecifications.title);
    }



    /**
     * Loads the SKU list for id, builds the chip row, preselects the first entry and shows
     * bsDialog. Any non-200 reply leaves commoditySpecificationsList null, so the next button tap
     * fetches again. A failure only hides the spinner.
     */
    void getCommoditySpecifications(){
        if(id == null){
            return ;
        }
        cl_progressBar.setVisibility(View.VISIBLE);
        call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/GoodsApi/filtrate_specification?id="+id,null));

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseString;
                try { responseString = response.body().string(); } catch (IOException e) { onFailure(call, e); return; }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject responseData = new JSONObject(responseString);
                            int code = responseData.optInt("code",0);
                            if(code == 200){
                                // The list field is replaced only on a 200 reply. Note that the
                                // JSON key "discount" is stored in discount_price, which
                                // selectCommodity and the preselection below compare with 0.
                                commoditySpecificationsList = new ArrayList<>();
                                org.json.JSONArray data = responseData.optJSONArray("data");
                                for(int i = 0;i<data.length();++i){
                                    CommoditySpecifications commoditySpecifications = new CommoditySpecifications();
                                    JSONObject item = data.optJSONObject(i);
                                    commoditySpecifications.id = item.optString("id","");
                                    commoditySpecifications.title = item.optString("title","");
                                    commoditySpecifications.price = item.optString("price","");
                                    commoditySpecifications.p_id = item.optString("p_id","");
                                    commoditySpecifications.sku_img = item.optString("sku_img","");
                                    commoditySpecifications.discount_price = item.optString("discount","");
                                    commoditySpecificationsList.add(commoditySpecifications);
                                }

                                //put commoditySpecifications in flow words
                                guiges = new ArrayList<>();
                                // Each chip keeps its own index in finalI so its click handler can
                                // pass it to selectCommodity. The handler first resets every chip
                                // in guiges, then marks the tapped one checked with white text.
                                for(int i = 0;i<commoditySpecificationsList.size();++i){
                                    TextView textView = new TextView(GoodsDetailsActivity.this);
                                    guiges.add(textView);
                                    textView.setBackgroundResource(R.drawable.dialog_shop_car_unchecked_bg);
                                    textView.setTextColor(Color.parseColor("#333333"));
                                    textView.setTextSize(14);
                                    textView.setPadding(30,0,30,0);
                                    textView.setText(commoditySpecificationsList.get(i).title);
                                    final int finalI = i;
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            for(int j = 0;j<guiges.size();++j){
                                                TextView gg = guiges.get(j);
                                                gg.setBackgroundResource(R.drawable.dialog_shop_car_unchecked_bg);
                                                gg.setTextColor(Color.parseColor("#333333"));
                                            }
                                            TextView current = (TextView) view;
                                            current.setBackgroundResource(R.drawable.dialog_shop_car_checked_bg);
                                            current.setTextColor(Color.parseColor("#FFFFFF"));
                                            selectCommodity(finalI);
                                        }
                                    });
                                    // Chips are appended to lv_guige. This code is reached only
                                    // while the list field is still null, that is, before the
                                    // first successful load, so the row is built once.
                                    lv_guige.addView(textView);
                                }

                                // The first specification is preselected so tv_confirm works
                                // without a tap. The steps repeat what selectCommodity does for
                                // index 0, plus marking the first chip checked.
                                if(!commoditySpecificationsList.isEmpty()){
                                selectPosition = 0;
                                TextView first = guiges.get(0);
                                first.setBackgroundResource(R.drawable.dialog_shop_car_checked_bg);
                                first.setTextColor(Color.parseColor("#FFFFFF"));

                                CommoditySpecifications commoditySpecifications = commoditySpecificationsList.get(0);
                                Glide.with(GoodsDetailsActivity.this).load(commoditySpecifications.sku_img).apply(ActivityUtil.options).into(iv_cover);



                                if(Double.parseDouble(commoditySpecifications.discount_price)>0){
                                    dialog_price.setText(commoditySpecifications.discount_price);
                                }else{
                                    dialog_price.setText(commoditySpecifications.price);
                                }

                                tv_select_guige.setText("已选： "+commoditySpecifications.title);
                                }
                                // The sheet is shown even for an empty list. In that case there
                                // are no chips, selectPosition stays -1, and confirming only shows
                                // a toast.
                                bsDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Looks up every view of the main layout and wires the share panel's buttons. It must run
     * before initView and before the listeners set in onCreate, which all use these fields.
     */
    void bindView(){
        banner = findViewById(R.id.banner);
        ViewGroup.LayoutParams lp=banner.getLayoutParams();
        // The banner's height is set to the screen width, so the banner is square across the full
        // width.
        lp.height= ActivityUtil.getScreenWidth(this);
        banner.setLayoutParams(lp);
        iv_shop_details_elipsis = findViewById(R.id.iv_shop_details_elipsis);
        tv_indicator = findViewById(R.id.tv_indicator);
        tv_discount_price = findViewById(R.id.tv_discount_price);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_number = findViewById(R.id.tv_number);
        tv_addcar = findViewById(R.id.tv_addcar);
        tv_no_shoping = findViewById(R.id.tv_no_shoping);
        iv_shop_details_back = findViewById(R.id.iv_shop_details_back);
        ly_imgs = findViewById(R.id.ly_imgs);
        sv_scrollView = findViewById(R.id.sv_scrollView);
        cl_toptitle = findViewById(R.id.cl_toptitle);
        ly_kefu = findViewById(R.id.ly_kefu);
        ll_shopp_cart = findViewById(R.id.ll_shopp_cart);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        iv_shop_details_car = findViewById(R.id.iv_shop_details_car);
        tv_goumai = findViewById(R.id.tv_goumai);
        cl_dialog_bg = findViewById(R.id.cl_dialog_bg);
        v_top = findViewById(R.id.v_top);
        v_bottom = findViewById(R.id.v_bottom);

        cl_share = findViewById(R.id.cl_share);
        cl_share_sub = findViewById(R.id.cl_share_sub);//这个view用来生成截图
        // The drawing cache is enabled here so that getDrawingCache in wecharshare can return a
        // bitmap of this panel when a share button is pressed.
        cl_share_sub.setDrawingCacheEnabled(true);
        cl_share_sub.buildDrawingCache();
        shop_share_close = findViewById(R.id.shop_share_close);
        ll_weixin_haoyou = findViewById(R.id.ll_weixin_haoyou);
        ll_weixin_pongyou = findViewById(R.id.ll_weixin_pongyou);
        ll_fuzhilianjie = findViewById(R.id.ll_fuzhilianjie);

        iv_share_cover = findViewById(R.id.iv_share_cover);
        iv_share_title = findViewById(R.id.iv_share_title);
        iv_share_img = findViewById(R.id.iv_share_img);
        iv_share_eweima = findViewById(R.id.iv_share_eweima);
        iv_share_title2 = findViewById(R.id.iv_share_title2);
        iv_share_title3 = findViewById(R.id.iv_share_title3);
        iv_share_price = findViewById(R.id.iv_share_price);

        iv_shop_details_share = findViewById(R.id.iv_shop_details_share);


        ll_weixin_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 selects the chat scene in wecharshare.
                wecharshare(0);
            }
        });


        ll_weixin_pongyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 selects the Moments (timeline) scene in wecharshare.
                wecharshare(1);
            }
        });

        ll_fuzhilianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts goodsShare.url on the system clipboard as plain text under the label
                // "Label", then confirms with a toast.
                ClipboardManager cm = (ClipboardManager)getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", goodsShare.url));
                ActivityUtil.toast("已复制到剪贴板！");
            }
        });



        shop_share_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the share panel. goodsShare stays cached, so reopening does not fetch
                // again.
                cl_share.setVisibility(View.GONE);
            }
        });
    }

    //分享
    private void wecharshare(int flag) {
        // The message's media object ends up being the WXImageObject built from cl_share_sub's
        // drawing cache, so what is sent is the panel snapshot.
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        Bitmap bitmap = cl_share_sub.getDrawingCache();
        WXImageObject imageObj = new WXImageObject(bitmap);
        msg.mediaObject = imageObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag, giving each request its
        // own value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //flag == 0?分享到微信:分享到朋友圈
        req.scene = (flag == 0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline);
        iwxapi.sendReq(req);
    }



    /**
     * Fade distance in pixels for the title bar, set in onCreate from 80dp.
     */
    int titleHight;

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // Alpha grows linearly with y up to titleHight. For example, with titleHight 240 and y
        // 120, scale is 0.5 and alpha is 127 (127.5 truncated). y at or below 0 gives full
        // transparency, and anything past titleHight gives opaque white.
        if(y<=0){
            cl_toptitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= titleHight) { //滑动距离不超过titleHight时，背景透明度渐变
            float scale = (float) y / titleHight;
            float alpha = (255 * scale);
            cl_toptitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //超过titleHight后背景不透明
            cl_toptitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }




    }
    /**
     * Quantity buttons of the purchase sheet, looked up from bsDialogView in onCreate.
     */
    ImageView iv_add;
    ImageView iv_delete;
    /**
     * Fetches the cart count for Userinfo.uid with the token header and shows it on tv_number. A
     * count of 0 hides the badge, 1 to 8 shows the number, and 9 or more shows "9" (for example,
     * 15 shows 9). A failed request is ignored and leaves the badge as it was.
     */
    void updateCarNumber(){
        Map<String,String> heads = new HashMap<>();
        heads.put("token", Userinfo.token);

        // Kept in call2 rather than call so the badge request does not overwrite the page request
        // that finish cancels through call.
        call2 = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/CartsApi/getCartCount?uid="+Userinfo.uid,heads));
        call2.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    final JSONObject jsonObject = new JSONObject(responseString);
                    final int code = jsonObject.optInt("code");

                    // Parsing happens on the worker thread. Only the badge changes are posted to
                    // the UI thread, using the final code and jsonObject captured here.
                    GoodsDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(code == 200){
                                try {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    int num = data.optInt("num",0);
                                    if(num==0){
                                        tv_number.setVisibility(View.INVISIBLE);
                                    }else{
                                        if(num<9){
                                            tv_number.setVisibility(View.VISIBLE);
                                            tv_number.setText(num+"");
                                        }else{
                                            tv_number.setVisibility(View.VISIBLE);
                                            tv_number.setText("9");
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the badge each time the screen returns to the foreground, so cart changes made
        // on other screens show up here.
        updateCarNumber();
    }

    /**
     * Shows the spinner and reads "id" from the intent extras. It requests that product's details
     * or, with no id, the default product. The callback then fills the page and sets stock,
     * goodsDetails and possibly id.
     */
    void initView(){

        cl_progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // bundle is used directly, so the launching intent must carry extras.
        Bundle bundle = intent.getExtras();
        id = bundle.getString("id");
        String carValue = bundle.getString("carnumber");
        if(id == null){
            call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/GoodsApi/bag",null));
        }else{
            call = MySingle.client.newCall(MySingle.createGetRequest("https://shop.example/mall/v1/GoodsApi/goods_particulars?id="+id,null));
        }




        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //主动取消
                System.out.println(e.toString());
                // A cancellation from finish arrives as an IOException whose text contains
                // "Canceled". That case leaves the views alone; any other failure only hides the
                // spinner.
                if(e.toString().contains("Canceled")){
                    System.out.println("主动取消");
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                        }
                    });
                    System.out.println("自动取消");
                }
            }


            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                System.out.println("response:"+response);
                final String str = response.body().string();
                System.out.println("response:"+str);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cl_progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code",0);
                            System.out.println(code);
                            // A non-200 reply leaves the page unfilled, with only the spinner
                            // hidden.
                            if(code!=200){
                                return ;
                            }
                            JSONObject data = jsonObject.optJSONObject("data");

                            org.json.JSONArray image = data.optJSONArray("image");
                            org.json.JSONArray desc_img = data.optJSONArray("desc_img");

                            List<String> images = new ArrayList<>();
                            // The "image" array feeds the banner, and "desc_img" feeds the column
                            // of description images below it.
                            for(int i = 0;i<image.length();++i){
                                System.out.println("image.getString(i):"+image.getString(i));
                                images.add(image.getString(i));
                            }


                            List<String> desc_imgList = new ArrayList<>();
                            for(int i = 0;i<desc_img.length();++i){
                                System.out.println("desc_imgList.getString(i):"+desc_img.getString(i));
                                desc_imgList.add(desc_img.getString(i));
                            }

                            //动态添加imageview
                            List<ImageView> descImageViews = new ArrayList<>();
                            // One ImageView is added per description URL before any loading
                            // starts. Full width, wrap-content height and adjustViewBounds let
                            // each image take its own height. A second loop then loads the URLs by
                            // the same index.
                            for(int i = 0;i<desc_imgList.size();++i){
                                ImageView imageView = new ImageView(GoodsDetailsActivity.this);
                                imageView.setAdjustViewBounds(true);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                imageView.setLayoutParams(lp);
                                ly_imgs.addView(imageView);
                                descImageViews.add(imageView);
                            }

                            for(int i = 0;i<desc_imgList.size();++i){
                                Glide.with(GoodsDetailsActivity.this).load(desc_imgList.get(i)).into(descImageViews.get(i));
                            }

                            // Arguments are id, title, describe, an empty string, the banner image
                            // list and price. Discount and stock are read separately below.
                            goodsDetails = new GoodsDetails(
                                    data.optString("id",""),
                                    data.optString("title",""),
                                    data.optString("describe",""),
                                    "",
                                    images,
                                    data.optString("price",""));

                            // Adopts the default product's id so later share and specification
                            // requests have one to use.
                            if(GoodsDetailsActivity.this.id  == null){
                                GoodsDetailsActivity.this.id = data.optString("id","");
                            }



                            tv_subtitle.setText(goodsDetails.getDescribe());
                            tv_title.setText(goodsDetails.getTitle());

                            // Strike-through is set on the original-price label whichever branch
                            // below fills it.
                            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                            String discount_price = data.optString("discount","");
                            stock = data.optInt("stock",-1);
                            // Only an exact 0 hides the add-to-cart and buy buttons and shows the
                            // sold-out label. A missing stock (-1) leaves the buttons visible.
                            if(stock == 0){
                                tv_no_shoping.setVisibility(View.VISIBLE);
                                tv_addcar.setVisibility(View.GONE);
                                tv_goumai.setVisibility(View.GONE);
                            }

                            // Positive discount: the discount shows as the main price and "¥" plus
                            // the list price is struck out. For example, discount "49" and price
                            // "59" show 49 and ¥59. Otherwise the list price is the main price and
                            // the struck label is emptied.
                            if(Double.parseDouble(discount_price)>0){
                                tv_discount_price.setText(discount_price);

                                tv_original_price.setText("¥"+goodsDetails.getPrice());
                            }else{
                                tv_discount_price.setText(goodsDetails.getPrice());

                                tv_original_price.setText("");
                            }

                            banner.setImages(images);
                            // The banner starts only after setImages has given it the list; the
                            // onPageSelected indicator then follows its pages.
                            banner.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
