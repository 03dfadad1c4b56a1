/*
 * Shows frozen-device records for the stored user. onCreate sets the layout and status bar, wires
 * the back button, and then intView posts the user id to the freeze endpoint. Each element of the
 * data array becomes a FreezeBean in ListBean, and on code 200 an adapter over that list is
 * attached. When the request ends, onFinished shows or hides the empty-state view based on whether
 * any records were collected.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.FreezeAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.FreezeBean;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 冻结信息界面
 */
public class FreezeInfoActivity extends SwipeBackActivity  {

    private LinearLayout linearLayout;
    private ListView listView;
    private String TAG = "FreezeInfoActivity";
    /**
     * Stays 0 unless a response is parsed far enough to read code.
     */
    private int freeCode;
    private FreezeAdapter mFreezeAdapter;
    private FreezeBean mFreezeBean;
    /**
     * Filled only by the single request started in onCreate.
     */
    private List<FreezeBean> ListBean = new ArrayList<>();
    private LinearLayout no_FreezeInfo;

    //设置状态栏的颜色
    protected boolean useThemestatusBarColor = false;//是否使用特殊的状态栏背景颜色
    /**
     * Makes the status bar transparent on Lollipop and later and translucent on KitKat. The
     * M-and-later block replaces the earlier flags and asks for dark icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        //设置状态栏的字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freeze_info);
        //设置状态栏的颜色
        setStatusBar();
        linearLayout = (LinearLayout) findViewById(R.id.freeze_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        no_FreezeInfo = (LinearLayout)findViewById(R.id.no_FreezeInfo);
        listView = (ListView) findViewById(R.id.freeze_list);
        // Runs after the views are looked up, because the callbacks use listView and
        // no_FreezeInfo.
        intView();
    }

    private void intView() {
        SharedPreferences pref = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        // Falls back to an empty string when no id is stored; the request is still sent.
        String userid = pref.getString("userID","");//获取用户ID

        String url = "https://api.service.example/index.php?s=/lfl_api/Commonlfl/freeze";
        RequestParams params = new RequestParams(url);
        System.out.println("intView打印出来");
        params.addBodyParameter("uid",userid);
        System.out.println("uid:"+userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    freeCode = jsonObject.optInt("code",0);
                    System.out.println("freeCode:"+freeCode);
                    // If data is missing or is not an array, this throws. The catch then skips the
                    // adapter setup, so nothing is listed.
                    JSONArray listarray = jsonObject.getJSONArray("data");
                    System.out.println("list:"+listarray.length());
                    for (int i =0;i<listarray.length();i++) {
                        JSONObject list1;
                        list1 = listarray.getJSONObject(i);
                        // getString throws when any of the seven fields is missing. Records parsed
                        // before that stay in ListBean, but the jump to catch skips the 200 check.
                        String sn = list1.getString("sn");
                        String money = list1.getString("money");
                        String product = list1.getString("product");
                        String user_name = list1.getString("user_name");
                        String phone = list1.getString("phone");
                        String deal =  list1.getString("deal");
                        String consume =  list1.getString("consume");
                        mFreezeBean = new FreezeBean(sn, money, product, user_name,phone,deal,consume);
                        System.out.println("mFreezeBean："+mFreezeBean);
                        ListBean.add(mFreezeBean);

                    }
                    // Inside the try block, so the adapter is attached only when every record
                    // parsed.
                    if (freeCode == 200) {
                        mFreezeAdapter = new FreezeAdapter(getBaseContext().getApplicationContext(),ListBean);
                        mFreezeAdapter.notifyDataSetChanged();
                        listView.setAdapter(mFreezeAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"回调成功"+result);

                // Outside the try block, so this runs even after a parse failure, using whatever
                // code was read.
                if (freeCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG,"回调失败");
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so a failed request leaves the empty-state
                // view visible.
                if (ListBean.size() == 0) {
                    no_FreezeInfo.setVisibility(View.VISIBLE);
                }else {
                    no_FreezeInfo.setVisibility(View.GONE);
                }
                }
        });
    }
}
