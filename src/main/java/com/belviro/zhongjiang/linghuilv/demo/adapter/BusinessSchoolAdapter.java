/*
 * Lists courses in a RecyclerView, matching items by course id, and opens a detail screen when a
 * row is tapped. onCreateViewHolder keeps the parent's context and wires the tap once.
 * onBindViewHolder fills the row, loads the cover through Glide tied to the fragment, and stores
 * the position. The tap handler later reads that position to find the course in the current list.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.Curriculum;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

public class BusinessSchoolAdapter extends ListAdapter<Curriculum, BusinessSchoolAdapter.BusinessSchoolHolder> {
    Context context;
    /**
     * Glide requests made with this fragment follow its lifecycle.
     */
    Fragment fragment;

    public BusinessSchoolAdapter(Fragment fragment) {
        super(new DiffUtil.ItemCallback<Curriculum>() {
            @Override
            public boolean areItemsTheSame(@NonNull Curriculum oldItem, @NonNull Curriculum newItem) {
                // Rows are matched by id; a null id on the old item throws NullPointerException.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Curriculum oldItem, @NonNull Curriculum newItem) {
                // Always false, so every matched course is rebound on each submitted list.
                return false;
            }
        });
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public BusinessSchoolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in a field for the click handler below, which starts the activity from it.
        context = parent.getContext();

        BusinessSchoolHolder holder = new BusinessSchoolHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_business_school, parent, false));

        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情
                Intent intent = new Intent(context, BusinessSchoolDescActivity.class);
                Bundle bundle = new Bundle();
                // Looks the course up in the current list at click time, using the position stored
                // during binding, and passes only its id under the "id" key.
                bundle.putString("id", getCurrentList().get(holder.position).id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessSchoolHolder holder, int position) {
        holder.position = position;
        Curriculum curriculum = getItem(position);
        // ActivityUtil.options supplies the shared Glide request options.
        Glide.with(fragment).load(curriculum.cover_img).apply(ActivityUtil.options).into(holder.iv_cover);
        holder.tv_title.setText(curriculum.title);
        holder.tv_desc.setText(curriculum.describe);
        holder.tv_read_num.setText(curriculum.read_num + "人学过");
        // Keeps the text before the first space, so "A B" shows "A"; a value with no space is
        // shown whole.
        holder.tv_time.setText(curriculum.add_time.split(" ")[0]);
        
    }

    static class BusinessSchoolHolder extends RecyclerView.ViewHolder {
        ViewGroup all_layout;
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_read_num;
        TextView tv_time;

        int position;

        public BusinessSchoolHolder(View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_read_num = itemView.findViewById(R.id.tv_read_num);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
