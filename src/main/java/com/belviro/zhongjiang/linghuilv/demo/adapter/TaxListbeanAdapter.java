/*
 * Lists TaxListBean records in rows of the mytaxlist layout, showing id, uid, amount in yuan,
 * creation date and review result. Tapping a row's details view opens TaxDetailsActivity with that
 * record's id. updateListView swaps in a whole new list and tells the widget to redraw. Unlike the
 * holder-based adapters, getView builds a fresh row on each call.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.TaxListBean;
import com.belviro.zhongjiang.linghuilv.demo.home.TaxDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TaxListbeanAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    //数据集合
    private List<TaxListBean> mBean;

    private  String TAG="TaxListbeanAdapter";
    public TaxListbeanAdapter(Context context, List<TaxListBean> TaxbeanDatas){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mBean = TaxbeanDatas;

    }

    /**
     * Replaces the held list by reference and calls notifyDataSetChanged, so the widget requeries
     * getCount and redraws the visible rows.
     */
    public void updateListView( List<TaxListBean> list) {
        this.mBean=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //加载列表项的布局
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view argument is not used. The
        // holder here only groups the lookups and is never stored in a tag.
        View itemView = this.mInflater.inflate(R.layout.mytaxlist, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.mId=itemView.findViewById(R.id.list_tax_id);
        holder.mUid=itemView.findViewById(R.id.list_tax_uid);
        holder.mTaxAmount=itemView.findViewById(R.id.list_moeny);
        holder.mCtime=itemView.findViewById(R.id.list_time);
        holder.mCheck_res=itemView.findViewById(R.id.list_check_res);
        holder.mlist_details=itemView.findViewById(R.id.list_details);

        TaxListBean taxListBean = this.mBean.get(position);

        holder.mId.setText(taxListBean.getId());
        holder.mUid.setText(taxListBean.getUid());
        holder.mTaxAmount.setText(taxListBean.getTaxAmount()+"元");
        holder.mCtime.setText(stampToDate(taxListBean.getCtime()));
        holder.mCheck_res.setText(taxListBean.getCheck_res());
        // Only the two review strings change the colour: '通过' gets a translucent blue (alpha 100
        // of 255) and '未通过' gets red. Any other value keeps the layout's default colour. A null
        // check_res makes equals throw.
        if(taxListBean.getCheck_res().equals("通过")){
            holder.mCheck_res.setTextColor(Color.argb(100, 18, 108, 228));
        }else if(taxListBean.getCheck_res().equals("未通过")){
            holder.mCheck_res.setTextColor(Color.RED);
        }
        // The listener captures position, so each row's details tap refers to the record shown in
        // that row.
        holder.mlist_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTax(position);
            }
        });

        return itemView;
    }

    private void showAddTax(int position) {
        String c_id=mBean.get(position).getId();
        Intent intent=new Intent(mContext, TaxDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity, such as
        // an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id",c_id);
        mContext.startActivity(intent);

    }

    /**
     * Uses the same seconds-to-milliseconds conversion as stampToDate in the other adapters, but
     * formats only the date part, as yyyy-MM-dd, in the default time zone.
     */
    public static String stampToDate(String s){
        String res;
        //设置时间 转化时间戳
        String a=s+"000";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


        long lt = Long.parseLong(a);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    //静态类ViewHolder，保存列表项的控件
    public static class ViewHolder {

        TextView mId;
        TextView mUid;
        TextView mTaxAmount;
        TextView mCtime;
        TextView mCheck_res;
        TextView mlist_details;

    }

}
