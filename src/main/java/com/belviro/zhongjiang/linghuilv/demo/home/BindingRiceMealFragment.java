/*
 * Builds a four-page pager of terminal lists (activated, not activated, bound and not bound) and
 * ties the tab strip to it, so tabs and swipes stay in step.
 */
package com.belviro.zhongjiang.linghuilv.demo.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.ActivationFragment;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BindingFragment;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.UnactivationFragment;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.UnbindingFragment;
import com.belviro.zhongjiang.linghuilv.demo.adapter.BaseTabLayoutViewPageAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/*
终端绑定: 名下终端按激活、绑定情况分页查看
 */
public class BindingRiceMealFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binding_rice_meal, container, false);
        // These fragments must stay in the same order as the title array below, because page i is
        // labelled with title i. Adding a page means adding a title at the same index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ActivationFragment());
        fragments.add(new UnactivationFragment());
        fragments.add(new BindingFragment());
        fragments.add(new UnbindingFragment());
        ViewPager viewPager = view.findViewById(R.id.binding_rice_meal_pager);
        // Uses getChildFragmentManager because these pages live inside this fragment and must
        // follow its lifecycle rather than the activity's.
        viewPager.setAdapter(new BaseTabLayoutViewPageAdapter(getChildFragmentManager(), fragments,
                new String[]{"已激活", "未激活", "已绑定", "未绑定"}));
        ((TabLayout) view.findViewById(R.id.binding_rice_meal_tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
