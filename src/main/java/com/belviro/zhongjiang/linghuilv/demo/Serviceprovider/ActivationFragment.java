/*
 * Shows a paged list of machines fetched from a remote endpoint, filtered by a fixed state of 2
 * with ten rows per page. intView fetches the first page, creates the adapter over the shared list
 * and stores the server's paging counters. loadMode appends further pages to that same list.
 * Pull-to-refresh clears the list and calls intView again. Load-more goes through the handler,
 * which advances page_index and then calls loadMode. loadMode only notifies an adapter that an
 * earlier intView with code 200 created, so intView must succeed first.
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 机器激活列表界面
 */
public class ActivationFragment extends Fragment implements ListViewPlus.ListViewPlusListener{

    /**
     * Pull-to-refresh list whose refresh and load-more events come back to this fragment as the
     * listener.
     */
    private ListViewPlus mListView;
    private MachineAdapter mSnlistAdapter;
    /**
     * Backing list shared with the adapter; both requests append to it and only onRefresh clears
     * it.
     */
    private List<MachineBean> SnListBeanListBean = new ArrayList<MachineBean>(); //机器列表
    private MachineBean mSnListBean;
    /**
     * Current page: set from the first page's response, raised by one before each loadMode call
     * and lowered again if that request fails. With page_index 1 and page_count 3, load-more
     * requests page 2, then page 3, and then stops.
     */
    private int page_index;
    private int page_count;
    /**
     * Code of the latest response; it keeps its earlier value if a new response fails to parse
     * before the code is read.
     */
    private int resultCode;
    private int count;

    /**
     * Empty-state view, toggled only after intView's request finishes.
     */
    private LinearLayout nu_bindingList;

    /**
     * Created with no explicit looper, so it binds to the thread that builds the fragment.
     * Messages posted from loadData's thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The refresh request was already started in onRefresh, so this case only stops
                // the indicators.
                case 0:
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Increment before the request so loadMode asks for the next page.
                    page_index++;
                    loadMode(page_index);
                    Toast.makeText(getContext().getApplicationContext(), "已加载数据", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Cleared before the first page is fetched again, so old rows are not kept ahead of it;
        // the notify shows the emptied list while the request runs.
        SnListBeanListBean.clear();
        intView();
        if (mSnlistAdapter != null) {
            mSnlistAdapter.notifyDataSetChanged();
        }
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // page_count comes from intView's response. Both counters are 0 before that, so nothing
        // more is loaded until it arrives.
        if(page_index < page_count){
            loadData(1);
        }else {
            Toast.makeText(getContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }


    /**
     * The thread does no work itself; it only posts the code back to the handler, where the real
     * step runs.
     */
    private void loadData(final int what){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Stops both indicators because it is reached from both the refresh and the load-more paths.
     */
    private void onLoadComplete(){
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    private void loadMode(int page_index){
        // userID falls back to an empty string when it was never saved.
        SharedPreferences pref = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = pref.getString("userID","");

        //请求机器列表
        final RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/transfer");
        params.addBodyParameter("uid",userID);
        params.addBodyParameter("state",2);
        params.addBodyParameter("page_size", 10);
        // Uses the parameter, which already holds the incremented page.
        params.addBodyParameter("page_index", page_index);

        x.http().post(params, new Callback.CommonCallback<String>() {
            /*成功的调用*/
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    resultCode = object.optInt("code", 0);//200 成功, 500 系统异常
                    // The data value is read as text and parsed again; any parse failure ends up
                    // in the catch below.
                    String resultData = object.optString("data", null);
                    JSONObject resultobject = new JSONObject(resultData);
                    JSONArray jsonArray = resultobject.getJSONArray("list");
                    // sn, lId, nid and merName are required, so a missing one stops the loop while
                    // earlier rows stay added. state and mobile fall back to empty strings.
                    for (int i = 0;i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sn = jsonObject.getString("sn");
                        String lId = jsonObject.getString("lId");
                        String nid = jsonObject.getString("nid");
                        String merName = jsonObject.getString("merName");
                        SnListBeanListBean.add(mSnListBean = new MachineBean(lId, nid, sn, merName, jsonObject.optString("state"), jsonObject.optString("mobile")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Only refreshes the adapter; it does not create one.
                if(resultCode == 200){
                    mSnlistAdapter.notifyDataSetChanged();
                }

                if(resultCode == 500){
                    Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undo the handler's increment so the next load-more asks for the same page again.
                ActivationFragment.this.page_index -= 1;

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel, so the load-more indicator is
                // stopped in every case.
                onLoadComplete();
            }
        });
    }


    public ActivationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_activation, container, false);
        // Empty-state layout, shown when the list has no rows.
        nu_bindingList = (LinearLayout) view.findViewById(R.id.nu_activationList);
        mListView = (ListViewPlus) view.findViewById(R.id.activation_list);
        // Enables manual refresh, manual load-more and automatic load-more at the list's end.
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());

        mListView.setListViewPlusListener(this);

        // Fetch the first page as soon as the view exists.
        intView();
        return view;
    }



    /**
     * First-page request: it sends no page_index, so the server's answer sets the paging counters.
     */
    private void intView(){

        SharedPreferences pref = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userID = pref.getString("userID","");

        //请求机器列表
        final RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/transfer");
        params.addBodyParameter("uid",userID);
        params.addBodyParameter("state",2);
        params.addBodyParameter("page_size", 10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            /*成功的调用*/
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    resultCode = object.optInt("code", 0);//200 成功, 500 系统异常
                    String resultData = object.optString("data", null);
                    JSONObject mJSONObject = new JSONObject(resultData);
                    // Paging fields are read only when data is non-empty; each missing field
                    // defaults to 0.
                    if (!TextUtils.isEmpty(resultData)){
                        JSONObject Jobject = new JSONObject(resultData);
                        count = Jobject.optInt("count", 0);
                        page_count = Jobject.optInt("page_count", 0);
                        // Overwrites the local page counter, so paging restarts from the server's
                        // value after every refresh.
                        page_index = Jobject.optInt("page_index", 0);
                    }
                    JSONArray jsonArray = mJSONObject.getJSONArray("list");
                    for (int i = 0;i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sn = jsonObject.getString("sn");
                        String lId = jsonObject.getString("lId");
                        String nid = jsonObject.getString("nid");
                        String merName = jsonObject.getString("merName");
                        SnListBeanListBean.add(mSnListBean = new MachineBean(lId, nid, sn, merName, jsonObject.optString("state"), jsonObject.optString("mobile")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The response can arrive after the fragment is detached; with no context, the
                // adapter and toast steps are skipped.
                if(getContext() == null){
                    return;
                }
                if(resultCode == 200){
                    // A new adapter is built over the same list object on each successful
                    // first-page load and attached to the list view.
                    mSnlistAdapter = new MachineAdapter(getContext().getApplicationContext(),SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }

                if(resultCode == 500){
                    Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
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

                // Runs after success or failure alike. An empty list, for example after a failed
                // first request following a refresh, shows the empty-state view.
                if (SnListBeanListBean.size() ==0){
                    nu_bindingList.setVisibility(View.VISIBLE);
                }else {
                    nu_bindingList.setVisibility(View.GONE);
                }
            }
        });
    }




}
