/*
 * Shows one product's detail screen, where the user picks a quantity and the buy button shows the
 * total price. onCreate reads the name and unit price from the Intent, formats the price to two
 * decimals and wires up the views. The minus and plus buttons only change myShopNumber and the
 * quantity text. The text watcher on that view then recomputes the total, the minus icon and
 * whether minus is enabled. setStatusBar draws the content under a transparent status bar.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 商品详情界面
 */

public class HxCardShopDetailsActivity extends SwipeBackActivity implements View.OnClickListener {
    private TextView shopName,buyNew,shopNumber;
    private EditText account,hxcNumber;
    private LinearLayout reduceButton,add;
    /**
     * Raw unit price string from the Intent, with "null" mapped to "0" before it is parsed.
     */
    private String money;
    private ImageView reduce_image;
    /**
     * Current quantity, kept equal to the number shown in shopNumber and never below 1 through the
     * minus button.
     */
    private int myShopNumber=1;
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);//透明色值
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // From Android 6.0 the light-status-bar flag makes the status bar icons and text dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //实现状态栏文字颜色为暗色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard as the screen closes, for example when the account fields had
        // focus.
        ActivityUtil.hideSoftKeyboard(this);//收起软件盘
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_card_shop_details);
        Intent intent=getIntent();
        String ShopName=intent.getStringExtra("godName");
        money=intent.getStringExtra("godMoney");
        if (money.equals("null")){
            money="0";
        }
        Double GodMoney= Double.parseDouble(money);
        // Locale.US keeps the decimal point as '.', so Double.parseDouble can read price back in
        // the watcher. Under a comma locale it could not.
        DecimalFormat df0=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        final String price =df0.format(GodMoney);
        shopName=(TextView)findViewById(R.id.hxc_shop_detail_name);
        shopName.setText(ShopName);
        shopNumber=(TextView)findViewById(R.id.hxc_shop_number);
        buyNew=(TextView)findViewById(R.id.hxc_buy_now);
        shopNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text view is the source of the count, so every setText from onClick comes
                // back through here.
                myShopNumber = Integer.parseInt(shopNumber.getText().toString());
                // At quantity 1 the label shows the unit price and minus is turned off, so the
                // count cannot go lower.
                if (myShopNumber==1){
                    reduce_image.setImageResource(R.drawable.jianhao_not);
                    buyNew.setText("¥"+price+"立刻购买");
                    reduceButton.setEnabled(false);
                }else {
                    Double gm=Double.parseDouble(price);
                    // Example: a price of "12.50" and quantity 3 give 37.5. That is formatted to
                    // "37.50", so the label reads ¥37.50立刻购买.
                    Double number=Double.parseDouble(""+gm*myShopNumber);
                    String sum=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
                    reduce_image.setImageResource(R.drawable.jianhao);
                    buyNew.setText("¥"+sum+"立刻购买");
                    reduceButton.setEnabled(true);
                }
            }
        });
        // Initial label for quantity 1. No watcher call happens before reduce_image and reduceButton are
        // found below.
        buyNew.setText("¥"+price+"立刻购买");
        buyNew.setOnClickListener(this);
        account=(EditText)findViewById(R.id.input_account);
        hxcNumber=(EditText)findViewById(R.id.input_hxc_number);
        reduce_image=(ImageView)findViewById(R.id.reduce_image);
        reduceButton=(LinearLayout)findViewById(R.id.hxc_reduce_lin);
        reduceButton.setOnClickListener(this);
        add=(LinearLayout)findViewById(R.id.hxc_add_shop);
        add.setOnClickListener(this);
        // Runs after setContentView, so the decor view exists when its flags are set.
        setStatusBar();
    }
    /**
     * Closes the screen through finish, so the keyboard is hidden here as well.
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.hxc_reduce_lin:
                // Decrements only above 1. The new text then triggers the watcher, which updates
                // the price and the minus state.
                if (myShopNumber>1) {
                    myShopNumber--;
                    shopNumber.setText(""+ myShopNumber);
                }
                break;
            case R.id.hxc_add_shop:
                // Plus has no upper limit here. Setting the text drives the same watcher
                // recalculation.
                myShopNumber++;
                shopNumber.setText(""+myShopNumber);
                break;
        }
    }
}
