/*
 * A RecyclerView ListAdapter for detail rows that show type, amount, admin name and time. Rows are
 * diffed by detId. onCreateViewHolder inflates each row and gives its whole layout a click
 * listener that does nothing. onBindViewHolder copies the four string fields into text views.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.StatisticalDetails1;

public class StatisticalDetailsAdapter1 extends ListAdapter<StatisticalDetails1, StatisticalDetailsAdapter1.StatisticalDetailsHolder> {

    public StatisticalDetailsAdapter1() {
        super(new DiffUtil.ItemCallback<StatisticalDetails1>() {
            @Override
            public boolean areItemsTheSame(@NonNull StatisticalDetails1 oldItem, @NonNull StatisticalDetails1 newItem) {
                // Rows are matched by detId. If the old item's detId is null, equals throws.
                if (oldItem.detId.equals(newItem.detId)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull StatisticalDetails1 oldItem, @NonNull StatisticalDetails1 newItem) {
                // Uses the same detId test as areItemsTheSame. So a row whose detId stays the same
                // but whose money or time changes counts as unchanged, and is not rebound on
                // submitList.
                if (oldItem.detId.equals(newItem.detId)) {
                    return true;
                }
                return false;
            }
        });
    }

    @NonNull
    @Override
    public StatisticalDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StatisticalDetailsHolder holder = new StatisticalDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_statistical_details1, parent, false));
        // The listener is empty, so a tap on the row is taken by all_layout and nothing else
        // happens.
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StatisticalDetailsHolder holder, int position) {
        StatisticalDetails1 item = getItem(position);
        // Every field is set on each bind, so nothing from an earlier item stays on a reused
        // holder.
        holder.tv_type.setText(item.type);
        holder.tv_money.setText(item.money);
        holder.tv_admin_name.setText(item.admin_name);
        holder.tv_time.setText(item.time);
    }

    static class StatisticalDetailsHolder extends RecyclerView.ViewHolder {
        int position;
        View all_layout;
        TextView tv_type;
        TextView tv_money;
        TextView tv_admin_name;
        TextView tv_time;

        public StatisticalDetailsHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_admin_name = itemView.findViewById(R.id.tv_admin_name);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
