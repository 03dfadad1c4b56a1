/*
 * Shows a bill-detail screen whose header has two toggles: one opens a popup anchored to the
 * tapped view, the other opens a year-month scroller dialog. The flags select and timeselse record
 * which toggle is closed, and opening one resets the other's flag and colors, so only one header
 * looks active. A picked date is kept as milliseconds in mLastTime, so the next dialog opens on
 * that month, and it is also formatted into myTime. popShow and initParam build a drop-down filter
 * from one group of four status options held in dictList.
 */
package com.belviro.zhongjiang.linghuilv.demo.Serviceprovider;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.popupwindowlibrary.bean.FiltrateBean;
import com.example.popupwindowlibrary.view.ScreenPopWindow;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.view.CustomPartShadowPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

/**
 * 账单详情
 */
public class BillDetailsActivity extends SwipeBackActivity implements View.OnClickListener {

    private LinearLayout myback;
    private String TAG = "BillDetailsActivity";
    private TextView bd_find;
    private LinearLayout bd_selectLin;
    private LinearLayout bd_timeLin;
    private ImageView bd_selectImage;
    private ImageView bd_timeImage;
    /**
     * True while the filter toggle is closed, so the next tap opens it; false while it is open.
     */
    private boolean select = true;//选择行为
    /**
     * Same rule as select, for the time toggle.
     */
    private boolean timeselse = true;//时间
    private TextView bd_selectText;
    private TextView bd_timeText;
    private ScreenPopWindow screenPopWindow;
    private TextView show_bdpop;
    private CustomPartShadowPopupView popupView;
    private int bdCode;
    /**
     * Starts at creation time, so the first dialog opens on the current month; each picked date
     * then replaces it.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * The L suffix makes the whole product long and avoids int overflow: 100 * 365 * 86,400,000 =
     * 3,153,600,000,000 ms, with leap days ignored.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24;
    private String myTime;//解析时间选择器
    /**
     * The pattern gives a four-digit year, a hyphen and a two-digit month. The English locale
     * keeps the digits ASCII.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    private List<FiltrateBean> dictList = new ArrayList<>();//选择

    //设置状态栏的颜色
    protected boolean useThemestatusBarColor = false;//是否使用特殊的状态栏背景颜色
    /**
     * On Lollipop and later, content is laid out behind a transparent status bar unless
     * useThemestatusBarColor is set. On KitKat the translucent-status flag is used instead.
     */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!useThemestatusBarColor) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        //设置状态栏的字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the visibility flags set above instead of adding to them, so
            // LAYOUT_STABLE is dropped on M and later. LIGHT_STATUS_BAR draws dark icons for the
            // light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_bill_details);
        myback = (LinearLayout) findViewById(R.id.bd_back);
        myback.setOnClickListener(this);

        bd_selectLin = (LinearLayout)findViewById(R.id.bd_selectLin);
        bd_selectLin.setOnClickListener(this);
        bd_timeLin = (LinearLayout)findViewById(R.id.bd_timeLin);
        bd_timeLin.setOnClickListener(this);

        bd_selectImage = (ImageView) findViewById(R.id.bd_selectImage);
        bd_timeImage = (ImageView) findViewById(R.id.bd_timeImage);

        bd_selectText = (TextView) findViewById(R.id.bd_selectText);
        bd_timeText = (TextView) findViewById(R.id.bd_timeText);
        show_bdpop = (TextView) findViewById(R.id.show_bdpop);
        //设置状态栏的颜色
        setStatusBar();
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; clicks from any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.bd_back:
                finish();
                break;
            case R.id.bd_selectLin:
                // Opening the filter also sets timeselse back to true and greys the time header,
                // so a later tap on time opens the picker instead of closing it.
                if (select) {
                    select = false;
                    timeselse = true;
                    //改变控件颜色
                    showPartShadow(v);
                    bd_selectText.setTextColor(Color.parseColor("#126AE4"));
                    bd_selectImage.setImageResource(R.drawable.bdselect);
                    bd_timeText.setTextColor(Color.parseColor("#333333"));
                    bd_timeImage.setImageResource(R.drawable.agent_xiala);

                } else {
                    // Only the header's color and arrow are reset here.
                    select = true;
                    bd_selectText.setTextColor(Color.parseColor("#333333"));
                    bd_selectImage.setImageResource(R.drawable.agent_xiala);
                }
                break;
            case R.id.bd_timeLin:
                // Mirrors the filter case: opening the time picker sets select back to true and
                // greys the filter header.
                if (timeselse) {
                    timeselse = false;
                    select  =true;
                    //显示时间
                    shoewtime();
                    bd_timeText.setTextColor(Color.parseColor("#126AE4"));
                    bd_timeImage.setImageResource(R.drawable.bdselect);
                    bd_selectText.setTextColor(Color.parseColor("#333333"));
                    bd_selectImage.setImageResource(R.drawable.agent_xiala);
                } else {
                    // The label goes back to "时间", but mLastTime is kept, so the next picker opens
                    // on the last chosen month.
                    timeselse = true;
                    bd_timeText.setText("时间");
                    bd_timeText.setTextColor(Color.parseColor("#333333"));
                    bd_timeImage.setImageResource(R.drawable.agent_xiala);
                }
                break;
        }
    }
    //遮蔽弹出窗口
    private void showPartShadow(View view){
        // The popup is built once and reused, so it stays anchored to the view passed on the first
        // call.
        if (popupView==null){
            popupView=(CustomPartShadowPopupView) new XPopup.Builder(this)
                    .atView(view)
                    .setPopupCallback(new SimpleCallback(){
                        @Override
                        public void onShow() {
                        }
                        @Override public void onDismiss() {
                        }
                    })
                    .asCustom(new CustomPartShadowPopupView(this));
        }
        popupView.show();

    }
    /**
     * 账单筛选条件
     *popopWindow界面
     */
    private void popShow() {
        // A new window is built on each call; reset().build() must run before showAsDropDown. The
        // confirm listener is attached after the window is shown.
        screenPopWindow = new ScreenPopWindow(this, dictList);
        screenPopWindow.reset().build();
        screenPopWindow.showAsDropDown(show_bdpop);//显示弹框
        screenPopWindow.setOnConfirmClickListener(new ScreenPopWindow.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(List<String> dictList) {//确定回调
                StringBuilder message = new StringBuilder();
                Log.e(TAG,"dictList.size():"+BillDetailsActivity.this.dictList.size());
                for (int i = 0; i < dictList.size(); i++) {
                    message.append(dictList.get(i)).append(" ");
                }
                Toast.makeText(BillDetailsActivity.this,message.toString(),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 筛选条件备选项
     */
    private void initParam() {
        // All four options go into one group, and each call appends one more group to dictList.
        // Calling it twice gives two identical groups.
        String[] choices = {"全部","通过","审核中","未通过",};

        FiltrateBean dept = new FiltrateBean();//实例化一个分组
        List<FiltrateBean.Children> deptChildren = new ArrayList<>();//分组条件
        for (int j = 0; j < choices.length; j++) {
            String dictValue = choices[j];
            FiltrateBean.Children children = new FiltrateBean.Children();
            children.setValue(dictValue);//条件选项名字组合
            deptChildren.add(children);
        }
        dept.setChildren(deptChildren);//条件组合
        dictList.add(dept);
    }

    /**
     * 弹出时间选择器
     */
    private void shoewtime(){
        // The range runs from about a hundred years ago up to now, and the start position is
        // mLastTime. Choosing only year and month matches the yyyy-MM format.
        final DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        if (dialog != null) {
            if (!dialog.isAdded()) {
                // The dialog is a platform fragment, shown through getFragmentManager under the
                // tag "year_month_day".
                dialog.show(getFragmentManager(), "year_month_day");
            }
        }
    }

    /**
     * 确定选择时间
     */
    private final OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog dialog, long milliseconds) {
            // Keeping the raw milliseconds lets the next dialog reopen on this date.
            mLastTime = milliseconds;//选定的时间
            myTime =  getDateToString(milliseconds);//把选定的时间转化成需要的格式
        }
    };


    /**
     * 解析时间选择器
     */
    public String getDateToString(long time) {
        // The shared sf formatter turns the milliseconds into a year-hyphen-month string, such as
        // a ninth month giving the year followed by "-09".
        Date d = new Date(time);
        return sf.format(d);
    }
}
