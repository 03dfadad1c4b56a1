/*
 * A RecyclerView ListAdapter for rows with a name, a total, a remark and this month's and last
 * month's transaction amounts. Each amount is written in yuan or in units of ten thousand yuan,
 * depending on its size. The amounts are stored as strings and parsed with Double.parseDouble at
 * bind time, so each one must be numeric text. The MathUtil helpers do the number formatting.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails3;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;

public class StatisticalDetailsAdapter3 extends ListAdapter<StatisticalDetails3, StatisticalDetailsAdapter3.StatisticalDetailsHolder> {

    public StatisticalDetailsAdapter3() {
        // Rows are matched by position; a row is rebound when any of its shown values differs,
        // and a change in list length makes rows appear or disappear.
        super(new DiffUtil.ItemCallback<StatisticalDetails3>() {
            @Override
            public boolean areItemsTheSame(@NonNull StatisticalDetails3 oldItem, @NonNull StatisticalDetails3 newItem) {
                return true;
            }

            @Override
            public boolean areContentsTheSame(@NonNull StatisticalDetails3 oldItem, @NonNull StatisticalDetails3 newItem) {
                // Objects.equals treats two nulls as equal and does not throw, so a null field
                // does not break the diff.
                return Objects.equals(oldItem.name, newItem.name)
                        && Objects.equals(oldItem.total, newItem.total)
                        && Objects.equals(oldItem.remark, newItem.remark)
                        && Objects.equals(oldItem.month, newItem.month)
                        && Objects.equals(oldItem.last_month, newItem.last_month);
            }
        });
    }

    @NonNull
    @Override
    public StatisticalDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatisticalDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_statistical_details3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticalDetailsHolder holder, int position) {
        StatisticalDetails3 item = getItem(position);
        holder.tv_name.setText(item.name);
        // The test is strictly greater than 10000. A total of "25000" goes through getNumberWanTwo
        // with the unit " 万元", while exactly "10000" uses getTwoNumber with " 元". A null or
        // non-numeric total throws here.
        if (Double.parseDouble(item.total) > 10000) {
            holder.tv_total.setText(MathUtil.getNumberWanTwo(item.total));
            holder.tv_company.setText(" 万元");
        } else {
            holder.tv_total.setText(MathUtil.getTwoNumber(item.total));
            holder.tv_company.setText(" 元");
        }
        holder.tv_remark.setText(item.remark);
        // The same threshold as the total, but the unit goes inside the text after the label for
        // this month's amount, not into tv_company.
        if (Double.parseDouble(item.month) > 10000) {
            holder.tv_month.setText("本月交易额：" + MathUtil.getNumberWanTwo(item.month) + "万元");
        } else {
            holder.tv_month.setText("本月交易额：" + MathUtil.getTwoNumber(item.month) + "元");
        }
        // Same rule as the line above, for last month's amount.
        if (Double.parseDouble(item.last_month) > 10000) {
            holder.tv_last_month.setText("上月交易额：" + MathUtil.getNumberWanTwo(item.last_month) + "万元");
        } else {
            holder.tv_last_month.setText("上月交易额：" + MathUtil.getTwoNumber(item.last_month) + "元");
        }
    }

    static class StatisticalDetailsHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        /**
         * Holds only the unit suffix for tv_total, chosen in the same branch as the number, so the
         * two always agree.
         */
        TextView tv_company;
        TextView tv_proName;
        TextView tv_month;
        TextView tv_last_month;
        TextView tv_total;
        TextView tv_remark;

        public StatisticalDetailsHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_proName = itemView.findViewById(R.id.tv_proName);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_last_month = itemView.findViewById(R.id.tv_last_month);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_remark = itemView.findViewById(R.id.tv_remark);
        }
    }
}
