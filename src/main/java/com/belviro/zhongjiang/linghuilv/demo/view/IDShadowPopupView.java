/*
 * Shows a part-shadow popup with a grid of income types fetched from the wallet_type endpoint, and
 * saves the one the user taps. Each onShow clears the list, shows a loading dialog and posts the
 * request. The reply fills ListBean and, on code 200, a new adapter is set on the grid found in
 * onCreate. Tapping an item stores its wtype in type and dismisses, and onDismiss writes type to
 * the userinfo.txt preferences under income_type.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.IncomeTypeAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeTypeBean;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IDShadowPopupView extends PartShadowPopupView {

    private String TAG = "IDShadowPopupView";

    private ProgressHUD mProgressHUD;

    private IncomeTypeBean mIncomeTypeBean;

    private IncomeTypeAdapter mIncomeTypeAdapter;

    /**
     * Kept across loads, so a reply that fails before its code is read is checked against the code
     * of an earlier load.
     */
    private int responseCode;

    /**
     * Selected wtype; null until an item is tapped, and it keeps the last choice across later
     * shows of the same popup.
     */
    private String type;

    private GridView gridView;

    private List<IncomeTypeBean> ListBean=new ArrayList<>();
    public IDShadowPopupView(Context con) {
        super(con);
    }

    private void intView(){
        //进度loading
        initProgressBar();
        showProgressBar();

        String url = "https://api.example/index.php?s=/lfl_api/Commonlfl/wallet_type";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, whichever way, so the loading dialog also closes on
                // error.
                stopProgressBar();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject response = new JSONObject(result);
                    responseCode = response.optInt("code", 0);
                    JSONArray types = response.getJSONArray("data");
                    for (int i = 0; i < types.length(); i++) {
                        //获取列表中的每个对象
                        JSONObject eachjson = types.getJSONObject(i);
                        //获取每个对象内对应的变量
                        String wtype = eachjson.getString("wtype");
                        //把对象中的变量赋值到Bean内
                        mIncomeTypeBean = new IncomeTypeBean(wtype);
                        ListBean.add(mIncomeTypeBean);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The check comes after the catch, so a code-200 reply whose list fails to parse
                // partway still shows the items added before the failure.
                if (responseCode == 200) {
                    //加载适配器
                    mIncomeTypeAdapter = new IncomeTypeAdapter(getContext().getApplicationContext(), ListBean);
                    mIncomeTypeAdapter.notifyDataSetChanged();
                    gridView.setAdapter(mIncomeTypeAdapter);
                }

            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The grid is looked up once here; onShow and the request callback rely on it being set.
        gridView=findViewById(R.id.income_gridView);
    }

    @Override
    protected void onShow() {
        ListBean.clear();//先清空（不然每次都会添加）
        intView();

        // A new listener is set on each show, replacing the previous one.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridView gridView = (GridView) parent;
                IncomeTypeBean item = (IncomeTypeBean) gridView.getItemAtPosition(position);
                //获取选中项的收益类型
                type=item.getWtype();
                Log.e(TAG, "type:" + type);
                // Dismissing runs onDismiss, which saves type.
                dismiss();
            }
        });
        super.onShow();
    }

    private void initProgressBar() {
        // Created once per popup and reused; showProgressBar relies on this having run first.
        if (mProgressHUD == null) mProgressHUD = ProgressHUD.newInstance(getContext(), "加载中...", false, null);
        mProgressHUD.setMessage("加载中...");
    }

    public void showProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) return;
        mProgressHUD.show();
    }

    public void stopProgressBar() {
        if (mProgressHUD != null && mProgressHUD.isShowing()) mProgressHUD.dismiss();
    }

    @Override
    protected void onDismiss() {
        //关闭时将用户选择的收益类型缓存
        String m_appName = "userinfo.txt";
        SharedPreferences mSharedPreferences = getContext().getSharedPreferences(m_appName, Context.MODE_PRIVATE);//获取APP设置信息
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();//获取编辑器对象
        // Closing without a tap stores the current type, which is null if nothing was ever chosen.
        // commit writes synchronously before the popup finishes closing.
        mEditor.putString("income_type", type);
        mEditor.commit();
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.id_part_shadow_popup;
    }

}
