/*
 * Shows a list of goods in a RecyclerView, one card per Goods item with cover image, title,
 * synopsis and price. ListAdapter hands each item to onBindViewHolder, which records on the holder
 * the position it was last bound to. The single click listener made for each holder in
 * onCreateViewHolder reads that position when the card is tapped and passes it on. The caller
 * gives either an Activity or a Fragment, and the image loader is tied to the Activity when it is
 * non-null, otherwise to the Fragment.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.app.Activity;
import android.graphics.Paint;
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
import com.belviro.zhongjiang.linghuilv.demo.bean.Goods;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

public class GoodsAdapter extends ListAdapter<Goods, GoodsAdapter.GoodsHolder> {
    Activity activity;
    Fragment fragment;
    /**
     * Null until setOnClickListener is called; taps are ignored while it is null.
     */
    OnClickListener onClickListener;

    public GoodsAdapter(Activity activity, Fragment fragment) {
        super(new DiffUtil.ItemCallback<Goods>() {
            @Override
            public boolean areItemsTheSame(Goods oldItem, Goods newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(Goods oldItem, Goods newItem) {
                return false;
            }
        });
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GoodsHolder holder = new GoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_shop_item_new, parent, false));
        // One listener per holder, made at creation rather than on every bind; it reads
        // holder.position at tap time, so it reports the row the holder shows now.
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnClick(holder.position);
                }
            }
        });
        return holder;
    }

    /**
     * Abstract with an empty default body, so a caller overrides OnClick only.
     */
    public static abstract class OnClickListener {
        public void OnClick(int position) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsHolder holder, int position) {
        // Stored before anything else so the listener built in onCreateViewHolder reports this row
        // when tapped.
        holder.position = position;
        Goods goods = getItem(position);
        if (activity != null) {
            Glide.with(activity).load(goods.getImage()).apply(ActivityUtil.options).into(holder.iv_cover);
        } else {
            Glide.with(fragment).load(goods.getImage()).apply(ActivityUtil.options).into(holder.iv_cover);
        }
        holder.tv_title.setText(goods.getTitle());
        holder.tv_desc.setText(goods.getSynopsis());
        // A positive discount is shown as the price, with the full price struck through below it.
        // For example, discount "9.9" and price "19.9" show 9.9 and a crossed-out "¥19.9". A
        // discount of "0" shows the price alone. A null or non-numeric discount makes parseDouble
        // throw.
        if (Double.parseDouble(goods.discount) > 0) {
            holder.tv_discount_price.setText(goods.discount);
            holder.tv_original_price.setText("¥" + goods.getPrice());
        } else {
            holder.tv_discount_price.setText(goods.getPrice());
            // Cleared so a recycled holder does not keep the struck-through price from an earlier
            // discounted row.
            holder.tv_original_price.setText("");
        }
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        int position;
        ViewGroup all_layout;
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_desc;
        TextView tv_discount_price;
        TextView tv_original_price;

        public GoodsHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_discount_price = itemView.findViewById(R.id.tv_discount_price);
            tv_original_price = itemView.findViewById(R.id.tv_original_price);
            // Set once per holder, so every price later put in this view is drawn crossed out.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
