/*
 * Fills the nested product list shown inside each MyOrderAdapter row, which creates one of these
 * per holder and feeds it each order's sku list through submitList. Each row shows a Glide-loaded
 * cover using ActivityUtil.options, the title, the price with a "¥" prefix and the quantity with
 * an "x" prefix; a price of 9.90 and a number of 2 show as "¥9.90" and "x2".
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.app.Activity;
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
import com.belviro.zhongjiang.linghuilv.demo.bean.Product;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

public class MyOrderSubAdapter extends ListAdapter<Product, MyOrderSubAdapter.MyOrderSubHolder> {


    Activity activity;

    /**
     * Returning false from both callbacks makes every submitList treat the new sku list as
     * entirely new items. A recycled order row therefore swaps its whole nested list rather than
     * diffing it against the previous order's products.
     */
    public MyOrderSubAdapter(Activity activity) {
        super(new DiffUtil.ItemCallback<Product>() {
            @Override
            public boolean areItemsTheSame(@NonNull Product oldItem, @NonNull Product newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Product oldItem, @NonNull Product newItem) {
                return false;
            }
        });
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyOrderSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MyOrderSubHolder holder = new MyOrderSubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_order_two_sub, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderSubHolder holder, int position) {
        Product data = getItem(position);
        // The sku image path is appended to a fixed server prefix before Glide loads it into the
        // cover view.
        Glide.with(activity).load("http://api.example"+data.getSku_img()).apply(ActivityUtil.options).into(holder.iv_cover);
        holder.tv_title.setText(data.getTitle());
        holder.tv_price.setText("¥" +data.getPrice());
        holder.tv_number.setText("x" + data.getNumber());

    }


    /**
     * Holds the views found once per inflated row in recycler_view_order_two_sub.
     */
    static class MyOrderSubHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_number;
        TextView tv_price;
        int position;

        public MyOrderSubHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_price = itemView.findViewById(R.id.tv_price);

        }
    }

}
