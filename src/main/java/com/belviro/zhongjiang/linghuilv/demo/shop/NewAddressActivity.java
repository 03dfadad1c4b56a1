/*
 * Collects a delivery address from the form and saves it with one request to the address API. save
 * builds the parameters through params() and rejects the form if any value is empty. It then shows
 * the progress overlay and sends the request, whose URL is built from action() and the parameters,
 * with the session token as header. On code 200 the screen sets result 200 and closes; otherwise
 * the server's msg is shown and the form stays open.
 */
package com.belviro.zhongjiang.linghuilv.demo.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 新增收货地址: the form of a delivery address. Once the server has saved it, the screen closes with result 200,
 * on which AddressAdministrationActivity reloads its list.
 */
public class NewAddressActivity extends SwipeBackActivity {
    TextView tv_title;
    EditText et_name, et_mobile, et_province, et_city, et_area, et_address;
    CheckBox cb_default;
    /**
     * Progress overlay shown while the request runs; both okhttp callbacks hide it on the UI
     * thread.
     */
    View cl_progressBar;
    Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        ActivityUtil.setStatusBar(this);
        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_mobile);
        et_province = findViewById(R.id.et_province);
        et_city = findViewById(R.id.et_city);
        et_area = findViewById(R.id.et_area);
        et_address = findViewById(R.id.et_address);
        cb_default = findViewById(R.id.cb_default);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        findViewById(R.id.na_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.b_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden after super.finish, so leaving by back, by save or by any
        // other finish call closes it.
        super.finish();
        ActivityUtil.hideSoftKeyboard(this);
    }

    /** The address API's action that saves the form. */
    String action() {
        // save appends this to the address API path, so a subclass that overrides action and
        // params changes the request save sends without touching save itself.
        return "addAddr";
    }

    /** The form as the address API takes it ("default" 2: the default address). */
    Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", Userinfo.uid);
        // Each text field is trimmed, so a field holding only spaces counts as empty in save.
        params.put("name", et_name.getText().toString().trim());
        params.put("mobile", et_mobile.getText().toString().trim());
        params.put("province", et_province.getText().toString().trim());
        params.put("city", et_city.getText().toString().trim());
        params.put("area", et_area.getText().toString().trim());
        params.put("address", et_address.getText().toString().trim());
        // The default flag is always 1 or 2, so it never fails the emptiness check.
        params.put("default", cb_default.isChecked() ? "2" : "1");
        return params;
    }

    void save() {
        Map<String, String> params = params();
        // Every value is checked, uid included: with no logged-in session, the empty uid also
        // produces the incomplete-form toast.
        for (String value : params.values()) {
            if (value.isEmpty()) {
                ActivityUtil.toast("请填写完整的收货信息");
                return;
            }
        }
        cl_progressBar.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        header.put("token", Userinfo.token);
        // The parameters are handed to HttpUtil.createGetUrl to form the URL, and the header map
        // carries only the token.
        call = MySingle.client.newCall(MySingle.createGetRequest(HttpUtil.createGetUrl("https://mall-api.example/mall/v1/AddressApi/" + action(), params), header));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // okhttp calls back on its own thread, so the overlay and the toast are switched
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("保存地址失败！");
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt falls back to 0, so a reply without code counts as a failure;
                            // the default texts cover replies without msg.
                            if (jsonObject.optInt("code", 0) == 200) {
                                ActivityUtil.toast(jsonObject.optString("msg", "保存成功"));
                                // The result is set before finish so that it travels with it; a
                                // failed save leaves the screen open and sets no result.
                                setResult(200);
                                finish();
                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg", "保存地址失败！"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON is only logged; the overlay is already
                            // hidden, so the user can tap save again.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
