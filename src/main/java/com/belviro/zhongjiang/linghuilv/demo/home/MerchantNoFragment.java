/*
 * Lets the user bind a 10-character merchant number, with an optional description, to their
 * account. A button tap checks the length and stores the number in mymerchant_no. A confirmation
 * popup then shows that number. Confirming calls bingMNo, which shows a progress HUD, posts the
 * stored uid, the number and the description to the server, and turns the reply's code into a
 * toast. The HUD is closed when the request finishes.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.view.ProgressHUD;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MerchantNoFragment extends Fragment implements View.OnClickListener {
    private Button merchant_no_button;
    private EditText input_merchant_no;
    private EditText input_merchant_desc;
    /**
     * Set from the number field on each button tap and read by the popup when it builds its text,
     * so it must be assigned before dialog_show runs.
     */
    private String mymerchant_no;
    /**
     * Kept as a field, so it holds the last parsed response code across requests; when a reply
     * fails to parse, the checks below test the value left by the previous reply.
     */
    private int bmCode;
    /**
     * Created lazily by initProgressBar and reused by later binds.
     */
    private ProgressHUD mProgressHUD;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_no,container,false);
        input_merchant_no = view.findViewById(R.id.merchant_no_inputsn);
        input_merchant_desc = view.findViewById(R.id.merchant_no_dsec);
        merchant_no_button = view.findViewById(R.id.merchant_no_button);
        merchant_no_button.setOnClickListener(this);
        return view;
    }

    public class CustomPopup extends CenterPopupView {
        private TextView banlance_resout;
        private TextView mytextView;
        public CustomPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            banlance_resout = findViewById(R.id.banlance_resout);
            banlance_resout.setText("绑定刷脸商户号");
            mytextView = findViewById(R.id.balance_tishi);
            // Shows the number captured at tap time so the user can confirm it before anything is
            // sent.
            mytextView.setText(mymerchant_no);
            findViewById(R.id.banlance_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes right away, without waiting for the reply; the progress HUD
                    // covers the wait.
                    bingMNo();
                    CustomPopup.this.dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.banlance_custom_popup;
        }

        @Override
        protected void onShow() {
            super.onShow();
        }
    }

    private void dialog_show() {
        CustomPopup customPopup = new CustomPopup(this.getContext());
        new XPopup.Builder(this.getContext())
                .asCustom(customPopup)
                .show();
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.merchant_no_button){
            mymerchant_no = input_merchant_no.getText().toString();
            int strLength = mymerchant_no.length();
            // Only the character count is checked, so "12345abcde" passes here; the server answers
            // non-digits with code 202, and an empty entry never reaches the popup.
            if (strLength==10){
                dialog_show();
            }else {
                Toast.makeText(this.getContext().getApplicationContext(),"请输入10位数商户号",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initProgressBar() {
        if(mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(this.getContext(), "正在绑定...", false, null);
        }
        mProgressHUD.setMessage("正在绑定...");
    }
    /**
     * Needs initProgressBar to have run first so mProgressHUD exists; a HUD that is already
     * showing is left as it is.
     */
    public void showProgressBar() {
        if (mProgressHUD != null && (mProgressHUD.isShowing())) {
            return;
        }
        mProgressHUD.show();
    }
    public void stopProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }
    /**
     * Reads the number from the field again rather than from mymerchant_no; the uid falls back to
     * an empty string when no userID was stored.
     */
    private void bingMNo(){
        initProgressBar();
        showProgressBar();
        String tenant_faceString = input_merchant_no.getText().toString();
        String my_tenant_dec = input_merchant_desc.getText().toString();
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String myUid = sp.getString("userID","");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/tenant_face");
        params.addBodyParameter("uid",myUid);
        params.addBodyParameter("tenant_face",tenant_faceString);
        params.addBodyParameter("desc",my_tenant_dec);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment is detached, when getContext() is null
                // and the toasts below could not be built.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    bmCode = jsonObject.optInt("code",0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Only 200 clears both fields so another number can be entered; other codes keep
                // the input for correction, and an unlisted code, or 0 from a missing "code",
                // shows nothing.
                if(bmCode == 200) {
                    input_merchant_no.setText("");
                    input_merchant_desc.setText("");
                    Toast.makeText(getContext().getApplicationContext(),"绑定成功,查看我的终端！", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 201) {
                    Toast.makeText(getContext().getApplicationContext(),"未检测到用户", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 203) {
                    Toast.makeText(getContext().getApplicationContext(),"该商户号已绑定，请重新输入商户号", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 202) {
                    Toast.makeText(getContext().getApplicationContext(),"商户号只能输入数字", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(),"系统异常", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 301) {
                    Toast.makeText(getContext().getApplicationContext(),"绑定失败", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 204) {
                    Toast.makeText(getContext().getApplicationContext(),"商户号不能为空", Toast.LENGTH_SHORT).show();
                }
                if(bmCode == 206) {
                    Toast.makeText(getContext().getApplicationContext(),"你的账号已绑定刷脸商户", Toast.LENGTH_SHORT).show();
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
                stopProgressBar();
            }
        });
    }
}
