/*
 * Lets the user enter a start and end serial number, fetches the serials in that range from the
 * server into a pull-to-refresh list page by page, tracks which rows are checked, and posts the
 * checked serials to an agent chosen in a popup. showList loads the first page and sets count,
 * page_index and page_count. Load-more goes through loadData and handler to loadMode, and refresh
 * clears the selection and reloads through the same handler. Checked serials build up in
 * select_sn, with selectCode as their number, shown as selectCode/count. After a transfer attempt
 * the popup posts to handler1, which clears and reloads the list; the range fields are saved in
 * onPause and restored in onCreateView.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.SelectAgentAdapter;
import com.belviro.zhongjiang.linghuilv.demo.adapter.SnlistAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.MySelectAgentBean;
import com.belviro.zhongjiang.linghuilv.demo.bean.SnListBean;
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

/**
 * Serves as the click listener for its own buttons and as the ListViewPlus refresh and load-more
 * listener; onCreateView registers both.
 */
public class IntervalAllocationFragment extends Fragment implements View.OnClickListener, ListViewPlus.ListViewPlusListener {

    private String TAG = "IntervalAllocationFragment";
    private EditText inputStart;
    private EditText inputEnd;
    private TextView show_number_sn;
    private ListViewPlus mListView;
    private SnlistAdapter mSnlistAdapter;
    private Button show_toSnliat;
    private SnListBean mSnListBean;
    private Handler mHandler;
    private Button ia_select_button;




    /**
     * Resets the whole selection before reloading, because the rows are cleared and fetched again
     * and select_sn would otherwise still hold serials from the old rows; cb = 1 returns the
     * select-all toggle to its unchecked state.
     */
    @Override
    public void onRefresh() {
        select_sn = "";
        selectCode = 0;
        for (int i = 0; i < SnListBeanListBean.size(); i++) {
            SnListBeanListBean.get(i).setChecked(false);
        }
        all.setImageResource(R.drawable.cb_fase);
        cb = 1;
        show_number_sn.setText(selectCode + "/" + count);
        if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();

        // 0 goes to the handler's refresh branch, which clears the rows and calls showList for the
        // first page again.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // page_index and page_count come from showList's response and grow with each load; with
        // page_count 3 and page_index 1, two more pages are requested before the all-loaded toast
        // shows.
        if (page_index < page_count) {
            Log.e(TAG, "page_index:" + page_index);

            loadData(1);
        } else {
            // No request is started on this branch, so onLoadComplete must be called here to stop
            // the footer indicator.
            Toast.makeText(getContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
            /**
             * 更新完成后调用该方法结束刷新
             */
            onLoadComplete();

        }
    }

    /**
     * 在子线程中向 handler 发送消息：0 为刷新，1 为加载更多
     */
    private void loadData(int k) {
        final int what = k;
        new Thread(new Runnable() {
            public void run() {
                // The message is sent from a background thread, but handleMessage runs on the
                // Looper the handler was bound to when the fragment was constructed, so its view
                // updates happen on that thread.
                Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }

        }).start();

    }

    /**
     * Handles loadData messages: 0 clears the rows and fetches page one through showList, and 1
     * moves page_index forward and fetches that page through loadMode.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "onRefresh:");
                    SnListBeanListBean.clear();
                    if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                    showList();
                    // Called right after showList starts its request, so the refresh header stops
                    // before the new rows arrive.
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();


                    break;
                case 1:
                    // 加载下一页
                    page_index++;
                    Log.e(TAG, "onLoadMore:");

                    // page_index is raised before the request is sent; loadMode's onError lowers
                    // it again so the next load-more asks for the same page.
                    loadMode(page_index);
                    break;
            }
        }
    };

    /**
     * Set from the first-page response in showList; page_index then goes up by one with each
     * load-more.
     */
    private int page_count;
    private int page_index;

    /**
     * 刷新完成
     */
    private void onLoadComplete() {
        // Stops both the header and the footer indicator, whichever one is running, and records
        // the current time as the last refresh.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }

    //    按页加载设备号
    private void loadMode(int page_index) {
        // The range is read from the fields when each page is requested, so editing them after the
        // first page changes the filter for later pages.
        String s1 = inputStart.getText().toString();
        String s2 = inputEnd.getText().toString();
        SharedPreferences user = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String userId = user.getString("userID", "");
        RequestParams params = new RequestParams("https://api.transfer.example/index.php?s=/lfl_api/Commonlfl/select_transfer");
        params.addBodyParameter("uid", userId);
        // Pages are requested 10 rows at a time, using the page_index the handler has just raised.
        params.addBodyParameter("page_size", 10);
        params.addBodyParameter("page_index", page_index);
        params.addBodyParameter("start", s1);
        params.addBodyParameter("end", s2);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json_body = new JSONObject(result);
                    // iaCode is a field shared by every request in this class, so it holds the
                    // code of whichever response was parsed last.
                    iaCode = json_body.optInt("code", 0);
                    String jsonString = json_body.optString("data", null);
                    JSONObject jsonData = new JSONObject(jsonString);
                    JSONArray jsonArr = jsonData.getJSONArray("list");

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject row = jsonArr.getJSONObject(i);
                        String sn = row.getString("sn");
                        mSnListBean = new SnListBean(sn);
                        // Rows are appended to the same list the adapter created in showList
                        // wraps, so notifying that adapter is enough to show them.
                        SnListBeanListBean.add(mSnListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "回调成功" + result);
                // Only a 200 refreshes the view; rows parsed under any other code stay in the list
                // but are not redrawn here.
                if (iaCode == 200) {
                    mSnlistAdapter.notifyDataSetChanged();
                }
                if (iaCode == 500) {
                    Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "系统异常");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made in the handler so the failed page is requested again
                // on the next load-more.
                IntervalAllocationFragment.this.page_index -= 1;
                Log.e(TAG, "回调失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the load-more footer stops
                // either way.
                onLoadComplete();

            }

        });

    }


    @Override
    public void onPause() {
        // Saves the typed range with commit, which writes synchronously before the fragment
        // pauses, so onCreateView can restore it later.
        SharedPreferences user = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();

        String s1 = inputStart.getText().toString();
        String s2 = inputEnd.getText().toString();
        editor.putString("start_sn", s1);
        editor.putString("end_sn", s2);
        editor.commit();
        super.onPause();
    }

    private LinearLayout show_toinputsn;
    private LinearLayout ia_liner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_interval_allocation, container, false);
        show_toinputsn = view.findViewById(R.id.show_toinputsn);
        inputStart = (EditText) view.findViewById(R.id.start_sn);
        inputEnd = (EditText) view.findViewById(R.id.end_sn);
        show_number_sn = (TextView) view.findViewById(R.id.show_number_sn);
        show_toSnliat = (Button) view.findViewById(R.id.to_list_sn);

        show_toSnliat.setOnClickListener(this);

        ia_liner = (LinearLayout) view.findViewById(R.id.ia_liner);
        // step1.初始化并拿到listView
        mListView = (ListViewPlus) view.findViewById(R.id.ia_sn_list);
        // setp2.设置刷新、加载更多 模式，显示样式
        //开启下拉刷新和上拉加载
        mListView.setRefreshEnable(true);
        // Load-more together with auto-load makes ListViewPlus call onLoadMore, which is limited
        // by page_count.
        mListView.setLoadEnable(true);
        //开启自动加载
        mListView.setAutoLoadEnable(true);
        //设置刷新时间
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        // step3.设置监听事件
        mListView.setListViewPlusListener(this);


        // step4.填充数据
        SharedPreferences user = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        // Restores the range saved in onPause; with an empty default the fields stay blank, and
        // showList sends nothing until a start value is typed.
        String s1 = user.getString("start_sn", "");
        inputStart.setText(s1);
        String s2 = user.getString("end_sn", "");
        inputEnd.setText(s2);

        mycheckBox = (LinearLayout) view.findViewById(R.id.ia_SelectivecheckBox);
        mycheckBox.setOnClickListener(this);

        all = (ImageView) view.findViewById(R.id.ia_allselect_image);
        all.setOnClickListener(this);


        ia_select_button = (Button) view.findViewById(R.id.ia_select_button);
        ia_select_button.setOnClickListener(this);
        // Called after mListView has been found, because it attaches the row click listener to it.
        setListener();

        return view;
    }

    private void setListener() {

        // Toggles the tapped row and keeps select_sn and selectCode in step with its checked
        // state.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ListViewPlus clickLv = (ListViewPlus) adapterView;
                SnListBean do_SBListBeanListBean = (SnListBean) (clickLv).getItemAtPosition(position);

                String select_Sn = do_SBListBeanListBean.getSn();
                if (do_SBListBeanListBean.isChecked()) {
                    // Removes one serial from the comma-prefixed string. With select_sn ",B,A" and
                    // A tapped, the string becomes ",B,A,", then ",B,", then ",B" after the
                    // trailing comma is stripped. Appending a comma first lets the last entry
                    // match the same ",sn," pattern as the others.
                    select_sn = (select_sn + ",").replace("," + select_Sn + ",", ",").replaceAll(",$", "");
                    selectCode = selectCode - 1;

                    Log.e(TAG, "true");
                    do_SBListBeanListBean.setChecked(false);
                } else {
                    selectCode = selectCode + 1;
                    // New serials are prepended with a leading comma, so adding A and then B to an
                    // empty string gives ",A" and then ",B,A"; the leading comma stays in what is
                    // sent.
                    select_sn = "," + select_Sn + select_sn;
                    Log.e(TAG, "false");

                    do_SBListBeanListBean.setChecked(true);
                }
                // Shows the checked count over the server's total for the range.
                show_number_sn.setText(selectCode + "/" + count);

                mSnlistAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Total number of serials in the range, as reported by section_transfer, and not the number of
     * rows loaded so far.
     */
    private int count;
    /**
     * Comma-prefixed list of the checked serials, posted to upload as the sn parameter; empty when
     * nothing is checked.
     */
    private String select_sn = "";
    /**
     * Number of checked rows; while it is 0 the popup's send button only shows a toast.
     */
    private int selectCode = 0;
    // 1 为未全选，2 为已全选
    private int cb = 1;

    /**
     * Response code of the most recently parsed response; the onSuccess and onFinished branches
     * read it.
     */
    private int iaCode;



    private LinearLayout mycheckBox;
    private ImageView all;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_list_sn:
                showList();
                break;
            case R.id.ia_select_button:
                dialog_show();
                break;
            case R.id.ia_SelectivecheckBox://"全选按钮"
            case R.id.ia_allselect_image:
                // Select-all covers only the rows already loaded: with 10 of 25 loaded, the
                // counter shows 10/25.
                if (cb == 1) {
                    all.setImageResource(R.drawable.cb_true);
                    cb = 2;
                    selectCode = SnListBeanListBean.size();

                    show_number_sn.setText(SnListBeanListBean.size() + "/" + count);
                    select_sn = "";
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                        // Rebuilt from empty by prepending, so rows [A, B] give ",B,A", the same
                        // order that tapping A and then B produces.
                        select_sn = "," + SnListBeanListBean.get(i).getSn() + select_sn;
                        SnListBeanListBean.get(i).setChecked(true);
                    }

                } else {
                    select_sn = "";
                    show_number_sn.setText("0" + "/" + count);
                    all.setImageResource(R.drawable.cb_fase);
                    cb = 1;
                    selectCode = 0;
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                        SnListBeanListBean.get(i).setChecked(false);
                    }
                }
                // The adapter exists only after showList has had a 200 response, so it can still
                // be null here.
                if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    private void showList() {
        String start = inputStart.getText().toString();
        // Does nothing when the start field is empty; the end value is sent even when it is blank.
        if (start.length() > 0) {
            String end = inputEnd.getText().toString();

            SharedPreferences user = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            String userId = user.getString("userID", "");
            RequestParams params = new RequestParams("https://api.transfer.example/index.php?s=/lfl_api/Commonlfl/section_transfer");
            params.addBodyParameter("uid", userId);
            params.addBodyParameter("start", start);
            params.addBodyParameter("end", end);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json_body = new JSONObject(result);
                        iaCode = json_body.optInt("code", 0);
                        String jsonString = json_body.optString("data", null);
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonData = new JSONObject(jsonString);
                            // The total and the paging state come only from this first-page
                            // response; page_index is taken from the server rather than reset
                            // here.
                            count = jsonData.optInt("count", 0);
                            show_number_sn.setText(0 + "/" + count);
                            page_count = jsonData.optInt("page_count", 0);
                            page_index = jsonData.optInt("page_index", 0);

                        }

                        // This parse also runs when data is empty; it then fails inside the try,
                        // and no rows are added.
                        JSONObject jsonObject = new JSONObject(jsonString);

                        JSONArray jsonArr = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject row = jsonArr.getJSONObject(i);
                            String sn = row.getString("sn");
                            mSnListBean = new SnListBean(sn);
                            // Appends to the existing rows, so the refresh and post-transfer paths
                            // clear the list before they call this method.
                            SnListBeanListBean.add(mSnListBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    Log.e(TAG, "回调成功" + result);
                    // The fragment may be detached by the time the response arrives, and the
                    // toasts and view changes below need it attached.
                    if (getContext() == null) {
                        return;
                    }
                    if (iaCode == 200) {
                        if (SnListBeanListBean.size() == 0) {
                            Toast.makeText(getContext().getApplicationContext(), "该区间暂无数据", Toast.LENGTH_SHORT).show();

                        } else {
                            // Swaps the input panel for the list panel only when the range
                            // returned rows.
                            show_toinputsn.setVisibility(View.GONE);
                            ia_liner.setVisibility(View.VISIBLE);
                        }

                    }
                    if (iaCode == 500) {
                        Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "系统异常");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Log.e(TAG, "回调失败");
                }


                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // After each 200 first-page response, a new adapter is made over the same row
                    // list and attached; onRefresh, onClick and loadMode notify it from then on.
                    if (iaCode == 200 && getContext() != null) {
                        mSnlistAdapter = new SnlistAdapter(getContext().getApplicationContext(), SnListBeanListBean);
                        mSnlistAdapter.notifyDataSetChanged();
                        mListView.setAdapter(mSnlistAdapter);
                    }

                }
            });


        }
    }


    /**
     * Rows shown in the list; showList and loadMode append to it, and the refresh and
     * post-transfer paths clear it first.
     */
    private List<SnListBean> SnListBeanListBean = new ArrayList<>();


    //    弹出选择服务商并划拨的对话框
    private void dialog_show() {

        // The popup is built fresh on each tap, so agentUid starts at "a" and the agent list
        // starts empty each time.
        CustomPopup custom = new CustomPopup(getContext());
        new XPopup.Builder(getContext())
                .asCustom(custom)
                .show();
    }

    /**
     * Centered dialog for picking an agent and sending the checked serials; as an inner class it
     * reads and resets the fragment's select_sn, selectCode, cb and iaCode.
     */
    public class CustomPopup extends CenterPopupView {


        private TextView textView;
        private EditText editText;
        private ListView listView;

        public CustomPopup(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // 初始化操作内
            textView = (TextView) findViewById(R.id.yingchanglin);
            listView = (ListView) findViewById(R.id.show_select_name);
            editText = (EditText) findViewById(R.id.select_agent_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    ListView clickLv = (ListView) adapterView;

                    MySelectAgentBean bean = (MySelectAgentBean) (clickLv).getItemAtPosition(position);
                    String adminName = bean.getAdmin_name();
                    editText.setText(adminName);
                    // Storing the uid replaces the "a" placeholder, which is what lets the send
                    // button go past its second check.
                    agentUid = bean.getUid();
                    textView.setVisibility(VISIBLE);
                    clickLv.setVisibility(GONE);
                }
            });
            findViewById(R.id.select_agent_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks run in order: first that at least one serial is checked, then
                            // that an agent has been picked.
                            if (selectCode == 0) {
                                Toast.makeText(getContext().getApplicationContext(), "请选要划拨的号", Toast.LENGTH_SHORT).show();
                            } else if (agentUid.equals("a")) {
                                Toast.makeText(getContext().getApplicationContext(), "请选择划拨的服务商", Toast.LENGTH_SHORT).show();
                            } else {
                                RequestParams params = new RequestParams("https://api.transfer.example/index.php?s=/lfl_api/Commonlfl/upload");
                                // The chosen agent's uid is sent here, not the logged-in user's,
                                // together with the comma-prefixed serial string.
                                params.addBodyParameter("uid", agentUid);
                                params.addBodyParameter("sn", select_sn);
                                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        try { iaCode = new JSONObject(result).optInt("code", 0); } catch (Exception e) { iaCode = 0; }

                                        if (iaCode == 200) {
                                            Toast.makeText(getContext().getApplicationContext(), "划拨成功", Toast.LENGTH_SHORT).show();
                                            // On success the dialog closes and the selection state
                                            // and select-all icon are reset; handler1 then clears
                                            // and reloads the rows.
                                            dismiss();


                                            mSnlistAdapter.notifyDataSetChanged();
                                            select_sn = "";
                                            selectCode = 0;
                                            all.setImageResource(R.drawable.cb_fase);
                                            cb = 1;
                                        }

                                    }


                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {

                                        Log.e(TAG, "回调失败");

                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {
                                        // onFinished runs after both success and error, so the
                                        // rows are always cleared and fetched again through
                                        // handler1 after a transfer attempt.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                Message msg = handler1.obtainMessage();
                                                msg.what = 20;
                                                handler1.sendMessage(msg);
                                            }

                                        }).start();
                                    }
                                });

                            }


                        }
                    });
            // Tapping the agent field shows the agent list in place of the text view and fetches
            // the agents again.
            findViewById(R.id.select_agent_list)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listView.setVisibility(VISIBLE);
                            textView.setVisibility(GONE);
                            intGetName();

                        }

                    });
            findViewById(R.id.tv_close)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismiss();
                        }

                    });
        }

        @Override
        protected void onShow() {
            super.onShow();
            // 完成 PopupView 的显示后回调
        }

        /**
         * Agent rows for the popup list; intGetName clears and refills them on each fetch.
         */
        private List<MySelectAgentBean> MySelectAgentBeanBean = new ArrayList<>();
        private SelectAgentAdapter mSelectAgentAdapter;
        private MySelectAgentBean mMySelectAgentBean;
        // "a" 表示尚未选择服务商
        private String agentUid = "a";

        public void intGetName() {
            // Clearing first keeps repeated taps on the agent field from adding the same agents
            // twice.
            if (MySelectAgentBeanBean.size() != 0) {
                MySelectAgentBeanBean.clear();
            }

            SharedPreferences user = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            String userId = user.getString("userID", "");
            RequestParams params = new RequestParams("https://api.transfer.example/index.php?s=/lfl_api/Commonlfl/agent_transfer");
            params.addBodyParameter("uid", userId);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json_body = new JSONObject(result);
                        iaCode = json_body.optInt("code", 0);
                        String jsonString = json_body.optString("data", null);


                        JSONObject jsonObject = new JSONObject(jsonString);

                        JSONArray jsonArr = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject row = jsonArr.getJSONObject(i);
                            String admin_name = row.getString("admin_name");
                            String uid = row.getString("uid");
                            mMySelectAgentBean = new MySelectAgentBean(uid, admin_name);
                            MySelectAgentBeanBean.add(mMySelectAgentBean);
                            // The adapter is rebuilt and set once per row inside the loop, so
                            // after the last row the list view shows all parsed agents.
                            mSelectAgentAdapter = new SelectAgentAdapter(getContext().getApplicationContext(), MySelectAgentBeanBean);
                            listView.setAdapter(mSelectAgentAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // A 500 code only shows a toast; any agents parsed before that check stay in
                    // the list.
                    if (iaCode == 500) {
                        Toast.makeText(getContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "系统异常");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    Log.e(TAG, "回调失败");
                }


                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_popup; // 返回自定义弹窗的布局
        }
    }

    /**
     * Runs after a transfer attempt: it clears the rows and the selection, then calls showList,
     * which fills the list again for the current range and resets the counter from the new total.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 20:
                    SnListBeanListBean.clear();
                    select_sn = "";
                    selectCode = 0;
                    cb = 1;
                    all.setImageResource(R.drawable.cb_fase);
                    showList();
                    Log.e(TAG, "刷新");
                    break;
                default:
                    break;
            }
        }
    };


}
