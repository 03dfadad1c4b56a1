/*
 * Bottom popup that lets the user choose a product type from a grid loaded from the server, then
 * saves both its name and its pid. onCreate binds the grid and a text view that just dismisses.
 * Each onShow clears the list, shows a progress dialog, posts the request and attaches the item
 * listener. onSuccess builds a ProTypeBean from each entry's pid and proName and sets a new
 * adapter when the code is 200; onFinished hides the dialog. A grid tap stores the bean's name and
 * pid and dismisses, and onDismiss writes them to the userinfo.txt preferences.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.ProTypeAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.ProTypeBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 产品类型选择底部对话框
 */
public class PShadowPopupView extends BottomPopupView {

    private GridView gridView;
    private TextView textView;
    private List<ProTypeBean> ListBean = new ArrayList<>();
    private ProTypeBean mProTypeBean;
    private ProTypeAdapter mProTypeAdapter;
    private String type;
    /**
     * Stays null until a grid item is tapped, and whether product_pid is written depends on it.
     */
    private String pid;
    private ProgressHUD mProgressHUD;
    /**
     * Holds the code from the last parsed response. It is compared with 200 before the adapter is
     * replaced, and a missing code reads as 0.
     */
    private int responseCode;

    TextView text;

    public PShadowPopupView(Context context) {
        super(context);
    }


    /**
     * The dialog is created once and reused on later showings; only its message is reset each
     * time.
     */
    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(getContext(), "加载中...", false, null);
        }
        mProgressHUD.setMessage("加载中...");
    }

    public void showProgressBar() {
        if ((null != mProgressHUD) && mProgressHUD.isShowing()) {
            return;
        }
        mProgressHUD.show();
    }

    public void stopProgressBar() {
        if ((null != mProgressHUD) && mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }

    /**
     * Runs on each onShow, so every opening costs one request and rebuilds the grid from scratch.
     */
    private void intView() {
        initProgressBar();
        showProgressBar();
        RequestParams params = null;
        params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/p_type");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject job = new JSONObject(result);

                    responseCode = job.optInt("code", 0);
                    // A missing data array or key throws into the catch below, and beans added
                    // before the failure stay in the list.
                    JSONArray jsonArray = job.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data=jsonArray.getJSONObject(i);
                        String key = json_data.getString("proName");
                        // This local shadows the pid field, so parsing never changes the saved
                        // selection.
                        String pid = json_data.getString("pid");

                        mProTypeBean = new ProTypeBean(pid, key);
                        ListBean.add(mProTypeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseCode == 200) {
                    // A new adapter is built on each successful load rather than refreshing the
                    // previous one.
                    mProTypeAdapter = new ProTypeAdapter(getContext().getApplicationContext(), ListBean);
                    mProTypeAdapter.notifyDataSetChanged();
                    gridView.setAdapter(mProTypeAdapter);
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
                // Called in every outcome, so the progress dialog never stays up after the request
                // ends.
                stopProgressBar();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        textView = (TextView) findViewById(R.id.pshadow_class);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing this way saves the earlier type again, or null if nothing was ever
                // picked.
                dismiss();
            }
        });
        Log.e("tag", "CustomPartShadowPopupView onCreate");
        // The grid must be bound here, before onShow, which clears its list and sets its listener.
        gridView = (GridView) findViewById(R.id.p_gridView);
    }

    @Override
    protected void onShow() {
        // Cleared on every show, so items from the previous load are not duplicated.
        ListBean.clear();
        intView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProTypeBean mItem = (ProTypeBean) ((GridView) parent).getItemAtPosition(position);
                type = mItem.getProName();
                // Both values come from the same bean; tapping position 1 saves that entry's
                // proName and pid together.
                pid = mItem.getPid();
                dismiss();
            }
        });
        super.onShow();
    }


    @Override
    protected void onDismiss() {
        // The type is written on every close, the pid once an item has been selected.
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("product_type", type);
        if (pid != null) {
            editor.putString("product_pid", pid);
        }
        editor.commit();

        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
            // Must contain pshadow_class and p_gridView, which onCreate looks up.
            return R.layout.p_part_shadow_popup; // 对话框所需实现的引用布局
    }
}
