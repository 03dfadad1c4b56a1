/*
 * Shows the machines bound to the current user as a paged list with pull-to-refresh, filled by
 * POST requests that send the user id read from SharedPreferences. intView fetches the first page,
 * records count, page_count and page_index, and installs a new adapter over the shared
 * MymachineBeanList. loadMode appends later pages to that same list and notifies the existing
 * adapter. Pull gestures go through loadData, which posts a message from a worker thread to the
 * handler so the work runs on the handler's thread. Tapping a row stores its sn and opens a popup
 * whose button sends an unbind request, after which the list is cleared and reloaded.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.MymachineAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MymachineBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
我的机器
 */
public class MymachineFragment extends Fragment implements ListViewPlus.ListViewPlusListener {
    private ListViewPlus mListView;
    private String TAG = "MymachineFragment";
    private LinearLayout linearLayout;
    private MymachineBean mMymachineBean;
    /**
     * Backing list shared by the adapter, intView and loadMode; both requests append to it, so it
     * is cleared before any reload from the first page.
     */
    private List<MymachineBean> MymachineBeanList = new ArrayList<>();
    private MymachineAdapter mMymachineAdapter;
    private String sn;
    /**
     * Written by every response; if the body is not valid JSON the assignment is skipped and the
     * previous response's code stays in effect.
     */
    private int mmCode;
    private int count; //总记录数
    /**
     * Set from the first-page response, raised by one before each load-more request and lowered
     * again if that request fails.
     */
    private int page_index; // 当前页
    private int page_count; // 总页数

    /**
     * With no looper argument, the handler runs messages on the looper of the thread that created
     * the fragment. What 0 only stops the refresh indicators, because the refresh request was
     * already started in onRefresh; what 1 starts the next page request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "onRefresh:");
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(),"已刷新数据",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Incremented before the request so loadMode asks for the following page, e.g.
                    // 1 becomes 2.
                    page_index++;
                    Log.e(TAG, "onLoadMore:");
                    loadMode(page_index);
                    break;
            }
        }
    };


    @Override
    public void onRefresh() { //下拉刷新
        // Old rows are dropped and the adapter notified so the list shows empty until intView
        // refills it from page one.
        MymachineBeanList.clear(); //清除历史数据
        intView();
        if (mMymachineAdapter != null) {
            mMymachineAdapter.notifyDataSetChanged();
        }
        loadData(0);
    }

    @Override
    public void onLoadMore() { //上拉加载
        // Example: page_index 1 and page_count 3 loads page 2; at page_index 3 no request is made
        // and the "all loaded" toast shows.
        if (page_index < page_count) {
            Log.e(TAG, "page_index:" + page_index);
            loadData(1);
        } else {
            Toast.makeText(getContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }

    /**
     * The worker thread does nothing but send the message; what selects the handler branch, 0 for
     * refresh and 1 for load-more.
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

    /**
     * Ends both the refresh and the load-more indicators and stamps the refresh time, so it is
     * called on every path that finishes a gesture.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    //上拉加载的请求
    private void loadMode(int page_index) {
        // The user id comes from the "userinfo.txt" preferences; if the key is absent an empty
        // string is sent as uid.
        SharedPreferences read = getContext().getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        String userid = read.getString("userID","");//读取数据，参数为（键，默认值）
        RequestParams params = new RequestParams("https://service.example/index.php?s=/lfl_api/Commonlfl/is_binding");
        params.addBodyParameter("uid",userid);
        // Ten rows per page, the same size intView requests, so page numbers from both requests
        // line up.
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("page_index",page_index);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject body_first = new JSONObject(result);
                    // A missing code defaults to 0, which matches neither the 200 nor the 500
                    // branch below.
                    mmCode = body_first.optInt("code", 0);
                    String data = body_first.optString("data", null);

                    JSONObject mdata = new JSONObject(data);
                    // Each item must carry sn, bindingTime, desc and pId; getString throws on a
                    // missing key, ending the loop while rows already added stay in the list.
                    JSONArray machineList = mdata.getJSONArray("list"); //machineList
                    for (int i = 0; i < machineList.length(); i ++) {
                        JSONObject data_items_first = machineList.getJSONObject(i);
                        String sn = data_items_first.getString("sn");
                        String bindingTime = data_items_first.getString("bindingTime");
                        String desc = data_items_first.getString("desc");
                        String pId = data_items_first.getString("pId");

                        //实例化myBean 并将各属性加入list中
                        mMymachineBean = new MymachineBean(sn,bindingTime,desc,pId);
                        MymachineBeanList.add(mMymachineBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only notifies, relying on the adapter that intView created over the same list.
                if (mmCode == 200) {
                    mMymachineAdapter.notifyDataSetChanged();
                }
                if (mmCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made before the request, so the next pull-up retries the
                // same page.
                MymachineFragment.this.page_index -= 1;
                Log.e(TAG,"回调失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the indicators always stop and the empty-state
                // view matches the list size.
                onLoadComplete();
                //判断
                if(MymachineBeanList.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                }else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mymachine,container,false);

        mListView = view.findViewById(R.id.mymachine_list);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        // Automatic loading triggers onLoadMore when the list reaches its end, in addition to
        // manual pull-up.
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        // Routes the list's gestures to onRefresh and onLoadMore.
        mListView.setListViewPlusListener(this);

        linearLayout = view.findViewById(R.id.no_mymachine);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's sn is kept in a field because the popup text and the unbind request
                // both read it later.
                ListViewPlus listView = (ListViewPlus)parent;
                MymachineBean myib = (MymachineBean) listView.getItemAtPosition(position);
                sn = myib.getSn();
                dialog_show();
            }
        });

        // Loads the first page as soon as the view exists.
        intView(); //调用intView方法
        return view;
    }

    private void dialog_show() {
        // A new popup is built for every tap, so it always shows the sn stored just before.
        CustomPopup customPopup = new CustomPopup(getContext());
        new XPopup.Builder(getContext())
                .asCustom(customPopup)
                .show();
    }

    /**
     * Declared as an inner class so it can read the fragment's sn and call outofBinding.
     */
    public  class CustomPopup extends CenterPopupView {
        private TextView banlance_resout,mytextView;
        public CustomPopup(@NonNull Context context) {
            super(context);
        }

        //内置的方法，是作用是：执行在插入Window之后，所以可以在这里执行View的逻辑代码
        @Override
        protected void onCreate() {
            super.onCreate();

            // Reuses the balance popup layout, replacing its title with the unbind label and its
            // message with the selected sn.
            banlance_resout = findViewById(R.id.banlance_resout);
            banlance_resout.setText("解绑");
            mytextView = findViewById(R.id.balance_tishi);
            mytextView.setText(sn);

            // The popup closes right after the request is sent; the result arrives later through
            // outofBinding's callback.
            findViewById(R.id.banlance_dialog_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //解绑
                    outofBinding();

                    dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();

        }

        @Override
        protected int getImplLayoutId() {
            //返回我们刚才定义的弹窗布局
            return R.layout.banlance_custom_popup;
        }
    }

    //解绑的请求
    private void outofBinding() {
        SharedPreferences read = getContext().getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        String userid = read.getString("userID","");//读取数据，参数为（键，默认值）
        // The unbind request sends the user id and the sn chosen in the list.
        RequestParams params = new RequestParams("https://service.example/index.php?s=/lfl_api/Commonlfl/cancel_binding");
        params.addBodyParameter("uid",userid);
        params.addBodyParameter("sn",sn);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject body_first = new JSONObject(result);
                    // Only the code is read: 500 and 404 each show a toast, and any other code
                    // shows nothing.
                    mmCode = body_first.optInt("code", 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mmCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
                if(mmCode== 404 ) {
                    Toast.makeText(getContext().getApplicationContext(),"解绑失败",Toast.LENGTH_SHORT).show();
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
                // Stops if the fragment is no longer attached, since intView needs a context to
                // read preferences.
                if (getContext() == null) {
                    return;
                }
                // Reloads from the first page after every outcome, success or error, so the list
                // reflects the server's current bindings.
                MymachineBeanList.clear();
                intView();
            }
        });
    }

    //进入界面的请求
    private void intView() {
        SharedPreferences read = getContext().getSharedPreferences("userinfo.txt",Context.MODE_PRIVATE);
        String userid = read.getString("userID","");//读取数据，参数为（键，默认值）

        RequestParams params = new RequestParams("https://service.example/index.php?s=/lfl_api/Commonlfl/is_binding");
        params.addBodyParameter("uid",userid);
        // No page_index is sent here; the page number used afterwards is the one the response
        // reports.
        params.addBodyParameter("page_size",10); // 每页条数

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject body_first = new JSONObject(result);
                    mmCode = body_first.optInt("code", 0);
                    String data = body_first.optString("data", null);

                    JSONObject mdata = new JSONObject(data);

                    if (!TextUtils.isEmpty(data)) {
                        JSONObject mdata1 = new JSONObject(data);
                        // Each paging value defaults to 0 when absent; with page_count 0 a later
                        // pull-up only shows the "all loaded" toast.
                        count = mdata1.optInt("count", 0);
                        page_count = mdata1.optInt("page_count", 0);
                        page_index = mdata1.optInt("page_index", 0);
                    }

                    JSONArray machineList = mdata.getJSONArray("list"); //machineList
                    for (int i = 0; i < machineList.length(); i ++) {
                        JSONObject data_items_first = machineList.getJSONObject(i);
                        String sn = data_items_first.getString("sn");
                        String bindingTime = data_items_first.getString("bindingTime");
                        String desc = data_items_first.getString("desc");
                        String pId = data_items_first.getString("pId");

                        //实例化myBean 并将各属性加入list中
                        mMymachineBean = new MymachineBean(sn,bindingTime,desc,pId);
                        MymachineBeanList.add(mMymachineBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns before touching the context or views if the fragment was detached while
                // the request ran.
                if (getContext() == null) {
                    return;
                }
                if (mmCode == 200) {
                    //设置 mAdapter 实例
                    mMymachineAdapter = new MymachineAdapter(getContext().getApplicationContext(), MymachineBeanList);
                    mMymachineAdapter.notifyDataSetChanged();
                    //设置adapter
                    mListView.setAdapter(mMymachineAdapter);
                }
                if (mmCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常",Toast.LENGTH_SHORT).show();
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
                //判断
                if(MymachineBeanList.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                }else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
