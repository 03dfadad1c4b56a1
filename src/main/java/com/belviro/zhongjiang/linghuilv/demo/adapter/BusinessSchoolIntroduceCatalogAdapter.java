/*
 * Shows first-level catalog entries. Each row has its c_name, an arrow icon and a nested
 * RecyclerView of sub-entries that a tap on the row expands or collapses. The open state lives on
 * each BusinessSchoolCatalog's isOpen field, so the click listener flips both the views and the
 * flag, and onBindViewHolder restores the views from the flag when a holder is reused. Each holder
 * creates its own BusinessSchoolIntroduceCatalogSubAdapter on its first bind and then submits the
 * entry's catalog_content to it on every bind.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolCatalog;

/**
 * 商管学院简介一级目录
 */
public class BusinessSchoolIntroduceCatalogAdapter extends ListAdapter<BusinessSchoolCatalog, BusinessSchoolIntroduceCatalogAdapter.BusinessSchoolIntroduceCatalogHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder for the nested
     * LinearLayoutManager; a holder is always created before it is bound, so it is set by then.
     */
    Context context;

    public BusinessSchoolIntroduceCatalogAdapter() {
        super(new DiffUtil.ItemCallback<BusinessSchoolCatalog>() {
            @Override
            public boolean areItemsTheSame(@NonNull BusinessSchoolCatalog oldItem, @NonNull BusinessSchoolCatalog newItem) {
                // equals is called on oldItem.id, so an old item with a null id throws during the
                // diff.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean areContentsTheSame(@NonNull BusinessSchoolCatalog oldItem, @NonNull BusinessSchoolCatalog newItem) {
                // Always false, so any entry kept across submitList is rebound, which re-applies
                // isOpen and resubmits its catalog_content to the child adapter.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public BusinessSchoolIntroduceCatalogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        final BusinessSchoolIntroduceCatalogHolder holder = new BusinessSchoolIntroduceCatalogHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_business_school_catalog, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the nested list's current visibility, which bind keeps in step with
                // isOpen. Example: tapping a collapsed row makes the list VISIBLE, shows
                // jiantoushang and sets isOpen to true, so a later rebind of that entry stays
                // expanded.
                if (holder.recyclerView.getVisibility() == View.VISIBLE) {
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.iv_select.setImageResource(R.drawable.jiantouxia);
                    // holder.position is the position saved by the last bind and is used to reach
                    // the backing item in getCurrentList.
                    BusinessSchoolCatalog businessSchoolCatalog = getCurrentList().get(holder.position);
                    businessSchoolCatalog.isOpen = false;
                } else {
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.iv_select.setImageResource(R.drawable.jiantoushang);
                    BusinessSchoolCatalog businessSchoolCatalog = getCurrentList().get(holder.position);
                    businessSchoolCatalog.isOpen = true;
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessSchoolIntroduceCatalogHolder holder, int position) {
        holder.position = position;
        BusinessSchoolCatalog businessSchoolCatalog = getItem(position);
        holder.tv_c_name.setText(businessSchoolCatalog.c_name);
        // Both branches set the views from the model because a reused holder may still show
        // another entry's open state.
        if (businessSchoolCatalog.isOpen) {
            holder.iv_select.setImageResource(R.drawable.jiantoushang);
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setImageResource(R.drawable.jiantouxia);
            holder.recyclerView.setVisibility(View.GONE);
        }
        // A missing layout manager marks this holder's first bind; the child adapter is created
        // once here and reused for every later bind of the holder.
        if (holder.recyclerView.getLayoutManager() == null) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.businessSchoolIntroduceCatalogSubAdapter = new BusinessSchoolIntroduceCatalogSubAdapter();
            holder.recyclerView.setAdapter(holder.businessSchoolIntroduceCatalogSubAdapter);
        }
        // Runs on every bind so the holder's child adapter shows this entry's sub-entries instead
        // of the previous ones.
        holder.businessSchoolIntroduceCatalogSubAdapter.submitList(businessSchoolCatalog.catalog_content);
    }


    static class BusinessSchoolIntroduceCatalogHolder extends RecyclerView.ViewHolder {
        View all_layout;
        TextView tv_c_name;
        ImageView iv_select;
        RecyclerView recyclerView;
        int position;
        BusinessSchoolIntroduceCatalogSubAdapter businessSchoolIntroduceCatalogSubAdapter;

        public BusinessSchoolIntroduceCatalogHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_c_name = itemView.findViewById(R.id.tv_c_name);
            iv_select = itemView.findViewById(R.id.iv_select);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Keeps the inner list out of nested scrolling with the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
