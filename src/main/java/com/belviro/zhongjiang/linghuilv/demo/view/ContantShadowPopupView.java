/*
 * A bottom popup offering two contact routes: one entry opens ContactUsActivity, the other opens
 * the phone dialer with a number fetched from the server. Each time the popup is shown, onShow
 * posts a request through xUtils, and the success callback stores the parsed number in the phone
 * field, which the dial click reads later. All three clickable entries dismiss the popup after
 * acting, and the close entry does nothing else.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.me.ContactUsActivity;
import com.lxj.xpopup.core.BottomPopupView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContantShadowPopupView extends BottomPopupView {
    private TextView textView;
    private TextView contant_weixin;
    private TextView contant_telephone;
    private String phone;

    /**
     * Holds the "code" value of the last successful response, defaulting to 0 when the key is
     * missing.
     */
    private int addCode;
    public ContantShadowPopupView(Context context) {
        super(context);
    }
    @Override
    protected void onCreate() {
        super.onCreate();



        // The views are looked up here because the layout from getImplLayoutId has been inflated
        // by the time onCreate runs.
        textView = (TextView)findViewById(R.id.pshadow_class);
        textView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contant_weixin = (TextView)findViewById(R.id.contant_weixin);
        contant_weixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the popup's context; the popup is dismissed only after
                // startActivity returns.
                Intent intent = new Intent(getContext(),ContactUsActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        contant_telephone = (TextView)findViewById(R.id.contant_telephone);
        contant_telephone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            // ACTION_DIAL only fills the number into the dialer and places no call; the null check
            // makes an unfetched number give a bare "tel:" URI rather than "tel:null".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+(phone == null ? "" : phone)));
            // If no app handles the dial intent, the exception is printed and the popup still
            // closes.
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
                dismiss();

            }
        });

    }

    @Override
    protected void onShow() {
        // The request is started before super.onShow() and finishes asynchronously, so a tap on
        // the phone entry before the response arrives finds phone still null and opens the
        // dialer with no number filled in.
        getphone();
        super.onShow();
    }

    private void getphone() {

        RequestParams params = new RequestParams("https://app-server.example/index.php?s=/api/App/service");

        // Error, cancellation and completion callbacks are empty, so a failed request leaves phone
        // as it was after any earlier successful show.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    addCode = jsonObject.optInt("code", 0);
                    // The number sits in a nested "data" object; if that value is not JSON object
                    // text, parsing throws, the catch prints it and phone keeps its previous
                    // value.
                    String resultdata = jsonObject.optString("data", null);
                    JSONObject jsonResult = new JSONObject(resultdata);
                     // A data object without "phone" yields an empty string, so the dialer opens
                     // with no number.
                     phone = jsonResult.optString("phone","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.contant_part_shadow_popup;
    }
}
