/*
 * Shows a paged, searchable list of serial numbers loaded from a server, lets the user check items
 * one by one or all at once, and then transfers the checked numbers to an agent picked in a popup.
 * Three loaders feed one shared backing list: intView loads the unfiltered first page, findView
 * loads the first page matching the search text, and loadMode appends later pages. Each loader
 * builds a new adapter over that list when the reply code is 200. The selection lives in three
 * fields kept in step by hand: select_sn (comma-prefixed serials), selectCode (how many are
 * checked) and cb (the select-all toggle). Pull-to-refresh and load-more post a message from a
 * background thread to a main-thread Handler, and a finished transfer posts to a second Handler
 * that clears the list and reloads it.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * Hosts the list view and acts as its click and refresh/load-more listener, so onRefresh and
 * onLoadMore below are called by ListViewPlus.
 */
public class SelectiveTransferFragment extends Fragment implements View.OnClickListener, ListViewPlus.ListViewPlusListener {
    private Button button;
    private String TAG="SelectiveTransferFragment";
    private ListViewPlus mListView;
    private SnlistAdapter mSnlistAdapter;
    private ImageView all;
    /**
     * Select-all state: 1 means not all selected and 2 means all selected; both select-all click
     * targets and the transfer reset flip or set it.
     */
    private int cb = 1;
    /**
     * Holds only the bean most recently built while parsing a reply; each parsed row is also
     * appended to the shared list.
     */
    private SnListBean  mSnListBean;
    private LinearLayout linearLayout;
    /**
     * Backing list shared by every adapter this fragment creates; loaders append to it, while
     * refresh, search and reload clear it first.
     */
    private List<SnListBean> SnListBeanListBean = new ArrayList<>();
    /**
     * Selected serials, each preceded by a comma, newest first; selecting A and then B gives
     * ",B,A", and the string is sent to the transfer endpoint as it stands.
     */
    private String select_sn = "";
    /**
     * Number of checked rows, shown as selectCode/count in the counter view.
     */
    private int selectCode = 0;
    private LinearLayout mycheckBox;
    private TextView textView;
    /**
     * Total number of serials reported by the server for the current query; set only by intView
     * and findView.
     */
    private int count;
    /**
     * Paging state from the first-page reply; onLoadMore compares page_index against page_count,
     * and the handler advances page_index before each extra page.
     */
    private int page_count;
    private int page_index;
    /**
     * Code of the last server reply, shared by every callback including the popup's; 200 rebuilds
     * the adapter and 500 shows an error toast.
     */
    private int slCode;
    private EditText input_selsect_sn;
    /**
     * Current search text; when it is non-empty, refresh and load-more query with it, and when it
     * is empty they use the unfiltered load.
     */
    private String inputSn="";
    @Override
    public void onRefresh() {
        all.setImageResource(R.drawable.cb_fase);
        cb=1;
        select_sn = "";
        selectCode = 0;
        textView.setText(selectCode + "/" + count + "");
        SnListBeanListBean.clear();
        // With search text, findView reloads only the matching serials; otherwise intView reloads
        // the full first page.
        if (inputSn.length() > 0) findView(inputSn); else intView();
        // The list was cleared in place, so the old adapter is told about it until a reply
        // installs a new adapter.
        if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Requests another page only while pages remain; with page_index 2 and page_count 3 page 3
        // is loaded, and at 3 of 3 the footer just stops.
        if (page_index < page_count) {
            loadData(1);
        } else {
            Toast.makeText(getContext().getApplicationContext(),"已全部加载",Toast.LENGTH_SHORT).show();
            onLoadComplete();
        }
    }
    /**
     * 在子线程中处理数据
     * @param what 指定执行刷新还是加载
     */
    private void loadData(final int what) {
        // The thread only posts a message, so the real work runs in handleMessage on the Handler's
        // thread; what is 0 for refresh and 1 for load-more.
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = what;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Ends both the pull-refresh and load-more indicators and stamps the current time as the last
     * refresh time; called after each network reply finishes.
     */
    private void onLoadComplete() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
    }
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refresh: the reload was already started in onRefresh, so this only stops the
                // indicators and shows a toast.
                case 0:
                    Log.e(TAG,"onRefresh:");
                    onLoadComplete();
                    Toast.makeText(getContext().getApplicationContext(),"已刷新数据",Toast.LENGTH_SHORT).show();
                    break;
                case 1:

                    // The page number is advanced before the request; loadMode's onError subtracts
                    // one again, so a failed page is asked for again on the next load-more.
                    page_index++;
                    Log.e(TAG,"onLoadMore:");
                    loadMode(page_index,inputSn);
                    Toast.makeText(getContext().getApplicationContext(),"已加载数据",Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };

    /**
     * Appends one more page of ten rows for the given search text to the shared list; unlike the
     * first-page loaders it leaves count, page_count and the counter text unchanged.
     */
    private void loadMode(int page_index,String inputSn) {
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid=sp.getString("userID", "");
        RequestParams params=new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/select_transfer");
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("sn",inputSn);
        params.addBodyParameter("page_size",10);
        params.addBodyParameter("page_index",page_index);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment is detached, when getContext returns
                // null; the callback then does nothing.
                if (getContext() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the reply is not JSON, the constructor above throws first, so slCode
                    // keeps the value from the previous reply.
                    slCode=jsonObject.optInt("code",0);
                    // The rows sit in data.list; if data is absent, parsing it throws, the catch
                    // logs it and no rows are added.
                    String data = jsonObject.optString("data",null);
                    JSONObject jsonData=new JSONObject(data);
                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonSn = jsonArray.getJSONObject(i);
                        String sn = jsonSn.getString("sn");
                        mSnListBean = new SnListBean(sn);
                        SnListBeanListBean.add(mSnListBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"回调成功"+result);
                // A new adapter is built over the whole shared list, so the view shows every page
                // loaded so far plus the new rows.
                if (slCode==200){
                    mSnlistAdapter = new SnlistAdapter(getContext().getApplicationContext(),SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (slCode == 500){
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment made in the handler so page_index again names the last page
                // that loaded.
                SelectiveTransferFragment.this.page_index -= 1;
                Log.e(TAG,"回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the indicators stop in both cases.
                onLoadComplete();
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selective_transfer, container, false);
        button = view.findViewById(R.id.select_button);
        button.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.show_list_sn);
        mListView = view.findViewById(R.id.sn_list);
        mListView.setRefreshEnable(true);
        mListView.setLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(TimeUtils.getCurrentTime());
        mListView.setListViewPlusListener(this);
        setListener();
        mycheckBox = (LinearLayout) view.findViewById(R.id.SelectivecheckBox);
        mycheckBox.setOnClickListener(this);
        textView = view.findViewById(R.id.sn_count);
        all = view.findViewById(R.id.allselect_image);
        all.setOnClickListener(this);
        input_selsect_sn = view.findViewById(R.id.input_selsect_sn);
        // Every change in the search box clears the list and starts a new filtered first-page
        // query.
        input_selsect_sn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputSn = input_selsect_sn.getText().toString();
                SnListBeanListBean.clear();
                if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                // Empty text also goes through findView, with an empty sn parameter, not through
                // intView.
                findView(inputSn);
                if (inputSn.length()==0){
                    inputSn="";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setLongClick();
        intView();
        return view;
    }

    /**
     * Long presses return false, so they are reported as not handled and the listener takes no
     * action.
     */
    private void setLongClick() {
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                return false;
            }
        });
    }

    /**
     * Tapping a row toggles its checked flag and keeps select_sn, selectCode and the counter in
     * step with it.
     */
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                    ListViewPlus listViewPlus = (ListViewPlus) parent;
                    SnListBean snListBean = (SnListBean) listViewPlus.getItemAtPosition(position);
                    String sn = snListBean.getSn();
                    if (snListBean.isChecked()) {
                        // Removes one serial: with ",B,A" and sn A, appending a comma gives
                        // ",B,A,", replacing ",A," with "," gives ",B,", and dropping the trailing
                        // comma leaves ",B".
                        select_sn = (select_sn + ",").replace("," + sn + ",", ",").replaceAll(",$", "");
                        selectCode--;
                        snListBean.setChecked(false);
                    } else {
                        selectCode++;
                        // Adds the serial at the front, so ",A" becomes ",B,A" after selecting B.
                        select_sn = "," + sn + select_sn;
                        snListBean.setChecked(true);
                    }
                    textView.setText(selectCode + "/" + count + "");
                    mSnlistAdapter.notifyDataSetChanged();
                }
            });

    }




    //模糊查询
    private void findView(String sn) {
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid=sp.getString("userID", "");
        RequestParams params=new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/select_transfer");
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("sn",sn);
        params.addBodyParameter("page_size",10);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getContext() == null) return;
                // Drops a reply whose query text no longer matches the search box, so a slow reply
                // for "12" cannot fill the list after the user has typed "123".
                if (!sn.equals(inputSn)) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    slCode=jsonObject.optInt("code",0);
                    String data = jsonObject.optString("data",null);
                    JSONObject jsonData=new JSONObject(data);
                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject resultcount = new JSONObject(data);
                        // The total and paging fields come from the same data object as the list;
                        // the counter then shows only the total, without the selected part.
                        count = resultcount.optInt("count", 0);
                        page_count = resultcount.optInt("page_count", 0);
                        page_index = resultcount.optInt("page_index", 0);
                        textView.setText(count+"");
                    }
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonSn = jsonArray.getJSONObject(i);
                        String sn = jsonSn.getString("sn");
                        mSnListBean = new SnListBean(sn);
                        SnListBeanListBean.add(mSnListBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same adapter rebuild as the other loaders; rows from the stale-reply check above
                // never reach this point.
                if (slCode==200){
                    mSnlistAdapter = new SnlistAdapter(getContext().getApplicationContext(),SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (slCode == 500){
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG,"回调失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the indicators, which matters when this load was started by onRefresh.
                onLoadComplete();
            }
        });
    }
    /**
     * Loads the unfiltered first page (no sn parameter), sets count and the paging fields, and
     * resets the counter to "0/count".
     */
    private void intView() {
        SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
        String uid=sp.getString("userID", "");
        RequestParams params=new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/select_transfer");
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("page_size",10);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getContext() == null) return;
                 try {
						JSONObject jsonObject = new JSONObject(result);
						slCode=jsonObject.optInt("code",0);
						String data = jsonObject.optString("data",null);
						JSONObject jsonData=new JSONObject(data);
						// TextUtils.isEmpty guards only the count block; the list is read from the
						// jsonData object parsed just above.
						if (!TextUtils.isEmpty(data)) {
							JSONObject resultcount = new JSONObject(data);
							count = resultcount.optInt("count", 0);
                            page_count = resultcount.optInt("page_count", 0);
                            page_index = resultcount.optInt("page_index", 0);
                            Log.e(TAG,"count"+count+"page_count"+page_count+"page_index"+page_index);
							textView.setText("0/" + count);
						}
						JSONArray jsonArray = jsonData.getJSONArray("list");
						for(int i=0;i<jsonArray.length() ;i++){
							JSONObject jsonSn = jsonArray.getJSONObject(i);
							String sn = jsonSn.getString("sn");
							mSnListBean = new SnListBean(sn);
							SnListBeanListBean.add(mSnListBean);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

                if (slCode==200){
                    mSnlistAdapter = new SnlistAdapter(getContext().getApplicationContext(),SnListBeanListBean);
                    mSnlistAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mSnlistAdapter);
                }
                if (slCode == 500){
                    Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                    Log.e(TAG,"系统异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG,"回调失败");
            }



            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Shows the empty-state layout when nothing is loaded, including after an error,
                // and hides it otherwise.
                if (SnListBeanListBean.size()==0){
                    linearLayout.setVisibility(View.VISIBLE);
                }else{
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_button:
                //查询服务商
                dialog_show();
                break;
            case R.id.allselect_image:
                // Select-all covers only the rows loaded so far: with 10 of 25 loaded, selectCode
                // becomes 10 and the counter reads "10/25".
                if (cb == 1) {
                    all.setImageResource(R.drawable.cb_true);
                    cb = 2;
                    textView.setText(SnListBeanListBean.size() + "/" + count + "");
                    selectCode = SnListBeanListBean.size();
                    select_sn = "";
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                        // Builds select_sn by prepending, so rows A, B, C give ",C,B,A".
                        select_sn = "," + SnListBeanListBean.get(i).getSn() + select_sn;
                        SnListBeanListBean.get(i).setChecked(true);
                    }
                } else {
                    // Clearing resets the counter, the image, the flag, the count and the serial
                    // string, and unchecks every loaded row.
                    textView.setText("0/" + count + "");
                    all.setImageResource(R.drawable.cb_fase);
                    cb = 1;
                    selectCode = 0;
                    select_sn = "";
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                        SnListBeanListBean.get(i).setChecked(false);
                    }
                }
                if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                break;
            case R.id.SelectivecheckBox:
                // Same toggle as the image branch above, so tapping the image or its row has the
                // same effect.
                if (cb == 1) {
                    all.setImageResource(R.drawable.cb_true);
                    cb = 2;
                    selectCode = SnListBeanListBean.size();
                    textView.setText(SnListBeanListBean.size() + "/" + count + "");
                    select_sn = "";
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                            select_sn = "," + SnListBeanListBean.get(i).getSn() + select_sn;
                        SnListBeanListBean.get(i).setChecked(true);
                    }
                } else {
                    select_sn = "";
                    textView.setText("0/" + count + "");
                    all.setImageResource(R.drawable.cb_fase);
                    cb = 1;
                    selectCode = 0;
                    for (int i = 0; i < SnListBeanListBean.size(); i++) {
                        SnListBeanListBean.get(i).setChecked(false);
                    }
                }
                if (mSnlistAdapter != null) mSnlistAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shows the transfer-success dialog defined by CustomPopup1.
     */
    private void dialog_show1() {
        CustomPopup1 customPopup = new CustomPopup1(getContext());
        new XPopup.Builder(getContext())
                .asCustom(customPopup)
                .show();
    }

    //划拨显示列表
    private void dialog_show() {
        // Opens the agent picker, which reads and resets this fragment's selection fields.
        CustomPopup customPopup = new CustomPopup(getContext());
        new XPopup.Builder(getContext())
                .asCustom(customPopup)
                .show();
    }

    /**
     * Centered popup in which the user searches for or picks an agent and confirms the transfer of
     * the selected serials.
     */
    public class CustomPopup extends CenterPopupView {
        private List<MySelectAgentBean> MySelectAgentBeanBean = new ArrayList<>();
        private SelectAgentAdapter mSelectAgentAdapter;
        private MySelectAgentBean mMySelectAgentBean;
        /**
         * The value "a" marks that no agent has been chosen yet; the confirm button refuses to
         * send while it is unchanged.
         */
        private String agentUid = "a";//服务商ID
        private ListView listView;
        private EditText editText;
        /**
         * Within this popup, textView names this field and not the fragment's counter.
         */
        private TextView textView;

        public CustomPopup(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_popup;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            textView = findViewById(R.id.yingchanglin);
            listView = findViewById(R.id.show_select_name);
            editText = findViewById(R.id.select_agent_list);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String getAgent = editText.getText().toString();
                    if (getAgent.length() > 0) {
                        myFind(getAgent);
                        Log.e(TAG, getAgent);
                    }else{
                        intGetName();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Picking an agent stores its uid and writes its name into the search box; that
            // setText also fires the watcher above, which runs a name search while the list is
            // hidden.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ListView agentList = (ListView) parent;
                    MySelectAgentBean mMySelectAgentBean = (MySelectAgentBean) agentList.getItemAtPosition(position);
                    String myselectName = mMySelectAgentBean.getAdmin_name();
                    editText.setText(myselectName);
                    agentUid = mMySelectAgentBean.getUid();
                    textView.setVisibility(View.VISIBLE);
                    agentList.setVisibility(View.GONE);
                }
            });
            // Confirm requires at least one selected serial and a chosen agent, in that order,
            // before posting the transfer.
            findViewById(R.id.select_agent_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCode == 0) {
                        Toast.makeText(getContext().getApplicationContext(), "请选要划拨的号",Toast.LENGTH_SHORT).show();
                    } else {
                        if (agentUid.equals("a")) {
                            Toast.makeText(getContext().getApplicationContext(), "请选择划拨的服务商",Toast.LENGTH_SHORT).show();
                        } else {
                            RequestParams params=new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/upload");
                            // Here uid carries the chosen agent's id, not the logged-in user's id
                            // that the other requests send.
                            params.addBodyParameter("uid",agentUid);
                            params.addBodyParameter("sn",select_sn);
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // Reset first so that a 200 left over from an earlier reply
                                    // cannot count as success if this reply fails to parse.
                                    slCode=0;
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        slCode=jsonObject.optInt("code",0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // On success the picker closes, the success dialog opens and
                                    // the selection state is cleared.
                                    if (slCode==200){
                                        dismiss();
                                        dialog_show1();
                                        mSnlistAdapter.notifyDataSetChanged();
                                        select_sn="";
                                        selectCode=0;
                                        all.setImageResource(R.drawable.cb_fase);
                                        cb=1;
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Log.e(TAG,"回调失败");
                                }



                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                    select_sn="";
                                    selectCode=0;
                                    all.setImageResource(R.drawable.cb_fase);
                                    cb=1;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message =  handler1.obtainMessage();
                                            message.what=20;
                                            handler1.sendMessage(message);
                                        }
                                    }).start();
                                }
                            });

                        }
                    }
                }

            });
            // Tapping the search box reopens the agent list, hides the picked-agent view and loads
            // all agents.
            findViewById(R.id.select_agent_list).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    intGetName();
                }
            });
            findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup.this.dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }


        //搜索框模糊查询
        private void myFind(String name) {
            SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            String uid = sp.getString("userID", "");
            RequestParams params = new RequestParams("https://api.example/api/v1/query_agent");
            params.addBodyParameter("uid", uid);
            params.addBodyParameter("name", name);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Log.e(TAG, result);
                        JSONObject allData = new JSONObject(result);
                        slCode = allData.optInt("code", 0);
                        // This endpoint returns the agent array directly in data, while
                        // agent_transfer nests it under data.list.
                        JSONArray jsonArray = allData.getJSONArray("data");
                        Log.e(TAG, jsonArray.toString());
                        MySelectAgentBeanBean.clear();
                        if (mSelectAgentAdapter != null) mSelectAgentAdapter.notifyDataSetChanged();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.e(TAG, i + "");
                            JSONObject object = jsonArray.getJSONObject(i);
                            String adminName = object.getString("admin_name");
                            String agentId = object.getString("uid");
                            mMySelectAgentBean = new MySelectAgentBean(agentId, adminName);
                            MySelectAgentBeanBean.add(mMySelectAgentBean);
                            // The adapter is rebuilt and set after each added agent, so the list
                            // ends up showing every parsed agent.
                            mSelectAgentAdapter = new SelectAgentAdapter(getContext().getApplicationContext(), MySelectAgentBeanBean);
                            listView.setAdapter(mSelectAgentAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (slCode == 500) {
                        Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                        Log.e(TAG,"系统异常");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG,"回调失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        }


        //显示服务商姓名列表
        public void intGetName() {
            if (MySelectAgentBeanBean.size() != 0) {
                MySelectAgentBeanBean.clear();
            }
            SharedPreferences sp = getContext().getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            String uid = sp.getString("userID", "");
            RequestParams params = new RequestParams("https://api.example/index.php?s=/lfl_api/Commonlfl/agent_transfer");
            params.addBodyParameter("uid", uid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG,result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        slCode = jsonObject.optInt("code", 0);
                        String data = jsonObject.optString("data", null);
                        JSONObject jsonData = new JSONObject(data);
                        JSONArray jsonArray = jsonData.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject allName = jsonArray.getJSONObject(i);
                            String name = allName.getString("admin_name");
                            String agentId = allName.getString("uid");
                            mMySelectAgentBean = new MySelectAgentBean(agentId, name);
                            MySelectAgentBeanBean.add(mMySelectAgentBean);
                            // As in myFind, the adapter is rebuilt for each row; when the reply
                            // has no rows, no adapter is set here.
                            mSelectAgentAdapter = new SelectAgentAdapter(getContext().getApplicationContext(), MySelectAgentBeanBean);
                            listView.setAdapter(mSelectAgentAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (slCode == 500) {
                        Toast.makeText(getContext().getApplicationContext(),"系统异常",Toast.LENGTH_SHORT).show();
                        Log.e(TAG,"系统异常");
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG,"回调失败");
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    /**
     * Confirmation popup shown after a transfer returns 200; it sets a fixed result text, empties
     * the hint, and closes from its button.
     */
    public class CustomPopup1 extends CenterPopupView {

        private TextView mytextView;
        private TextView banlance_resout;

        public CustomPopup1(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.banlance_custom_popup;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            banlance_resout = findViewById(R.id.banlance_resout);
            banlance_resout.setText("划拨成功");
            mytextView = findViewById(R.id.balance_tishi);
            mytextView.setText("");
            findViewById(R.id.banlance_dialog_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomPopup1.this.dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

    }
    /**
     * Message 20 comes from the transfer's onFinished; it drops all loaded rows and reloads the
     * unfiltered first page, which also resets count, paging and the counter.
     */
    Handler handler1 =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 20:
                    // The current adapter still points at this cleared list until intView installs
                    // a new one on a 200 reply.
                    SnListBeanListBean.clear();
                    intView();
                    Log.e(TAG,"刷新");
                default:
                    break;
            }
        }
    };

}
