/*
 * Shows study cards as a cover image loaded with Glide and a title. A tap opens
 * BusinessSchoolDescPictureActivity for type "1" or BusinessSchoolDescVideoActivity for type "2",
 * passing the card's own article_id and course_id; other types are ignored. Cards are matched
 * across list updates by the pair of article_id and course_id. The tapped card is found through
 * the position saved on the holder at bind.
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

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescPictureActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.BusinessSchoolDescVideoActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolStudyCard;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

/**
 * 商管学院学习卡
 */
public class BusinessSchoolStudyCardAdapter extends ListAdapter<BusinessSchoolStudyCard, BusinessSchoolStudyCardAdapter.BusinessSchoolStudyCardHolder> {
    /**
     * Set in onCreateViewHolder; used both for Glide.with in onBindViewHolder and for starting
     * activities on tap.
     */
    Context context;
    public BusinessSchoolStudyCardAdapter() {
        super(new DiffUtil.ItemCallback<BusinessSchoolStudyCard>() {
            @Override
            public boolean areItemsTheSame(@NonNull BusinessSchoolStudyCard oldItem, @NonNull BusinessSchoolStudyCard newItem) {
                // Two cards are the same only when both article_id and course_id match; both must
                // be non-null on the old card.
                if (oldItem.article_id.equals(newItem.article_id) && oldItem.course_id.equals(newItem.course_id)) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean areContentsTheSame(@NonNull BusinessSchoolStudyCard oldItem, @NonNull BusinessSchoolStudyCard newItem) {
                // Always false, so each kept card is rebound and its cover is loaded again.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public BusinessSchoolStudyCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        final BusinessSchoolStudyCardHolder holder = new BusinessSchoolStudyCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_business_school_study_card, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessSchoolStudyCard businessSchoolStudyCard = getCurrentList().get(holder.position);
                // A null or unknown type matches neither branch, so nothing opens.
                if ("1".equals(businessSchoolStudyCard.type)) {
                    Intent intent = new Intent(context, BusinessSchoolDescPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", businessSchoolStudyCard.article_id);
                    // Unlike the sub-catalog rows, course_id comes from the card itself.
                    bundle.putString("course_id", businessSchoolStudyCard.course_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if ("2".equals(businessSchoolStudyCard.type)) {
                    Intent intent = new Intent(context, BusinessSchoolDescVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("article_id", businessSchoolStudyCard.article_id);
                    bundle.putString("course_id", businessSchoolStudyCard.course_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessSchoolStudyCardHolder holder, int position) {
        // Saved so the click listener can find this card in getCurrentList.
        holder.position = position;
        BusinessSchoolStudyCard businessSchoolStudyCard = getItem(position);
        // cover_img is appended to a fixed host prefix, so it must be a path on that host; a null
        // cover_img becomes the text "null" through string concatenation.
        Glide.with(context).load("http://images.example" + businessSchoolStudyCard.cover_img).apply(ActivityUtil.options).into(holder.iv_cover);
        holder.tv_title.setText(businessSchoolStudyCard.title);


    }

    /**
     * Caches the row views and the position from the last bind.
     */
    static class BusinessSchoolStudyCardHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        View all_layout;
        TextView tv_title;
        int position;

        public BusinessSchoolStudyCardHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_title = itemView.findViewById(R.id.tv_title);

        }
    }

}
