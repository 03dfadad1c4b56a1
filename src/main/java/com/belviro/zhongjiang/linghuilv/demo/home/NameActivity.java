/*
 * Shows a real-name verification form with four labelled inputs: name, ID number, bank card and
 * reserved phone. On creation it posts the stored user id to a query endpoint. If the reply
 * carries a data object, the inputs are filled and locked, and a code of 200 turns the submit
 * button into a plain close button. Otherwise the user fills the inputs, and a button click
 * validates them and posts them with the user id to a submit endpoint, mapping the returned code
 * to a toast. Both requests read the user id from the private "userinfo.txt" preferences and send
 * an empty string when none is stored.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class NameActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout back;
    /**
     * Code from the query reply. It stays 0 (matching no branch) until a reply parses, and it
     * decides whether the button switches to close mode.
     */
    private int HomeCode;
    private FixedEditText InputName,InputId,InputBank,InputResnumber;
    private String TAG="NameActivity";
    private Button myButton;
    /**
     * Code from the latest submit reply. Its initial 0 matches none of the toast branches in
     * onSuccess.
     */
    private int realcode;
    /**
     * When false, setStatusBar clears the status bar colour to transparent on API 21+. It is
     * protected, so a subclass can set it to keep the theme colour.
     */
    protected boolean useThemestatusBarColor = false;

    /**
     * On API 21+ content is laid out under the status bar and the bar is made transparent. On API
     * 19–20 the translucent-status flag is used instead. On API 23+ the visibility flags are
     * replaced by fullscreen layout plus light status bar (dark icons), so LAYOUT_STABLE set
     * earlier no longer applies there.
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
        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_name);

        InputName = (FixedEditText) findViewById(R.id.inputName);
        // Each label is padded with a different number of trailing spaces so the four labels take
        // similar widths and the input text lines up.
        InputName.setLeadText("姓名          ");
        InputId = (FixedEditText)findViewById(R.id.inputId);
        InputId.setLeadText("身份证号   ");
        InputBank = (FixedEditText)findViewById(R.id.inputBank);
        InputBank.setLeadText("银行卡       ");
        InputResnumber = (FixedEditText)findViewById(R.id.inputResnumber);
        InputResnumber.setLeadText("预留手机号");
        back= (LinearLayout) findViewById(R.id.name_back);
        back.setOnClickListener(this);
        myButton= (Button) findViewById(R.id.read_name_button);
        myButton.setOnClickListener(this);
        // intView only starts an asynchronous request, so the form is already interactive and
        // editable before the reply can lock it.
        intView();
        setStatusBar();

    }
    private void intView(){

        SharedPreferences readUser = this.getSharedPreferences("userinfo.txt", this.MODE_PRIVATE);
        String userID=readUser.getString("userID","");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/query_real");
        params.addBodyParameter("uid", userID);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject  jsonObject=new JSONObject(s);
                    HomeCode=jsonObject.optInt("code",0);
                    // Null is the fallback, and TextUtils.isEmpty treats both null and "" as no
                    // data, so an unverified user keeps editable inputs.
                    String mdata=jsonObject.optString("data",null);
                    if (TextUtils.isEmpty(mdata)){

                    }else {
                        // The data value is parsed again as its own JSON object. Each input is
                        // filled, disabled, and forced to black text so the locked values stay
                        // readable.
                        JSONObject dataobject=new JSONObject(mdata);
                        String name=dataobject.optString("name","");
                        InputName.setText(name);
                        InputName.setEnabled(false);
                        InputName.setTextColor(Color.BLACK);
                        String idCard=dataobject.optString("idCard","");
                        InputId.setText(idCard);
                        InputId.setEnabled(false);
                        InputId.setTextColor(Color.BLACK);
                        String bankCard=dataobject.optString("bankCard","");
                        InputBank.setText(bankCard);
                        InputBank.setEnabled(false);
                        InputBank.setTextColor(Color.BLACK);
                        String mobile=dataobject.optString("mobile","");
                        InputResnumber.setText(mobile);
                        InputResnumber.setEnabled(false);
                        InputResnumber.setTextColor(Color.BLACK);

                    }
                } catch (Exception e) {
                    // The code is read before the data object is parsed, so a malformed data
                    // payload still leaves the parsed code in place for the 200 check below.
                    e.printStackTrace();
                }
                // The new listener replaces the activity-wide one on this button, so the
                // read_name_button case in onClick no longer runs and a click only closes the
                // screen.
                if (HomeCode==200){
                    myButton.setText("你已实名认证");
                    myButton.setBackgroundResource(R.drawable.sginbutton);
                    myButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed query is only logged; the form stays empty and editable.
                Log.e(TAG,"查看实名认证失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Handles both the back area and the submit button. The submit case only runs while the button
     * still uses this listener, that is, until a 200 query reply replaces it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_back:
                finish();
                break;
            case R.id.read_name_button:
                String InputNames=InputName.getText().toString();
                String InputIds=InputId.getText().toString();
                String InputBanks=InputBank.getText().toString();
                String InputResnumbers=InputResnumber.getText().toString();
                // The checks stop at the first empty input and show one toast. Only emptiness is
                // checked, so whitespace or malformed numbers pass through to the server.
                if (InputNames.isEmpty()){
                    Toast.makeText(getBaseContext().getApplicationContext(),"请输入用户名",Toast.LENGTH_SHORT).show();
                }else if (InputIds.isEmpty()){
                    Toast.makeText(getBaseContext().getApplicationContext(),"请输入身份证号",Toast.LENGTH_SHORT).show();
                }else if (InputBanks.isEmpty()){
                    Toast.makeText(getBaseContext().getApplicationContext(),"请输入银行卡号",Toast.LENGTH_SHORT).show();
                }else if (InputResnumbers.isEmpty()){
                    Toast.makeText(getBaseContext().getApplicationContext(),"请输入预留手机号",Toast.LENGTH_SHORT).show();
                }else {
                    // The user id is read again at submit time rather than reused from intView.
                    SharedPreferences readUser = this.getSharedPreferences("userinfo.txt", this.MODE_PRIVATE);
                    String userID=readUser.getString("userID","");
                    RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/real");
                    params.addBodyParameter("uid", userID);
                    params.addBodyParameter("name", InputNames);
                    params.addBodyParameter("idCard", InputIds);
                    params.addBodyParameter("backCard", InputBanks);
                    params.addBodyParameter("mobile", InputResnumbers);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject  jsonObject=new JSONObject(s);
                                // A missing code key yields 0. A parse failure leaves whatever
                                // code the previous submit stored.
                                realcode=jsonObject.optInt("code",0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each code is compared on its own. 200 toasts and closes the screen,
                            // 201, 501, 402 and 500 each show a toast, and any other code gives
                            // the user no feedback.
                            if (realcode==200){
                                Toast.makeText(getBaseContext().getApplicationContext(),"实名认证成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            if (realcode==201){
                                Toast.makeText(getBaseContext().getApplicationContext(),"实名认证失败",Toast.LENGTH_SHORT).show();
                            }
                            if (realcode==501){
                                Toast.makeText(getBaseContext().getApplicationContext(),"请核对信息是否完整",Toast.LENGTH_SHORT).show();
                            }
                            if (realcode==402){
                                Toast.makeText(getBaseContext().getApplicationContext(),"已实名，无需重复提交",Toast.LENGTH_SHORT).show();
                            }
                            if (realcode==402){
                                Toast.makeText(getBaseContext().getApplicationContext(),"已实名，无需重复提交",Toast.LENGTH_SHORT).show();

                            }
                            if (realcode==500){
                                Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();

                            }

                        }

                        // Network failures on submit are silent; the form stays as entered so the
                        // user can press again.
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
                break;

        }
    }
}
