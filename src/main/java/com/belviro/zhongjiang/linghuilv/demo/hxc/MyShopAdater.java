/*
 * Outer list of product groups. Each row shows a group name over a 3-column grid of that group's
 * items. One ShopItemAdapter per group is built in the constructor and kept in pAdapterList.
 * Binding row i reuses adapter i, so both lists must stay index-aligned with the data list.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.me.HxCardActivity;

import java.util.ArrayList;
import java.util.List;

public class MyShopAdater extends RecyclerView.Adapter<MyShopAdater.ViewHolder> {
    private LayoutInflater mInflater;
    private List<MyShopBean> myShopBean;
    private Context mContext;
    /**
     * Same order and length as myShopBean. Groups added to the data later have no matching
     * adapter.
     */
    List<ShopItemAdapter> pAdapterList=new ArrayList<>();
    public MyShopAdater(HxCardActivity context,List<MyShopBean> data){
        this.mInflater = LayoutInflater.from(context);
        this.myShopBean = data;
        this.mContext=context;
        for (int i=0;i<data.size();i++) {
            pAdapterList.add(new ShopItemAdapter(data.get(i).getShopBeanitems()));
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.hxc_right_item, viewGroup, false);
        return new MyShopAdater.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.group_name.setText(myShopBean.get(i).getProName());
        // A new 3-column grid manager is set on each bind, so a recycled row's inner list is laid
        // out fresh for its new group.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);
        viewHolder.myRecView.setLayoutManager(gridLayoutManager);
        viewHolder.myRecView.setAdapter(pAdapterList.get(i));

    }
    @Override
    public int getItemCount() {
        return myShopBean.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the row position.
        return position;
    }
    /**
     * 自定义的ViewHolder，持有每个的Item的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyRecView myRecView;
        TextView group_name;
        public ViewHolder(View view) {
            super(view);
            group_name = (TextView) view.findViewById(R.id.hxc_ProName);
            myRecView=(MyRecView) view.findViewById(R.id.hxc_shop_rec);
        }
    }
}
