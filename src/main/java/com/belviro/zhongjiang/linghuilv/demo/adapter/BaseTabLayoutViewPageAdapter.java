/*
 * Serves a fixed list of fragments to a ViewPager. The page count is the list size, and each
 * page's tab label is the title at the same index.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a TabLayout + ViewPager screen: one fragment per tab, titled by titles. */
public class BaseTabLayoutViewPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    /**
     * Must hold at least as many entries as fragments, otherwise getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;

    public BaseTabLayoutViewPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
