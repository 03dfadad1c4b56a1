// Stand-in for DateScroller's DateScrollerDialog (org.wangchenlong.datescroller, not served by any
// registry): a framework DialogFragment (the app shows it with android.app.FragmentManager) at the bottom of
// the window, with one number picker for each field its Type names (year, month, day), kept between the
// Builder's minimum and maximum. "确定" hands the picked time to the OnDateSetListener: the current time
// with the picked fields, kept within the range. "取消" closes it.
package org.wangchenlong.datescroller.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

import java.util.Calendar;

public class DateScrollerDialog extends DialogFragment {
    private Type type = Type.YEAR_MONTH_DAY;
    private long minMillis = 0L;
    private long maxMillis = 4102444800000L; // 2100-01-01
    private long curMillis = System.currentTimeMillis();
    private OnDateSetListener callback;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    public static class Builder {
        private final DateScrollerDialog dialog = new DateScrollerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setMinMilliseconds(long millis) {
            dialog.minMillis = millis;
            return this;
        }

        public Builder setMaxMilliseconds(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        public Builder setCurMilliseconds(long millis) {
            dialog.curMillis = millis;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            dialog.callback = callback;
            return this;
        }

        public DateScrollerDialog build() {
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        TextView cancel = label("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = label("确定");
        confirm.setTextColor(0xFFFF7A00);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long picked = clamp(picked());
                dismiss();
                if (callback != null) callback.onDateSet(DateScrollerDialog.this, picked);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(getActivity()), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout fields = new LinearLayout(getActivity());
        fields.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener limits = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                applyLimits();
            }
        };
        Calendar cur = calendar(clamp(curMillis));
        year = picker(fields, "年", cur.get(Calendar.YEAR), limits);
        month = picker(fields, "月", cur.get(Calendar.MONTH) + 1, limits);
        if (type == Type.YEAR_MONTH_DAY) day = picker(fields, "日", cur.get(Calendar.DAY_OF_MONTH), limits);
        root.addView(fields);
        applyLimits();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** Narrows each picker to the values that stay within the range, given the fields before it. */
    private void applyLimits() {
        Calendar min = calendar(minMillis);
        Calendar max = calendar(maxMillis);
        setRange(year, min.get(Calendar.YEAR), max.get(Calendar.YEAR));
        boolean atMinYear = year.getValue() == min.get(Calendar.YEAR);
        boolean atMaxYear = year.getValue() == max.get(Calendar.YEAR);
        setRange(month, atMinYear ? min.get(Calendar.MONTH) + 1 : 1, atMaxYear ? max.get(Calendar.MONTH) + 1 : 12);
        if (day == null) return;
        Calendar first = calendar(picked());
        first.set(Calendar.DAY_OF_MONTH, 1);
        int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean atMinMonth = atMinYear && month.getValue() == min.get(Calendar.MONTH) + 1;
        boolean atMaxMonth = atMaxYear && month.getValue() == max.get(Calendar.MONTH) + 1;
        setRange(day, atMinMonth ? min.get(Calendar.DAY_OF_MONTH) : 1, atMaxMonth ? max.get(Calendar.DAY_OF_MONTH) : last);
    }

    /** The current time with the picked year, month and day (the day kept within the picked month). */
    private long picked() {
        Calendar c = calendar(curMillis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year.getValue());
        c.set(Calendar.MONTH, month.getValue() - 1);
        int wanted = day != null ? day.getValue() : calendar(curMillis).get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(wanted, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTimeInMillis();
    }

    private long clamp(long millis) {
        return Math.max(minMillis, Math.min(maxMillis, millis));
    }

    private static void setRange(NumberPicker picker, int from, int to) {
        int value = Math.max(from, Math.min(to, picker.getValue()));
        if (from > picker.getMaxValue()) {
            picker.setMaxValue(to);
            picker.setMinValue(from);
        } else {
            picker.setMinValue(from);
            picker.setMaxValue(to);
        }
        picker.setValue(value);
    }

    private NumberPicker picker(LinearLayout fields, String unit, int value, NumberPicker.OnValueChangeListener limits) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(value); // the real range is set by applyLimits
        picker.setMaxValue(value);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(limits);
        fields.addView(picker);
        fields.addView(label(unit));
        return picker;
    }

    private TextView label(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(0xFF333333);
        view.setTextSize(16);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }
}
