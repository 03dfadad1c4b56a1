/*
 * Shows two image buttons, each of which hands a web URL to whatever app handles ACTION_VIEW. The
 * first builds a registration URL whose externalParams value carries the mobile number stored in
 * the userinfo.txt preferences. The second opens a fixed URL. After the layout is set, the status
 * bar is made transparent, and back(View) closes the screen.
 */
package com.belviro.zhongjiang.linghuilv.demo.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belviro.zhongjiang.linghuilv.demo.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class NoCardPayActivity extends SwipeBackActivity {
    private ImageView no_card,oper_face;
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    /**
     * Same status bar setup as the password screen: a transparent bar on Lollipop and later, a
     * translucent flag on KitKat, and a light bar on M and later, which replaces the earlier
     * flags.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_pay);
        no_card = (ImageView) findViewById(R.id.pay_no_ka);
        no_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences user = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
                // Falls back to an empty string when no mobile number is stored, and the URL is
                // still built and opened.
                String name = user.getString("mobile", "");
                // The mobile number is placed between quotes inside braces as the externalParams
                // value; the rest of the URL is fixed.
                String uRl = "https://html.fortunebill.com/customer/register?parentNo=YOUR_PARENT_NO&activityFlag=ACTIVITY_10000&custerRate={\"WJ_01_1000\":\"0.006\",\"WJ_01_1001\":\"0.005\",\"WJ_01_0011\":\"0.0045\",\"WJ_01_0012\":\"0.0045\",\"WJ_02_0001\":\"0.0045\",\"WJ_02_0002\":\"0.0055\",\"WJ_02_0003\":\"0.0045\",\"WJ_03_0001\":\"300\"}&externalParams={\"" + name + "\"}";

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(uRl);
                intent.setData(content_url);
                // Android throws ActivityNotFoundException here if no installed app can handle the
                // URL.
                startActivity(intent);
            }
        });
        oper_face = (ImageView) findViewById(R.id.pay_open_face);
        oper_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Unlike the first button, this URL carries no user data.
                Uri content_url = Uri.parse("https://api.jiajiepay.com/sdj-partnerapp-api/partnerPromotion/regMposIndex?partnerNo=YOUR_PARTNER_NO");
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        // Called after setContentView so the window and decor view already exist when their flags
        // are changed.
        setStatusBar();
    }

    /**
     * Has the public void (View) signature that a layout android:onClick attribute needs, and
     * simply finishes the activity.
     */
    public void back(View view) {
        finish();
    }
}
