/*
 * Lists the current user's invoice summaries. intView posts the userID stored in the userinfo.txt
 * preferences to the count_invoice endpoint and rebuilds mTaxbeanDatas from the data array. On
 * code 200 it attaches a new TaxbeanAdapter over that list. Tapping a row opens TaxlistActivity
 * with that row's tax number and company name, the add text opens AddTaxActivity, and the back
 * layout finishes. The refresh layout's visibility follows the listShow preference, which
 * intLinear re-reads on create, on every resume and after each request.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.TaxbeanAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Taxbean;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 代理开票
 */

public class Tax_Instead_Activity extends SwipeBackActivity implements View.OnClickListener{
    private String TAG = "Tax_Instead_Activity";// log日志
    private LinearLayout back; // 退出布局
    private ListView mListView; // 列表ListView
    private TextView mTextView;// 添加文本
    private Taxbean mTaxbean;// 代理开票Bean
    private TaxbeanAdapter mTaxbeanAdapter; // 代理开票适配器
    /**
     * A single list instance shared with every adapter built here; it is cleared and refilled in
     * place on each successful parse.
     */
    private List<Taxbean> mTaxbeanDatas = new ArrayList<Taxbean>(); //代理开票List
    /**
     * Response code from the latest parse. It keeps its previous value when the body cannot be
     * parsed, so a failed parse can still act on an earlier 200 or 500.
     */
    private int  taxCode; // code判断
    private LinearLayout linearLayout; // 刷新布局

    // 状态栏
    protected boolean useThemestatusBarColor = false;
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (useThemestatusBarColor) {//开启了颜色著色模式
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏灰色字体显示
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax__instead_);
        mListView = (ListView) findViewById(R.id.tax_list); // 列表ListView
        back = (LinearLayout) findViewById(R.id.tx_back); // 退出
        mTextView = (TextView) findViewById(R.id.add_tax);// 添加
        setStatusBar();

        linearLayout = (LinearLayout) findViewById(R.id.show_list_add);
        back.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        linearLayout.setOnClickListener(this);

        // 列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's Taxbean for the tapped row.
                ListView listView = (ListView) parent;
                Taxbean news = (Taxbean) listView.getItemAtPosition(position);
                String taxNo; //接收税号
                String billName; //接收公司名称
                taxNo = news.getTaxNo();
                billName = news.getBillingName();

                Intent intent=new Intent(Tax_Instead_Activity.this, TaxlistActivity.class);
                // The extras are keyed "taxNo" and "compenyName", and a receiving screen has to
                // use the same spelling.
                intent.putExtra("taxNo", taxNo);
                intent.putExtra("compenyName", billName);
                startActivity(intent);

            }
        });
        // intLinear runs here and again in onResume, which follows onCreate, so the preference is
        // applied before the first response arrives.
        intView();
        intLinear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the preference each time the screen returns to the foreground, for example
        // after AddTaxActivity closes.
        intLinear();
    }

    /**
     * Only the exact values "listShow" and "listNotShow" change visibility. A missing key reads as
     * "", and any other value leaves the layout as it was.
     */
    private void intLinear(){
        SharedPreferences sp = getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        String is_show = sp.getString("listShow", "");
        if (is_show.equals("listShow")){
            linearLayout.setVisibility(View.VISIBLE);
        }
        if (is_show.equals("listNotShow")){
            linearLayout.setVisibility(View.GONE);
        }
    }

    private void intView(){
        SharedPreferences sp2 = getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        // An absent userID is still sent, as an empty string.
        final String UserID = sp2.getString("userID", ""); //用户ID
        String url_string = "https://api.example/index.php?s=/hjs_api/Invoice/count_invoice";
        RequestParams params = new RequestParams(url_string);
        params.addBodyParameter("uid",UserID); //用户ID
        // 请求
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "回调成功");

                try {
                    JSONObject object = new JSONObject(result);
				   Log.e(TAG, "回调成功" + object);
                    taxCode = object.optInt("code", 0);  //返回code
                    // getJSONArray throws when data is missing or not an array. That happens
                    // before clear(), so the previous rows remain and, if the code was 200, are
                    // shown again.
                    JSONArray messageJson = object.getJSONArray("data"); // 接收data数据
                    mTaxbeanDatas.clear();
                    // getString throws on any missing field and stops the loop, but rows parsed
                    // before the bad entry stay in the list; a failure at index 2, for example,
                    // leaves two rows.
                    for(int i=0;i<messageJson.length();i++){
                        JSONObject object2 = messageJson.getJSONObject(i);
                        String count = object2.getString("count");
                        String billingName = object2.getString("billingName");
                        String count_money = object2.getString("count_money");
                        String taxNo = object2.getString("taxNo");
                        String taxMobile = object2.getString("taxMobile");

                        mTaxbean = new Taxbean(count, billingName, count_money,taxNo,taxMobile);
                        mTaxbeanDatas.add(mTaxbean);
                    }
                    Log.e(TAG, "回调成功result" + result);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A code of 200 attaches a new adapter even if the loop stopped early. Codes other
                // than 200 and 500 neither attach an adapter nor show a toast.
                if (taxCode == 200){
                    mTaxbeanAdapter = new TaxbeanAdapter(getBaseContext().getApplicationContext(),mTaxbeanDatas);
                    mListView.setAdapter(mTaxbeanAdapter);
                }
                if (taxCode ==500){
                    Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error the list shows whatever mTaxbeanDatas already holds, which is
                // empty after a first failed load.
                mTaxbeanAdapter = new TaxbeanAdapter(getBaseContext().getApplicationContext(),mTaxbeanDatas);
                mListView.setAdapter(mTaxbeanAdapter);
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
               // onFinished follows success, error or cancellation, so the refresh layout matches
               // the preference after every request.
               intLinear();
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_tax:
                startActivity(new Intent(this, AddTaxActivity.class));
                break;
            case R.id.tx_back:
                finish();
                break;
            case R.id.show_list_add: //列表刷新
                // intView only starts the request, so the preference read next still reflects the
                // state from before this response. The toast says no data when listShow is set and
                // data refreshed otherwise.
                intView();
                SharedPreferences sp = getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
                String is_show = sp.getString("listShow", "");
                if (is_show.equals("listShow")){
                    Toast.makeText(getBaseContext().getApplicationContext(),"暂无数据", Toast.LENGTH_SHORT).show();
                    intLinear();

                }else {
                    intLinear();
                    Toast.makeText(getBaseContext().getApplicationContext(),"已刷新数据", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


}
