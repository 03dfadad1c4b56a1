/*
 * Builds a tabbed order screen whose tabs come from the server. initView fetches the order
 * navigation list, then creates one MyOrderFragment per entry, passing that entry's is_pay string
 * as the fragment's argument and its nav text as the tab title. The fragments and titles go into a
 * BaseTabLayoutViewPageAdapter on the ViewPager, and the TabLayout is linked to that ViewPager.
 * The progress view is hidden once the request ends, whether it succeeded or not.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BaseTabLayoutViewPageAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.OrderNav;
import com.belviro.zhongjiang.linghuilv.demo.fragment.MyOrderFragment;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderActivityNew extends SwipeBackActivity {
    View iv_back;
    View cl_progressBar;
    TabLayout tabLayout;
    ViewPager viewpager;
    /**
     * Filled from the navigation response. initView only appends to it, and onCreate calls
     * initView once.
     */
    List<OrderNav> orderNavList = new ArrayList<>();
    List<Fragment> fragments;
    String[] titles;
    BaseTabLayoutViewPageAdapter adapter;
    Call call;

    void bindAndSetListenerView(){
        iv_back = findViewById(R.id.iv_back);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        tabLayout = findViewById(R.id.tab_title);
        viewpager = findViewById(R.id.viewpager);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_new);
        ActivityUtil.setStatusBar(this);
        bindAndSetListenerView();
        initView();
    }

    /**
     * Requests the navigation entries with no extra request parameters and builds the tabs when
     * the code is 200. A transport failure only hides the progress view, which leaves the screen
     * without tabs and with no retry.
     */
    void initView(){
        call = MySingle.client.newCall(MySingle.createGetRequest(
                "https://api.shop.example/mall/v1/OrderApi/getMyOrderNav",
                        null));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string(); // 返回的是json字符串
                } catch (IOException e) {
                    // If reading fails, the body stays null and is still passed to the parse on
                    // the UI thread.
                    e.printStackTrace();
                }
                final String responseString = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.GONE);
                        try {
                            System.out.println("responseString:"+ responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONArray jsonData = jsonObject.optJSONArray("data");

                            // Tabs are built only for code 200; any other code leaves the screen
                            // without tabs and shows no message.
                            if(jsonObject.optInt("code")==200){
                                for(int i=0;i<jsonData.length();i++){
                                    OrderNav orderNav = new OrderNav();
                                    JSONObject item = jsonData.getJSONObject(i);
                                    orderNav.is_pay = item.optString("is_pay", "");
                                    orderNav.nav = item.optString("nav", "");
                                    orderNavList.add(orderNav);
                                }
                                titles = new String[orderNavList.size()];
                                // More than five entries make the tabs scrollable so they need not
                                // fit the width; with five or fewer, fixed mode shares the width
                                // among them.
                                if(orderNavList.size()>5){
                                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                                } else{
                                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                }

                                fragments = new ArrayList<>();

                                for (int i=0; i<orderNavList.size(); i++ ){
                                    titles[i] = orderNavList.get(i).nav;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("is_pay", orderNavList.get(i).is_pay);
                                    MyOrderFragment fragment = new MyOrderFragment();
                                    fragment.setArguments(bundle);
                                    fragments.add(fragment);
                                }
                                adapter = new BaseTabLayoutViewPageAdapter(
                                        getSupportFragmentManager(), fragments, titles);
                                viewpager.setAdapter(adapter);
                                //预加载
                                viewpager.setOffscreenPageLimit(orderNavList.size());
                                tabLayout.setupWithViewPager(viewpager);
                                // Tab 0 is selected explicitly so the screen starts on the first
                                // entry. With an empty response, getTabAt(0) returns null and the
                                // call throws into the catch block.
                                tabLayout.getTabAt(0).select();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //放弃获取数据
                            cl_progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
