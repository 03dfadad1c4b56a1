/*
 * Lists the videos of a course in a RecyclerView and highlights one of them, whose index is held
 * in select. A tap on a different row updates select and reports the new position through
 * OnClickListener. onBindViewHolder then picks highlighted or plain styling by comparing each
 * row's position with select. Neither the tap handler nor setSelect notifies the adapter, so the
 * styling changes only when rows are next bound.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.belviro.zhongjiang.linghuilv.demo.bean.BusinessSchoolDescVideo;
import com.belviro.zhongjiang.linghuilv.demo.util.Screen;

public class BusinessSchoolDescVideoAdapter extends ListAdapter<BusinessSchoolDescVideo, BusinessSchoolDescVideoAdapter.MyHolder> {

    OnClickListener onClickListener;

    /**
     * Starts at 0, so the first row is highlighted before any tap or setSelect call.
     */
    int select = 0;

    public void setSelect(int select) {
        // Only stores the index; rows take the new styling when they are next bound.
        this.select = select;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static abstract class OnClickListener{
        /**
         * Empty default so subclasses override it; it receives the newly selected position.
         */
        public void OnClick(int position){}
    }


    Context context;

    public BusinessSchoolDescVideoAdapter() {
        super(new DiffUtil.ItemCallback<BusinessSchoolDescVideo>() {
            @Override
            public boolean areItemsTheSame(@NonNull BusinessSchoolDescVideo oldItem, @NonNull BusinessSchoolDescVideo newItem) {
                // Rows are matched by id; a null id on the old item throws NullPointerException.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull BusinessSchoolDescVideo oldItem, @NonNull BusinessSchoolDescVideo newItem) {
                // Always false, so each matched item is rebound on every submitted list, which
                // applies the highlight and margins again.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        MyHolder holder = new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_business_school_desc_video, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the row already selected are ignored, and when no listener is set,
                // select is left unchanged as well.
                if(select != holder.position && onClickListener!= null){
                    select = holder.position;
                    onClickListener.OnClick(holder.position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.position = position;
        BusinessSchoolDescVideo businessSchoolDescVideo = getItem(position);
        holder.tv_article_name.setText(businessSchoolDescVideo.article_name);

        // The last row gets a Screen.dip2px(context, 15) right margin on top of the left margin
        // every row gets; both branches set all four margins, so a recycled holder drops the
        // previous row's values.
        if(holder.position == getItemCount()-1){
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder. all_layout.getLayoutParams();
            lp.setMargins(Screen.dip2px(context,15), 0, Screen.dip2px(context,15), 0);//4个参数按顺序分别是左上右下
            holder.all_layout.setLayoutParams(lp);
        }else{
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder. all_layout.getLayoutParams();
            lp.setMargins(Screen.dip2px(context,15), 0, 0, 0);//4个参数按顺序分别是左上右下
            holder.all_layout.setLayoutParams(lp);
        }


        // Highlighted and plain rows differ in background, icon and two text colours; each branch
        // sets all four, so recycled rows never mix the two styles.
        if (select == holder.position) {
            holder.all_layout.setBackgroundResource(R.drawable.recycler_view_business_school_desc_video_bg2);
            holder.iv_cover.setImageResource(R.drawable.video2);
            holder.tv_desc.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_article_name.setTextColor(Color.parseColor("#126AE4"));
        } else {
            holder.all_layout.setBackgroundResource(R.drawable.recycler_view_business_school_desc_video_bg1);
            holder.iv_cover.setImageResource(R.drawable.video1);
            holder.tv_desc.setTextColor(Color.parseColor("#797979"));
            holder.tv_article_name.setTextColor(Color.parseColor("#333333"));
        }
    }


    /**
     * Caches the row's views and carries the bound position that the tap handler compares with
     * select.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        View all_layout;
        ImageView iv_cover;
        TextView tv_desc;
        TextView tv_article_name;
        int position;

        public MyHolder(View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_article_name = itemView.findViewById(R.id.tv_article_name);
        }
    }
}
