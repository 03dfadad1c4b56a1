/*
 * Shows one invoice request as read-only labelled fields. onCreate binds every field and gives it
 * a label. intView then posts the "id" extra from the launching Intent to the one_invoice
 * endpoint. When the response carries a data object, its values are copied into the views. The
 * review state is turned from a number into text and colour, JSON nulls are blanked for the review
 * time, tracking number and remark, and the creation timestamp is formatted by stampToDate. The
 * back layout closes the screen.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.FixedEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发票详情界面
 */

public class TaxDetailsActivity extends SwipeBackActivity implements View.OnClickListener{
    private String TAG = "TaxDetailsActivity";// log日志
    private FixedEditText detail_addType;
    private FixedEditText detail_addBname;
    private FixedEditText detail_addAddress;
    private FixedEditText detail_addEm;
    private FixedEditText detail_addpID;
    private FixedEditText detail_addTaxNo;
    private FixedEditText detail_addAccount;
    private FixedEditText detail_addBank;
    private FixedEditText detail_addTMoblie;
    private FixedEditText detail_addPMoblie;
    private FixedEditText detail_addPName;
    private FixedEditText detail_addPAddress;
    private FixedEditText detail_addTCount;
    private FixedEditText detail_addAmount;
    /**
     * Checked against 500 once each response has been handled, to decide whether to show the
     * system-error toast.
     */
    private int  taxDetaicode; // code判断
    private LinearLayout back; // 退出布局
    // 状态栏
    protected boolean useThemestatusBarColor = false;
    private FixedEditText detail_ctime;
    private FixedEditText detail_check_time;
    private FixedEditText detail_check_res;
    private FixedEditText detail_tracking_num;
    private FixedEditText detail_Remarks;


    /**
     * Lets the layout extend under the status bar. On Lollipop and later it requests a fullscreen,
     * stable layout, and with useThemestatusBarColor false it paints the bar transparent. On
     * KitKat it ORs in the translucent-status flag, so the window flags already set are kept.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {//开启了颜色著色模式
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

        }
        // On Marshmallow and later this second setSystemUiVisibility call replaces the flags set
        // above, so LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR switches the status icons to a
        // dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏灰色字体显示
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_details);
        setStatusBar();

        // Each field is looked up by id and given its leading label; the label strings are passed
        // as they are, including the trailing spaces some of them carry.
        detail_addType = (FixedEditText) findViewById(R.id.detail_tax_invoiceType);// 开票类型
        detail_addType.setLeadText("开票类型");

        detail_addBname = (FixedEditText) findViewById(R.id.detail_tax_billingName);// 公司名称
        detail_addBname.setLeadText("公司名称");

        detail_addAddress = (FixedEditText) findViewById(R.id.detail_tax_taxAddress);// 公司地址
        detail_addAddress.setLeadText("公司地址");

        detail_addEm = (FixedEditText) findViewById(R.id.detail_tax_emailAddress);// 邮箱地址
        detail_addEm.setLeadText("邮箱地址");

        detail_addpID = (FixedEditText) findViewById(R.id.detail_tax_proxyId);// 商业ID
        detail_addpID.setLeadText("商业ID    ");

        detail_addTaxNo = (FixedEditText) findViewById(R.id.detail_tax_taxNo);// 税号
        detail_addTaxNo.setLeadText("税号       ");

        detail_addAccount = (FixedEditText) findViewById(R.id.detail_tax_taxAccount);// 对公帐号
        detail_addAccount.setLeadText("对公帐号");

        detail_addBank = (FixedEditText) findViewById(R.id.detail_tax_taxOpenBank);// 开户行
        detail_addBank.setLeadText("开户行   ");

        detail_addTMoblie = (FixedEditText) findViewById(R.id.detail_tax_taxMobile);// 手机号
        detail_addTMoblie.setLeadText("手机号   ");

        detail_addAmount = (FixedEditText) findViewById(R.id.detail_tax_taxAmount);// 金额
        detail_addAmount.setLeadText("金额       ");

        detail_addPName = (FixedEditText) findViewById(R.id.detail_tax_postName);// 邮寄姓名
        detail_addPName.setLeadText("邮寄姓名");


        detail_addPAddress = (FixedEditText) findViewById(R.id.detail_tax_postAddress);// 邮寄地址
        detail_addPAddress.setLeadText("邮寄地址");


        detail_addPMoblie = (FixedEditText) findViewById(R.id.detail_tax_postMobile);// 邮寄电话
        detail_addPMoblie.setLeadText("邮寄电话");


        detail_addTCount = (FixedEditText) findViewById(R.id.detail_tax_taxContent);// 开票内容
        detail_addTCount.setLeadText("开票内容");

        detail_ctime = (FixedEditText) findViewById(R.id.detail_tax_ctime);// 创建时间
        detail_ctime.setLeadText("创建时间");


        detail_check_time = (FixedEditText) findViewById(R.id.detail_tax_check_time);// 审核时间
        detail_check_time.setLeadText("审核时间");

        detail_check_res = (FixedEditText) findViewById(R.id.detail_tax_check_res);// 审核情况
        detail_check_res.setLeadText("审核情况");

        detail_tracking_num = (FixedEditText) findViewById(R.id.detail_tax_tracking_num);// 快递单号
        detail_tracking_num.setLeadText("快递单号");

        detail_Remarks = (FixedEditText) findViewById(R.id.detail_tax_Remarks);// 备注
        detail_Remarks.setLeadText("备注       ");

        // This is the only view registered with this listener, so onClick has just this one id to
        // handle.
        back = (LinearLayout) findViewById(R.id.detail_tax_back);// 退出
        back.setOnClickListener(this);

        // All fields must be bound before intView runs, because its response callback writes into
        // every one of them.
        intView();

    }

    //详情简介
    private void intView(){
        Intent intent = getIntent();
        // The invoice id is the only request parameter and comes solely from the launching Intent.
        String id = intent.getStringExtra("id"); // 接收ID
        String url_string = "https://api.example/index.php?s=/hjs_api/Invoice/one_invoice";
        RequestParams params = new RequestParams(url_string);
        params.addBodyParameter("id",id);
        // The request is asynchronous, so the fields stay empty until onSuccess fills them.
        // onError only logs, and cancellation does nothing.
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);//数据定位置
                    // data is read as a string, so a missing key yields null and skips the whole
                    // update. When data is present as an object, its text form is parsed again
                    // just below.
                    String mssages = object.optString("data",null);//info内容
					Log.e(TAG, "回调成功" + mssages);
                    if (!TextUtils.isEmpty(mssages)) {
                        JSONObject object2 = new JSONObject(mssages);

                        // optString returns "" for a missing key, so an absent field simply shows
                        // blank.
                        String invoiceTypes = object2.optString("invoiceType", "");
                        String emailAddress = object2.optString("emailAddress", "");
                        String proxyId = object2.optString("proxyId", "");
                        String taxOpenBank = object2.optString("taxOpenBank", "");
                        String taxAccount = object2.optString("taxAccount", "");
                        String taxMobile = object2.optString("taxMobile", "");
                        String postMobile = object2.optString("postMobile", "");
                        String postName = object2.optString("postName", "");
                        String taxAddress = object2.optString("taxAddress", "");
                        String postAddress = object2.optString("postAddress", "");
                        String taxNo = object2.optString("taxNo", "");
                        String billingName = object2.optString("billingName", "");
                        String taxAmount = object2.optString("taxAmount", "");
                        String taxContent = object2.optString("taxContent", "");
                        String ctime = object2.optString("ctime", "");

                        // A JSON null comes back from optString as the text "null". It is written
                        // first and then replaced with an empty string; tracking_num and remark
                        // get the same treatment.
                        String check_time = object2.optString("check_time", "");
                        detail_check_time.setText(check_time);
                        if (check_time.equals("null")){
                            detail_check_time.setText("");
                        }
                        // check_res 1, 2 and 3 map to in review, approved (blue at alpha 100 of
                        // 255) and rejected (red). A missing value reads as 0 and, like any other
                        // number, leaves the field as it was.
                        int check_res = object2.optInt("check_res", 0);
                        if (check_res ==1){
                            detail_check_res.setText("审核中");
                        }
                        if (check_res ==2){
                            detail_check_res.setText("通过");
                            detail_check_res.setTextColor(Color.argb(100,18,108,228));
                        }
                        if (check_res ==3){
                            detail_check_res.setText("未通过");
                            detail_check_res.setTextColor(Color.RED);
                        }
                        String tracking_num = object2.optString("tracking_num", "");
                        detail_tracking_num.setText(tracking_num);
                        if (tracking_num.equals("null")){
                            detail_tracking_num.setText("");
                        }
                        String remark = object2.optString("remark", "");
                        detail_Remarks.setText(remark);
                        if (remark.equals("null")){
                            detail_Remarks.setText("");
                        }


                        detail_addType.setText(invoiceTypes); // 开票类型
                        detail_addEm.setText(emailAddress); // 邮箱地址
                        detail_addBname.setText(billingName); // 公司名称
                        detail_addpID.setText(proxyId);// 商业ID
                        detail_addTaxNo.setText(taxNo);// 税号
                        detail_addBank.setText(taxOpenBank); // 开户行
                        detail_addTMoblie.setText(taxMobile); // 手机号
                        detail_addPMoblie.setText(postMobile);// 邮寄电话
                        detail_addPName.setText(postName);// 邮寄姓名
                        detail_addAddress.setText(taxAddress);// 公司地址
                        detail_addPAddress.setText(postAddress);// 邮寄地址
                        detail_addAccount.setText(taxAccount);// 对公帐号
                        detail_addAmount.setText(taxAmount);// 金额
                        detail_addTCount.setText(taxContent);// 开票内容
                        // ctime is converted last. If stampToDate throws on a non-numeric value,
                        // the catch below is reached with every other field already filled and
                        // only the creation time left unset.
                        detail_ctime.setText(stampToDate(ctime)); // 创建时间

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block whether or not the response could be parsed.
                if (taxDetaicode == 500) {
                    Toast.makeText(getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "Throwable");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 时间戳格式化
     * @param s10 时间戳
     * @return 返回格式化后的内容
     */
    public static String stampToDate(String s10){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds become milliseconds by appending three zeros, e.g. "1500000000" becomes
        // 1500000000000. Only the date part is then formatted, in the device's default time zone.
        // A non-numeric input, including a null one that becomes "null000", makes the Long
        // constructor throw NumberFormatException to the caller.
        long lt = new Long(s10 + "000");
        Date date=new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    @Override
    public void onClick(View v) {
        // Only the back layout is handled; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.detail_tax_back: // 退出
                finish();
                break;
        }
    }


}
