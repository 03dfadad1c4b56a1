/*
 * Lists the stored user's machines with device state 1 in a pull-to-refresh, load-more list, ten
 * rows per page. intView posts the first request, reads count, page_count and page_index from the
 * data object, appends rows to the shared list and attaches a new adapter on code 200. loadMode
 * requests one given page and appends to the same list. The list view's onRefresh and onLoadMore
 * go through loadData, which sends message 0 or 1 to handler: 0 only ends the indicators, and 1
 * advances page_index and calls loadMode.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MachineAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MachineBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 未激活列表的Fragment
 */
public class UnactivationFragment extends Fragment implements ListViewPlus.ListViewPlusListener {

    //布局声明
    private ListViewPlus mListView;//展示未激活列表内容的ListView
    /**
     * Built in intView only when a response has code 200, so it stays null until then; onRefresh
     * checks for that.
     */
    private MachineAdapter mSnlistAdapter;
    /**
     * Rows shown by the list: passed to the adapter when it is built, appended to by both intView
     * and loadMode, and emptied only by onRefresh.
     */
    private List<MachineBean> SnListBeanListBean = new ArrayList<MachineBean>();
    private MachineBean mSnListBean;
    private LinearLayout nu_bindingList;//没有数据时显示

    /**
     * Current page: set from the first response, raised by one before each load-more request and
     * lowered by one if that request fails.
     */
    private int page_index;
    /**
     * Total pages from the first response; load more runs only while page_index is below it, so
     * with page_count 3 and page_index 1 pages 2 and 3 load and the next pull only shows the
     * all-loaded toast.
     */
    private int page_count;
    /**
     * Code of the latest response, 0 when the key is missing; 200 updates the list, 500 shows a
     * toast, and other values change nothing.
     */
    private int bCode;
    private int count;

    /**
     * Messages run on the looper of the thread that created the fragment, so the list and toasts
     * are not touched from the thread loadData starts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // onRefresh has already called intView, so this case only stops the indicators,
                // possibly before the new rows arrive.
                case 0:
                    //由于数据是在网络上获取，这里就不设置数据了
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    // Raised before loadMode so the request asks for the next page; onError in
                    // loadMode undoes it.
                    page_index += 1;
                    loadMode(page_index);
                    Toast.makeText(getContext().getApplicationContext(), "已加载数据", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onRefresh() {
        // Clearing first makes intView's rows replace the old ones instead of adding to them.
        SnListBeanListBean.clear();
        intView();
        //首次加载失败时适配器尚未创建
        if (mSnlistAdapter != null) {
            mSnlistAdapter.notifyDataSetChanged();
        }
        // Ends the pull-down indicator through handler case 0 without waiting for intView's
        // response.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        if (page_index<page_count) {
            //由于数据是在网络上获取，这里就不设置数据了
            loadData(1);
        } else {
            Toast.makeText(getContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            // No request is made here, so the indicator is stopped directly instead of by
            // loadMode's onFinished.
            onLoadComplete();
        }
    }

    /**
     * The thread only posts a message; i must be 0 (refresh) or 1 (load more) to match a case in
     * handler, and any other value is ignored.
     */
    private void loadData(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = i;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 加载完成
     */
    private void onLoadComplete() {
        // Stops both indicators, so it can end either a refresh or a load more.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    //分页加载设备列表
    private void loadMode(int page_index) {
        //获取存储的用户ID
        SharedPreferences sp = this.getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");
        //发起网络请求操作
        RequestParams params = new RequestParams("https://service.example/index.php?s=/lfl_api/Commonlfl/transfer");
        params.addBodyParameter("uid", uid);
        //设备状态
        int state=1;
        // State 1 selects which machines the service returns; intView sends the same value.
        params.addBodyParameter("state",state);
        //每页显示的个数
        int page_size=10;
        params.addBodyParameter("page_size",page_size);
        //显示的页数
        params.addBodyParameter("page_index",page_index);
        x.http().post(params, new Callback.CommonCallback<String>() {

            private String nid;
            private String merName;
            private String lId;
            private String sn;

            //请求成功
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObjectResult = new JSONObject(result);
                    bCode = jsonObjectResult.optInt("code", 0);
                    String resultMsg = jsonObjectResult.optString("data", null);
                    // A missing or malformed data object throws into the catch below, and a
                    // failure partway through the list keeps the rows already added.
                    JSONObject jsonObjectData = new JSONObject(resultMsg);
                    JSONArray array = jsonObjectData.getJSONArray("list");

                    JSONObject object;
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        sn = object.getString("sn");
                        lId = object.getString("lId");
                        nid = object.getString("nid");
                        merName = object.getString("merName");
                        // sn, lId, nid and merName are required (getString throws when one is
                        // absent, ending the loop), while state and mobile fall back to an empty
                        // string.
                        SnListBeanListBean.add(mSnListBean = new MachineBean(lId, nid, sn, merName, object.optString("state"), object.optString("mobile")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rows are already in the list the adapter was given, so only a notify is
                // needed.
                if (bCode==200) {
                    mSnlistAdapter.notifyDataSetChanged();
                }
                if (bCode==500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常",
                            Toast.LENGTH_SHORT).show();
                }
            }

            //请求失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from handler case 1 so the next load more asks for the same
                // page again.
                UnactivationFragment.this.page_index -= 1;

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            //请求完成
            @Override
            public void onFinished() {
                onLoadComplete();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unactivation, container, false);
        //布局初始化
        nu_bindingList = (LinearLayout) view.findViewById(R.id.nu_unactivationList);
        //这个是一个自己写的类，集合了上拉刷新、下拉加载的功能
        mListView = (ListViewPlus) view.findViewById(R.id.unactivation_list);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        // The fragment itself receives onRefresh and onLoadMore from the list.
        mListView.setListViewPlusListener(this);
        intView();
        return view;
    }

    /**
     * Requests the first page without a page_index parameter and reads paging data from the
     * answer; onCreateView and onRefresh both call it.
     */
    private void intView() {
        //获取存储的用户ID
        SharedPreferences sp = this.getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        final String uid = sp.getString("userID", "");
        RequestParams params = new RequestParams("https://service.example/index.php?s=/lfl_api/Commonlfl/transfer");
        params.addBodyParameter("uid", uid);
        //设备状态
        int state=1;
        params.addBodyParameter("state",state);
        //每页显示的个数
        int page_size=10;
        params.addBodyParameter("page_size",page_size);

        x.http().post(params, new Callback.CommonCallback<String>() {
            private String nid;
            private String merName;
            private String lId;
            private String sn;

            //请求成功
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObjectResult = new JSONObject(result);
                    bCode = jsonObjectResult.optInt("code", 0);
                    String resultMsg = jsonObjectResult.optString("data", null);
                    JSONObject jsonObjectData = new JSONObject(resultMsg);
                    if (!TextUtils.isEmpty(resultMsg)) {
                        //开始获取总页数、总设备数、当前页
                        JSONObject object = new JSONObject(resultMsg);
                        count = object.optInt("count",0);
                        page_count = object.optInt("page_count",0);
                        // Load more starts from this value, so if the server answers 1 the first
                        // load more asks for page 2.
                        page_index = object.optInt("page_index",0);
                    }
                    JSONArray array = jsonObjectData.getJSONArray("list");

                    JSONObject object;
                    for (int i = 0; i < array.length(); i++) {
                        object = array.getJSONObject(i);
                        sn = object.getString("sn");
                        lId = object.getString("lId");
                        nid = object.getString("nid");
                        merName = object.getString("merName");
                        SnListBeanListBean.add(mSnListBean = new MachineBean(lId, nid, sn, merName, object.optString("state"), object.optString("mobile")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fragment may be detached when the answer arrives; then no adapter is built
                // and no toast is shown, although rows were already appended.
                if (getContext() == null) {
                    return;
                }
                // A new adapter over the same list is set on every first-page response with code
                // 200, including each refresh.
                if (bCode==200) {
                    //设置适配器并显示列表
                    mSnlistAdapter = new MachineAdapter(getContext().
                            getApplicationContext(), SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (bCode==500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常",
                            Toast.LENGTH_SHORT).show();
                }
            }

            //请求失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            //请求完成
            @Override
            public void onFinished() {
                //没有数据时显示
                if (SnListBeanListBean.size() == 0) {
                    // The placeholder shows whenever the list is empty after the request,
                    // including when it failed.
                    nu_bindingList.setVisibility(View.VISIBLE);
                }else {
                    nu_bindingList.setVisibility(View.GONE);
                }

            }
        });
    }
}
