/*
 * Final step of an invoice form. The billing name and other invoice details arrive as intent
 * extras; this screen shows the billing name and collects the amount and content. postView posts
 * everything with the stored user id to an add-invoice endpoint. A 200 reply opens
 * Tax_Instead_Activity and shows a toast; other codes are mostly only logged. Closing the screen
 * by any path hides the soft keyboard.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewAddtaxActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout back;
    private Button mButton;
    private TextView mTextView;
    private EditText newAddtaxAmount,newAddtaxContent;
    /**
     * Code from the latest add-invoice reply, defaulting to 0 when the key is missing.
     */
    private int newaddCode;
    private String TAG="NewAddtaxActivity";
    /**
     * When false, setStatusBar makes the status bar transparent on API 21+. Subclasses can set it
     * to keep the theme colour.
     */
    protected boolean useThemestatusBarColor = false;

    /**
     * Same version-dependent status-bar handling as the other screens: transparent bar on 21+,
     * translucent flag on 19–20, and on 23+ the flags are replaced by fullscreen layout with dark
     * status icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_addtax);
        back= (LinearLayout) findViewById(R.id.new_addtax_back);
        mButton= (Button) findViewById(R.id.new_add_tax);
        mTextView= (TextView) findViewById(R.id.new_addtax_billingName);
        newAddtaxAmount= (EditText) findViewById(R.id.new_add_taxAmount);
        newAddtaxContent= (EditText) findViewById(R.id.new_add_taxContent);
        back.setOnClickListener(this);
        mButton.setOnClickListener(this);
        setStatusBar();
        // Runs after the views are bound, since it writes into mTextView.
        intView();
    }
    /**
     * Every close path, including the back area, goes through here, so the keyboard opened by the
     * two inputs is dismissed via ActivityUtil.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }
    private void intView(){
        Intent intent=getIntent();
        // If the extra is missing, setText receives null and the TextView shows empty text.
        String show_BillingName=intent.getStringExtra("show_show_addBname");
        mTextView.setText(show_BillingName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_addtax_back:
                NewAddtaxActivity.this.finish();
                break;
            case R.id.new_add_tax:
                // This is the last case, so the missing break has no effect.
                postView();
        }
    }
    /**
     * Extras are re-read from the launching intent on every click, so repeated submits send the
     * same invoice details with the currently typed amount and content.
     */
    private void postView(){
        String newAddtaxAmounts=newAddtaxAmount.getText().toString();
        String newAddtaxContents=newAddtaxContent.getText().toString();
        Intent intent=getIntent();
        String show_show_addType=intent.getStringExtra("show_show_addType");
        String show_show_addBname=intent.getStringExtra("show_show_addBname");
        String show_show_addAddress=intent.getStringExtra("show_show_addAddress");
        String show_show_addEm=intent.getStringExtra("show_show_addEm");
        String show_show_addpID=intent.getStringExtra("show_show_addpID");
        String show_show_addTaxNo=intent.getStringExtra("show_show_addTaxNo");
        String show_show_addAccount=intent.getStringExtra("show_show_addAccount");
        String show_show_addBank=intent.getStringExtra("show_show_addBank");
        String show_show_addTMoblie=intent.getStringExtra("show_show_addTMoblie");
        String show_show_addPName=intent.getStringExtra("show_show_addPName");
        String show_show_addPAddress=intent.getStringExtra("show_show_addPAddress");
        String show_show_addPMoblie=intent.getStringExtra("show_show_addPMoblie");
        // Only emptiness is checked. The amount is sent as typed and never parsed as a number
        // here.
        if (newAddtaxAmounts.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入发票金额",Toast.LENGTH_SHORT).show();
        }else if (newAddtaxContents.isEmpty()){
            Toast.makeText(getBaseContext().getApplicationContext(),"请输入发票内容",Toast.LENGTH_SHORT).show();
        }else {
            SharedPreferences readUser = this.getSharedPreferences("userinfo.txt", this.MODE_PRIVATE);
            String userID=readUser.getString("userID","");
            Log.e(TAG,"userID:::"+userID);
            RequestParams params = new RequestParams("https://api.example/index.php?s=/hjs_api/Invoice/add_invoice");
            params.addBodyParameter("uid", userID);
            params.addBodyParameter("invoiceType", show_show_addType);
            params.addBodyParameter("billingName", show_show_addBname);
            params.addBodyParameter("taxAddress", show_show_addAddress);
            params.addBodyParameter("emailAddress", show_show_addEm);
            params.addBodyParameter("proxyId", show_show_addpID);
            params.addBodyParameter("taxNo", show_show_addTaxNo);
            params.addBodyParameter("taxAccount", show_show_addAccount);
            params.addBodyParameter("taxOpenBank", show_show_addBank);
            params.addBodyParameter("taxMobile", show_show_addTMoblie);
            params.addBodyParameter("taxAmount", newAddtaxAmounts);
            params.addBodyParameter("taxContent", newAddtaxContents);
            params.addBodyParameter("postName", show_show_addPName);
            params.addBodyParameter("postAddress", show_show_addPAddress);
            params.addBodyParameter("postMobile", show_show_addPMoblie);
            // Extras that were not supplied are read as null and passed to addBodyParameter
            // unchanged.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e(TAG,"回调成功");
                    try {
                        JSONObject jsonObject=new JSONObject(s);
                        // If parsing fails, the code from the previous reply (0 at first) stays in
                        // place.
                        newaddCode=jsonObject.optInt("code",0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Tax_Instead_Activity is started without finishing this screen, so this form
                    // remains underneath it in the back stack.
                    if (newaddCode==200){
                        Intent intent=new Intent(getBaseContext().getApplicationContext(),Tax_Instead_Activity.class);
                        startActivity(intent);
                        Toast.makeText(getBaseContext().getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                    }
                    if (newaddCode==201){
                        Log.e(TAG,"保存成功失败");
                    }
                    // This else pairs only with the 500 check, so every other code, 200 and 201
                    // included, also logs the else message.
                    if (newaddCode==500){
                        Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                        Log.e(TAG,"系统异常");
                    }else {
                        Log.e(TAG,"信息核实不正确");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A network failure is only logged; the user sees no toast.
                    Log.e(TAG,"实名认证失败");

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
}
