/*
 * Wallet screen that shows the account total and the income total, and gates entry to the balance
 * screen. onCreate and onRestart each fire three parallel requests. intView fills the two amounts.
 * queryTencentBound and queryreal set realNameVerified and tencentAccountBound to 2 once the
 * server confirms each. A balance tap opens BalanceActivity only when both flags are 2. Otherwise
 * it shows a reminder popup that leads to the bank-card binding or official-account screen.
 * Running the queries again on restart lets the flags and amounts reflect changes made on those
 * screens.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BanlanceDetActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.BindingBankCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.OfficialAccountActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWalletActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout myBalance; //我的余额
    private LinearLayout back;
    private LinearLayout myIncomeDetails;
    private TextView show_money;
    private TextView show_MyWallet_count;
    /**
     * Last response codes from the balance, real-name and Tencent queries; as fields, each
     * persists between calls.
     */
    private int myCode ;
    private int HomeCode;
    private int qrCode;
    private String TAG = "MyWalletActivity";
    /**
     * Gate flags for the balance button: 1 means not yet confirmed, 2 means confirmed. Both start
     * at 1, so taps made before the queries answer show the reminder popup.
     */
    private int realNameVerified = 1;
    private int tencentAccountBound = 1;
    private TextView to_look_banlance;
    /**
     * While false, setStatusBar makes the status bar transparent on Lollipop and later.
     */
    protected boolean useThemestatusBarColor = false;
    /**
     * The last if stands apart from the else-if chain, so on Marshmallow and later both the first
     * and last blocks run. The last one replaces the visibility flags with the same layout flags
     * plus the light status bar flag. KitKat gets the translucent status flag instead.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        } if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);///设置状态栏中字体的颜色为黑色
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        myBalance = findViewById(R.id.balance);
        myIncomeDetails = findViewById(R.id.incomedetails);
        back = findViewById(R.id.mwhh_back);
        show_money = findViewById(R.id.my_moeny_balance);
        show_MyWallet_count = findViewById(R.id.show_MyWallet_count);
        to_look_banlance = findViewById(R.id.to_look_banlance);
        to_look_banlance.setOnClickListener(this);
        setStatusBar();
        myBalance.setOnClickListener(this);
        myIncomeDetails.setOnClickListener(this);
        back.setOnClickListener(this);
        // The three requests run in parallel and their callbacks may arrive in any order; each
        // flag only becomes 2 once its own reply arrives.
        intView();
        queryTencentBound();
        queryreal();
    }

    @Override
    public void onRestart() {
        // Repeated on each return to this screen, so a binding or balance change made in another
        // activity shows up here.
        intView();
        queryTencentBound();
        queryreal();
        super.onRestart();
    }

    /**
     * Fetches the wallet figures for the stored uid and writes the income total and the combined
     * balance, both to two decimals.
     */
    private void intView(){
        SharedPreferences sp = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String myuid = sp.getString("userID","");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/api/Wallet/balance");
        params.addBodyParameter("uid",myuid);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"回调成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    myCode = jsonObject.optInt("code",0);
                    String my_money = jsonObject.optString("money","");
                    String count_income = jsonObject.optString("count_income","");
                    String freeze_balance = jsonObject.optString("freeze","");
                    // Formatting with Locale.US keeps a dot as the decimal separator, which
                    // BigDecimal needs; for example "12.5" becomes "12.50". An empty or
                    // non-numeric value throws here and skips every later display update.
                    Double count = Double.parseDouble(count_income);//转换成double
                    String de_count = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(count);
                    BigDecimal mybig_format_count = new BigDecimal(de_count);
                    show_MyWallet_count.setText(mybig_format_count + "");

                    Double balance_money = Double.parseDouble(my_money);
                    Double freeze_balance_do = Double.parseDouble(freeze_balance);
                    // The shown balance is available money plus frozen money; for example, 10.1 +
                    // 2.35 is shown as "12.45", the two-decimal format also rounding away any
                    // binary residue from the double sum.
                    Double sum_banlance = balance_money + freeze_balance_do;
                    String de_money = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(sum_banlance);
                    BigDecimal bigDecimal = new BigDecimal(de_money);
                    show_money.setText(bigDecimal+"");

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Checked after the try, so a 500 reply is reported even when its amount fields
                // fail to parse.
                if(myCode == 500){
                    Toast.makeText(MyWalletActivity.this.getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }



            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * One-second timer whose first onTick fires as soon as it starts, disabling the balance
     * button; onFinish enables it again, which blocks repeated taps for about a second.
     */
    private CountDownTimer mCountDownTimer= new CountDownTimer(1000, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
            myBalance.setEnabled(false);
        }
        @Override
        public void onFinish() {
            myBalance.setEnabled(true);
            mCountDownTimer.cancel();
        }

    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.balance:
                // Started before the branch, so the button is briefly disabled whichever path
                // follows.
                mCountDownTimer.start();
                // Both checks must have confirmed; otherwise the popup offers ways to complete
                // whichever step is missing.
                if(realNameVerified == 2 && tencentAccountBound == 2){
                    Intent intent1 = new Intent(this,BalanceActivity.class);
                    startActivity(intent1);
                }else {
                    Log.e(TAG,"cb        " + realNameVerified);
                    Log.e(TAG,"cd        " + tencentAccountBound);
                    dialog_show();
                }
                break;
            case R.id.incomedetails:
                Intent intent2 = new Intent(this,IncomeDetailsActivity.class);
                startActivity(intent2);
                break;
            case R.id.mwhh_back:
                finish();
                break;
            case R.id.to_look_banlance:
                Intent intent = new Intent(this, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BanlanceDetActivity.class);
                startActivity(intent);
                break;
        }
    }
    //未实名认证和未绑定收款账户提醒dialog
    public class CustomPopup extends CenterPopupView {
        public CustomPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            findViewById(R.id.toName_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                }
            });
            findViewById(R.id.toName_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                    Intent intent1 = new Intent(MyWalletActivity.this, BindingBankCardActivity.class);
                    startActivity(intent1);
                }
            });
            findViewById(R.id.contact_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                    Intent intent1 = new Intent(MyWalletActivity.this,OfficialAccountActivity.class);
                    startActivity(intent1);
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.toname_popup;
        }

        @Override
        protected void onShow() {
            super.onShow();
        }
    }
    /**
     * Sends the stored token as a header and the uid in the body. Only code 200 with data.res
     * equal to the string "true" sets the flag to 2; any other parsed code sets it back to 1.
     */
    public void queryTencentBound(){
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        String myuid = sharedPreferences.getString("userID","");
        RequestParams params = new RequestParams("https://api.example/app_api/v1/Appaccount/Tencent");
        params.addHeader("token", Userinfo.token);
        params.addBodyParameter("uid",myuid);
        Log.e(TAG,"onRefresh:" + myuid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    qrCode = jsonObject.optInt("code",0);
                    if (qrCode == 200){
                        // If "data" is absent, optJSONObject returns null and the next line throws
                        // into the catch, leaving tencentAccountBound unchanged.
                        JSONObject jsonObjects = jsonObject.optJSONObject("data");
                        String islinking = jsonObjects.optString("res","");
                        if (islinking.equals("true")){
                            tencentAccountBound = 2;
                        }else {
                            tencentAccountBound = 1;
                        }
                    }else {
                        tencentAccountBound = 1;
                    }


                }catch (Exception e){
                    // A reply that is not JSON also lands here and leaves the flag as it was.
                    e.printStackTrace();
                }

            }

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
    /**
     * Builds a new reminder popup on each call and shows it through XPopup over this activity.
     */
    private void dialog_show() {
        CustomPopup customPopup = new CustomPopup(this);
        new XPopup.Builder(this)
                .asCustom(customPopup)
                .show();
    }
    /**
     * Only codes 200 and 201 change realNameVerified; any other code leaves it as set by an
     * earlier call.
     */
    public void queryreal(){
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String myuid = sharedPreferences.getString("userID","");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/query_real");
        params.addBodyParameter("uid",myuid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    HomeCode = jsonObject.optInt("code",0);
                    Log.e(TAG,"HomeCode" + HomeCode);
                }catch (Exception e){
                    e.printStackTrace();
                }
                    // These checks run after the try, so when parsing fails they test the HomeCode
                    // kept from the previous reply.
                    if(HomeCode == 200){
                        realNameVerified = 2;
                    }
                if(HomeCode == 201){
                    realNameVerified = 1;
                }
            }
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
