/*
 * Feeds a ListView from a list of FreezeBean, one row per entry. Each row shows money and deal
 * formatted to two decimals with 元 appended, plus sn, product, user name and phone. Money and deal
 * are strings parsed with Double.parseDouble, so a null value throws NullPointerException and
 * non-numeric text throws NumberFormatException while the row is built.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.FreezeBean;

import java.text.DecimalFormat;
import java.util.List;

public class FreezeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FreezeBean> mFreezeBean;
    public FreezeAdapter(Context content, List<FreezeBean> freezeBean) {
        mContext = content;
        mInflater = LayoutInflater.from(mContext);
        // Kept by reference; getCount and getView read it live.
        mFreezeBean = freezeBean;
    }

    @Override
    public int getCount() {
        return mFreezeBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mFreezeBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and cache its views in the tag; otherwise
        // reuse the cached holder.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.freeze_item, parent, false);
            holder = new ViewHolder();

            holder.freezee_money = convertView.findViewById(R.id.freezee_money);
            holder.freeze_deal = convertView.findViewById(R.id.freeze_deal);
            holder.freeze_sn = convertView.findViewById(R.id.freeze_sn);
            holder.freeze_kong = convertView.findViewById(R.id.freeze_kong);
            holder.product=convertView.findViewById(R.id.free_pingpai);
            holder.userName=convertView.findViewById(R.id.free_name);
            holder.number=convertView.findViewById(R.id.free_number);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreezeBean bean = mFreezeBean.get(position);
        //Double 格式化 保留两位小数
        Double d1 = Double.parseDouble(bean.getMoney());
        DecimalFormat df1 = new DecimalFormat("0.00");
        String score = df1.format(d1);


        ///不为空显示产品
        if(bean.getProduct() == null){
            // Cleared explicitly so a recycled row does not keep the previous entry's product.
            holder.product.setText("");
        }else{
            holder.product.setText(bean.getProduct());
        }
        holder.userName.setText(bean.getUser_name());
        holder.number.setText(bean.getPhone());

        Double d11 = Double.parseDouble(bean.getMoney());
        // "0.00" always prints two decimals and rounds half-even: "12.5" gives 12.50, "3" gives
        // 3.00 and "0.125" gives 0.12.
        DecimalFormat df11 = new DecimalFormat("0.00");
        String score1 = df11.format(d11);
        holder.freeze_deal.setText(score1 + "元");
        holder.freezee_money.setText(df11.format(Double.parseDouble(bean.getMoney()))+ "元");
        // deal goes through the same parse and format, so it needs numeric text just like money.
        holder.freeze_deal.setText(df11.format(Double.parseDouble(bean.getDeal())) + "元");
        holder.number.setText(bean.getPhone());
        holder.userName.setText(bean.getUser_name());

        holder.freeze_sn.setText(bean.getSn());

        // position runs from 0 to size minus 1, so it never equals size here and freeze_kong keeps
        // whatever visibility it had.
        if (position == mFreezeBean.size()) {
            holder.freeze_kong.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached views of one row, stored in its tag.
     */
    public static class ViewHolder {
        TextView freezee_money;
        TextView freeze_deal;
        TextView freeze_sn;
        TextView freeze_kong;
        TextView product;   ///产品
        TextView userName;  ///用户名
        TextView number;    ///电话
    }
}
