/*
 * Screen with four statistics pages (CashIncomeFragment, IntegralIncomeFragment, TeamSizeFragment,
 * TransactionVolumeFragment) shown in a ViewPager under four tab labels. onCreate binds the label
 * views, builds the pager with its adapter and page listener, then sets up a status bar drawn over
 * the content. Tabs and pages drive each other: clicking a label calls st1 to st4 to switch pages,
 * and every page change recolors all label pairs in onPageSelected. The starting page comes from
 * the intent's flag extra.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.util.ArrayList;

public class StatisticsActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ArrayList fragments;
    /**
     * Each tab is a pair, t1/t12, t2/t21, t3/t31 and t4/t41; on selection the first view gets its
     * text color changed and the second its background color.
     */
    private TextView t1,t12,t2,t21,t3,t31,t4,t41;
    /**
     * While false, setStatusBar makes the status bar transparent on Lollipop and later instead of
     * keeping the theme color.
     */
    protected boolean useThemestatusBarColor = false;
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if(!useThemestatusBarColor){
                // 如果不使用主题的颜色作为状态栏颜色，则设置为透明色。
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 只有 6.0 以上支持，设置状态栏字符的颜色。
            // This replaces the visibility flags set above rather than adding to them, keeping the
            // fullscreen layout and requesting dark status-bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        this.t1 = this.findViewById(R.id.st1);
        this.t12 = this.findViewById(R.id.st11);
        this.t2 = this.findViewById(R.id.st2);
        this.t21 = this.findViewById(R.id.st22);
        this.t3 = this.findViewById(R.id.st3);
        this.t31 = this.findViewById(R.id.st33);
        this.t4 = this.findViewById(R.id.st4);
        this.t41 = this.findViewById(R.id.st44);
        // initViewPager runs after the labels are bound because its setCurrentItem can trigger
        // onPageSelected, which writes to them.
        initViewPager();
        setStatusBar();
        // setSystemUiVisibility replaces the whole flag set, so this last call leaves exactly
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN in effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initViewPager() {
        // Index of the page to open, 0 to 3 in the order the fragments are added below; 0 when the
        // extra is absent.
        int item_select = getIntent().getIntExtra("flag",0);
        mViewPager = (ViewPager)findViewById(R.id.static_viewpager);
        fragments = new ArrayList<>();
        CashIncomeFragment cashIncomeFragment = new CashIncomeFragment();
        IntegralIncomeFragment integralIncomeFragment = new IntegralIncomeFragment();
        TeamSizeFragment teamSizeFragment = new TeamSizeFragment();
        TransactionVolumeFragment transactionVolumeFragment = new TransactionVolumeFragment();
        // Insertion order fixes each page's index, which must match the st1 to st4 handlers and
        // the branches of onPageSelected.
        fragments.add(cashIncomeFragment);
        fragments.add(integralIncomeFragment);
        fragments.add(teamSizeFragment);
        fragments.add(transactionVolumeFragment);
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragments));
        // The listener is registered before setCurrentItem so that a starting flag other than the
        // current page recolors the tabs; ViewPager clamps out-of-range indexes to the first or
        // last page.
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
        mViewPager.setCurrentItem(item_select);
    }
    /**
     * Public methods taking one View, the form android:onClick handlers need; each selects a fixed
     * page, and the resulting page change recolors the tabs.
     */
    public void  st1(View view){
        mViewPager.setCurrentItem(0);
    }
    public void st2(View view){
        mViewPager.setCurrentItem(1);
    }
    public void st3(View view){
        mViewPager.setCurrentItem(2);
    }
    public void st4(View view){
        mViewPager.setCurrentItem(3);
    }
    public void back(View view){
        StatisticsActivity.this.finish();
    }
    /**
     * Serves the prebuilt fragment instances by position, so the pager shows them in list order
     * and the count is four here.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;
        public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int position) {
            // Every branch sets all four pairs, the selected pair to #FFFFFFFF for text and
            // indicator and the rest to #A0C3F4 text and #126AE4 indicator, so the result never
            // depends on the previous page. Positions outside 0 to 3 change nothing.
            if(position == 0){
                t1.setTextColor(Color.parseColor("#FFFFFFFF"));
                t12.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                t2.setTextColor(Color.parseColor("#A0C3F4"));
                t21.setBackgroundColor(Color.parseColor("#126AE4"));

                t3.setTextColor(Color.parseColor("#A0C3F4"));
                t31.setBackgroundColor(Color.parseColor("#126AE4"));

                t4.setTextColor(Color.parseColor("#A0C3F4"));
                t41.setBackgroundColor(Color.parseColor("#126AE4"));
            }
            if(position == 1){
                t2.setTextColor(Color.parseColor("#FFFFFFFF"));
                t21.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                t1.setTextColor(Color.parseColor("#A0C3F4"));
                t12.setBackgroundColor(Color.parseColor("#126AE4"));

                t3.setTextColor(Color.parseColor("#A0C3F4"));
                t31.setBackgroundColor(Color.parseColor("#126AE4"));

                t4.setTextColor(Color.parseColor("#A0C3F4"));
                t41.setBackgroundColor(Color.parseColor("#126AE4"));
            }
            if(position == 2){
                t3.setTextColor(Color.parseColor("#FFFFFFFF"));
                t31.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                t2.setTextColor(Color.parseColor("#A0C3F4"));
                t21.setBackgroundColor(Color.parseColor("#126AE4"));

                t1.setTextColor(Color.parseColor("#A0C3F4"));
                t12.setBackgroundColor(Color.parseColor("#126AE4"));

                t4.setTextColor(Color.parseColor("#A0C3F4"));
                t41.setBackgroundColor(Color.parseColor("#126AE4"));
            }
            if(position == 3){
                t4.setTextColor(Color.parseColor("#FFFFFFFF"));
                t41.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

                t2.setTextColor(Color.parseColor("#A0C3F4"));
                t21.setBackgroundColor(Color.parseColor("#126AE4"));

                t3.setTextColor(Color.parseColor("#A0C3F4"));
                t31.setBackgroundColor(Color.parseColor("#126AE4"));

                t1.setTextColor(Color.parseColor("#A0C3F4"));
                t12.setBackgroundColor(Color.parseColor("#126AE4"));
            }

        }

    }
}
