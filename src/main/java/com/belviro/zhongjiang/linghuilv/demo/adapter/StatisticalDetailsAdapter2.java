/*
 * A RecyclerView ListAdapter for per-person rows showing a name, a mobile number passed through
 * PhoneUtil.changePhone, and this month's and last month's counts. Its diff callback matches every
 * pair of items and reports every pair as changed. So on each submitList, every row in the new
 * list is rebound by position, and only the length difference adds or removes rows.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails2;
import com.belviro.zhongjiang.linghuilv.demo.util.PhoneUtil;

public class StatisticalDetailsAdapter2 extends ListAdapter<StatisticalDetails2, StatisticalDetailsAdapter2.StatisticalDetailsHolder> {

    public StatisticalDetailsAdapter2() {
        super(new DiffUtil.ItemCallback<StatisticalDetails2>() {
            @Override
            public boolean areItemsTheSame(@NonNull StatisticalDetails2 oldItem, @NonNull StatisticalDetails2 newItem) {
                // With this returning true and areContentsTheSame returning false, each row is
                // updated in place at its position instead of being moved.
                return true;
            }

            @Override
            public boolean areContentsTheSame(@NonNull StatisticalDetails2 oldItem, @NonNull StatisticalDetails2 newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public StatisticalDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatisticalDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_statistical_details2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticalDetailsHolder holder, int position) {
        StatisticalDetails2 item = getItem(position);
        holder.tv_name.setText(item.name);
        // The raw mobile value is never shown directly; only the string returned by
        // PhoneUtil.changePhone reaches the view.
        holder.tv_mobile.setText(PhoneUtil.changePhone(item.mobile));
        // Adds the machine counter 台 after the raw value, so a month of "12" shows as "12台". A
        // null value shows as "null台".
        holder.tv_month.setText(item.month + "台");
        holder.tv_last_month.setText(item.last_month + "台");
    }

    static class StatisticalDetailsHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_mobile;
        TextView tv_month;
        TextView tv_last_month;

        public StatisticalDetailsHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_last_month = itemView.findViewById(R.id.tv_last_month);
        }
    }
}
