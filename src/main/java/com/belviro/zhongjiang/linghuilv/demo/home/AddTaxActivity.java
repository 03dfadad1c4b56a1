/*
 * Gathers invoice details from fourteen labelled input fields, checks them one at a time for
 * emptiness, and sends them to a server endpoint together with the user id stored in shared
 * preferences. onCreate binds the views, sets each label and routes the back row, the save text
 * and the save button to onClick. A save click runs addTax, which stops at the first empty field
 * with a toast, or else posts the form asynchronously. The response callback writes its code into
 * the addCode field, then either opens Tax_Instead_Activity with a success toast, shows an error
 * toast, or does nothing.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.FixedEditText;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, so one onClick handles every registered view; inheriting
 * SwipeBackActivity adds swipe-to-close on top of the back row.
 */
public class AddTaxActivity extends SwipeBackActivity implements View.OnClickListener{
    private LinearLayout back;
    private TextView mTextView;

    private Button mButton;

    private FixedEditText addType;

    private FixedEditText addEm;

    private FixedEditText addBname;

    private FixedEditText addpID;

    private FixedEditText addTaxNo;
    private FixedEditText addAccount;
    private FixedEditText addBank;
    private FixedEditText addTMoblie;
    private FixedEditText addPMoblie;
    private FixedEditText addPName;
    private FixedEditText addTCount;
    private FixedEditText addAmount;
    private FixedEditText addPAddress;
    private FixedEditText addAddress;
    /**
     * Written only in the post callback, from the parsed response or as 0, and read right after in
     * that same callback; 0 stands for no usable code.
     */
    private int addCode;
    private String TAG = "AddTaxActivity";
    protected boolean useThemestatusBarColor = false;  //是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值

    /*
    设置状态栏
     */
    protected void setStatusBar() {
        // On API 21 and later the layout runs behind the status bar, which is made transparent
        // unless useThemestatusBarColor is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and later the decor ends
        // up with only LAYOUT_STABLE and LIGHT_STATUS_BAR, which asks for dark status bar icons.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_add_tax);
        addType = (FixedEditText) findViewById(R.id.add_tax_invoiceType);
        addType.setLeadText("开票类型");
        addEm = (FixedEditText) findViewById(R.id.add_tax_emailAddress);
        addEm.setLeadText("邮箱地址");
        addBname = (FixedEditText) findViewById(R.id.add_tax_billingName);
        addBname.setLeadText("公司名称");
        addpID = (FixedEditText) findViewById(R.id.add_tax_proxyId);
        addpID.setLeadText("商业ID    ");
        addTaxNo = (FixedEditText) findViewById(R.id.add_tax_taxNo);
        addTaxNo.setLeadText("税号       ");
        addBank = (FixedEditText) findViewById(R.id.add_tax_taxOpenBank);
        addBank.setLeadText("开户行   ");
        addTMoblie = (FixedEditText) findViewById(R.id.add_tax_taxMobile);
        addTMoblie.setLeadText("手机号   ");
        addAmount = (FixedEditText) findViewById(R.id.add_tax_taxAmount);
        addAmount.setLeadText("开票金额");
        addPMoblie = (FixedEditText) findViewById(R.id.add_tax_postMobile);
        addPMoblie.setLeadText("邮寄电话");
        addPName = (FixedEditText) findViewById(R.id.add_tax_postName);
        addPName.setLeadText("邮寄姓名");
        addTCount = (FixedEditText) findViewById(R.id.add_tax_taxContent);
        addTCount.setLeadText("开票内容");
        addAddress = (FixedEditText) findViewById(R.id.add_tax_taxAddress);
        addAddress.setLeadText("公司地址");
        addPAddress = (FixedEditText) findViewById(R.id.add_tax_postAddress);
        addPAddress.setLeadText("邮寄地址");
        addAccount = (FixedEditText) findViewById(R.id.add_tax_taxAccount);
        addAccount.setLeadText("对公帐号");
        back = (LinearLayout) findViewById(R.id.addtax_back);
        mTextView = (TextView) findViewById(R.id.add_tax_save);

        // The save text and the save button are two entry points to the same addTax call; the back
        // row only closes the screen.
        mButton = (Button) findViewById(R.id.add_tax_save_button);
        mButton.setOnClickListener(this);
        back.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        // Runs after every view is bound and every listener is set.
        setStatusBar();


    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids not listed here fall through and do nothing.
        switch (view.getId()){
            case R.id.addtax_back:
                finish();
                break;
            case R.id.add_tax_save:
                addTax();
                break;
            case R.id.add_tax_save_button:
                addTax();
                break;

        }

    }

    /**
     * Reads every field first, then validates and submits; nothing is sent unless all fourteen
     * values are non-empty.
     */
    private void addTax(){

        // Each value is taken exactly as typed, with no trimming and no format checks on the
        // email, phone numbers or amount.
        String iType = addType.getText().toString();
        String bName  = addBname.getText().toString();
        String tAddress = addAddress.getText().toString();
        String eAddress = addEm.getText().toString();
        String pID = addpID.getText().toString();
        String tNo = addTaxNo.getText().toString();
        String tAccount = addAccount.getText().toString();
        String tBank = addBank.getText().toString();
        String tMoblie = addTMoblie.getText().toString();
        String tAmount = addAmount.getText().toString();
        String tCount = addTCount.getText().toString();
        String pName = addPName.getText().toString();
        String pAdd = addPAddress.getText().toString();
        String pMoblie = addPMoblie.getText().toString();
        // The checks run in a fixed order and the first empty field shows its toast and returns,
        // so one tap reports one missing field; a value of a single space counts as filled,
        // because isEmpty does not trim.
        if (iType.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入发票类型",Toast.LENGTH_SHORT).show();
            return;
        }
        if (bName.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入公司名称",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tAddress.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入公司地址",Toast.LENGTH_SHORT).show();
            return;
         }
        if (eAddress.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入邮箱地址",Toast.LENGTH_SHORT).show();
            return;
        }
        if (pID.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入商业ID",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tNo.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入纳税号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tAccount.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入公账号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tBank.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入开户行",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tMoblie.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入开户手机号",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tAmount.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入开票金额",Toast.LENGTH_SHORT).show();
            return;
        }
        if (tCount.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入开票内容",Toast.LENGTH_SHORT).show();
            return;
        }
        if (pName.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入邮箱姓名",Toast.LENGTH_SHORT).show();
            return;
        }
        if (pAdd.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入邮寄地址",Toast.LENGTH_SHORT).show();
            return;
        }
        if (pMoblie.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入邮寄电话",Toast.LENGTH_SHORT).show();
            return;
        }


        //请求后台，保存数据
        SharedPreferences user = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // When no userID has been saved the default empty string is sent as uid, and the request
        // still goes out.
        String userID = user.getString("userID","");
        String https = "https://api.example/index.php?s=/hjs_api/Invoice/add_invoice";
        // Values go out as form body fields; each key on the left is the name the server reads.
        RequestParams addTaxParmas = new RequestParams(https);
        addTaxParmas.addBodyParameter("uid",userID);
        addTaxParmas.addBodyParameter("invoiceType",iType);
        addTaxParmas.addBodyParameter("billingName",bName);
        addTaxParmas.addBodyParameter("taxAddress",tAddress);
        addTaxParmas.addBodyParameter("emailAddress",eAddress);
        addTaxParmas.addBodyParameter("proxyId",pID);
        addTaxParmas.addBodyParameter("taxNo",tNo);
        addTaxParmas.addBodyParameter("taxAccount",tAccount);
        addTaxParmas.addBodyParameter("taxOpenBank",tBank);
        addTaxParmas.addBodyParameter("taxMobile",tMoblie);
        addTaxParmas.addBodyParameter("taxAmount",tAmount);
        addTaxParmas.addBodyParameter("taxContent",tCount);
        addTaxParmas.addBodyParameter("postName",pName);
        addTaxParmas.addBodyParameter("postAddress",pAdd);
        addTaxParmas.addBodyParameter("postMobile",pMoblie);

        // The post runs asynchronously, so addTax returns at once and the result arrives later in
        // the callback methods.
        x.http().post(addTaxParmas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                // Invalid JSON throws here and is caught below, so a non-JSON reply falls through
                // to the code checks with addCode set to 0.
                JSONObject addJ = new JSONObject(result);
                // optInt also accepts a numeric string, so {"code":"200"} and {"code":200} both
                // yield 200, while a missing or non-numeric code gives 0.
                addCode = addJ.optInt("code", 0);
                } catch (Exception e) {
                    addCode = 0;
                    e.printStackTrace();
                }
                // addCode is set to 0 when parsing fails or the response has no "code", and 0
                // matches neither 200 nor 500.
                if (addCode == 200) {
                    // The new screen opens on top of this one, and this one is not finished, so
                    // pressing back returns to the filled-in form.
                    Intent intent = new Intent(getBaseContext().getApplicationContext(),Tax_Instead_Activity.class);
                    startActivity(intent);
                    Toast.makeText(getBaseContext().getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                }
                // Any code other than 200 or 500, such as 400, produces no message at all.
                if (addCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }
            }

            // Transport failures, cancellation and completion all end in empty handlers, so in
            // those cases the form stays as it is and no toast is shown.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
