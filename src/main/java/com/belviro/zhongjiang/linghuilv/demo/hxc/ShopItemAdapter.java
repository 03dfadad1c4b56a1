/*
 * Shows a list of ShopBean as plain text cells built in code, with no layout file. Each bind gives
 * the cell a new click listener that starts the details screen with that item's two strings.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The grid of one group's goods (MyShopAdater): each cell shows the goods' name and price; a tap opens the goods
 * in HxCardShopDetailsActivity.
 */
public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy. Its size is the cell count, so it must be
     * non-null, and a change to it shows only after a notify call.
     */
    private List<ShopBean> shopBeans;

    public ShopItemAdapter(List<ShopBean> data) {
        this.shopBeans = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        TextView textView = new TextView(viewGroup.getContext());
        // 8dp in pixels: at density 2.0 this is 16px on each side.
        int padding = (int) (8 * viewGroup.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Final so the listener below can capture it; every rebind sets a new listener with the
        // item of that position.
        final ShopBean shopBean = shopBeans.get(i);
        // Two lines, e.g. "Card A" and "¥100" for godMoney "100"; the price is shown as given, not
        // formatted.
        viewHolder.name.setText(shopBean.getGodName() + "\n¥" + shopBean.getGodMoney());
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), HxCardShopDetailsActivity.class)
                        .putExtra("godName", shopBean.getGodName()).putExtra("godMoney", shopBean.getGodMoney()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return shopBeans.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(TextView view) {
            super(view);
            name = view;
        }
    }
}
