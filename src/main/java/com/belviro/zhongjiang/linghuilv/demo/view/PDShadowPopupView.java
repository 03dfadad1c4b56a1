/*
 * Partial-shadow popup that lets the user pick an income type, either from two fixed buttons or
 * from a grid filled by a server request, and saves the pick. onCreate binds the grid and the
 * buttons. Each onShow clears the list, shows a progress dialog, posts the request and sets the
 * grid's item listener before calling super.onShow. onSuccess turns each data entry's wtype into
 * an IncomeTypeBean and installs a new adapter over the list, and onFinished hides the dialog.
 * Every pick stores its text in type and dismisses, and onDismiss writes type to the points_type
 * preference.
 */
package com.belviro.zhongjiang.linghuilv.demo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class PDShadowPopupView extends PartShadowPopupView {

    private GridView gridView;
    private Button firstButton;
    private Button secondButton;
    /**
     * Shared between onShow, which clears it, and the request callback, which appends to it; the
     * adapter is handed this same list.
     */
    private List<IncomeTypeBean> ListBean = new ArrayList<>();
    private IncomeTypeBean mIncomeTypeBean;
    private IncomeTypeAdapter mIncomeTypeAdapter;

    private int responseCode;
    /**
     * Last chosen label. It is null until a button or grid item is clicked and is then kept across
     * showings.
     */
    private String type;
    private ProgressHUD mProgressHUD;

    public PDShadowPopupView(Context context) {
        super(context);
    }

    /**
     * initProgressBar must run before showProgressBar, because showProgressBar shows mProgressHUD
     * without creating it.
     */
    private void intView() {
        initProgressBar();
        showProgressBar();
        RequestParams params = null;
        params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/integral_type");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    // optInt falls back to 0 when code is absent. getJSONArray and getString throw
                    // if data or wtype is missing, and any entries added before the failure stay
                    // in the list.
                    responseCode = job.optInt("code", 0);
                    JSONArray jsonArray = job.getJSONArray("data");
                    // Entries are appended in server order; a data array of three objects yields
                    // beans at grid positions 0, 1 and 2.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String key = jsonArray.getJSONObject(i).getString("wtype");

                        mIncomeTypeBean = new IncomeTypeBean(key);
                        ListBean.add(mIncomeTypeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // responseCode is a field, so a 200 left over from an earlier load still passes
                // this check even if this response failed to parse.
                if (responseCode == 200) {
                    mIncomeTypeAdapter = new IncomeTypeAdapter(getContext().getApplicationContext(), ListBean);
                    mIncomeTypeAdapter.notifyDataSetChanged();
                    gridView.setAdapter(mIncomeTypeAdapter);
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
                // Runs after success, error or cancel alike, so the progress dialog closes however
                // the request ends.
                stopProgressBar();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        gridView = (GridView) findViewById(R.id.point_gridView);
        firstButton = (Button) findViewById(R.id.button_find6);
        secondButton = (Button) findViewById(R.id.button_find7);
        firstButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's displayed text is the value saved, so relabelling the button in the
                // layout changes what is stored.
                type = firstButton.getText().toString();
                dismiss();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = secondButton.getText().toString();
                dismiss();
            }
        });
        Log.e("tag", "CustomPartShadowPopupView onCreate");
    }

    @Override
    protected void onShow() {
        // Clearing before the reload keeps a reopened popup from listing the previous load's items
        // a second time.
        ListBean.clear();
        intView();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IncomeTypeBean mItem = (IncomeTypeBean) ((GridView) parent).getItemAtPosition(position);
                type = mItem.getWtype();
                dismiss();
            }
        });
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");

    }

    private void initProgressBar() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.newInstance(getContext(), "加载中...", false, null);
        }
        mProgressHUD.setMessage("加载中...");
    }

    public void showProgressBar() {
        // Returns early while the dialog is already showing, so a repeated call during loading
        // does nothing.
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

    @Override
    protected void onDismiss() {
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Written on every close; before any pick, type is null.
        editor.putString("points_type", type);
        editor.commit();

        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pd_part_shadow_popup; // 对话框所需实现的引用布局
    }


}
