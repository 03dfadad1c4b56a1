/*
 * Lists the user's terminals for callback, lets the user tick serial numbers one at a time or all
 * at once, and posts the chosen serials to the callback_upload endpoint after a confirmation
 * popup. intView fetches the first page and binds a new adapter over CallbackBeanList. loadMode
 * appends later pages to that same list and only notifies the adapter, so it relies on intView
 * having succeeded first. Pull-to-refresh and load-more reach the UI through handler by way of a
 * worker thread's message. A finished upload goes through handler1, which clears the list and
 * calls intView again. Selection state lives in selectCode, select_sn and cb, and onRefresh,
 * callback and handler1 reset all three together.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.CallBackAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.CallbackBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TerminalCallbackActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener {
    /**
     * Built anew by intView on each code-200 first-page response; stays null until then, and
     * elsewhere it is only notified.
     */
    private CallBackAdapter mCallBackAdapter ;//适配器
    private LinearLayout tc_back;//返回
    /**
     * Shows "selected/total", for example "3/25" when 3 of 25 terminals are ticked.
     */
    private TextView cbsn_count;//已选几张
    private Button callback_button;//回拨按钮
    private ListViewPlus mListView;//列表
    private ImageView callback_quanxuan;//全选 图片
    /**
     * Made visible by intView's onFinished when CallbackBeanList is empty, and hidden otherwise.
     */
    private LinearLayout tc_have_List;//当没有数据的时候显示
    private LinearLayout yuanquan;//圆圈
    private String TAG = "TerminalCallbackActivity";
    private CallbackBean mCallbackBean ;
    /**
     * Shared backing list: intView and loadMode append to it, onRefresh and handler1 clear it, and
     * the adapter reads from it, so changes appear only after notifyDataSetChanged.
     */
    private List<CallbackBean> CallbackBeanList = new ArrayList<>();
    /**
     * Comma-joined ticked serials with a leading comma, newest first: ticking A and then B gives
     * ",B,A". It is sent unchanged as the sn parameter.
     */
    private String select_sn = "";
    /**
     * Number of ticked items, kept in step with select_sn by the item click handler and the
     * select-all toggle.
     */
    private int selectCode = 0;
    private TextView  callback_quanxuan_text;//全选
    /**
     * Server total from data.count; it is the right-hand side of the counter text.
     */
    private int count ;
    /**
     * Code of the latest list response; if that response fails to parse, the field keeps its
     * previous value.
     */
    private int tcCode ;
    /**
     * Code of the latest upload response; set to 0 when the reply cannot be parsed.
     */
    private int cbCode ;
    /**
     * Page number reported by the server. Handler message 1 advances it before loadMode, and
     * loadMode's onError steps it back so the same page is requested again.
     */
    private int page_index ;
    /**
     * Number of pages reported by the server; onLoadMore compares page_index against it.
     */
    private int page_count ;

    // 0：结束刷新/加载；1：加载下一页
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onLoadComplete();
                    break;
                case 1:
                    // Incrementing before the request makes loadMode ask for the next page:
                    // page_index 1 with page_count 3 requests page 2.
                    page_index++;
                    loadMode(page_index);
                    break;
                default:
            }
        }
    };


    /**
     * Clears the selection and the select-all state, empties the list, then refetches page one
     * with intView. The refresh indicator is stopped by message 0 when the handler runs, not by
     * intView's callback.
     */
    @Override
    public void onRefresh() {
        selectCode = 0;
        select_sn = "";
        callback_quanxuan.setImageResource(R.drawable.cb_fase);
        cb = 1;
        cbsn_count.setText(selectCode+ "/" +count );
        CallbackBeanList.clear();
        intView();
        // The adapter is still null before the first successful load; notifying it here shows the
        // emptied list until intView binds a new adapter.
        if (mCallBackAdapter != null) {
            mCallBackAdapter.notifyDataSetChanged();
        }
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // With page_index 3 and page_count 3, every page is already loaded, so only the toast and
        // the indicator stop run.
        if (page_index < page_count){
            loadData(1);
        }else {
            Toast.makeText(getBaseContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }
    /**
     * Sends the given code from a new thread to handler: 0 stops the list indicators and 1 loads
     * the next page.
     */
    private void loadData(final int what){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = what;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the current time as the last
     * refresh.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    /**
     * On API 23 and above, the later setSystemUiVisibility call replaces the first, leaving
     * fullscreen layout with dark status bar icons and no LAYOUT_STABLE. On API 19–20 only the
     * translucent status flag is added.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        //必须大于或等于M
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * Read by setStatusBar; while false, the status bar is made transparent on API 21 and above.
     */
    protected boolean useThemestatusBarColor = false;//是否使用特殊的标题栏背景颜色，android5.0以上可以设置状态栏背景色，如果不使用则使用透明色值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_callback);
        tc_back = (LinearLayout)findViewById(R.id.tc_back);
        tc_back.setOnClickListener(this);//返回

        cbsn_count = (TextView)findViewById(R.id.cbsn_count);//几串几

        callback_button = (Button)findViewById(R.id.callback_button);//回拨
        callback_button.setOnClickListener(this);

        tc_have_List = (LinearLayout)findViewById(R.id.tc_have_List);//当没有数据的时候显示

        mListView = (ListViewPlus) findViewById(R.id.callback_sn_list);//列表，
        //设置滑动到底自动加载更多事件
        mListView.setRefreshEnable(true);//设置可不可以刷新
        mListView.setLoadEnable(true);//设置可不可以加载
        // Scrolling to the bottom then triggers onLoadMore without a tap.
        mListView.setAutoLoadEnable(true);//设置可不可以滑动加载
        mListView.setRefreshTime(TimeUtils.getCurrentTime());//设置刷新时间
        mListView.setListViewPlusListener(this);//设置接口
        callback_quanxuan = (ImageView)findViewById(R.id.callback_quanxuan);//全选
        callback_quanxuan.setOnClickListener(this);
        yuanquan = (LinearLayout)findViewById(R.id.yuanquan);
        yuanquan.setOnClickListener(this);
        callback_quanxuan_text = (TextView) findViewById(R.id.callback_quanxuan_text);
        callback_quanxuan_text.setOnClickListener(this);
        // Installed before any data arrives; item clicks do anything only once intView has bound
        // an adapter.
        setListener();
        intView();//数据可以加载基本信息
        setStatusBar();//改变状态栏字体颜色
    }
    /**
     * Toggles one item's checked flag and keeps selectCode, select_sn and the counter in step with
     * it.
     */
    private void setListener(){//点击其中一项切换选中状态
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单击来触发事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//parent相当于ListView,点击ListView

                CallbackBean mcallbackBean = (CallbackBean)((ListViewPlus)parent).getItemAtPosition(position);
                String cbsn = mcallbackBean.getSn();//sn码
                if (mcallbackBean.isChecked()){
                    //取消选中
                    select_sn = (select_sn + ",").replace("," + cbsn + ",", ",").replaceAll(",$", "");
                    selectCode = selectCode - 1;
                    mcallbackBean.setChecked(false);
                }else{
                    selectCode = selectCode +1;
                    // Prepending keeps the leading comma: ",A" plus B becomes ",B,A".
                    select_sn = "," + cbsn + select_sn;
                    mcallbackBean.setChecked(true);
                }
                cbsn_count.setText(selectCode+"/"+count);
                mCallBackAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Loads the first page for the stored uid, sets count, page_count and page_index, appends the
     * items, and binds a new adapter on code 200.
     */
    private void intView(){
        SharedPreferences user = getBaseContext().getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        String userID = user.getString("userID","");
        RequestParams params = new RequestParams("https://server.example/index.php?s=/lfl_api/Commonlfl/callback");
        params.addBodyParameter("uid",userID);
        // No page_index is sent, so the server picks the page; page_size 10 matches loadMode.
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonobj1=new JSONObject(s);
                    tcCode = jsonobj1.optInt("code", 0);
                    String strList = jsonobj1.optString("data",null);
                    // When data is empty, the counter and paging fields keep their earlier values.
                    if (!TextUtils.isEmpty(strList)){
                        JSONObject jsonobj2=new JSONObject(strList);
                        count = jsonobj2.optInt("count", 0);
                        cbsn_count.setText("0/" + count);
                        page_count = jsonobj2.optInt("page_count", 0);
                        page_index = jsonobj2.optInt("page_index", 0);
                    }
                    // If data was missing, this parse throws and the catch prints it, so no items
                    // are added.
                    JSONObject json = new JSONObject(strList);
                    JSONArray jsonList = json.getJSONArray("list");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject json1 = jsonList.getJSONObject(i);
                        String merName = json1.getString("merName");
                        String sn = json1.getString("sn");
                        // The status value comes from the key "start".
                        String status = json1.getString("start");
                        mCallbackBean = new CallbackBean(merName,sn,status);
                        CallbackBeanList.add(mCallbackBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // On 200, a new adapter over the shared list replaces any earlier one; on other
                // codes nothing is rebound.
                if (tcCode == 200){
                    mCallBackAdapter = new CallBackAdapter(getBaseContext().getApplicationContext(), CallbackBeanList);
                    mCallBackAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mCallBackAdapter);
                }
                if (tcCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {

                    // onFinished runs after success and after error, so the empty-state view
                    // matches the list either way.
                    if (CallbackBeanList.size() == 0){
                        tc_have_List.setVisibility(View.VISIBLE);
                    }else {
                        tc_have_List.setVisibility(View.GONE);
                    }

            }
        });

    }
    /**
     * Fetches page page_i for the stored uid and appends its items to CallbackBeanList for the
     * existing adapter to show.
     */
    private void loadMode(int page_i){
        SharedPreferences user = getBaseContext().getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        String userID = user.getString("userID","");
        RequestParams params = new RequestParams("https://server.example/index.php?s=/lfl_api/Commonlfl/callback");
        params.addBodyParameter("uid",userID);
        params.addBodyParameter("page_index",page_i);
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonobj1=new JSONObject(s);
                    tcCode = jsonobj1.optInt("code", 0);
                    String strList = jsonobj1.optString("data",null);
                    // No empty check here: a missing data field makes this throw into the catch,
                    // and nothing is appended.
                    JSONObject json = new JSONObject(strList);
                    JSONArray jsonList = json.getJSONArray("list");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject json1 = jsonList.getJSONObject(i);
                        String merName = json1.getString("merName");
                        String sn = json1.getString("sn");
                        String status = json1.getString("start");
                        mCallbackBean = new CallbackBean(merName,sn,status);
                        CallbackBeanList.add(mCallbackBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (tcCode == 200){

                    // Reuses the adapter bound by intView; new beans appear after the earlier
                    // ones.
                    mCallBackAdapter.notifyDataSetChanged();
                }
                if (tcCode == 500){
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the increment from handler message 1, so the next load-more asks for the
                // same page again.
                TerminalCallbackActivity.this.page_index -= 1;

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Stops the indicators whether the request succeeded, failed or was cancelled.
                onLoadComplete();
            }
        });

    }
    /**
     * Confirmation popup. It is an inner class so its button can call the activity's callback, and
     * its layout comes from getImplLayoutId.
     */
    public class CustomPopup extends CenterPopupView {
        public CustomPopup(Context context) {
            super(context);
        }
        private TextView banlance_resout;
        private TextView mytextView;
        @Override
        protected void onCreate() {
            super.onCreate();
            banlance_resout = (TextView) findViewById(R.id.banlance_resout);
            banlance_resout.setText("请确认回调");
            mytextView = (TextView)findViewById(R.id.balance_tishi);
            // Leaves the hint line empty, so only the confirm prompt shows.
            mytextView.setText("");

            findViewById(R.id.banlance_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callback runs before the popup is dismissed, and it repeats the
                    // empty-selection check itself.
                    callback();
                    CustomPopup.this.dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.banlance_custom_popup;
        }
    }
    /**
     * Shows CustomPopup through an XPopup builder tied to this activity.
     */
    private void dialog_show(){
        CustomPopup popup = new CustomPopup(this);
        new XPopup.Builder(this)
                .asCustom(popup)
                .show();
    }
    /**
     * Select-all toggle: 1 means the next tap ticks every loaded item, and 2 means it unticks
     * them.
     */
    private int cb = 1;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tc_back:
                finish();
                break;
            case R.id.callback_button:
                // An upload needs at least one ticked item; otherwise only a toast is shown.
                if (selectCode == 0){
                    Toast.makeText(getBaseContext().getApplicationContext(),"请选要回拨的号",Toast.LENGTH_SHORT).show();
                }else {
                    dialog_show();
                }
                break;
            // All three views share one select-all toggle.
            case R.id.callback_quanxuan:
            case R.id.yuanquan:
            case R.id.callback_quanxuan_text:
                if (cb == 1){
                    cb = 2;
                    select_sn = "";
                    for (int i = 0; i < CallbackBeanList.size(); i++) {
                        // Covers only the loaded items: for A, B, C this gives ",C,B,A",
                        // selectCode 3 and counter "3/count", even when count is larger.
                        select_sn = "," + CallbackBeanList.get(i).getSn() + select_sn;
                        selectCode = CallbackBeanList.size();
                        CallbackBeanList.get(i).setChecked(true);
                        cbsn_count.setText(CallbackBeanList.size()+"/"+count);
                    }
                }else{
                    // Unticks every loaded item and resets the counter to "0/count".
                    cbsn_count.setText("0/"+count);
                    cb = 1;
                    select_sn = "";
                    for (int i = 0; i < CallbackBeanList.size(); i++) {
                        selectCode = 0;
                        CallbackBeanList.get(i).setChecked(false);

                    }
                }
                if (mCallBackAdapter != null) {
                    mCallBackAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts the uid and the joined serials to callback_upload, shows a toast for codes 200, 404 or
     * 500, then reloads through handler1.
     */
    private void callback(){//回拨
        if (selectCode == 0){
            Toast.makeText(getBaseContext().getApplicationContext(),"请选要回拨的号",Toast.LENGTH_SHORT).show();
        }else {
            SharedPreferences user = getBaseContext().getSharedPreferences("userinfo.txt",MODE_PRIVATE);
            String userID = user.getString("userID","");
            RequestParams params = new RequestParams("https://server.example/index.php?s=/lfl_api/Commonlfl/callback_upload");
            params.addBodyParameter("uid",userID);
            // For example ",B,A"; the leading comma is part of the value sent.
            params.addBodyParameter("sn",select_sn);
            Log.e(TAG,"userID:"+userID+"    select_sn"+select_sn);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonobj1=new JSONObject(s);
                        // A reply without code gives 0, which matches none of the branches below.
                        cbCode = jsonobj1.optInt("code", 0);
                    }catch (Exception e){
                        cbCode = 0;
                        e.printStackTrace();
                    }
                    // Resets selection state on success; the ticked beans themselves are replaced
                    // when handler1 reloads the list.
                    if (cbCode == 200){
                        Toast.makeText(getBaseContext().getApplicationContext(),"回拨成功",Toast.LENGTH_SHORT).show();
                        mCallBackAdapter.notifyDataSetChanged();
                        select_sn = "";
                        selectCode = 0;
                        callback_quanxuan.setImageResource(R.drawable.cb_fase);
                        cb = 1;
                    }
                    if (cbCode == 404){
                        Toast.makeText(getBaseContext().getApplicationContext(),"划拨失败",Toast.LENGTH_SHORT).show();
                    }
                    if (cbCode == 500){
                        Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                }

                @Override
                public void onFinished() {
                    // Runs after success and after failure alike, so the list is reloaded either
                    // way; going through handler1 moves that work onto the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler1.obtainMessage();
                            message.what = 20;
                            handler1.sendMessage(message);
                        }
                    }).start();
                }
            });
        }
    }
    /**
     * Created on the main thread. Code 20 resets the selection, clears the list and calls intView,
     * whose success sets the counter back to "0/count".
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    //重新刷新
                    selectCode = 0;
                    select_sn = "";
                    callback_quanxuan.setImageResource(R.drawable.cb_fase);
                    cb = 1;
                    CallbackBeanList.clear();
                    intView();
                    break;
                default:
            }

        }
    };
}
