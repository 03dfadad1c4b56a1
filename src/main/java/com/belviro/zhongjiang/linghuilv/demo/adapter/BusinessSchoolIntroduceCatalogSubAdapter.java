/*
 * Lists the second-level entries of one catalog, labelling each row 图文 for type "1" or 视频 for type
 * "2" next to its article_name. A tap opens BusinessSchoolDescPictureActivity for type "1" or
 * BusinessSchoolDescVideoActivity for type "2". The intent carries the entry's article_id and the
 * static BusinessSchoolDescActivity.course_id as extras; any other type does nothing. The tapped
 * entry is found through the position each holder saved on its last bind.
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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescPictureActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescVideoActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolSubCatalog;

/**
 * 商管学院简介二级目录
 */
public class BusinessSchoolIntroduceCatalogSubAdapter extends ListAdapter<BusinessSchoolSubCatalog,
        BusinessSchoolIntroduceCatalogSubAdapter.BusinessSchoolIntroduceCatalogSubHolder> {
    /**
     * Set in onCreateViewHolder from the parent list and used by the click listener to build and
     * start the intents.
     */
    Context context;

    public BusinessSchoolIntroduceCatalogSubAdapter() {
        super(new DiffUtil.ItemCallback<BusinessSchoolSubCatalog>() {
            @Override
            public boolean areItemsTheSame(@NonNull BusinessSchoolSubCatalog oldItem, @NonNull BusinessSchoolSubCatalog newItem) {
                // An entry counts as the same only when type, article_id and catalog_id all match;
                // equals is called on the old item's fields, so none of them may be null.
                if (oldItem.type.equals(newItem.type) && oldItem.article_id.equals(newItem.article_id) && oldItem.catalog_id.equals(newItem.catalog_id)) {
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public boolean areContentsTheSame(@NonNull BusinessSchoolSubCatalog oldItem, @NonNull BusinessSchoolSubCatalog newItem) {
                // Always false, so each entry kept across submitList is rebound.
                return false;
            }
        });

    }

    @NonNull
    @Override
    public BusinessSchoolIntroduceCatalogSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        final BusinessSchoolIntroduceCatalogSubHolder holder = new BusinessSchoolIntroduceCatalogSubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_business_school_catalog_sub, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusinessSchoolSubCatalog businessSchoolSubCatalog = getCurrentList().get(holder.position);
                // The literal comes first, so a null type matches neither branch and the tap is
                // ignored instead of throwing.
                if ("1".equals(businessSchoolSubCatalog.type)) {
                    Intent intent = new Intent(context, BusinessSchoolDescPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", businessSchoolSubCatalog.article_id);
                    // course_id is read from a static field at tap time, not from the entry, so at
                    // a given moment every row passes the same value.
                    bundle.putString("course_id", BusinessSchoolDescActivity.course_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if ("2".equals(businessSchoolSubCatalog.type)) {
                    // Same extras keys and values as the picture branch; only the target activity
                    // differs.
                    Intent intent = new Intent(context, BusinessSchoolDescVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", businessSchoolSubCatalog.article_id);
                    bundle.putString("course_id", BusinessSchoolDescActivity.course_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessSchoolIntroduceCatalogSubHolder holder, int position) {
        BusinessSchoolSubCatalog businessSchoolSubCatalog = getItem(position);
        // Saved for the click listener, which looks the entry up by this position.
        holder.position = position;
        // A type other than "1" or "2" leaves tv_type_name as it was, which on a reused holder is
        // the previous row's label.
        if ("1".equals(businessSchoolSubCatalog.type)) {
            holder.tv_type_name.setText("图文");
        } else if ("2".equals(businessSchoolSubCatalog.type)) {
            holder.tv_type_name.setText("视频");
        }
        holder.tv_article_name.setText(businessSchoolSubCatalog.article_name);

    }


    /**
     * Caches the row views and the position from the last bind.
     */
    static class BusinessSchoolIntroduceCatalogSubHolder extends RecyclerView.ViewHolder {
        View all_layout;
        TextView tv_type_name;
        TextView tv_article_name;
        ImageView iv_xin;
        int position;

        public BusinessSchoolIntroduceCatalogSubHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            tv_article_name = itemView.findViewById(R.id.tv_article_name);
            iv_xin = itemView.findViewById(R.id.iv_xin);

        }
    }
}
