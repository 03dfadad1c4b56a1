/*
 * Shows the signed-in user's devices as a paged list fetched from the server, with
 * pull-to-refresh, load-more and a state filter. The user id comes from the "userinfo.txt"
 * preferences. intView fetches the first unfiltered page, findTypt fetches the first page for one
 * state, and loadMode appends a later page. All three fill the same list that backs the adapter
 * and share the paging fields page_index and page_count. List gestures do not call the network
 * directly: they go through loadData, which posts a message that the handler acts on.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MachineAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MachineBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.belviro.zhongjiang.linghuilv.demo.view.MSShadowPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener and its own refresh/load-more listener, so every gesture
 * on the list comes back to onRefresh and onLoadMore here.
 */
public class MachineStateActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener {

    private LinearLayout ms_back, no_new_machine;
    private TextView machine_content_count,machine_find;
    private MachineBean mSnListBean;
    private MachineAdapter mSnlistAdapter;
    private ListViewPlus mListView;
    /**
     * Backing list for every adapter this class builds. Fresh adapters wrap this same instance, so
     * clear() followed by notifyDataSetChanged empties the screen, and add() during paging shows
     * up on the next notify.
     */
    private List<MachineBean> SnListBeanListBean = new ArrayList<>();
    /**
     * bCode holds the "code" from the most recent response. count, page_count and page_index come
     * from the "data" object of a first-page response, and page_index is also stepped by the
     * handler.
     */
    private int bCode,count,page_count,page_index;
    /**
     * Current filter value sent by loadMode. It is set when the filter popup closes and reset to
     * null on refresh.
     */
    private String state;
    private MSShadowPopupView popupView;

    /**
     * Built with the no-argument constructor on the main thread, so messages sent from loadData's
     * worker thread are handled on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A refresh has already started intView in onRefresh, so this message only stops
                // the list indicators and stamps the refresh time.
                case 0:
                    onLoadComplete();
                    Toast.makeText(getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                // The page number is advanced before the request. If loadMode fails, its onError
                // steps it back, so the next load-more asks for the same page again.
                case 1:
                    page_index++;
                    loadMode(page_index,state);
                    Toast.makeText(getApplicationContext(), "已加载数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Clearing the list and the filter first means intView refills from page one with no
        // state. The notify removes the old rows at once, before the response arrives.
        SnListBeanListBean.clear();
        state = null;
        intView();
        if (mSnlistAdapter != null) {
            mSnlistAdapter.notifyDataSetChanged();
        }
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // More pages remain only while the last reported index is below the page count. For
        // example, with index 1 and count 3, page 2 is fetched. With index 3 and count 3, the list
        // just reports that everything is loaded.
        if (page_index<page_count){
            loadData(1);
        } else {
            Toast.makeText(getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }

    private void loadData(final int what) {
        // The worker thread only sends a message, so the real work always happens later on the
        // handler's thread. `what` 0 means refresh and 1 means load-more.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //加载完毕
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    //标题栏颜色
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    protected void setStatusBar() {
        // On 5.0 and above, content is laid out under a transparent status bar. On 4.4, a
        // translucent status bar is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor){
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置透明
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // On 6.0 and above, the visibility flags are replaced rather than added to. LAYOUT_STABLE
        // is dropped, and the status-bar icons are drawn dark to suit a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_state);
        ms_back = (LinearLayout) findViewById(R.id.ms_back);
        ms_back.setOnClickListener(this);
        machine_find = findViewById(R.id.machine_find);
        machine_find.setOnClickListener(this);
        no_new_machine = findViewById(R.id.no_new_machine);

        mListView = findViewById(R.id.machine_list);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        setListener();
        machine_content_count = findViewById(R.id.machine_content_count);

        // The list starts empty here, so the first unfiltered page can be added without a clear.
        intView();
        setStatusBar();
    }

    /**
     * A row tap opens the device's details.
     */
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the list itself lets the list map the tapped position
                // to the adapter's data. The device's nid and state are passed to the detail
                // screen as extras.
                MachineBean clickItem = (MachineBean)((ListViewPlus)parent).getItemAtPosition(position);
                //跳转到另外一个Activity
                String nid = clickItem.getNid();
                String state = clickItem.getState();
                Intent mat = new Intent(MachineStateActivity.this,MachineDetActivity.class);
                mat.putExtra("nid",nid);
                mat.putExtra("state",state);
                startActivity(mat);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ms_back :
                finish();
                break;
            case R.id.machine_find :
                showPartShadow(view);
                break;
        }
    }

    private void showPartShadow(View v) {
        // The popup is built once and shown again on later taps, so its callback, and with it the
        // filter reading, is only set up on the first tap.
        if (popupView == null) {
            popupView = (MSShadowPopupView) new XPopup.Builder(this)
                    .atView(v)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow() {
                            machine_find.setText("完成");
                        }

                        @Override
                        public void onDismiss() {
                            machine_find.setText("查询");
                            SharedPreferences userstyle = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
                            // The filter choice is read from preferences when the popup closes,
                            // not handed over by the popup. A missing key counts as 0.
                            int machine_state = userstyle.getInt("machine_state",0);
                            // 0 means no filter and sends an empty state. Values 1 to 4 are sent
                            // as the strings "1" to "4". Any other value leaves state and the list
                            // as they are and sends no query.
                            if (machine_state == 0){
                                state = "";
                                findTypt(state);
                            } else if (machine_state == 1){
                                state = "1";
                                findTypt(state);
                            }else if (machine_state == 2){
                                state = "2";
                                findTypt(state);
                            }else if (machine_state == 3){
                                state = "3";
                                findTypt(state);
                            }else if (machine_state == 4){
                                state = "4";
                                findTypt(state);
                            }
                        }
                    })
                    .asCustom(new MSShadowPopupView(this));
        }
        popupView.show();
    }

    //设备状态查询
    public void findTypt(String state){
        // Old rows are cleared before the request, so a failed or empty response leaves an empty
        // list and, through onFinished, shows the "no device" view.
        SnListBeanListBean.clear();
        if (mSnlistAdapter != null) {
            mSnlistAdapter.notifyDataSetChanged();
        }
        SharedPreferences sp_userinfo = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String userId = sp_userinfo.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/state");
        params.addBodyParameter("uid", userId);
        // Only the page size and state are sent, not a page index, so this request always asks for
        // the start of the filtered results.
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("state",state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    // The page fields and the total shown in the header are taken from the
                    // response. Later load-more calls then page within the filtered results.
                    bCode = job.optInt("code", 0);
                    String datas = job.optString("data",null);
                    JSONObject jobjs = new JSONObject(datas);
                    if (!TextUtils.isEmpty(datas)){
                        JSONObject jobject2 = new JSONObject(datas);
                        count = jobject2.optInt("count",0);
                        page_count = jobject2.optInt("page_count",0);
                        page_index = jobject2.optInt("page_index",0);
                        machine_content_count.setText(count+"");
                    }
                    JSONArray jarray = jobjs.getJSONArray("list");
                    // Each row needs all six keys. A missing key throws, which ends the loop: rows
                    // already added stay, and the rest of the page is skipped.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobject1 = jarray.getJSONObject(i);
                        String sn = jobject1.getString("sn");
                        String zId = jobject1.getString("zId");
                        String nid = jobject1.getString("nid");
                        String merName = jobject1.getString("merName");
                        String state = jobject1.getString("state");
                        String mobile = jobject1.getString("mobile");
                        mSnListBean = new MachineBean(zId, nid, sn, merName, state, mobile);
                        SnListBeanListBean.add(mSnListBean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // A new adapter is built over the shared list and attached only when the server
                // reports 200. Rows parsed under any other code stay in the list but are not
                // attached here.
                if (bCode == 200) {
                    mSnlistAdapter = new MachineAdapter(MachineStateActivity.this.getApplicationContext(), SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (bCode == 500) {
                    Toast.makeText(MachineStateActivity.this.getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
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
                // Runs whatever the outcome of the request, so the empty view matches the list
                // after success, error or cancel.
                if (SnListBeanListBean.size() == 0){
                    no_new_machine.setVisibility(View.VISIBLE);
                }else {
                    no_new_machine.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadMode(int page_indexs,String state){
        SharedPreferences sp_userinfo = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String userId = sp_userinfo.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/state");
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("page_size",10);
        // Unlike the first-page requests, this one sends the page index and does not clear the
        // list, so the new rows are added after the ones already shown.
        params.addBodyParameter("page_index",page_indexs);
        params.addBodyParameter("state",state);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    bCode = job.optInt("code", 0);
                    String datas = job.optString("data",null);
                    JSONObject jobjs = new JSONObject(datas);
                    // The page fields are not read here, so page_count stays as reported by the
                    // last first-page request.
                    JSONArray jarray = jobjs.getJSONArray("list");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobject1 = jarray.getJSONObject(i);
                        String sn = jobject1.getString("sn");
                        String zId = jobject1.getString("zId");
                        String nid = jobject1.getString("nid");
                        String merName = jobject1.getString("merName");
                        String state = jobject1.getString("state");
                        String mobile = jobject1.getString("mobile");
                        mSnListBean = new MachineBean(zId, nid, sn, merName, state, mobile);
                        SnListBeanListBean.add(mSnListBean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (bCode == 200) {
                    // No new adapter is made: the current one already wraps the list the new rows
                    // went into. If no adapter exists yet, the rows wait for the next notify.
                    if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                }
                if (bCode == 500) {
                    Toast.makeText(MachineStateActivity.this.getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment the handler made before this request, so page_index again
                // names the last page that loaded.
                MachineStateActivity.this.page_index -= 1;

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the load-more indicator in every outcome, including error and cancel.
                onLoadComplete();
            }
        });
    }

    public void intView(){
        SharedPreferences sp_userinfo = getSharedPreferences("userinfo.txt", MODE_PRIVATE);
        String userId = sp_userinfo.getString("userID", "");
        RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/state");
        params.addBodyParameter("uid", userId);
        params.addBodyParameter("page_size",10);
        // Same parsing and adapter steps as findTypt, but no state is sent and the list is not
        // cleared here. Callers clear it first, as onRefresh does.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject job = new JSONObject(result);
                    bCode = job.optInt("code", 0);
                    String datas = job.optString("data",null);
                    JSONObject jobjs = new JSONObject(datas);
                    if (!TextUtils.isEmpty(datas)){
                        JSONObject jobject2 = new JSONObject(datas);
                        count = jobject2.optInt("count",0);
                        page_count = jobject2.optInt("page_count",0);
                        page_index = jobject2.optInt("page_index",0);
                        machine_content_count.setText(count+"");
                    }
                    JSONArray jarray = jobjs.getJSONArray("list");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jobject1 = jarray.getJSONObject(i);
                        String sn = jobject1.getString("sn");
                        String zId = jobject1.getString("zId");
                        String nid = jobject1.getString("nid");
                        String merName = jobject1.getString("merName");
                        String state = jobject1.getString("state");
                        String mobile = jobject1.getString("mobile");
                        mSnListBean = new MachineBean(zId, nid, sn, merName, state, mobile);
                        SnListBeanListBean.add(mSnListBean);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (bCode == 200) {
                    mSnlistAdapter = new MachineAdapter(MachineStateActivity.this.getApplicationContext(), SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (bCode == 500) {
                    Toast.makeText(MachineStateActivity.this.getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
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
                // Shows the "no device" view when nothing was loaded, after success or failure
                // alike.
                if (SnListBeanListBean.size() == 0){
                    no_new_machine.setVisibility(View.VISIBLE);
                }else {
                    no_new_machine.setVisibility(View.GONE);
                }
            }
        });
    }
}
