/*
 * Binds a machine to the logged-in user by its SN number, typed or scanned. The scan button starts
 * the capture screen through the host activity, and the scanned text lands in input_sn. The bind
 * button stores the trimmed SN in mysn and opens a confirmation popup that shows it. Only the
 * popup's button sends the request, and its reply code is mapped to a toast.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.newzxing.CaptureFragmentActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
绑定机器: 输入或扫描SN号把机器绑定到自己名下; 扫码结果经 MyrealMachineActivity.onActivityResult 转到这里
 */
public class BingmachineFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that pairs the capture screen's result with this fragment's onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    private EditText input_sn;
    private EditText input_desc;
    /**
     * The SN taken when the bind button was tapped; the popup shows it and bingMachine sends it,
     * so editing the field while the popup is open does not change what is bound.
     */
    private String mysn;
    /**
     * Reply code of the latest bind request, read by the chain of checks that follows the parsing.
     */
    private int bmCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bingmachine, container, false);
        input_sn = view.findViewById(R.id.bing_machine_inputsn);
        input_desc = view.findViewById(R.id.bing_machine_desc);
        view.findViewById(R.id.bing_machine_scan).setOnClickListener(this);
        view.findViewById(R.id.bing_machine_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bing_machine_scan) {
            Intent intent = new Intent(getActivity(), CaptureFragmentActivity.class);
            intent.putExtra("key_title", "扫描SN号");
            intent.putExtra("key_continuous_scan", false);
            // startActivityForResult is called on the host activity, so the result comes back
            // through the activity rather than straight to this fragment.
            getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else if (v.getId() == R.id.bing_machine_button) {
            mysn = input_sn.getText().toString().trim();
            // Only the SN is required; an SN made only of spaces trims to empty and is rejected,
            // while the description may stay blank.
            if (mysn.length() > 0) {
                CustomPopup customPopup = new CustomPopup(getContext());
                new XPopup.Builder(getContext()).asCustom(customPopup).show();
            } else {
                Toast.makeText(getContext().getApplicationContext(), "请输入SN号", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan, or one that returns no data, leaves the typed SN untouched.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            input_sn.setText(data.getStringExtra("SCAN_RESULT"));
        }
    }

    public class CustomPopup extends CenterPopupView {
        public CustomPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ((TextView) findViewById(R.id.banlance_resout)).setText("绑定机器");
            ((TextView) findViewById(R.id.balance_tishi)).setText(mysn);
            // The request is sent before the popup is dismissed; its reply is handled by the
            // fragment, not the popup.
            findViewById(R.id.banlance_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bingMachine();
                    CustomPopup.this.dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.banlance_custom_popup;
        }
    }

    private void bingMachine() {
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/machine_binding");
        params.addBodyParameter("uid", sp.getString("userID", ""));
        params.addBodyParameter("sn", mysn);
        params.addBodyParameter("desc", input_desc.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has been detached; getContext is then
                // null and the toasts below would fail, so the reply is dropped.
                if (getContext() == null) {
                    return;
                }
                try {
                    bmCode = new JSONObject(result).optInt("code", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Codes 200, 201, 203, 205 and 500 each get their own message; any other code
                // shows nothing, including the 0 that optInt returns when code is missing. On 200
                // both fields are cleared for the next machine.
                if (bmCode == 200) {
                    input_sn.setText("");
                    input_desc.setText("");
                    Toast.makeText(getContext().getApplicationContext(), "绑定成功,查看我的终端！", Toast.LENGTH_SHORT).show();
                }
                if (bmCode == 201) {
                    Toast.makeText(getContext().getApplicationContext(), "未检测到用户", Toast.LENGTH_SHORT).show();
                }
                if (bmCode == 203) {
                    Toast.makeText(getContext().getApplicationContext(), "该机器已绑定，请重新输入SN号", Toast.LENGTH_SHORT).show();
                }
                if (bmCode == 205) {
                    Toast.makeText(getContext().getApplicationContext(), "未找到该SN号的机器", Toast.LENGTH_SHORT).show();
                }
                if (bmCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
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
