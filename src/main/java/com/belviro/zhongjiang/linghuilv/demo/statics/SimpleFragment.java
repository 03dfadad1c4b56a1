package com.belviro.zhongjiang.linghuilv.demo.statics;

import androidx.fragment.app.Fragment;

/**
 * 统计图表页面的基类（交易量页面继承它）。
 */
public abstract class SimpleFragment extends Fragment {
}
