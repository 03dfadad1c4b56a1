/*
 * RecyclerView that reports its full content height rather than a clipped one.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecView extends RecyclerView {
    public MyRecView(Context context) {
        super(context);
    }

    public MyRecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 高度按内容完全展开，便于嵌套在可滚动容器中显示全部条目
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit. AT_MOST with that huge size lets the list grow to every item.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
