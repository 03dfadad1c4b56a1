/*
 * Shows TaskRule items in a RecyclerView through ListAdapter, which keeps the current list and
 * hands items to onBindViewHolder via getItem. Each row is inflated from recycler_view_task and
 * shows the rule's title and content.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.TaskRule;

public class TaskAdapter extends ListAdapter<TaskRule, TaskAdapter.TaskHolder> {
    public TaskAdapter(){
        super(new DiffUtil.ItemCallback<TaskRule>() {
            @Override
            public boolean areItemsTheSame(TaskRule oldItem, TaskRule newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(TaskRule oldItem, TaskRule newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_task,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        // getItem reads from the list last submitted to this ListAdapter, so data reaches the rows
        // through submitList.
        TaskRule taskRule=getItem(position);
        holder.tv_title.setText(taskRule.title);
        holder.tv_content.setText(taskRule.content);
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not repeat findViewById.
     */
    static class TaskHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_content;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_content=itemView.findViewById(R.id.tv_content);
        }
    }
}
