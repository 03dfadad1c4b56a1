/*
 * Shows the user's payment QR code, lets them switch the payment type it encodes, and opens a
 * camera scanner whose result routes to an amount-entry screen. Payment types come from a static
 * list that persists across instances; when it is empty, getPaymentType fetches it first. Only
 * after that does initView request the QR payload, so content stays null until both requests
 * succeed. A hidden WebView holds a socket.io connection; pushed payment messages arrive as
 * navigations that shouldOverrideUrlLoading parses to open the success screen. Choosing a type in
 * the bottom sheet rewrites the pay_type_id parameter inside content and redraws the code locally.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.king.zxing.util.CodeUtils;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.PayTypeAdapter2;
import com.belviro.zhongjiang.linghuilv.demo.bean.PayMessage;
import com.belviro.zhongjiang.linghuilv.demo.bean.PayType2;
import com.belviro.zhongjiang.linghuilv.demo.newzxing.CaptureFragmentActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpResponse;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen state is spread over fields filled by callbacks; content, is_business and init stay at
 * their initial values until the getQrcode response is handled on the UI thread.
 */
public class PaymentCodeActivity extends AppCompatActivity {
    TextView tv_text;
    View mc_back,ll_saoyisao;
    ImageView iv_payment_eweima;
    WebView webview;
    Call call,call2;
    View cl_payType;
    TextView tv_pay_type;
    ImageView iv_cover;
    /**
     * Numeric id of the selected payment type; it is sent as pay_type_id and matched against the
     * text in content when the type changes.
     */
    int pay_type;
    View  ll_pay_code;
    String is_pay="1",pay_type_id="1",show_scan_id;
    String is_business="0";
    /**
     * Becomes true only after a successful QR response; the merchant-code button checks it before
     * reading is_business.
     */
    boolean init=false;
    private BottomSheetDialog zhifuTypeDialog;
    View zhifuTypeView;
    PayTypeAdapter2 payTypeAdapter2;
    RecyclerView recyclerView;
    /**
     * Full QR payload string from the server; null means the first QR response has not been
     * applied yet.
     */
    String content;

    // 请求CAMERA权限码
    public static final int RC_CAMERA = 1;
    // 请求扫码请求码
    public static final int REQUEST_CODE_SCAN = 1;
    /**
     * 传入标题参数key
     */
    public static final String KEY_TITLE = "key_title";

    /**
     * 传入扫码是否连扫key
     */
    public static final String KEY_IS_CONTINUOUS = "key_continuous_scan";

    private boolean isContinuousScan;
    /**
     * Static, so a list loaded by one instance is reused by later ones; getPaymentType swaps in a
     * new list before each fetch.
     */
    static List<PayType2> payType2List=new ArrayList<>();
    static HttpResponse httpResponse;
    /**
     * Kept static so a new fetch can cancel the one still in flight.
     */
    static Call getPaymentTypeCall;
    private Class<?> cls = CaptureFragmentActivity.class;

    private String title = "扫码支付";

    /**
     * Handles only scanner results with RESULT_OK and data; any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SCAN) {
                String result = data.getStringExtra("SCAN_RESULT");
                System.out.println("扫码结果：" + result);
                // A scan without "show_scan_id=" is rejected with a toast, and no screen opens.
                if(result.contains("show_scan_id=")){
                    Bundle bundle = new Bundle();
                    Intent intent;
                   // Business codes are routed by their money parameter: money=5 parses to 5.0 > 0
                   // and opens PaymentSetAmountAactivity3, while money=0 opens
                   // PaymentSetAmountAactivity1. If parsing throws, the empty catch means no
                   // screen opens.
                   if(result.contains("show=business")){
                       String money=HttpUtil.getGetParameter(result,"money=");
                       try {
                           if( Double.parseDouble(money)>0){
                               intent = new Intent(this, PaymentSetAmountAactivity3.class);
                           }else {
                               intent = new Intent(this, PaymentSetAmountAactivity1.class);
                           }
                           // The whole scanned string is passed on as url_content, not just the
                           // parsed parameters.
                           bundle.putString("url_content",result);
                           intent.putExtras(bundle);
                           startActivity(intent);
                       }catch (Exception e){ }
                   }else {
                       intent = new Intent(this, PaymentSetAmountAactivity1.class);
                       bundle.putString("url_content",result);
                       intent.putExtras(bundle);
                       startActivity(intent);
                   }

                }else
                {
                    ActivityUtil.toast("非法的二维码");
                }
            }
        }
    }

    /**
     * 方法描述：请求照相机权限
     */
    @AfterPermissionGranted(RC_CAMERA)
    private void checkCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startScan(cls, title);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera)
                    , RC_CAMERA, perms);
        }
    }
    /**
     * 方法描述：跳转到二维码界面
     */
    private void startScan(Class<?> cls, String title) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this
                , R.anim.in, R.anim.out);
        Intent intent = new Intent(this, cls);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IS_CONTINUOUS, isContinuousScan);
        ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE_SCAN, optionsCompat.toBundle());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        ActivityUtil.setStatusBar(this);
        // Lets the layout draw behind the status bar while keeping its insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Views must be bound before the pay-type code below writes to tv_pay_type and cl_payType.
        bindView();
        zhifuTypeDialog = new BottomSheetDialog(this);
        zhifuTypeView = View.inflate(this, R.layout.dialog_zhifu_type, null);
        zhifuTypeView.findViewById(R.id.iv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuTypeDialog.hide();
            }
        });
        recyclerView = (RecyclerView) zhifuTypeView.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter2 = new PayTypeAdapter2 (this);
        recyclerView.setAdapter(payTypeAdapter2);
        payTypeAdapter2.setOnClickListener(new PayTypeAdapter2.OnClickListener() {
            @Override
            public void OnClick(int index) {
                // The sheet is hidden, not dismissed, so the same dialog and adapter are shown
                // again next time.
                zhifuTypeDialog.hide();
                setPayType(index);
                payTypeAdapter2.notifyDataSetChanged();
            }
        });
        zhifuTypeDialog.setContentView(zhifuTypeView);
        // A list already loaded by an earlier instance is used directly. The entry whose
        // defaultPayType is "2" becomes selected, and the loop stops at the first match.
        if(payType2List.size()>0){
            for (int i=0;i<payType2List.size();i++){
                PayType2 pay=payType2List.get(i);
                if(pay.defaultPayType.equals("2")){
                    payTypeAdapter2.setSelect(i);
                    pay_type=Integer.parseInt(pay.id);
                    tv_pay_type.setText(pay.pay_type);
                    break;
                }
            }
            payTypeAdapter2.submitList(payType2List);
            cl_payType.setVisibility(View.VISIBLE);
            // The QR request needs pay_type set, so it starts only after the default type is
            // chosen.
            initView();
        }else {
            // The callback runs on the UI thread via runOnUiThread in getPaymentType, so it can
            // touch views directly.
            getPaymentType(new HttpResponse() {
                @Override
                public void onResponse() {
                    for (int i=0;i<payType2List.size();i++){
                        PayType2 pay=payType2List.get(i);
                        if(pay.defaultPayType.equals("2")){
                            payTypeAdapter2.setSelect(i);
                            pay_type=Integer.parseInt(pay.id);
                            // Only this branch loads the cover image for the default type; the
                            // cached-list branch above leaves iv_cover unchanged.
                            Glide.with(PaymentCodeActivity.this).load("http://paycode.example/"+pay.image).into(iv_cover);
                            tv_pay_type.setText(pay.pay_type);
                            break;
                        }
                    }
                    payTypeAdapter2.submitList(payType2List);
                    cl_payType.setVisibility(View.VISIBLE);
                    initView();
                }
                // On network failure nothing happens, so cl_payType stays in its layout-defined
                // visibility and no QR request is made.
                @Override
                public void onErrorResponse() {

                }
            },this);
        }
    }
    /**
     * Rewrites the payload locally instead of asking the server again. For example, with pay_type
     * 2 and the chosen item's id "3", the first "pay_type_id=2" in content becomes "pay_type_id=3"
     * and the code is redrawn at 645 px.
     */
    void setPayType(int index){
        // Before content arrives, the adapter's selection is moved back to the entry matching the
        // current pay_type, so the list does not show a type the code does not encode.
        if(content==null){
            for (int i=0;i<payType2List.size();i++){
                if(payType2List.get(i).id.equals(String.valueOf(pay_type))) payTypeAdapter2.setSelect(i);
            }
            ActivityUtil.toast("请等待页面加载完毕");
            return;
        }
        PayType2 pay=payType2List.get(index);
        tv_pay_type.setText(pay.pay_type);
        System.out.println("content:"+content);
        // replaceFirst takes a regex; the pattern is only literal text and digits here, so it
        // matches the literal parameter.
        content=content. replaceFirst("pay_type_id="+pay_type, "pay_type_id="+pay.id);
        System.out.println("content:"+content);
        iv_payment_eweima.setImageBitmap(CodeUtils.createQRCode(content, 645));

        // pay_type is updated only after the replacement, because the replacement has to find the
        // old id in content.
        pay_type=Integer.parseInt(pay.id);
        Glide.with(this).load("http://paycode.example/"+pay.image).into(iv_cover);
    }
    /**
     * Posts uid, is_pay 1 and the current pay_type to get the QR payload; the response is handled
     * on the UI thread because it updates views.
     */
    void initView(){

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("is_pay", 1);
        jsonObject.accumulate("pay_type_id", pay_type);

        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), JSON);
        Request request = new Request.Builder()
                .url("https://paycode.example/lfl_api/MilicanApi/getQrcode")
                .addHeader("token", Userinfo.token)
                .post(body)
                .build();
        // Kept in call so onDestroy can cancel it.
        call =  MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 200 applies the data; any other code shows the server's
                            // msg as a toast.
                            if (code == 200) {
                                try {
                                    org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                    content = jsonObject1.optString("content");
                                    // show_scan_id is taken from the payload with the same
                                    // parameter helper used for scanned codes.
                                    show_scan_id=HttpUtil.getGetParameter(content,"show_scan_id=");
                                    iv_payment_eweima.setImageBitmap(CodeUtils.createQRCode(content, 645));
                                    tv_text.setText(jsonObject1.optString("text",""));
                                    is_business=jsonObject1.optString("is_business","");
                                    // The merchant-code entry is shown only when is_business is
                                    // "1"; any other value leaves it as laid out.
                                    if(is_business.equals("1")){
                                        ll_pay_code.setVisibility(View.VISIBLE);
                                    }
                                    // Set last, so a failure in the steps above leaves init false
                                    // and the merchant button keeps asking the user to wait.
                                    init=true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    void bindView(){
        tv_text=findViewById(R.id.tv_text);
        mc_back=findViewById(R.id.mc_back);
        ll_saoyisao=findViewById(R.id.ll_saoyisao);
        // Scanning always goes through the permission check, which starts the scanner directly
        // when the camera is already allowed.
        ll_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermissions();
            }
        });
        mc_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_payment_eweima=findViewById(R.id.iv_payment_eweima);
        cl_payType=findViewById(R.id.cl_payType);
        tv_pay_type=findViewById(R.id.tv_pay_type);
        iv_cover=findViewById(R.id.iv_cover);
        ll_pay_code=findViewById(R.id.ll_pay_code);
        webview=findViewById(R.id.webview);
        // The page never really navigates; every URL is intercepted here and used as a message
        // carrier.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("request:"+url);
                // URLs without a query carry no message and are ignored.
                if(url.contains("?")){
                    try {
                         // Decoded before splitting, so encoded ';' and '-' separators become real
                         // delimiters.
                         url=URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only the text between the first and second '?' is parsed.
                    String content=url.split("\\?")[1];
                    // Fields are ';'-separated "key-value" pairs, and only the piece between the
                    // first and second '-' is kept. For example, "code-200;msg-ok;money-10" gives
                    // code "200", msg "ok" and money "10".
                    String [] contents=content.split(";");
                    PayMessage payMessage=new PayMessage();
                    for (int i=0;i<contents.length;i++){
                     String item=    contents[i];
                        String [] item2=item.split("-");
                        // Keys are matched by contains in this order, so a key containing both
                        // "code" and "msg" sets only code.
                        if(item2[0].contains("code")){
                            payMessage.code=item2[1];
                        }else if(item2[0].contains("msg")){
                            payMessage.msg=item2[1];
                        }else if(item2[0].contains("text")){
                            payMessage.text=item2[1];
                        }else if(item2[0].contains("money")){
                            payMessage.money=item2[1];
                        }
                    }
                    // Only a code of "200" leads to the success screen; other messages are parsed
                    // and dropped.
                    if(payMessage.code.equals("200")){
                        Intent intent = new Intent(PaymentCodeActivity.this, PaymentSuccessfulActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("text",payMessage.text);
                        bundle.putString("msg",payMessage.msg);
                        // The success screen receives the money field under the key "total".
                        bundle.putString("total",payMessage.money);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The WebView is destroyed before finishing, which ends the socket
                        // connection opened by its page.
                        webview.destroy();
                        finish();
                    }
                }
                // Returning true for every URL keeps the WebView on its generated page.
                return true;
            }
        });
        WebSettings webSettings=webview.getSettings();
        // JavaScript is required because the socket client below is a script.
        webSettings.setJavaScriptEnabled(true);

        // The page loads the socket.io client, connects to port 2120 and emits "login" with the
        // current uid. Each "new_msg" payload is appended after "?" to a fixed URL and assigned to
        // location.href, which shouldOverrideUrlLoading then intercepts.
        String str="<!DOCTYPE html><html lang=en><head><meta charset=UTF-8><title>Title</title>" +
                "<script src=http://cdn.bootcss.com/socket.io/1.3.7/socket.io.js></script><body>" +
                "<h1>2345345</h1>" +
                "<script>" +
                "host=window.location.host,pre=window.location.protocol;var url='http://paycode.example:2120',socket=io(url);" +
                "uid="+Userinfo.uid +
                ",socket.on(\"connect\",function(){socket.emit(\"login\",uid)}),socket.on(\"new_msg\",function(o){location.href=\"https://www.baidu.com/?\"+o}),socket.on(\"update_online_count\",function(o){" +
                "console.log(\"连接:\"+o)});" +
                "</script>";
        // The uid is fixed into the page when it is built, so a different uid needs a new page.
        webview.loadData(str,"text/html","UTF-8");
        cl_payType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhifuTypeDialog.show();
            }
        });
        ll_pay_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks use values set by the QR response, so before it arrives the user
                // only sees the wait toast.
                if(init){
                    if(is_business.equals("1")){
                        Intent intent = new Intent(PaymentCodeActivity.this, PaymentCodeActivity2.class);
                        startActivity(intent);
                    }else {
                        ActivityUtil.toast("仅支持商家使用");
                    }
                }else {
                    ActivityUtil.toast("请等待页面加载完毕");
                }
            }
        });
    }
   /**
    * Static so it can be called without an instance; results go through httpResponse on the given
    * activity's UI thread. onResponse is called only after a code-200 response is fully parsed
    * into payType2List.
    */
   public static void getPaymentType(HttpResponse httpResponse, Activity activity){
       // Replaced before the request, so the list is empty while loading and callers checking its
       // size will fetch again.
       payType2List=new ArrayList<>();
        // Cancelling the earlier request keeps a superseded response from adding entries to this
        // fresh list.
        if(getPaymentTypeCall!=null) getPaymentTypeCall.cancel();
        Request request = MySingle.createGetRequest("https://paycode.example/lfl_api/MilicanApi/getPayType?uid=" + Userinfo.uid,Userinfo.requestHeader);
        getPaymentTypeCall = MySingle.client.newCall(request);
        getPaymentTypeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network failures report through onErrorResponse; a non-200 code does
                        // not.
                        if(httpResponse!=null) httpResponse.onErrorResponse();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    // Missing fields become empty strings, so defaultPayType and
                                    // id are never null here. An empty id would still fail the
                                    // later Integer.parseInt.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        org.json.JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        PayType2 payType = new PayType2();
                                        payType.id = jsonObject1.optString("id","");
                                        payType.pay_type = jsonObject1.optString("pay_type","");
                                        payType.defaultPayType = jsonObject1.optString("default","");
                                        payType.image = jsonObject1.optString("image","");
                                        payType2List.add(payType);
                                    }
                                    if(httpResponse!=null)     httpResponse.onResponse();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The toast shows only when a callback was supplied, so callers
                                // passing null get no message.
                                if(httpResponse!=null)  ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public static class setPayType{

    }
    @Override
    protected void onDestroy() {
        // Cancelling the QR request stops a late response from updating views of a destroyed
        // activity; the pay-type fetch is static and is not cancelled here.
        super.onDestroy();
        // the QR code request is only started once the pay types are loaded
        if (call != null) {
            call.cancel();
        }
    }
}
