/*
 * Builds three RankingListFragment pages from two parallel arrays and hands them to
 * BaseTabLayoutViewPageAdapter. It then links the TabLayout so each tab switches the pager. The
 * back icon finishes the activity, and SwipeBackActivity adds swipe-to-close.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BaseTabLayoutViewPageAdapter;
import com.belviro.zhongjiang.linghuilv.demo.fragment.RankingListFragment;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 排行榜: hosts RankingListFragment, one tab per board period; the fragment sends its "time" argument with each
 * board request (as MyOrderActivityNew hosts MyOrderFragment with "is_pay").
 */
public class RankingListActivity extends SwipeBackActivity {
    /**
     * Parallel to times: index i gives tab i its title and its fragment's period, so index 1 pairs
     * "周榜" with "week". Both arrays must stay the same length and in the same order.
     */
    String[] titles = {"日榜", "周榜", "月榜"};
    String[] times = {"day", "week", "month"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ActivityUtil.setStatusBar(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its own Bundle, so each fragment reads a different time value; the number
        // of pages equals times.length.
        for (String time : times) {
            Bundle bundle = new Bundle();
            bundle.putString("time", time);
            RankingListFragment fragment = new RankingListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new BaseTabLayoutViewPageAdapter(getSupportFragmentManager(), fragments, titles));
        TabLayout tabLayout = findViewById(R.id.tab_title);
        // The tab labels come from the adapter's getPageTitle, which means they come from titles.
        tabLayout.setupWithViewPager(viewpager);
    }
}
