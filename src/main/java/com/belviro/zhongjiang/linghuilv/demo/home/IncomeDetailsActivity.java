/*
 * Shows a paged list of the user's wallet records, fetched by POST from one remote list endpoint
 * using the user ID stored in the "userinfo.txt" shared preferences. Four request paths parse
 * replies the same way: intView loads unfiltered on create, findView filters by the chosen month
 * and type, findTypt runs when the type popup closes, and loadMode appends the next page. All four
 * fill ListIncomeBean, and all but loadMode also set the paging fields that the refresh and
 * load-more callbacks read. Load-more starts a background thread that posts a message to the
 * main-thread handler, which advances page_index and then calls loadMode.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.IncomListAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeBean;
import com.belviro.zhongjiang.linghuilv.demo.util.TimeUtils;
import com.belviro.zhongjiang.linghuilv.demo.view.IDShadowPopupView;
import com.belviro.zhongjiang.linghuilv.demo.view.ListViewPlus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Pull-to-refresh and load-more events arrive through ListViewPlusListener. Taps on the back
 * button, the month control and the type control arrive through onClick.
 */
public class IncomeDetailsActivity extends SwipeBackActivity implements View.OnClickListener, ListViewPlus.ListViewPlusListener {

  private String TAG = "IncomeDetailsActivity";
  private ListViewPlus mListView;
  private LinearLayout back;
  private LinearLayout shouru_findby_time;
  private TextView mTvTime;
  private IDShadowPopupView popupView;
  private LinearLayout linearLayout;
  Calendar calendar = Calendar.getInstance(Locale.CHINA);
  /**
   * Row list shared with the adapter. First-page replies wrap it in a new adapter, while loadMode
   * only appends to it, so it is cleared before every first-page request.
   */
  private List<IncomeBean> ListIncomeBean = new ArrayList<>();
  private IncomeBean mIncomeBean;
  private IncomListAdapter mIncomListAdapter;
  /**
   * Code from the most recent parsed reply: 200 shows the list and 500 shows an error toast. All
   * four callbacks share this field, so a reply whose outer JSON fails to parse leaves the
   * previous code in place.
   */
  private int IncomeCode;
  private TextView show_monery;
  private TextView findby_t;
  /**
   * Month filter in yyyy-MM form set by the date picker. It is empty until a month is chosen and
   * is sent as "time" by findView, findTypt and loadMode.
   */
  private String text = "";
  private int m;
  private int n;
  private int cb = 1;
  private int count;
  /**
   * page_count and page_index are copied from the reply's "data" object. onLoadMore compares them
   * to decide whether another page exists.
   */
  private int page_count;
  private int page_index;
  /**
   * Type filter read from the "income_type" preference when the type popup closes. It stays null
   * until then, and TextUtils.isEmpty treats null as empty.
   */
  private String type;

  /**
   * Clears the rows and reloads the first page. With neither a month nor a type set the load is
   * unfiltered; otherwise it goes through findView, which sends both filters.
   */
  @Override
  public void onRefresh() {
    ListIncomeBean.clear();
    if (TextUtils.isEmpty(text) && TextUtils.isEmpty(type)) {
      intView();
    } else {
      findView(text);
    }
    // The adapter stays null until a reply with code 200 arrives. Notifying it here shows the
    // cleared list while the new request is in flight.
    if (mIncomListAdapter != null) {
      mIncomListAdapter.notifyDataSetChanged();
    }
    // Message 0 only stops the refresh indicator and shows a toast. It does not wait for the
    // reload request above to finish.
    loadData(0);
  }

  @Override
  public void onLoadMore() {
    // Example: with page_index 1 and page_count 3, page 2 is requested. Once page_index reaches 3,
    // a toast reports that everything is loaded and the footer indicator is stopped.
    if (page_index < page_count) {
      loadData(1);
    } else {
      Toast.makeText(getBaseContext().getApplicationContext(), "已全部加载", Toast.LENGTH_SHORT).show();
      onLoadComplete();
    }

  }

  /**
   * Posts message what (0 for refresh, 1 for load more) from a new thread. The handler was built
   * on the main thread, so handleMessage and its view changes run there.
   */
  private void loadData(final int what) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        //将消息发送给handler
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
      }
    }).start();
  }

  /**
   * Ends both the refresh and the load-more indicators and sets the header time to the string from
   * TimeUtils.getCurrentTime.
   */
  private void onLoadComplete() {
    mListView.stopRefresh();
    mListView.stopLoadMore();
    mListView.setRefreshTime(TimeUtils.getCurrentTime());
  }

  protected TextView tvTime;
  protected TextView btnYearMonthDay;
  /**
   * While false, setStatusBar makes the status bar transparent on Lollipop and later.
   */
  protected boolean useThemestatusBarColor = false;
  protected RelativeLayout activityMain;

  /**
   * 365*24*3600 is 31,536,000, which fits in an int; multiplying by 1000L turns the product into a
   * long of 31,536,000,000 ms. Times 100 this gives 3,153,600,000,000 ms, with leap days ignored.
   */
  private static final long HUNDRED_YEARS = 100L * (365 * 24 * 3600 * 1000L);
  /**
   * Locale.ENGLISH keeps the digits ASCII, so the month string sent as "time" does not change with
   * the device language.
   */
  private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
  /**
   * Starts at the current time, so the first picker opens on the current month. Afterwards it
   * holds the last month chosen.
   */
  private long mLastTime = System.currentTimeMillis();

  /**
   * Runs when a month is confirmed. It saves the month for the next time the picker opens, stores
   * it in text, clears the rows and queries that month with the current type.
   */
  private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

    @Override
    public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
      mLastTime = millseconds;
      text = getDateToString(millseconds);
      ListIncomeBean.clear();
      findView(text);
    }
  };

  /**
   * Lets the layout extend under the status bar. KitKat gets this through the translucent-status
   * window flag.
   */
  protected void setStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      if (!useThemestatusBarColor) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
      localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
    }
    // On Marshmallow and later this call sets the visibility flags again, giving dark status-bar
    // icons with a fullscreen layout. The value is replaced rather than combined, so LAYOUT_STABLE
    // from the first call is not kept.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      //浅色状态栏
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the findViewById calls below, or they find no views.
    setContentView(R.layout.activity_income_details);
    //收入界面
    back = (LinearLayout) findViewById(R.id.incom_back);
    back.setOnClickListener(this);
    mListView = (ListViewPlus) findViewById(R.id.incom_list);
    mListView.setRefreshEnable(true);
    mListView.setLoadEnable(true);
    mListView.setAutoLoadEnable(true);
    mListView.setRefreshTime(TimeUtils.getCurrentTime());
    // Registers this activity to receive onRefresh and onLoadMore.
    mListView.setListViewPlusListener(this);

    shouru_findby_time = (LinearLayout) findViewById(R.id.shouru_findby_time);
    shouru_findby_time.setOnClickListener(this);
    linearLayout = (LinearLayout) findViewById(R.id.show_list_income);
    findby_t = (TextView) findViewById(R.id.income_find_text);
    findby_t.setOnClickListener(this);
    //设置状态栏
    setStatusBar();
    //获取数据用默认时间
    intView();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  //点击事件
  @Override
  public void onClick(View view) {
    // Back closes the screen, the month control opens the picker, and the type label opens the
    // filter popup.
    switch (view.getId()) {
      case R.id.incom_back:
        finish();
        break;
      case R.id.shouru_findby_time:
        shoewtime();
        break;
      case R.id.income_find_text:
        showPartShadow(view);
        break;
    }
  }


  //类型筛选弹窗
  private void showPartShadow(final View view) {
    // The popup is built once and reused, so the callback is attached only on the first build.
    // Later taps just show the same instance again.
    if (popupView == null) {
      popupView = (IDShadowPopupView) new XPopup.Builder(this)
          .atView(view) // 依附于所点击的View
          .setPopupCallback(new SimpleCallback() {
            @Override
            public void onShow() {
              findby_t.setText("完成");
            }

            @Override
            public void onDismiss() {
              // Closing the popup reads the chosen type from preferences and reloads with it. The
              // type is kept in the field so that later refresh and load-more requests reuse it.
              findby_t.setText("查询");
              SharedPreferences prefs = getSharedPreferences(
                  "userinfo.txt", Context.MODE_PRIVATE);
              // Yields an empty string when no type was saved, which onRefresh treats as no type
              // filter.
              type = prefs.getString("income_type", "");
              findTypt(type);

            }
          })
          .asCustom(new IDShadowPopupView(this));
    }
    popupView.show();
  }

  //按类型查询
  private void findTypt(String type) {
    // Clears the rows first because a reply with code 200 wraps this list in a new adapter.
    ListIncomeBean.clear();
    SharedPreferences prefs = getSharedPreferences(
        "userinfo.txt", Context.MODE_PRIVATE);
    String userID = prefs.getString("userID", "");//用户ID
    // No page_index is sent here, so the reply's own page_index is what load-more later advances
    // from.
    final RequestParams requestParams = new RequestParams(
        "https://wallet.example/index.php?s=/api/Wallet/wallet_list");
    requestParams.addBodyParameter("uid", userID);
    requestParams.addBodyParameter("page_size", 10);
    requestParams.addBodyParameter("time", text);
    requestParams.addBodyParameter("type", type);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String s) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          IncomeCode = jsonObject.optInt("code", 0);
          // optString returns null when "data" is absent. The isEmpty check then leaves the paging
          // fields unchanged, but the parse below throws and the catch skips the rows.
          String dataObjcet = jsonObject.optString("data", null);
          if (!TextUtils.isEmpty(dataObjcet)) {
            JSONObject object = new JSONObject(dataObjcet);
            count = object.optInt("count", 0);
            page_count = object.optInt("page_count", 0);
            page_index = object.optInt("page_index", 0);
            Log.e(TAG, "count:" + count + "  page_count:" + page_count + "  page_index:" + page_index);
          }
          JSONObject jsonobject = new JSONObject(dataObjcet);
          // getJSONArray and each getString throw when a key is missing, which ends the loop in
          // the catch. Rows added before that point stay in the list.
          JSONArray jsonArray = jsonobject.getJSONArray("list");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String id = jsonObject1.getString("id");//ID
            String uid = jsonObject1.getString("uid");//用户ID
            String create_time = jsonObject1.getString("create_time");//时间
            String wtype = jsonObject1.getString("wtype");//类型
            String describe = jsonObject1.getString("describe");//描述
            String money = jsonObject1.getString("money");//变化金额
            String remark = jsonObject1.getString("remark");//备注：
            String admin_name = jsonObject1.getString("admin_name");//操作人
            mIncomeBean = new IncomeBean(id, uid, create_time, wtype, describe, money, remark, admin_name);
            // is_plus is not a constructor argument, so it is assigned to the bean's field
            // directly.
            String is_plus = jsonObject1.getString("is_plus");//是否增加
            mIncomeBean.is_plus = is_plus;
            ListIncomeBean.add(mIncomeBean);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Log.e(TAG, "回调成功" + s);
        // Replaces the list view's adapter with a new one over the shared list.
        if (IncomeCode == 200) {
          mIncomListAdapter = new IncomListAdapter(getBaseContext()
              .getApplicationContext(), ListIncomeBean);
          mListView.setAdapter(mIncomListAdapter);
        }
        switch (IncomeCode) {

        }
        // Any code other than 200 leaves the list view untouched; 500 also shows a toast.
        if (IncomeCode == 500) {
          Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
          Log.e(TAG, "系统异常");
        }

      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        // Failures are only logged. onFinished still runs afterwards and updates the empty view.
        Log.e(TAG, "回调失败");
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        // linearLayout is the empty-state view. It is shown when no rows are held once the request
        // ends, whether or not the request succeeded.
        if (ListIncomeBean.size() == 0) {
          linearLayout.setVisibility(View.VISIBLE);
        } else {
          linearLayout.setVisibility(View.GONE);
        }
      }
    });
  }

  //时间选择器
  private void shoewtime() {
    // The picker offers year and month only, from a hundred years ago up to now, and opens at
    // mLastTime.
    DateScrollerDialog dialog = new DateScrollerDialog.Builder()
        .setType(Type.YEAR_MONTH)
        .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
        .setMaxMilliseconds(System.currentTimeMillis())
        .setCurMilliseconds(mLastTime)
        .setCallback(mOnDateSetListener)
        .build();
    if (dialog != null && !dialog.isAdded()) {
      // Shown through the platform fragment manager under the tag year_month_day.
      dialog.show(getFragmentManager(), "year_month_day");
    }
  }

  //格式化为年月
  public String getDateToString(long time) {
    // Formats the milliseconds in the device's default time zone as a four-digit year, a dash and
    // a two-digit month.
    Date d = new Date(time);
    return monthFormat.format(d);
  }


  /**
   * Case 0 ends the refresh indicator. Case 1 advances page_index before calling loadMode so the
   * request asks for the following page, and loadMode's onError steps it back if the request
   * fails.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          Log.e(TAG, "onRefresh:");
          onLoadComplete();
          Toast.makeText(getBaseContext().getApplicationContext(), "已刷新数据", Toast.LENGTH_SHORT).show();
          break;
        case 1:
          // Example: after page 1 is shown, page_index becomes 2 and page 2 is requested with the
          // current month and type.
          page_index = page_index + 1; // 页码累加
          Toast.makeText(getBaseContext().getApplicationContext(), "已加载数据", Toast.LENGTH_SHORT).show();
          Log.e(TAG, "onLoadMore:");
          loadMode(page_index, text, type);//列表刷新 加载下一页数据
          break;
      }
    }
  };

  //加载第下一页数据
  private void loadMode(int page_index, String time, String type) {
    // Appends one page of rows for the given page, month and type to the list already on screen.
    SharedPreferences prefs = getSharedPreferences(
        "userinfo.txt", Context.MODE_PRIVATE);
    String userID = prefs.getString("userID", "");//用户ID
    final RequestParams requestParams = new RequestParams(
        "https://wallet.example/index.php?s=/api/Wallet/wallet_list");
    requestParams.addBodyParameter("uid", userID);
    requestParams.addBodyParameter("time", time);
    requestParams.addBodyParameter("page_index", page_index);
    requestParams.addBodyParameter("page_size", 10);
    requestParams.addBodyParameter("type", type);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String s) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          IncomeCode = jsonObject.optInt("code", 0);
          // Unlike the first-page requests, this reply's paging fields are not read. page_count
          // keeps its earlier value and page_index keeps the value the handler set.
          String dataObjcet = jsonObject.optString("data", null);
          // A missing "data" makes this constructor throw, which the catch absorbs; no rows are
          // added and the code parsed above still decides the branches below.
          JSONObject jsonobject = new JSONObject(dataObjcet);
          JSONArray jsonArray = jsonobject.getJSONArray("list");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String id = jsonObject1.getString("id");//ID
            String uid = jsonObject1.getString("uid");//用户ID
            String create_time = jsonObject1.getString("create_time");//时间
            String wtype = jsonObject1.getString("wtype");//类型
            String describe = jsonObject1.getString("describe");//描述
            String money = jsonObject1.getString("money");//变化金额
            String remark = jsonObject1.getString("remark");//备注：
            String admin_name = jsonObject1.getString("admin_name");//操作人
            mIncomeBean = new IncomeBean(id, uid, create_time, wtype, describe, money, remark, admin_name);
            String is_plus = jsonObject1.getString("is_plus");//是否增加
            mIncomeBean.is_plus = is_plus;
            ListIncomeBean.add(mIncomeBean);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Log.e(TAG, "回调成功" + s);

        if (IncomeCode == 200) {
          // Reuses the adapter from an earlier first-page reply and only notifies it of the
          // appended rows.
          mIncomListAdapter.notifyDataSetChanged();
        }
        switch (IncomeCode) {

        }
        if (IncomeCode == 500) {
          Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
          Log.e(TAG, "系统异常");
        }

      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        Log.e(TAG, "回调失败");
        // Undoes the handler's increment so that the next load-more retries the same page.
        IncomeDetailsActivity.this.page_index--;
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        // Stops both indicators whatever the outcome. The empty view is not updated on this path.
        onLoadComplete();
      }
    });
  }


  //获取数据
  private void intView() {
    // Unfiltered first page: only uid and page_size are sent, with no time, type or page_index.
    SharedPreferences prefs = getSharedPreferences(
        "userinfo.txt", Context.MODE_PRIVATE);
    String userID = prefs.getString("userID", "");//用户ID
    final RequestParams requestParams = new RequestParams(
        "https://wallet.example/index.php?s=/api/Wallet/wallet_list");
    requestParams.addBodyParameter("uid", userID);
    requestParams.addBodyParameter("page_size", 10);
    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String s) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          System.out.println("收支明细：" + s);
          IncomeCode = jsonObject.optInt("code", 0);
          String dataObject = jsonObject.optString("data", null);
          if (!TextUtils.isEmpty(dataObject)) {
            JSONObject object = new JSONObject(dataObject);
            count = object.optInt("count", 0);
            page_count = object.optInt("page_count", 0);
            // The page number from this reply becomes the starting point that onLoadMore compares
            // and the handler increments.
            page_index = object.optInt("page_index", 0);
            Log.e(TAG, "count:" + count + "  page_count:" + page_count + "  page_index:" + page_index);
          }


          JSONObject jsonobject = new JSONObject(dataObject);
          JSONArray jsonArray = jsonobject.getJSONArray("list");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String id = jsonObject1.getString("id");//ID
            String uid = jsonObject1.getString("uid");//用户ID
            String create_time = jsonObject1.getString("create_time");//时间
            String wtype = jsonObject1.getString("wtype");//类型
            String describe = jsonObject1.getString("describe");//描述
            String money = jsonObject1.getString("money");//变化金额
            String remark = jsonObject1.getString("remark");//备注：
            String admin_name = jsonObject1.getString("admin_name");//操作人
            mIncomeBean = new IncomeBean(id, uid, create_time, wtype, describe, money, remark, admin_name);
            String is_plus = jsonObject1.getString("is_plus");//是否增加
            mIncomeBean.is_plus = is_plus;
            ListIncomeBean.add(mIncomeBean);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Log.e(TAG, "回调成功" + s);
        // On code 200 a new adapter replaces any earlier one, so a refresh shows only the rows
        // parsed from this reply.
        if (IncomeCode == 200) {
          mIncomListAdapter = new IncomListAdapter(getBaseContext()
              .getApplicationContext(), ListIncomeBean);
          mListView.setAdapter(mIncomListAdapter);
        }
        switch (IncomeCode) {

        }
        if (IncomeCode == 500) {
          Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
          Log.e(TAG, "系统异常");
        }
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        Log.e(TAG, "回调失败");

      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        if (ListIncomeBean.size() == 0) {
          linearLayout.setVisibility(View.VISIBLE);
        } else {
          linearLayout.setVisibility(View.GONE);
        }
      }
    });
  }

  //按时间查询
  private void findView(String text) {
    // First page for the given month together with the current type field. page_index is fixed at
    // 1, and the reply's paging values then replace the fields.
    SharedPreferences prefs = getSharedPreferences(
        "userinfo.txt", Context.MODE_PRIVATE);
    String userID = prefs.getString("userID", "");//用户ID

    final RequestParams requestParams = new RequestParams(
        "https://wallet.example/index.php?s=/api/Wallet/wallet_list");
    requestParams.addBodyParameter("uid", userID);
    requestParams.addBodyParameter("page_index", 1);
    requestParams.addBodyParameter("page_size", 10);
    // When onRefresh reaches here with only a type set, text is empty and an empty time is sent.
    requestParams.addBodyParameter("time", text);
    requestParams.addBodyParameter("type", type);

    x.http().post(requestParams, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String s) {
        try {
          JSONObject jsonObject = new JSONObject(s);
          IncomeCode = jsonObject.optInt("code", 0);
          String dataObjcet = jsonObject.optString("data", null);

          if (!TextUtils.isEmpty(dataObjcet)) {
            JSONObject object = new JSONObject(dataObjcet);
            count = object.optInt("count", 0);
            page_count = object.optInt("page_count", 0);
            page_index = object.optInt("page_index", 0);
            Log.e(TAG, "count:" + count + "  page_count:" + page_count + "  page_index:" + page_index);
          }


          // As in the other first-page paths, a missing "data" throws here. The rows are skipped,
          // but IncomeCode keeps the code that was already parsed.
          JSONObject jsonobject = new JSONObject(dataObjcet);
          JSONArray jsonArray = jsonobject.getJSONArray("list");
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String id = jsonObject1.getString("id");//ID
            String uid = jsonObject1.getString("uid");//用户ID
            String create_time = jsonObject1.getString("create_time");//时间
            String wtype = jsonObject1.getString("wtype");//类型
            String describe = jsonObject1.getString("describe");//描述
            String money = jsonObject1.getString("money");//变化金额
            String remark = jsonObject1.getString("remark");//备注：
            String admin_name = jsonObject1.getString("admin_name");//操作人
            mIncomeBean = new IncomeBean(id, uid, create_time, wtype, describe, money, remark, admin_name);
            String is_plus = jsonObject1.getString("is_plus");//是否增加
            mIncomeBean.is_plus = is_plus;
            ListIncomeBean.add(mIncomeBean);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        Log.e(TAG, "回调成功" + s);
        if (IncomeCode == 200) {
          // The new adapter wraps the same shared list, which findView's callers clear before the
          // request.
          mIncomListAdapter = new IncomListAdapter(getBaseContext()
              .getApplicationContext(), ListIncomeBean);
          mIncomListAdapter.notifyDataSetChanged();

          mListView.setAdapter(mIncomListAdapter);
        }
        switch (IncomeCode) {

        }
        if (IncomeCode == 500) {
          Toast.makeText(getBaseContext().getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
          Log.e(TAG, "系统异常");
        }
      }

      @Override
      public void onError(Throwable throwable, boolean b) {
        Log.e(TAG, "回调失败");
      }

      @Override
      public void onCancelled(Callback.CancelledException e) {

      }

      @Override
      public void onFinished() {
        // The empty view reflects the row count after this request, whether or not it succeeded.
        if (ListIncomeBean.size() == 0) {
          linearLayout.setVisibility(View.VISIBLE);
        } else {
          linearLayout.setVisibility(View.GONE);
        }
      }
    });
  }

}
