// Stand-in for popupwindowlibrary's ScreenPopWindow (com.example.popupwindowlibrary, not served by any
// registry): a drop-down filter. build() lays out each group's choices as buttons; a tap picks one choice of
// its group (a second tap unpicks it). "重置" clears the picks, as reset() does; "确定" closes the window and
// hands the picked values, group by group, to the OnConfirmClickListener. A tap outside closes it.
package com.example.popupwindowlibrary.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.popupwindowlibrary.bean.FiltrateBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenPopWindow extends PopupWindow {
    private static final int PER_ROW = 4;
    private static final int PICKED_TEXT = 0xFFFFFFFF;
    private static final int PICKED_BACK = 0xFFFF7A00;
    private static final int TEXT = 0xFF333333;
    private static final int BACK = 0xFFEEEEEE;

    private final Activity activity;
    private final List<FiltrateBean> groups;
    private final List<TextView> choiceViews = new ArrayList<>();
    private OnConfirmClickListener onConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick(List<String> list);
    }

    public ScreenPopWindow(Activity activity, List<FiltrateBean> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    public ScreenPopWindow reset() {
        for (FiltrateBean group : groups) {
            for (FiltrateBean.Children child : group.getChildren()) child.setSelected(false);
        }
        paint();
        return this;
    }

    public void build() {
        choiceViews.clear();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        list.setPadding(pad, pad, pad, pad);
        for (final FiltrateBean group : groups) {
            LinearLayout row = null;
            List<FiltrateBean.Children> children = group.getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (i % PER_ROW == 0) {
                    row = new LinearLayout(activity);
                    list.addView(row);
                }
                final FiltrateBean.Children child = children.get(i);
                TextView choice = button(child.getValue());
                choice.setTag(child);
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean pick = !child.isSelected();
                        for (FiltrateBean.Children other : group.getChildren()) other.setSelected(false);
                        child.setSelected(pick);
                        paint();
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(36), 1);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                row.addView(choice, lp);
                choiceViews.add(choice);
            }
            while (row != null && row.getChildCount() < PER_ROW) { // keeps the last row's buttons as wide as the others
                row.addView(new View(activity), new LinearLayout.LayoutParams(0, dp(36), 1));
            }
        }
        LinearLayout actions = new LinearLayout(activity);
        TextView resetView = button("重置");
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        TextView confirmView = button("确定");
        confirmView.setTextColor(PICKED_TEXT);
        confirmView.setBackgroundColor(PICKED_BACK);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> picked = new ArrayList<>();
                for (FiltrateBean group : groups) {
                    for (FiltrateBean.Children child : group.getChildren()) {
                        if (child.isSelected()) picked.add(child.getValue());
                    }
                }
                dismiss();
                if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick(picked);
            }
        });
        actions.addView(resetView, new LinearLayout.LayoutParams(0, dp(44), 1));
        actions.addView(confirmView, new LinearLayout.LayoutParams(0, dp(44), 1));
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsParams.topMargin = dp(12);
        list.addView(actions, actionsParams);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        paint();
    }

    private void paint() {
        for (TextView view : choiceViews) {
            boolean picked = ((FiltrateBean.Children) view.getTag()).isSelected();
            view.setTextColor(picked ? PICKED_TEXT : TEXT);
            view.setBackgroundColor(picked ? PICKED_BACK : BACK);
        }
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT);
        view.setBackgroundColor(BACK);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
