/*
 * Shows the user's points screen: a usable and a total figure, plus a paged list of daily entries
 * fetched from the points endpoint with the user ID stored in preferences. onCreate binds the
 * views and calls intView for the first page. Pull-to-refresh and load-more from ListViewPlus go
 * through loadData, which posts a message from a worker thread to the handler so the work
 * continues on the main thread. Message 0 re-runs intView, which rebuilds the adapter over the
 * shared PointsBeanListBean list. Message 1 advances page_index and calls loadMode, which appends
 * the next page to that same list. Tapping a row opens PointsDetailsActivity for that row's day.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.PointsAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的积分显示
 */
public class MyPointsActivity extends SwipeBackActivity implements View.OnClickListener,ListViewPlus.ListViewPlusListener {
    private String TAG = "MyPointsActivity";
    //我的积分返回
    private LinearLayout myback;
    //查看积分详情
    private TextView toLookPoint;
    //可用积分
    private TextView available_points;
    //总得分
    private TextView total_points;
    //listView
    private ListViewPlus mListView;
    //积分bean
    private PointsBean mPointsBean;
    //积分list的适配器
    private PointsAdapter mPointsAdapter;
    // 装单个积分数据的集合
    private List<PointsBean> PointsBeanListBean = new ArrayList<>();
    //总页数
    private int page_count;
    //页码
    private int page_index;
    //总收益
    private String total;
    //可用余额
    private String usable;
    //是否显示默认视图
    private LinearLayout show_list_points;
    //返回的服务器结果码
    private int mpCode;

    /**
     * The shared list is emptied and the adapter notified before reloading, so stale rows
     * disappear while the first page is fetched again; intView then builds a new adapter over this
     * same, now empty, list. If no adapter exists yet, for example because the first reply was not
     * code 200, only the list is cleared.
     */
    @Override
    public void onRefresh() {
        PointsBeanListBean.clear();
        if (mPointsAdapter != null) {
            mPointsAdapter.notifyDataSetChanged();//通知listView刷新
        }
        loadData(0);

    }

    /**
     * page_index and page_count come from the first-page reply parsed in intView; for example
     * page_index 1 and page_count 3 allow two more loads, each bumping page_index in the handler.
     * When they are equal, or both are still 0 because the reply had no data, a toast is shown and
     * the spinners are stopped directly.
     */
    @Override
    public void onLoadMore() {
        if (page_index < page_count) {
            loadData(1);
        } else {
            Toast.makeText(getBaseContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }

    /**
     * 在子线程中向handler发送消息
     * @param what 0 刷新，1 加载更多
     */
    private void loadData(int what) {
        // The worker thread only posts a message; the requests and view updates run in the handler
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // obtainMessage takes a pooled Message already targeted at this handler; what
                // carries 0 for refresh or 1 for load-more.
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 加载完成
     */
    private void onLoadComplete() {
        // Called right after a request is dispatched, not when its reply arrives, so the list's
        // indicators stop as soon as loading starts.
        mListView.stopRefresh();//停止刷新
        mListView.stopLoadMore();//停止加载更多
        mListView.setRefreshTime(TimeUtils.getCurrentTime());//设置刷新时间
    }

    /**
     * Built without an explicit looper, so it binds to the thread constructing the activity, the
     * main thread, and every case below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG,"onRefresh:");
                    intView();
                    onLoadComplete();
                    Toast.makeText(getBaseContext().getApplicationContext(),"已刷新数据",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getBaseContext().getApplicationContext(),"已加载完数据",Toast.LENGTH_SHORT).show();
                    // page_index is advanced before the request so loadMode asks for the next
                    // page; loadMode's onError takes it back down by one so the same page can be
                    // retried.
                    page_index++;
                    loadMode(page_index);
                    onLoadComplete();
                    break;

            }

        }
    };

    /**
     * 是否在主题中添加了状态栏颜色
     */
    protected boolean useThemestatusBarColor = false;
    /**
     * On 5.0 and later content is laid out behind a transparent status bar; on 4.4 the
     * translucent-status flag is used instead. On 6.0 and later the last setSystemUiVisibility
     * call replaces the earlier flags, asking for dark status-bar icons.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓版本5.0++
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//将状态栏背景显示来
            if (!useThemestatusBarColor) {//当主题中不使用背景颜色时
                getWindow().setStatusBarColor(Color.TRANSPARENT);//状态栏背景设置为透明
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓版本4.4++
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();//创建参数
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//设置标记为透明
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//安卓版本6.0++
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * The views must be found before intView runs, because its callbacks write straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        myback = (LinearLayout) findViewById(R.id.mp_back);
        myback.setOnClickListener(this);
        toLookPoint = (TextView) findViewById(R.id.view_point_details);
        toLookPoint.setOnClickListener(this);

        //可用积分
        available_points = (TextView) findViewById(R.id.available_points);
        //总积分
        total_points = (TextView) findViewById(R.id.total_points);

        //加载积分列表
        mListView = (ListViewPlus) findViewById(R.id.point_list);
        // Enables pull-to-refresh and load-more, with automatic loading, and makes this activity
        // the receiver of onRefresh and onLoadMore.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        setListener(); // 给ListView设置条目点击监听器
        //暂无积分数据时显示
        show_list_points = (LinearLayout) findViewById(R.id.show_list_points);

        setStatusBar();//状态栏透明的兼容
        intView();
        // Runs after setStatusBar, so its flags win: false keeps a fullscreen, stable layout and
        // drops the dark-icon flag set on 6.0 and later.
        setAndroidNativeLightStatusBar(this, false);
    }
    /**
     * Overwrites the decor view's system UI flags as a whole; dark true asks for dark icons over a
     * fullscreen layout, false asks only for a fullscreen, stable layout.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark)
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void setListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            /**
             * @param parent listView
             * @param view 当前条目
             * @param position 当前条目的索引
             * @param id 当前条目的id位置
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击条目后打开当天的积分详情
               PointsBean pointsBean = (PointsBean) ((ListViewPlus)parent).getItemAtPosition(position);
                // The tapped row's PointsBean supplies the day string, which is handed to
                // PointsDetailsActivity as the "day" extra.
                String day = pointsBean.getDay();
                Intent intent = new Intent(MyPointsActivity.this, PointsDetailsActivity.class);
                intent.putExtra("day",day);
                MyPointsActivity.this.startActivity(intent);
            }

        });
    }

    /**
     * Fetches the first page, ten rows with no page index sent, for the stored user ID. On success
     * it fills both totals, appends each entry to the shared list and, only when the reply code is
     * 200, builds a new adapter over that list.
     */
    private void intView() {
        //取应用中存储 取用户ID
        SharedPreferences sp = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // An empty string is sent when no user ID has been saved.
        String uid = sp.getString("userID", "");
        //积分页面用户所有积分获取
        RequestParams homeAllPoints = new RequestParams("https://api.points-service.example/index.php?s=/lfl_api/Commonlfl/point");
        homeAllPoints.addBodyParameter("uid", uid);
        homeAllPoints.addBodyParameter("page_size", 10);
        x.http().post(homeAllPoints, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    //最外层
                    JSONObject jsonObject1 = new JSONObject(result);
                    //code
                    mpCode = jsonObject1.optInt("code", 0);
                    //data
                    String data = jsonObject1.optString("data", null);
                    //判断data是否为空
                    if (!TextUtils.isEmpty(data)){
                        //data
                        JSONObject jsonObject3 = new JSONObject(data);
                        page_count = jsonObject3.optInt("page_count", 0);
                        page_index = jsonObject3.optInt("page_index", 0);
                        total = jsonObject3.optString("total", "");
                        usable = jsonObject3.optString("usable", "");
                        //可用金额保留小数点后两位有效位
                        Double usableDouble = Double.parseDouble(usable);
                        // Always two decimals, e.g. usable "12.5" shows "12.50" and "3.456" shows
                        // "3.46", with the default locale's separator.
                        DecimalFormat decimal =  new DecimalFormat("0.00");
                        String usabledecimal = decimal.format(usableDouble);
                        available_points.setText(usabledecimal);
                        //总体保留俩位小数点
                        Double totalDouble = Double.parseDouble(total);
                        String decimaltotal = decimal.format(totalDouble);
                        total_points.setText(""+decimaltotal);
                    }
                    //list
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    // getString throws when uid, day or money is missing, which ends the loop and
                    // keeps the rows added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String uid = jsonObject.getString("uid");
                        String day = jsonObject.getString("day");
                        String money = jsonObject.getString("money");
                        //把取出来的数据封装到Bean中
                        mPointsBean = new PointsBean(uid, day, money);
                        //把每一条记录都加入列表
                        PointsBeanListBean.add(mPointsBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new adapter is made on each successful refresh; it wraps the same list
                // instance that loadMode later appends to.
                if (mpCode == 200) {
                    mPointsAdapter = new PointsAdapter(getBaseContext().getApplicationContext(), PointsBeanListBean);
                    //通知列表已更新
                    mPointsAdapter.notifyDataSetChanged();
                    //数据装载到listView当中
                    mListView.setAdapter(mPointsAdapter);
                }
                if (mpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // Runs after success, error or cancel, so the placeholder reflects the list after this
            // request; because onRefresh cleared the list first, a failed refresh shows the
            // placeholder.
            @Override
            public void onFinished() {
                /**当解析数据为空时显示页面数据为空的标记*/
                int size = PointsBeanListBean.size();
                if (size == 0) {
                    show_list_points.setVisibility(View.VISIBLE);
                } else {
                    show_list_points.setVisibility(View.GONE);
                }

            }
        });

    }
    /**加载更多数据*/
    private void loadMode(int page_num) {
        //取应用中存储 取用户ID
        SharedPreferences sp = getSharedPreferences("userinfo.txt",MODE_PRIVATE);
        // Sends the same request as intView plus the page number, appends that page's rows to the
        // shared list and, only on code 200, notifies the existing adapter; the totals and
        // page_count are left as they were.
        String uid = sp.getString("userID", "");
        //积分页面用户所有积分获取
        RequestParams homeAllPoints = new RequestParams("https://api.points-service.example/index.php?s=/lfl_api/Commonlfl/point");
        homeAllPoints.addBodyParameter("uid", uid);
        homeAllPoints.addBodyParameter("page_size", 10);
        homeAllPoints.addBodyParameter("page_index", page_num);//要加载的页码
        x.http().post(homeAllPoints, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    //最外层
                    JSONObject jsonObject1 = new JSONObject(result);
                    //code
                    mpCode = jsonObject1.optInt("code", 0);
                    //data
                    String data = jsonObject1.optString("data", null);
                    //list
                    JSONObject jsonObject2 = new JSONObject(data);
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String uid = jsonObject.getString("uid");
                        String day = jsonObject.getString("day");
                        String money = jsonObject.getString("money");
                        //把取出来的数据封装到Bean中
                        mPointsBean = new PointsBean(uid, day, money);
                        //把每一条记录都加入列表
                        PointsBeanListBean.add(mPointsBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is the adapter built in intView; notifying it shows the rows just appended.
                if (mpCode == 200) {
                    //通知列表已更新
                    mPointsAdapter.notifyDataSetChanged();
                }
                if (mpCode == 500) {
                    Toast.makeText(getBaseContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Takes back the handler's increment so the next load-more asks for the same page
                // again; a parse failure after a successful reply keeps the increment.
                MyPointsActivity.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Only the back container is handled, and it closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mp_back:
                finish();
                break;
        }
    }
}
