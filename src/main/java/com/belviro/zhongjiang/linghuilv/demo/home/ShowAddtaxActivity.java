/*
 * Shows an invoice template fetched from the server and hands its values on for editing. onCreate
 * binds and labels twelve FixedEditText fields and then calls intView. intView posts three
 * identifiers from the launching intent, and its callback fills the fields from the reply's "data"
 * object. The save button copies whatever the fields show into extras for NewAddtaxActivity, and
 * the back control finishes this screen. The network callback writes into the bound fields, so the
 * binding in onCreate must happen before intView runs.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.FixedEditText;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShowAddtaxActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Each FixedEditText holds one invoice attribute; the onSuccess callback and onClick read and
     * write these fields.
     */
    private FixedEditText show_addType;
    private FixedEditText show_addEm;
    private FixedEditText show_addBname;
    private FixedEditText show_addAddress;
    private FixedEditText show_addpID;
    private FixedEditText show_addTaxNo;
    private FixedEditText show_addAccount;
    private FixedEditText show_addBank;
    private FixedEditText show_addTCount;
    private FixedEditText show_addTMoblie;
    private FixedEditText show_addPName;
    private FixedEditText show_addPMoblie;
    private FixedEditText show_addPAddress;
    private FixedEditText show_addAmount;
    private Button mButton;
    private LinearLayout back;
    private String TAG = "ShowAddtaxActivity";
    /**
     * While false, setStatusBar makes the status bar transparent on Lollipop and later; true keeps
     * the theme's own color.
     */
    protected boolean useThemestatusBarColor = false;

    /**
     * The API level picks the branch: 21 and up lays content out under the status bar, and 19–20
     * only adds the translucent flag. The separate M check runs in addition, so on API 23 both the
     * first and the third blocks execute.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // OR-ing keeps any window flags that are already set instead of replacing them.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // setSystemUiVisibility replaces the whole flag set, so on API 23 and up LAYOUT_STABLE
            // from the first block is dropped and dark status-bar icons are requested.
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the lookups return null.
        setContentView(R.layout.activity_show_addtax);

        show_addType = (FixedEditText) findViewById(R.id.show_tax_invoiceType);
        // Each field gets its label through setLeadText; the trailing spaces in several labels are
        // passed exactly as written.
        show_addType.setLeadText("开票类型");
        show_addEm = (FixedEditText) findViewById(R.id.show_tax_emailAddress);
        show_addEm.setLeadText("邮箱地址");
        show_addBname = (FixedEditText) findViewById(R.id.show_tax_billingName);
        show_addBname.setLeadText("公司名称");
        show_addpID = (FixedEditText) findViewById(R.id.show_tax_proxyId);
        show_addpID.setLeadText("商业ID    ");
        show_addTaxNo = (FixedEditText) findViewById(R.id.show_tax_taxNo);
        show_addTaxNo.setLeadText("税号       ");
        show_addBank = (FixedEditText) findViewById(R.id.show_tax_taxOpenBank);
        show_addBank.setLeadText("开户行   ");
        show_addTMoblie = (FixedEditText) findViewById(R.id.show_tax_taxMobile);
        show_addTMoblie.setLeadText("手机号   ");
        show_addPMoblie = (FixedEditText) findViewById(R.id.show_tax_postMobile);
        show_addPMoblie.setLeadText("邮寄电话");
        show_addPName = (FixedEditText) findViewById(R.id.show_tax_postName);
        show_addPName.setLeadText("邮寄姓名");
        show_addAddress = (FixedEditText) findViewById(R.id.show_tax_taxAddress);
        show_addAddress.setLeadText("公司地址");
        show_addPAddress = (FixedEditText) findViewById(R.id.show_tax_postAddress);
        show_addPAddress.setLeadText("邮寄地址");
        show_addAccount = (FixedEditText) findViewById(R.id.show_tax_taxAccount);
        show_addAccount.setLeadText("对公帐号");
        back = (LinearLayout) findViewById(R.id.show_tax_back);
        mButton = (Button) findViewById(R.id.show_tax_save_button);
        back.setOnClickListener(this);
        mButton.setOnClickListener(this);
        setStatusBar();
        // intView runs last, so every field it fills is already bound when the asynchronous reply
        // arrives.
        intView();



    }

    /**
     * Compared with 500 at the end of onSuccess; it starts at the int default of 0.
     */
    private int taxbenCode;
    /**
     * Reads the company name, tax number and mobile extras, which are null if the caller omitted
     * them. It posts them as form fields and returns at once, and the fields are filled later in
     * the callback.
     */
    private void intView(){

        Intent intent =getIntent();
        String billingName=intent.getStringExtra("show_BillingName");
        String taxNo=intent.getStringExtra("show_TaxNo");
        String taxMobile=intent.getStringExtra("show_TaxMobile");

        RequestParams request=new RequestParams("https://api.example/index.php?s=/hjs_api/Invoice/template_invoice");
        request.addBodyParameter("billingName",billingName);
        request.addBodyParameter("taxNo",taxNo);
        request.addBodyParameter("taxMobile",taxMobile);

        // The reply body arrives as a String in onSuccess; the other three callbacks do nothing.
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try{
                    JSONObject jsonObject=new JSONObject(s);
                    // The null fallback means a missing "data" key and an empty one are treated
                    // alike by TextUtils.isEmpty, and the fields keep their current text.
                    String dataJson=jsonObject.optString("data",null);
                    if(!TextUtils.isEmpty(dataJson)){
                        // "data" is parsed a second time from its string form, so it must be a
                        // JSON object; anything else throws and goes to the catch below.
                        JSONObject datajs=new JSONObject(dataJson);
                        // Every key falls back to "", so a key absent from the reply sets its
                        // field to empty text rather than leaving the old value.
                        String invoiceType=datajs.optString("invoiceType","");
                        String emailAddress=datajs.optString("emailAddress","");
                        String proxyId=datajs.optString("proxyId","");
                        String taxOpenBank=datajs.optString("taxOpenBank","");
                        String taxAccount=datajs.optString("taxAccount","");
                        String taxMobile=datajs.optString("taxMobile","");
                        String postMobile=datajs.optString("postMobile","");
                        String postName=datajs.optString("postName","");
                        String taxAddress=datajs.optString("taxAddress","");
                        String postAddress=datajs.optString("postAddress","");
                        String taxNo=datajs.optString("taxNo","");
                        String billingName=datajs.optString("billingName","");

                        show_addType.setText(invoiceType);
                        show_addEm.setText(emailAddress);
                        show_addBname.setText(billingName);
                        show_addpID.setText(proxyId);
                        show_addTaxNo.setText(taxNo);
                        show_addBank.setText(taxOpenBank);
                        show_addTMoblie.setText(taxMobile);
                        show_addPMoblie.setText(postMobile);
                        show_addPName.setText(postName);
                        show_addAddress.setText(taxAddress);
                        show_addPAddress.setText(postAddress);
                        show_addAccount.setText(taxAccount);

                    }
                }catch (Exception e){
                    // Parsing errors are only printed; the user sees no message and the fields
                    // keep whatever was set before the failure.
                    e.printStackTrace();
                }

                // This check runs whether or not parsing succeeded.
                if(taxbenCode==500){
                    Toast.makeText(getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure does nothing here, so the fields stay as the layout defined them.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.show_tax_save_button:
                //点击保存按钮
                String type=show_addType.getText().toString();
                // The values are read from the fields at click time, so any edits the user made
                // are passed on instead of the original server values.
                String bname= show_addBname.getText().toString();
                String address=show_addAddress.getText().toString();
                String email=show_addEm.getText().toString();
                String proID=show_addpID.getText().toString();
                String taxno=show_addTaxNo.getText().toString();
                String account=show_addAccount.getText().toString();
                String bank=show_addBank.getText().toString();
                String tmobile=show_addTMoblie.getText().toString();
                String postname=show_addPName.getText().toString();
                String postaddress=show_addPAddress.getText().toString();
                String postmoblie=show_addPMoblie.getText().toString();

                // Each extra key is the field name prefixed with "show_show_", and
                // NewAddtaxActivity must read the same keys. This screen is not finished, so
                // returning from the next screen comes back here.
                Intent intent=new Intent(ShowAddtaxActivity.this,NewAddtaxActivity.class);
                intent.putExtra("show_show_addType",type);
                intent.putExtra("show_show_addBname",bname);
                intent.putExtra("show_show_addAddress",address);
                intent.putExtra("show_show_addEm",email);
                intent.putExtra("show_show_addpID",proID);
                intent.putExtra("show_show_addTaxNo",taxno);
                intent.putExtra("show_show_addAccount",account);
                intent.putExtra("show_show_addBank",bank);
                intent.putExtra("show_show_addTMoblie",tmobile);
                intent.putExtra("show_show_addPName",postname);
                intent.putExtra("show_show_addPAddress",postaddress);
                intent.putExtra("show_show_addPMoblie",postmoblie);
                startActivity(intent);


                break;
            case R.id.show_tax_back:
                // Both the back control and the system back path end this screen without saving
                // anything.
                finish();
                break;
        }
    }
}
