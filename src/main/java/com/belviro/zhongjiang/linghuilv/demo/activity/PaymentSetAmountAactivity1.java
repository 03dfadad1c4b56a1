/*
 * Lets the user pay a scanned payee: the launching intent's "url_content" supplies the payee, a
 * preset amount and a payment type, and the user types the amount to pay. If the content contains
 * "show=business", the first confirm tap fetches the payee's payment methods into payType2List. It
 * then shows a bottom-sheet confirm dialog, with an optional method picker, whose confirm button
 * posts the chosen method id. Otherwise the confirm tap posts straight away with the type from the
 * URL. Both pay requests share the paying flag, which is set before enqueue and cleared on the UI
 * thread. Success opens PaymentSuccessfulActivity and finishes this screen; errors open
 * PaymentFailedActivity and keep it open.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.PayTypeAdapter2;
import com.belviro.zhongjiang.linghuilv.demo.bean.PayType2;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the scanned content, the typed amount, the fetched method list and both lazily built
 * bottom-sheet dialogs across taps.
 */
public class PaymentSetAmountAactivity1 extends AppCompatActivity {

    EditText edit_text;
    TextView tv_name;
    View b_suceess, na_back;
    /**
     * Raw scanned content. It is parsed for query values in onCreate, checked for "show=business"
     * on each tap, and sent whole in every pay body.
     */
    String url_content;
    /**
     * Starts as the URL's money value, but each confirm tap overwrites it with the edit text, so
     * the pay request always sends what was typed.
     */
    String money;
    /**
     * Used only by the direct, non-business pay path.
     */
    String pay_type_id;
    /**
     * Sent as payee_id when fetching payment methods.
     */
    String show_scan_id;
    Call call;
    Call call2;
    /**
     * In-flight guard shared by both pay paths. It is set on the UI thread before enqueue and
     * cleared on the UI thread in every callback outcome.
     */
    boolean paying;
    BottomSheetDialog zhifuDialog, zhifuTypeDialog;
    TextView zhifuDialog_tv_money, zhifuDialog_tv_pay_type;
    ImageView zhifuDialog_iv_colse, zhifuDialog_iv_cover;
    View zhifuView, zhifuTypeView, zhifuDialog_ll_zhifufanshi, zhifuDialog_tv_confirm;
    /**
     * Method id sent by the dialog's confirm button. It keeps 1 when no fetched method is marked
     * default "2" and the user never picks one.
     */
    int pay_type = 1;
    PayTypeAdapter2 payTypeAdapter2;
    RecyclerView recyclerView;
    /**
     * Filled once by getPaymentType and read by index from both dialogs, so its order must match
     * the picker's order.
     */
    List<PayType2> payType2List = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.setStatusBar(this);
        setContentView(R.layout.activity_payment_set_amount1);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The activity requires an extras bundle carrying "url_content". The query values are
        // extracted from it once here.
        url_content = getIntent().getExtras().getString("url_content");
        money = HttpUtil.getGetParameter(url_content, "money=");
        show_scan_id = HttpUtil.getGetParameter(url_content, "show_scan_id=");
        pay_type_id = HttpUtil.getGetParameter(url_content, "pay_type_id=");
        bindView();
        edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the keyboard action to the default handling.
                return false;
            }
        });
    }


    @Override
    public void finish() {
        // Runs after every finish, including the one on the success path, so the keyboard never
        // lingers over the next screen.
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }

    /**
     * Sends a GET with uid and payee_id. On code 200 it appends each entry of the "data" array and
     * opens the confirm dialog through initTip. A network failure or another code opens the failed
     * screen, and a JSON error is only printed.
     */
    void getPaymentType() {
        System.out.println("getPaymentType:" + show_scan_id);
        call2 = MySingle.client.newCall(MySingle.createGetRequest(
                "https://api.example/lfl_api/MilicanApi/getPayType?uid=" + Userinfo.uid + "&payee_id=" + show_scan_id
                , Userinfo.requestHeader));
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openPaymentFailedActivity("支付失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read and parsed on the OkHttp callback thread. Only the list
                    // update and the dialog work are posted to the UI thread.
                    String responseString = response.body().string();
                    System.out.println("responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    // If "data" is absent, optJSONArray gives null and the loop
                                    // throws into the catch below, so no dialog opens.
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject data = jsonArray.getJSONObject(i);
                                        PayType2 payType = new PayType2();
                                        payType.id = data.optString("id", "");
                                        payType.pay_type = data.optString("pay_type", "");
                                        // A value of "2" marks the preselected method that initTip
                                        // and initZhifuTypeView look for.
                                        payType.defaultPayType = data.optString("default", "");
                                        payType.image = data.optString("image", "");
                                        // Entries are appended. Once the list is non-empty,
                                        // bindView stops calling this method, so the list is
                                        // filled only once.
                                        payType2List.add(payType);
                                    }
                                    initTip();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                String msg = jsonObject.optString("msg", "");
                                openPaymentFailedActivity(msg);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the views and installs the confirm handler, which validates in order: empty, then
     * unparsable or zero, then leading zero.
     */
    void bindView() {
        edit_text = findViewById(R.id.edit_text);
        tv_name = findViewById(R.id.tv_name);
        na_back = findViewById(R.id.na_back);
        b_suceess = findViewById(R.id.b_suceess);
        na_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        url_content.contains("show=business");
        b_suceess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed amount replaces money before validation, so even a rejected value
                // stays in the field.
                money = edit_text.getText().toString();
                System.out.println("money:" + money);
                if (money.equals("")) {
                    ActivityUtil.toast("请输入金额");
                    return;
                }
                try {
                    double moneyDouble = Double.parseDouble(money);
                    // Double comparison, so "0", "0.0" and "0.00" are all rejected here, while
                    // "0.5" passes.
                    if (moneyDouble == 0) {
                        ActivityUtil.toast("金额不能为0");
                        return;
                    }
                } catch (Exception e) {
                    ActivityUtil.toast("非法数值");
                    return;
                }
                // This check runs after parsing because "012" parses to 12 yet still has to be
                // refused. "0.5" gets through because it starts with "0.".
                if (money.startsWith("0") && !money.startsWith("0."))//0字头金额不正确：08、0000、0000.09、01.00
                {
                    ActivityUtil.toast("非法数值");
                    return;
                }
                // Business path: the first tap fetches the methods. Later taps reuse the dialog
                // and refresh only the amount, because money may have changed since it was built.
                if (url_content.contains("show=business")) {
                    if (payType2List.size() == 0) {
                        //还没请求支付方式
                        getPaymentType();
                    } else {
                        if (zhifuDialog == null) {
                            // This covers a filled list whose dialog was never built. initTip
                            // creates it and sets the amount itself.
                            initTip();
                        } else {
                            // For example, a typed "12.5" is shown formatted by
                            // MathUtil.getTwoNumber, while the raw "12.5" is what gets sent.
                            zhifuDialog_tv_money.setText(MathUtil.getTwoNumber(money));
                            zhifuDialog.show();
                        }
                    }
                } else {
                    // Direct path: repeated taps are dropped while a pay request is pending.
                    if (paying) {
                        return;
                    }
                    paying = true;
                    MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");
                    net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
                    jsonObject.accumulate("url_content", url_content);
                    jsonObject.accumulate("money", money);
                    // The direct path sends the string pay_type_id taken from the URL, not the int
                    // pay_type used by the dialog.
                    jsonObject.accumulate("pay_type_id", pay_type_id);

                    RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), mediaType);
                    final Request request = new Request.Builder()
                            .url("https://api.example/lfl_api/MilicanApi/pay")
                            .addHeader("token", Userinfo.token)
                            .post(requestBody)
                            .build();

                    call = MySingle.client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    paying = false;
                                    openPaymentFailedActivity("支付失败");
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final String responseString;
                            try {
                                // body().string() runs on the callback thread, before the
                                // runnable is posted.
                                responseString = response.body().string();
                            } catch (IOException e) {
                                // A body read error is handled exactly like a network failure:
                                // paying is cleared and the failed screen opens.
                                onFailure(call, e);
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before parsing, so a parse exception below still
                                    // leaves the button usable.
                                    paying = false;
                                    try {
                                        System.out.println("responseString:" + responseString);
                                        JSONObject responseObject = new JSONObject(responseString);
                                        int code = responseObject.optInt("code");
                                        if (code == 200) {
                                            // If "data" is missing, optJSONObject gives null and
                                            // the next line throws into the catch, which shows a
                                            // failure toast.
                                            JSONObject data = responseObject.optJSONObject("data");
                                            Intent intent = new Intent(PaymentSetAmountAactivity1.this, PaymentSuccessfulActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("msg", responseObject.optString("msg", ""));
                                            bundle.putString("text", data.optString("text", ""));
                                            // The server's data.money is what the success screen
                                            // receives as "total", not the typed amount.
                                            bundle.putString("total", data.optString("money", ""));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            // Only success closes this screen. Failure paths leave
                                            // it open so the user can change the amount and retry.
                                            finish();
                                        } else {
                                            String msg = responseObject.optString("msg", "");
                                            openPaymentFailedActivity(msg);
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
        });
    }

    /**
     * Starts the failed screen with the given message without finishing this one, so returning
     * from it brings the user back to the amount entry.
     */
    void openPaymentFailedActivity(String msg) {
        Intent intent = new Intent(PaymentSetAmountAactivity1.this, PaymentFailedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a new confirm dialog on each call and replaces the previous instance. It shows the
     * formatted amount and the default method, then wires close, method picker and confirm.
     */
    void initTip() {
        zhifuDialog = new BottomSheetDialog(this);
        zhifuView = View.inflate(this, R.layout.dialog_zhifu2, null);
        zhifuDialog_tv_money = zhifuView.findViewById(R.id.tv_money);
        zhifuDialog_tv_money.setText(MathUtil.getTwoNumber(money));
        zhifuDialog_iv_colse = zhifuView.findViewById(R.id.iv_colse);
        zhifuDialog_iv_cover = zhifuView.findViewById(R.id.iv_cover);
        zhifuDialog_tv_pay_type = zhifuView.findViewById(R.id.tv_pay_type);
        zhifuDialog_ll_zhifufanshi = zhifuView.findViewById(R.id.ll_zhifufanshi);
        zhifuDialog_tv_confirm = zhifuView.findViewById(R.id.tv_confirm);

        // The first entry whose default is "2" supplies pay_type, icon and label; later defaults
        // are ignored. The icon URL is the base host plus the entry's image path. If no entry
        // matches, the label and icon keep their layout values.
        for (int i = 0; i < payType2List.size(); i++) {
            PayType2 payType = payType2List.get(i);
            if (payType.defaultPayType.equals("2")) {
                // The id must be numeric text, because it is parsed to int here.
                pay_type = Integer.parseInt(payType.id);
                Glide.with(this).load("https://api.example/" + payType.image).into(zhifuDialog_iv_cover);
                zhifuDialog_tv_pay_type.setText(payType.pay_type);
                break;
            }
        }
        zhifuDialog_iv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is hidden rather than dismissed, so bindView can reshow the same
                // instance with an updated amount.
                zhifuDialog.hide();
            }
        });

        zhifuDialog_ll_zhifufanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built on first use and only reshown afterwards, so its
                // preselection step runs once.
                if (zhifuTypeDialog == null)//第一次初始化
                    initZhifuTypeView();
                else
                    zhifuTypeDialog.show();
            }
        });
        zhifuDialog_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard and reset rules as the direct path, and the same paying flag, so the
                // two paths cannot overlap.
                if (paying) {
                    return;
                }
                paying = true;
                MediaType mediaType = MediaType.Companion.parse("application/json;charset=utf-8");
                net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
                jsonObject.accumulate("url_content", url_content);
                jsonObject.accumulate("money", money);
                // The int id comes from the default entry or from the picker, via setPayType.
                jsonObject.accumulate("pay_type_id", pay_type);

                RequestBody requestBody = RequestBody.Companion.create(jsonObject.toString(), mediaType);
                final Request request = new Request.Builder()
                        .url("https://api.example/lfl_api/MilicanApi/pay")
                        .addHeader("token", Userinfo.token)
                        .post(requestBody)
                        .build();

                // Each confirm tap starts a new request unless one is still in flight.
                call = MySingle.client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                paying = false;
                                openPaymentFailedActivity("支付失败");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String responseString;
                        try {
                            responseString = response.body().string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reset first, as in the direct path, so every response outcome
                                // re-enables confirm.
                                paying = false;
                                try {
                                    System.out.println("responseString:" + responseString);
                                    JSONObject responseObject = new JSONObject(responseString);
                                    int code = responseObject.optInt("code");
                                    if (code == 200) {
                                        JSONObject data = responseObject.optJSONObject("data");
                                        Intent intent = new Intent(PaymentSetAmountAactivity1.this, PaymentSuccessfulActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msg", responseObject.optString("msg", ""));
                                        bundle.putString("text", data.optString("text", ""));
                                        bundle.putString("total", data.optString("money", ""));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        String msg = responseObject.optString("msg", "");
                                        openPaymentFailedActivity(msg);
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
        });

        // The content view is attached only after all listeners are wired, and the dialog is shown
        // right away.
        zhifuDialog.setContentView(zhifuView);
        zhifuDialog.show();
        System.out.println("zhifuDialog:");
    }

    /**
     * Builds the method picker bottom sheet once over the shared list. It preselects the default
     * entry, and a tap hands the position to setPayType.
     */
    void initZhifuTypeView() {
        zhifuTypeDialog = new BottomSheetDialog(this);
        zhifuTypeView = View.inflate(this, R.layout.dialog_zhifu_type, null);
        zhifuTypeView.findViewById(R.id.iv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhifuTypeDialog.hide();
            }
        });
        recyclerView = (RecyclerView) zhifuTypeView.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        payTypeAdapter2 = new PayTypeAdapter2(this);
        recyclerView.setAdapter(payTypeAdapter2);
        payTypeAdapter2.setOnClickListener(new PayTypeAdapter2.OnClickListener() {
            @Override
            public void OnClick(int pos) {
                // The picker is hidden first, and the chosen position then updates the confirm
                // dialog's label, icon and pay_type.
                zhifuTypeDialog.hide();
                setPayType(pos);
                payTypeAdapter2.notifyDataSetChanged();
            }
        });
        // Repeats initTip's default search so the adapter highlights the same entry whose id
        // pay_type holds.
        for (int i = 0; i < payType2List.size(); i++) {
            PayType2 payType = payType2List.get(i);
            if (payType.defaultPayType.equals("2")) {
                payTypeAdapter2.setSelect(i);
                pay_type = Integer.parseInt(payType.id);
                break;
            }
        }
        // The adapter receives the same list instance, so positions from its click callback index
        // payType2List directly.
        payTypeAdapter2.submitList(payType2List);
        zhifuTypeDialog.setContentView(zhifuTypeView);
        zhifuTypeDialog.show();
    }

    /**
     * Needs initTip to have run, because it writes into the confirm dialog's views. The position
     * must be a valid index into payType2List, and the entry's id must parse as an int.
     */
    void setPayType(int pos) {
        PayType2 payType = payType2List.get(pos);
        zhifuDialog_tv_pay_type.setText(payType.pay_type);
        pay_type = Integer.parseInt(payType.id);
        Glide.with(this).load("https://api.example/" + payType.image).into(zhifuDialog_iv_cover);
    }
}
