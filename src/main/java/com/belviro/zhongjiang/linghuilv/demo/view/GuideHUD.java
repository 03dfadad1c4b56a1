/*
 * Builds a centred, dimmed sign-in reward dialog from the guide_hud layout and connects it to two
 * POST requests. While the dialog is being built, it posts the stored userID to the red_packet
 * endpoint. From the returned data object it fills the amount (to two decimals), the integral and
 * a list of advert entries. Tapping the sign-in button switches the dialog to its reward state at
 * once, then posts the shown amount to the operation endpoint; a non-200 code or a request error
 * shows a toast and dismisses. Both requests read the same userinfo.txt preferences, and the
 * amount posted depends on the first response having already filled show_money.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.Singdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.SingBean;
import com.tencent.mm.opensdk.utils.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GuideHUD extends Dialog {
    private Context context;
    public GuideHUD(Context context) {
        super(context);
    }

    public GuideHUD(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the dialog right after starting the red_packet request, so the list, amount and
     * integral are filled later by the callback. Returning does not wait for them. cancelable and
     * cancelListener are applied to the dialog as given.
     */
    public static GuideHUD newInstance(Context context, boolean cancelable,
                                                DialogInterface.OnCancelListener cancelListener) {

        final GuideHUD dialog = new GuideHUD(context, R.style.ProgressHUD);
        String m_appName = "userinfo.txt";
        SharedPreferences mSharedPreferences = context.getSharedPreferences(m_appName, Context.MODE_PRIVATE);//获取APP设置信息
        // With no stored userID this is an empty string, and it is sent as the uid as is.
        final String userID = mSharedPreferences.getString("userID", "");
        // Filled only by the red_packet callback, one entry per advert; each dialog gets its own
        // list, so nothing clears it.
        final List<SingBean> ListBean=new ArrayList<>();
        dialog.setTitle("");
        dialog.setContentView(R.layout.guide_hud);


        final ListView listView=(ListView)dialog.findViewById(R.id.sing_list);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_enter_anim);
        //用来控制动画的变化速率
        animation.setInterpolator(new LinearInterpolator());
        final TextView show_money=(TextView) dialog.findViewById(R.id.sing_money);
        // The view switch runs before the request, so the reward state shows even when the call
        // later fails; the callbacks below then close the dialog.
        dialog.findViewById(R.id.dianji_sing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把背景切换成签到成功的背景图片
                dialog.findViewById(R.id.dailog_liner).setBackgroundResource(R.drawable.hb2);
                dialog.findViewById(R.id.sing_xuanzhuan).setVisibility(View.GONE);
                dialog.findViewById(R.id.show_sing_moeny).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.show_sing_dianji).setVisibility(View.GONE);
                dialog.findViewById(R.id.show_sing_list).setVisibility(View.VISIBLE);
                String m_appName = "userinfo.txt";
                SharedPreferences mSharedPreferences = context.getSharedPreferences(m_appName, Context.MODE_PRIVATE);//获取APP设置信息
                final String userID=mSharedPreferences.getString("userID","");//获取用户ID
                // The amount sent is whatever show_money holds at click time, which is the
                // formatted red_packet amount only once that response has arrived.
                String is_sing_money = show_money.getText().toString();
                RequestParams params = new RequestParams("https://api.example/api/v1/operation");
                params.addBodyParameter("uid",userID);
                params.addBodyParameter("money",is_sing_money);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //签到未成功：提示并关闭已显示成功的弹窗
                        JSONObject response = new JSONObject();
                        try {
                            response = new JSONObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When result is not valid JSON, response stays an empty object, optInt
                        // yields 0, and this branch runs with the default message.
                        if (response.optInt("code", 0) != 200) {
                            Toast.makeText(context, response.optString("msg", "签到失败"), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(context, "签到失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }
        });
        dialog.findViewById(R.id.sing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Back-key cancellation follows cancelable; cancelListener runs only on cancel, not on the
        // dismiss calls made elsewhere in this dialog.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        if (dialog.getWindow() != null)
        {
            final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            // Dims what lies behind the dialog by half; the null check skips this for a dialog
            // with no window.
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
        }
        final TextView show_hb_price = (TextView) dialog.findViewById(R.id.hergkjrg);
        final TextView show_hb_integral = (TextView) dialog.findViewById(R.id.show_hb_integral);
        // Only the currency sign is set here; the number itself goes into show_money.
        show_hb_price.setText("¥");
        String url = "https://api.example/api/v1/red_packet";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", userID);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    Log.e("123",result);
                    // data is read as text and parsed again, which works whether data arrives as a
                    // nested object or as a JSON string. A missing data gives null, the next line
                    // throws, and the catch leaves every view at its layout default.
                    String datatype = response.optString("data",null);
                    //把data字段解析为对象
                    JSONObject signInData = new JSONObject(datatype);
                    String is_sing_money= signInData.optString("money","");//签到金额
                    Double b_yuan = Double.parseDouble(is_sing_money);
                    // Example: a money of "12.5" becomes "12.50" and "3" becomes "3.00". A
                    // non-numeric money throws in parseDouble and skips the integral and adverts.
                    String sing_yuan = new DecimalFormat("0.00").format(b_yuan);
                    show_money.setText(sing_yuan);

                    String  is_user_integral= signInData.optString("integral","");//用户积分
                    show_hb_integral.setText(is_user_integral);
                    Log.e("123456",show_money.getText().toString()+"uid"+userID);
                    // getJSONArray throws when advertising is absent, so the list stays empty
                    // while amount and integral are already shown.
                    JSONArray adverts = signInData.getJSONArray("advertising");
                    for (int i = 0; i < adverts.length(); i++) {
                        //获取列表中的每个对象
                        JSONObject eachjson = adverts.getJSONObject(i);
                        //获取每个对象内对应的变量
                        String sing_id = eachjson.getString("id");
                        String sing_img = eachjson.getString("img");
                        String sing_url = eachjson.getString("url");
                        String sing_title = eachjson.getString("title");
                        String sing_remark = eachjson.getString("remark");
                        SingBean singBean = new SingBean(sing_id, sing_img, sing_url,sing_title,sing_remark);
                        ListBean.add(singBean);
                        // A new adapter over the whole ListBean is set on each pass, so after the
                        // loop the list shows every parsed advert; with no adverts, no adapter is
                        // set.
                        Singdapter singdapter = new Singdapter(context.getApplicationContext(),ListBean);
                        singdapter.notifyDataSetChanged();
                        listView.setAdapter(singdapter);
                    }
                    // Tapping any advert row only closes the dialog; the row's url is not used
                    // here.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
