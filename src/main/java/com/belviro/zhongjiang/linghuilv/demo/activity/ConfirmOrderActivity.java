/*
 * Shows an order confirmation screen: it loads the amounts, delivery options, payment methods,
 * shipping address and line items from the confirm_order endpoint, then submits payment through
 * the payOrder endpoint. onCreate binds the views, reads the orderid or postParameter extra and
 * calls ininView, which sends a GET by order id or a POST of postParameter. The reply fills the
 * shared fields money, youfei, allMoney, the three lists, address, pay and pay_type, and then sets
 * init. The pay button and its bottom sheet do nothing until init is true and an address id
 * exists, and confirming calls quzhifu. Its reply either goes to ShoppingMallActivity, starts
 * AliPayTools, or loads a page in the WebView. Address changes come back through onActivityResult
 * and delivery changes through changeMail, and both alter what quzhifu sends.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belviro.zhongjiang.linghuilv.demo.MyApplication;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MailAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MyOrderConfirmAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.PayTypeAdapter;
import com.belviro.zhongjiang.linghuilv.demo.alipay.AliPayTools;
import com.belviro.zhongjiang.linghuilv.demo.alipay.OnRequestListener;
import com.belviro.zhongjiang.linghuilv.demo.bean.Address;
import com.belviro.zhongjiang.linghuilv.demo.bean.MailType;
import com.belviro.zhongjiang.linghuilv.demo.bean.PayType;
import com.belviro.zhongjiang.linghuilv.demo.bean.Product;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.belviro.zhongjiang.linghuilv.demo.view.ToastUtils;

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

public class ConfirmOrderActivity extends SwipeBackActivity {
    /**
     * Set to true only at the end of a successful confirm_order parse, after the pay defaults are
     * chosen. The pay button click checks it, so nothing can be paid before the amounts, lists and
     * default pay method exist.
     */
    boolean init=false;
    View iv_back , cl_progressBar , cl_address , cl_user , all_layout ;
    TextView tv_total ,tv_total_two, tv_mail_fee ,tv_name , tv_addr , tv_zhifu , tv_mail_text;
    Call call;
    /**
     * orderid starts from the intent extra and picks the load and pay branches; a successful
     * payOrder reply overwrites it. pay holds the "pay" string of the selected payment method,
     * which the confirm button matches against "ali", "wx" and "".
     */
    String orderid  , pay;
    /**
     * Id of the selected payment method, kept as an int and turned back into a string both when it
     * is sent and when the dialog looks up its label. The initial value is replaced by the first
     * pay type's id once loading succeeds.
     */
    int  pay_type =  15;
    WebView webView;
    RecyclerView recyclerView , zhifuRecyclerView;
    MyOrderConfirmAdapter myOrderConfirmAdapter;
    PayTypeAdapter payTypeAdapter;
    List<MailType> mailTypeList = new ArrayList<>();
    List<PayType> payTypeList = new ArrayList<>();
    Address address = new Address();
    List<Product> products = new ArrayList<>();
    /**
     * money is the goods amount, youfei the postage and allMoney the result of MathUtil.add(money,
     * youfei). All are filled by ininView. postParameter is the raw JSON body from the intent,
     * used only when there is no orderid.
     */
    String allMoney , money , youfei , postParameter;
    AlertDialog dialog;
    View tip   , ll_mail_type;
    RecyclerView mailRecyclerView;
    MailAdapter mailAdapter;
    /**
     * True when the chosen delivery type charges postage. It decides whether the dialog and the
     * payOrder request use allMoney with youfei, or money with postage 0. It stays true if no
     * delivery type is marked default.
     */
    boolean ishasyoufei = true;
      /**
       * Sent as delivery_id to payOrder. changeMail replaces it with the selected delivery type's
       * id; the initial value is kept if no delivery type is ever selected.
       */
      int delivery_id = 3;
    View iv_colse   ;
    TextView  tv_money ,  tv_confirm , tv_zhifufanshi;
    /**
     * source and productList are filled only by the postParameter branch of ininView, and quzhifu
     * sends them when orderid is null. product keeps the raw "product" text of the reply and is
     * only printed.
     */
    String product, source;
    JSONArray productList;
    ImageView selectiTubiao;
    /**
     * 底部弹框View
     */

    private BottomSheetDialog zhifuDialog;
    /**
     * Content of zhifuDialog, inflated together with it on the first pay click and then reused, so
     * the views looked up from it stay valid for later opens.
     */
    private View zhifuView;

    /**
     * Applies the delivery type at the given index. It updates the label, then chooses postage by
     * is_pay. For example, with is_pay "1" the fee shows "¥0.0", ishasyoufei becomes false and the
     * total shows money. Any other value shows "¥" plus youfei and the total shows allMoney.
     */
    void changeMail(int position){
        MailType mailType= mailTypeList.get(position);
        tv_mail_text.setText(mailType.d_name + "  ");
        if (mailType.is_pay.equals("1")){
            tv_mail_fee.setText("¥"+"0.0");
            ishasyoufei= false;
            tv_total_two.setText(money);

        }else {
            tv_mail_fee.setText("¥"+youfei);
            ishasyoufei= true;
            tv_total_two.setText(allMoney);

        }
        // parseInt runs after the labels are already updated, so a non-numeric id throws
        // NumberFormatException with the text changed but delivery_id unchanged.
        delivery_id = Integer.parseInt(mailType.id);

    }

    /**
     * Order matters here: bindView must run before the extras are read and before ininView,
     * because ininView and every listener below use the bound views, and ininView chooses its
     * request by whether orderid is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_new);
        ActivityUtil.setStatusBar(this);

        bindView();
        Intent intent = this.getIntent();
        orderid = intent.getExtras().getString("orderid");
        postParameter = intent.getExtras().getString("postParameter");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ininView();
        // The product list and the payment-method list each get their own adapter. ininView later
        // fills both through submitList from its reply.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myOrderConfirmAdapter = new MyOrderConfirmAdapter(this);
        recyclerView.setAdapter(myOrderConfirmAdapter);


        zhifuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter = new PayTypeAdapter(this);
        zhifuRecyclerView.setAdapter(payTypeAdapter);
        ((SimpleItemAnimator) this.zhifuRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // A selection stores the method's id and pay string through setPayType, then
        // notifyDataSetChanged redraws the rows. Change animations were switched off just above,
        // so the rows redraw without the item change cross-fade.
        payTypeAdapter.setOnClickListener(new PayTypeAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                setPayType(position);
                payTypeAdapter.notifyDataSetChanged();
            }
        });


        // Both the filled-address card and the empty-address card open
        // AddressAdministrationActivity with request code 300. onActivityResult reads the choice
        // back only when the result code is also 300.
        cl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressAdministrationActivity.class);
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                startActivityForResult( intent, 300);

            }
        });
        cl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderActivity.this, AddressAdministrationActivity.class);
                Bundle bundle=new Bundle();
                intent.putExtras(bundle);
                startActivityForResult( intent, 300);

            }
        });
        // Ignored until init is true, and stopped with a toast when no address id is set. The
        // bottom sheet is built on the first click and only hidden on close, so later clicks reuse
        // it and only refresh the amount and the pay label.
        tv_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (init){
                    if (address.id == null||"".equals(address.id)){
                        ActivityUtil.toast("请选择地址");
                        return;
                    }
                    if (zhifuDialog==null){
                        zhifuDialog = new BottomSheetDialog(ConfirmOrderActivity.this,R.style.BottomSheetDialog);
                        zhifuView = View.inflate(ConfirmOrderActivity.this,R.layout.dialog_zhifu,null);
                        iv_colse = zhifuView.findViewById(R.id.iv_colse);
                        tv_money = (TextView)  zhifuView.findViewById(R.id.tv_money);
                        tv_confirm = (TextView)  zhifuView.findViewById(R.id.tv_confirm);
                        tv_zhifufanshi = (TextView)  zhifuView.findViewById(R.id.tv_zhifufanshi);

                        iv_colse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                zhifuDialog.hide();
                            }
                        });
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Branches on pay from the selected method. "ali" first checks for
                                // the Alipay app, "wx" only shows a toast, "" goes straight to
                                // quzhifu, and any other value does nothing.
                                if (pay.equals("ali")){
//                                    支付宝
                                    if (isAliPayInstalled(ConfirmOrderActivity.this)){
                                        quzhifu();
                                    }else {
                                        ActivityUtil.toast("请先安装支付宝");
                                    }

                                }else if (pay.equals("wx")){
//                                    微信支付
                                    ActivityUtil.toast("当前版本不支持微信支付，请更新版本");

                                }else if (pay.equals("")){
                                    quzhifu();

                                }

                            }
                        });
                        zhifuDialog.setContentView(zhifuView);
                    }
                    // The amount shown matches the one quzhifu will send: allMoney when the chosen
                    // delivery charges postage, money otherwise.
                    if (ishasyoufei){
                        tv_money.setText(allMoney);
                    }else {
                        tv_money.setText(money);

                    }
                    // Looks up the display name of the selected method by comparing pay_type as a
                    // string with each id. For example, pay_type 15 becomes "15" and matches the
                    // entry whose id is "15"; if several match, the last one's name stays.
                    for (int i = 0; i < payTypeList.size(); i++) {
                        String payType = pay_type +"";
                        PayType payType1 =payTypeList.get(i) ;
                        if (payType.equals(payType1.id)){
                            tv_zhifufanshi.setText(payType1.pay_type);
                        }

                    }
                    zhifuDialog.show();

                }

            }
        });
        // Builds a new dialog and adapter on each click, backed by the same mailTypeList. Picking
        // a row applies it through changeMail and cancels the dialog. With an empty list the click
        // does nothing.
        ll_mail_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailTypeList.size()>0){
                    tip = View.inflate(ConfirmOrderActivity.this, R.layout.dialog_activity_order, null);
                    mailRecyclerView =  tip.findViewById(R.id.recyclerView);
                    mailRecyclerView.setLayoutManager(new LinearLayoutManager(ConfirmOrderActivity.this));
                    mailAdapter = new MailAdapter();
                    mailRecyclerView.setAdapter(mailAdapter);

                    mailAdapter.submitList(mailTypeList);
                    mailAdapter.setOnClickListener(new MailAdapter.OnClickListener() {
                        @Override
                        public void OnClick(int position) {
                            changeMail(position);

                            dialog.cancel();
                        }
                    });
                    dialog = new AlertDialog.Builder(ConfirmOrderActivity.this).setView(tip).show();

                }
            }
        });
    }

    /**
     * Submits the payment. The progress overlay doubles as an in-flight flag, so a second call
     * while a request runs does nothing. ininView also shows it during loading, so no payment can
     * start before the load finishes.
     */
    void quzhifu(){

        if (cl_progressBar.getVisibility() != View.VISIBLE){
            cl_progressBar.setVisibility(View.VISIBLE);
            MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
            JSONObject jsonObject = new JSONObject();
            // With an order id only order_id is sent. Otherwise source and the productList built
            // by ininView describe the items. After one successful reply orderid is set from the
            // reply, so a later attempt takes the order_id branch.
            if (orderid != null){
                jsonObject.accumulate("order_id", orderid);

            }else {
                jsonObject.accumulate("source", source);
                System.out.println("发请求：" + product);
                jsonObject.accumulate("product", productList);

            }
            System.out.println("orderid:" + orderid);
            jsonObject.accumulate("address_id", address.id);
            System.out.println("orderid:" + address.id);
            jsonObject.accumulate("pay_type_id", pay_type+"");
            System.out.println("orderid:" + address.id);
            // amount and postage follow ishasyoufei, as the dialog does. The free case sends
            // postage as the number 0, while the charged case sends the youfei string.
            if (ishasyoufei){
                jsonObject.accumulate("amount", allMoney);
                jsonObject.accumulate("postage", youfei);
            }else {
                jsonObject.accumulate("amount", money);
                jsonObject.accumulate("postage", 0);
            }
            jsonObject.accumulate("delivery_id", delivery_id);
            RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), JSON);
            Request request = new Request.Builder()
                    .url("https://mall-api.example/mall/v1/OrderApi/payOrder").addHeader("token" ,Userinfo.token)
                    .post(requestBody)
                    .build();
            // Replaces the shared call field, so only the latest request is reachable through it.
            call = MySingle.client.newCall(request);
            call.enqueue(new Callback() {
                // Runs on OkHttp's worker thread, so the overlay is cleared and the error toast is
                // shown on the UI thread.
                @Override
                public void onFailure(final Call call, IOException e) {
                    //请求失败执行的方法
                    //这里是个异步的方法，有些时候需要更新UI，更新UI的时候要放到主线程里面，不然会报错

                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            ActivityUtil.toast("订单创建失败");

                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // OkHttp calls back on a worker thread. Views are touched only inside
                    // runOnUiThread, and the body is read here before that.
                    String body = null;
                    try {
                        // If reading the body fails it stays null. The JSONObject constructor
                        // below then throws inside the try, and the catch shows the payment
                        // failure toast.
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final String responseString = body;
                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);

                            try {
                                System.out.println("responseString:" + responseString);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                                int code = jsonObject.optInt("code");
                                // Only code 200 is treated as success. Any other code shows the
                                // server's msg, or a default failure text when msg is missing.
                                if (code == 200){
                                    org.json.JSONObject data = jsonObject.optJSONObject("data");
                                    // The default is null, so a reply without order_id resets
                                    // orderid to null, and a retry would then send source and
                                    // product instead.
                                    orderid = data.optString("order_id" , null);
                                    String orderType = data.optString("type", "");
                                    // An empty or missing type means no external payment step is
                                    // needed. It reports success and opens ShoppingMallActivity
                                    // without finishing this screen.
                                    if(orderType.equals("")){
                                        ActivityUtil.toast("支付成功");
                                        Intent intent = new Intent(ConfirmOrderActivity.this , ShoppingMallActivity.class);
                                        startActivity(intent);
                                    }else {
                                        String url = data.optString("url", "");
                                        if(orderType.equals("ali")){
                                            // The listener is passed to AliPayTools through a
                                            // static setter. onSuccess clears it again before
                                            // leaving; onError leaves it set, restores the button
                                            // text and requests a relayout.
                                            AliPayTools.setsOnRequestListener(new OnRequestListener() {
                                                @Override
                                                public void onSuccess(String info) {
                                                    ActivityUtil.toast("支付成功");
                                                    AliPayTools.setsOnRequestListener(null);
                                                    Intent intent = new Intent(ConfirmOrderActivity.this , ShoppingMallActivity.class);
                                                    startActivity(intent);

                                                }

                                                @Override
                                                public void onError(String error) {
                                                    ActivityUtil.toast("支付失败");
                                                    tv_zhifu.setText("去支付");
                                                    all_layout.requestLayout();


                                                }
                                            });
                                            AliPayTools.aliPay1(ConfirmOrderActivity.this,url);
                                        }else if (orderType.equals("wx")){
                                            Map<String, String> extraHeaders = new HashMap<String, String>();
                                            extraHeaders.put("Referer","https://mall-api.example");
                                            System.out.println("orderType:"+orderType);
                                            webView.loadUrl(url ,extraHeaders );


                                        }
                                    }
                                }else {

                                    String msg = jsonObject.optString("msg" , "支付失败");
                                    ActivityUtil.toast(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ActivityUtil.toast("支付失败");

                            }
                        }
                    });
                }

            });
        }
    }
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }
    /**
     * Only requestCode 300 together with resultCode 300 is handled. It shows the address card and
     * stores just the returned id, which quzhifu sends. The name and address lines use the extras'
     * text as given, without the phone masking that ininView applies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                if (resultCode == 300) {

                    cl_address.setVisibility(View.GONE);
                    cl_user.setVisibility(View.VISIBLE);
                    Bundle b = data.getExtras();
                    address.id = b.getString("id");
                    tv_name.setText( b.getString("tv_name"));
                    tv_addr.setText(b.getString("tv_addr"));
                }
                break;
        }
    }

    /**
     * Shared by the adapter click; ininView sets the same two fields from entry 0. The id must
     * parse as an int, or NumberFormatException is thrown and pay is left unchanged.
     */
    void setPayType(int position){
        pay_type = Integer.parseInt(payTypeList.get(position).id);
        pay = payTypeList.get(position).pay;
    }

    /**
     * Looks up every view used elsewhere and sets up the WebView used by the WeChat payment branch
     * of quzhifu. It must run before anything touches these fields.
     */
    void bindView(){
        all_layout = findViewById(R.id.all_layout);
        iv_back = findViewById(R.id.iv_back);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        cl_address = findViewById(R.id.cl_address);
        cl_user = findViewById(R.id.cl_user);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total_two = (TextView) findViewById(R.id.tv_total_two);
        tv_mail_fee = (TextView) findViewById(R.id.tv_mail_fee);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();

        // JavaScript, DOM storage and automatic window opening are on, and LOAD_NO_CACHE makes
        // each load go to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setBuiltInZoomControls(true);    //设置使支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.  setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDomStorageEnabled(true); //设置开启DOM存储

        webView.loadUrl("");
        // Returning true stops the WebView from loading every intercepted URL itself. Only the two
        // cases below lead anywhere, and every other link is dropped.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view,  String url) {
                //weixin:// 支付链接交给手机微信打开
                if (url.startsWith("weixin://wap/pay?")){

                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showToast(MyApplication.getContext().getApplicationContext(),"没有安装微信！");
                    }

                }
                //wx.tenpay 页面带上 Referer 重新加载
                if (url.contains("wx.tenpay")){
                    // A wx.tenpay URL is loaded again through loadUrl with an extra Referer
                    // header, because the plain navigation was blocked by returning true.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://store-web.example");
                    view.loadUrl(url, extraHeaders);

                }
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        zhifuRecyclerView = (RecyclerView) findViewById(R.id.zhifuRecyclerView);
        ll_mail_type = findViewById(R.id.ll_mail_type);
        tv_mail_text = (TextView) findViewById(R.id.tv_mail_text);
        tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
    }
    /**
     * Masks a phone number by keeping the first three and last four characters, e.g. "13812345678"
     * becomes "138****5678". Input shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    public  static   String   changePhone(String Phone){
        return Phone.substring(0,3)+ "****" +Phone.substring(Phone.length()-4);

    }

    /**
     * Loads the confirmation data, and on success fills every shared field, list and label, then
     * sets init. The lists are appended to without being cleared, and onCreate calls this once.
     */
    void ininView(){
        // Shown here and hidden in every callback, which also keeps quzhifu blocked until this
        // request finishes.
        cl_progressBar.setVisibility(View.VISIBLE);
        // With an order id, the data is fetched by GET with uid and order_id as query parameters.
        // Without one, the postParameter JSON from the intent is posted to the same endpoint.
        if (orderid != null){
            Map<String,String> headers = new HashMap<>();
            headers.put("token", Userinfo.token);  // key, value

            Map<String,String> params = new HashMap<>();
            params.put("uid", Userinfo.uid);  // key, value
            params.put("order_id", orderid);
            System.out.println("orderid:"+ orderid);


            call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl( "https://mall-api.example/mall/v1/OrderApi/confirm_order" ,params) , headers));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    //请求失败执行的方法
                    //这里是个异步的方法，有些时候需要更新UI，更新UI的时候要放到主线程里面，不然会报错

                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            ActivityUtil.toast("获取订单信息错误");

                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String body = null;
                    try {
                        // Read on the worker thread before switching threads. A failed read leaves
                        // body null, the parse below throws, and this branch's catch only prints
                        // the error.
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final String responseString = body;
                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);

                            try {

                                System.out.println("responseString:" + responseString);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                                org.json.JSONObject data = jsonObject.optJSONObject("data");
                                int code = jsonObject.optInt("code");

                                // On any code other than 200 the server's msg is shown and the
                                // screen finishes. A missing data object or array on the 200 path
                                // throws into the catch, leaving init false.
                                if (code == 200){
                                    // This branch reads the goods amount from "money"; the
                                    // postParameter branch reads it from "amount".
                                    money = data.optString("money", "");
                                    tv_total.setText("¥"+money);

                                    youfei = data.optString("mail_fee", "");
                                    tv_mail_fee.setText("¥"+ data.optString("mail_fee", ""));
                                    // allMoney is what gets charged whenever the chosen delivery
                                    // type has postage.
                                    allMoney = MathUtil.add(money, youfei);

                                    tv_total_two.setText(allMoney);
                                    org.json.JSONArray mail_type =  data.optJSONArray("mail_type");
                                    for(int i = 0; i < mail_type.length() ; i++){
                                        MailType mailType = new MailType();
                                        org.json.JSONObject jsonObject2 = mail_type.optJSONObject(i);
                                        mailType.id = jsonObject2.optString("id", "");
                                        mailType.d_name = jsonObject2.optString("d_name", "");
                                        mailType.defaultMode = jsonObject2.optString("default", "");
                                        mailType.is_pay = jsonObject2.optString("is_pay", "");
                                        mailTypeList.add(mailType);
                                    }
                                    // Applies the first delivery type whose default is "2" through
                                    // changeMail. If none matches, the label is left as laid out,
                                    // ishasyoufei stays true and delivery_id keeps its initial
                                    // value.
                                    for (int i = 0; i < mailTypeList.size(); i++) {
                                        MailType mailType= mailTypeList.get(i);
                                        if (mailType.defaultMode.equals("2")){
                                            changeMail(i);
                                            break;
                                        }
                                    }
                                    org.json.JSONArray pay_type1 =  data.optJSONArray("pay_type");
                                    for(int i = 0; i < pay_type1.length() ; i++){
                                        PayType payType = new PayType();
                                        org.json.JSONObject jsonObject2 = pay_type1.optJSONObject(i);
                                        payType.id = jsonObject2.optString("id", "");
                                        payType.pay_type = jsonObject2.optString("pay_type", "");
                                        payType.pay = jsonObject2.optString("pay", "");
                                        payType.status = jsonObject2.optString("status", "");
                                        payType.jump = jsonObject2.optString("jump", "");
                                        payType.image = jsonObject2.optString("image", "");
                                        payTypeList.add(payType);
                                    }

                                    // The address is only taken when it has a non-empty id.
                                    // region_province joins province, city, area and address with
                                    // single spaces, e.g. "A B C D".
                                    org.json.JSONObject jsonObjectAddr = data.optJSONObject("address");
                                    if (!jsonObjectAddr.optString("id", "").equals("")){
                                        address.id = jsonObjectAddr.optString("id", "");
                                        address.name = jsonObjectAddr.optString("name", "");
                                        address.phone = jsonObjectAddr.optString("mobile", "");
                                        address.region_province = jsonObjectAddr.optString("province", "")  +" "+
                                                jsonObjectAddr.optString("city", "")  +" "+
                                                jsonObjectAddr.optString("area", "")  +" "+
                                                jsonObjectAddr.optString("address", "")
                                        ;
                                    }

                                    org.json.JSONArray sku =  data.optJSONArray("sku");
                                    for(int i = 0; i < sku.length() ; i++){
                                        Product product = new Product();
                                        org.json.JSONObject jsonObject2 = sku.optJSONObject(i);

                                        product.id = jsonObject2.optString("id", "");
                                        product.number = jsonObject2.optString("number", "");
                                        product.sku_id = jsonObject2.optString("sku_id", "");
                                        product.sku_img = jsonObject2.optString("img", "");
                                        product.title = jsonObject2.optString("title", "");
                                        product.price = jsonObject2.optString("price", "");
                                        products.add(product);

                                    }
                                    myOrderConfirmAdapter.submitList(products);
                                    // The address card replaces the empty-address card only when
                                    // an id was loaded, and the phone is masked through
                                    // changePhone.
                                    if (address.id != null && !"".equals(address.id)){
                                        cl_address.setVisibility(View.GONE);
                                        cl_user.setVisibility(View.VISIBLE);
                                        tv_name.setText(address.name +"  " + changePhone(address.phone));
                                        tv_addr.setText(address.region_province);
                                    }
                                    // The first pay type becomes the default. An empty list makes
                                    // get(0) throw into the catch before init is set, so the pay
                                    // button stays inactive.
                                    pay_type = Integer.parseInt(payTypeList.get(0).id);
                                    pay = payTypeList.get(0).pay;
                                    payTypeAdapter.submitList(payTypeList);
                                    init = true;
                                }else {
                                    ActivityUtil.toast( jsonObject.optString("msg", ""));
                                    finish();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });
        }else {
            // Runs when the intent carried no orderid. The saved postParameter string is posted
            // unchanged as the JSON body.
            MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");

            System.out.println("postParameter:"+ postParameter);

            RequestBody requestBody = RequestBody.Companion.create(postParameter, JSON);

            Request request = new Request.Builder()
                    .url("https://mall-api.example/mall/v1/OrderApi/confirm_order")
                    .addHeader("token" ,Userinfo.token)
                    .post(requestBody)
                    .build();

            call = MySingle.client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    //请求失败执行的方法
                    //这里是个异步的方法，有些时候需要更新UI，更新UI的时候要放到主线程里面，不然会报错

                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);
                            ActivityUtil.toast("出错了");

                        }
                    });

                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    String body = null;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final String responseString = body;
                    ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.GONE);

                            try {

                                System.out.println("confirm_order+responseString:" + responseString);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                                org.json.JSONObject data = jsonObject.optJSONObject("data");
                                int code = jsonObject.optInt("code");

                                if (code == 200){
                                    // This reply gives the goods amount under "amount", not
                                    // "money".
                                    money = data.optString("amount", "");
                                    tv_total.setText("¥"+money);

                                    youfei = data.optString("mail_fee", "");
                                    tv_mail_fee.setText("¥"+ data.optString("mail_fee", ""));
                                    allMoney = MathUtil.add(money, youfei);

                                    tv_total_two.setText(allMoney);
                                    org.json.JSONArray mail_type =  data.optJSONArray("mail_type");
                                    for(int i = 0; i < mail_type.length() ; i++){
                                        MailType mailType = new MailType();
                                        org.json.JSONObject jsonObject2 = mail_type.optJSONObject(i);
                                        mailType.id = jsonObject2.optString("id", "");
                                        mailType.d_name = jsonObject2.optString("d_name", "");
                                        mailType.defaultMode = jsonObject2.optString("default", "");
                                        mailType.is_pay = jsonObject2.optString("is_pay", "");
                                        mailTypeList.add(mailType);
                                    }
                                    for (int i = 0; i < mailTypeList.size(); i++) {
                                        MailType mailType= mailTypeList.get(i);
                                        if (mailType.defaultMode.equals("2")){
                                            changeMail(i);
                                            break;
                                        }
                                    }
                                    org.json.JSONArray pay_type1 =  data.optJSONArray("pay_type");
                                    for(int i = 0; i < pay_type1.length() ; i++){
                                        PayType payType = new PayType();
                                        org.json.JSONObject jsonObject2 = pay_type1.optJSONObject(i);
                                        payType.id = jsonObject2.optString("id", "");
                                        payType.pay_type = jsonObject2.optString("pay_type", "");
                                        payType.status = jsonObject2.optString("status", "");
                                        payType.pay = jsonObject2.optString("pay", "");
                                        payType.jump = jsonObject2.optString("jump", "");
                                        payType.image = jsonObject2.optString("image", "");
                                        payTypeList.add(payType);
                                    }

                                    // Besides the fields parsed in the other branch, this reply
                                    // provides source, the product array and the pay button text.
                                    // quzhifu needs all of them when orderid is null.
                                    org.json.JSONObject jsonObjectAddr = data.optJSONObject("address");
                                    source= data.optString("source");
                                    // Rebuilds each product entry as a net.sf.json object with
                                    // only p_id, sku_id, number and price, each copied as a
                                    // string, into productList for the payOrder body.
                                    org.json.JSONArray product1 = data.optJSONArray("product");
                                    productList = new JSONArray();
                                    for (int i = 0; i < product1.length(); i++) {
                                        org.json.JSONObject jsonObject3 = product1.optJSONObject(i);
                                        JSONObject jsonObject1 =new JSONObject();
                                        jsonObject1.accumulate("p_id", jsonObject3.optString("p_id"));
                                        jsonObject1.accumulate("sku_id", jsonObject3.optString("sku_id"));
                                        jsonObject1.accumulate("number", jsonObject3.optString("number"));
                                        jsonObject1.accumulate("price", jsonObject3.optString("price"));

                                        productList.add(jsonObject1);
                                    }
                                    product = data.optString("product");
                                    System.out.println("product:" + product);
                                    System.out.println("productList:" + data.optJSONArray("product").toString());
                                    // The pay button label comes from the reply's "button" field
                                    // and becomes blank when the field is missing.
                                    tv_zhifu.setText(data.optString("button", ""));


                                    if (!jsonObjectAddr.optString("id", "").equals("")){
                                        address.id = jsonObjectAddr.optString("id", "");
                                        address.name = jsonObjectAddr.optString("name", "");
                                        address.phone = jsonObjectAddr.optString("mobile", "");
                                        address.region_province = jsonObjectAddr.optString("province", "")  +" "+
                                                jsonObjectAddr.optString("city", "")  +" "+
                                                jsonObjectAddr.optString("area", "")  +" "+
                                                jsonObjectAddr.optString("address", "")
                                        ;
                                    }

                                    org.json.JSONArray sku =  data.optJSONArray("sku");
                                    for(int i = 0; i < sku.length() ; i++){
                                        Product product = new Product();
                                        org.json.JSONObject jsonObject2 = sku.optJSONObject(i);

                                        product.id = jsonObject2.optString("id", "");
                                        product.number = jsonObject2.optString("number", "");
                                        product.sku_id = jsonObject2.optString("sku_id", "");
                                        product.sku_img = jsonObject2.optString("img", "");
                                        product.title = jsonObject2.optString("title", "");
                                        product.price = jsonObject2.optString("price", "");
                                        products.add(product);

                                    }
                                    myOrderConfirmAdapter.submitList(products);
                                    if (address.id != null && !"".equals(address.id)){
                                        cl_address.setVisibility(View.GONE);
                                        cl_user.setVisibility(View.VISIBLE);
                                        tv_name.setText(address.name +"  " + changePhone(address.phone));
                                        tv_addr.setText(address.region_province);
                                    }
                                    // As in the other branch, the first pay type is the default
                                    // and init is set last. An empty pay type list leaves the
                                    // screen unable to pay.
                                    pay_type = Integer.parseInt(payTypeList.get(0).id);
                                    pay = payTypeList.get(0).pay;
                                    payTypeAdapter.submitList(payTypeList);
                                    init = true;
                                }else {
                                    // On a non-200 code the server's msg is shown and the activity
                                    // closes, so the user returns to the previous screen.
                                    ActivityUtil.toast( jsonObject.optString("msg", ""));
                                    finish();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });

        }



    }
}
