/*
 * Lists the current user's bound devices in a list that supports pull-to-refresh and load-more.
 * intView posts the first-page request, stores the paging counters, appends each entry as a
 * MachineBean and, on code 200, creates the adapter. A refresh clears the list and runs intView
 * again. Load-more goes through loadData, which hands a what code from a worker thread to handler:
 * 0 only ends the refresh indicator, and 1 increments page_index and fetches that page through
 * loadMode, which appends to the same list.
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BindingFragment extends Fragment implements ListViewPlus.ListViewPlusListener{

    /**
     * Paging state read from the first-page response. onLoadMore compares page_index with
     * page_count to decide whether another page exists.
     */
    private int page_count;
    private int page_index;
    private int count;

    /**
     * Holds only the entry most recently parsed.
     */
    private MachineBean mSnListBean;
    /**
     * Backing list for the adapter. Both requests append to it, and onRefresh clears it.
     */
    private List<MachineBean> SnListBeanListBean = new ArrayList<>();

    private LinearLayout nu_bindingList;
    private MachineAdapter mSnlistAdapter;//设备列表
    private ListViewPlus mListView;//设备绑定列表

    /**
     * Code from the latest response, shared by both callbacks. If a response is not JSON, the
     * previous value stays and drives the checks that follow.
     */
    private int bCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binding, container, false);
        nu_bindingList = (LinearLayout)view.findViewById(R.id.nu_bindingList);
        mListView = (ListViewPlus) view.findViewById(R.id.bainding_list);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        // The first page is requested as soon as the view is built.
        intView();
        return view;
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the first page is fetched again, so its entries are not
        // appended twice.
        SnListBeanListBean.clear();
        intView();
        // The adapter is set only after a first response with code 200, so it is notified only
        // once it exists.
        if (mSnlistAdapter != null) {
            mSnlistAdapter.notifyDataSetChanged();
        }
        // Code 0 only stops the refresh indicator and shows a toast. It does not wait for the
        // response to intView's request.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // With page_index 1 and page_count 3, the next page is fetched. Once page_index reaches 3,
        // the "已全部加载" toast appears and loading stops.
        if (page_index < page_count) {
            loadData(1);
        } else {
            Toast.makeText(getContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, here the
     * main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The index is raised before the request goes out; if loadMode's request
                    // fails, onError lowers it again so the same page is tried next time.
                    page_index += 1;
                    loadMode(page_index);
                    Toast.makeText(getContext().getApplicationContext(), "已加载数据", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The worker thread only sends the message; all real work runs on the handler's thread.
     */
    private void loadData(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = what;
                handler.sendMessage(message);
            }
        }).start();
    }

    //完成刷新或停止加载和显示刷新时间
    private void onLoadComplete() {
        // Both indicators are stopped because either a refresh or a load-more may be running.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    /**
     * Sends the same request as intView plus page_index. It does not read the paging counters, so
     * page_count keeps its first-page value.
     */
    private void loadMode(final int page_index) {
        SharedPreferences pref = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userId = pref.getString("userID","");//获取用户ID
        String url = "https://api.service.example/index.php?s=/lfl_api/Commonlfl/binding";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",userId);//用户ID
        params.addBodyParameter("binding",2);
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("page_index",page_index);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A detached fragment has no context, so the callback returns before touching any
                // views.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    bCode = jsonObject.optInt("code",0);
                    // When data is missing, resdata is null and the next line throws, so nothing
                    // is appended; bCode has already been set by then.
                    String resdata = jsonObject.optString("data",null);
                    JSONObject jsonObjerslt = new JSONObject(resdata);
                    JSONArray jsonArrayData= jsonObjerslt.getJSONArray("list");
                    // A failure on one entry ends the loop: entries before it stay in the list,
                    // and the rest are skipped.
                    for(int i=0; i < jsonArrayData.length();i++){
                        JSONObject jsonObject_List = jsonArrayData.getJSONObject(i);
                        //字段缺失时抛出异常
                        mSnListBean = new MachineBean(jsonObject_List.getString("lId"), jsonObject_List.getString("nid"),
                                jsonObject_List.getString("sn"), jsonObject_List.getString("merName"),
                                jsonObject_List.optString("state"), jsonObject_List.optString("mobile"));
                        SnListBeanListBean.add(mSnListBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(bCode == 200){

                    // This relies on the adapter created by intView's earlier 200 response.
                    mSnlistAdapter.notifyDataSetChanged();
                }
                if(bCode==500){
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the handler's increment, so page_index again matches the pages actually
                // loaded.
                BindingFragment.this.page_index -= 1;

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success and failure alike, so the load-more indicator always stops.
                onLoadComplete();


            }
        });
    }




    private void intView() {
        SharedPreferences pref = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userId = pref.getString("userID","");//获取用户ID
        String url = "https://api.service.example/index.php?s=/lfl_api/Commonlfl/binding";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",userId);//用户ID
        params.addBodyParameter("binding",2);
        params.addBodyParameter("page_size",10);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    bCode = jsonObject.optInt("code",0);
                    String resdata = jsonObject.optString("data",null);
                    JSONObject jsonObjerslt = new JSONObject(resdata);
                    if (!TextUtils.isEmpty(resdata)) {
                        JSONObject jsonObjerslt_Count = new JSONObject(resdata);
                         count = jsonObjerslt_Count.optInt("count", 0);
                         page_count = jsonObjerslt_Count.optInt("page_count", 0);
                         // The server's page_index sets the starting point for the increments made
                         // later by the handler.
                         page_index = jsonObjerslt_Count.optInt("page_index", 0);
                    }
                    JSONArray jsonArrayData= jsonObjerslt.getJSONArray("list");
                    for(int i=0; i < jsonArrayData.length();i++){
                        JSONObject jsonObject_List = jsonArrayData.getJSONObject(i);
                        //字段缺失时抛出异常
                        mSnListBean = new MachineBean(jsonObject_List.getString("lId"), jsonObject_List.getString("nid"),
                                jsonObject_List.getString("sn"), jsonObject_List.getString("merName"),
                                jsonObject_List.optString("state"), jsonObject_List.optString("mobile"));
                        SnListBeanListBean.add(mSnListBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(bCode == 200){

                    // A new adapter is created over the same list on each first-page 200 response,
                    // then attached to the list view.
                    mSnlistAdapter = new MachineAdapter(getContext().getApplicationContext(), SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if(bCode==500){
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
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

                // The empty-state view is shown whenever no entries were collected, including
                // after a failed request.
                if (SnListBeanListBean.size() == 0) {
                    nu_bindingList.setVisibility(View.VISIBLE);
                }else {
                    nu_bindingList.setVisibility(View.GONE);
                }


            }
        });
    }

}
