/*
 * Shows Taxbean entries in rows of the tax_company_item layout with mobile, billing name, tax
 * number, total amount in yuan and record count. Recycled rows are reused through a tagged
 * ViewHolder. Each row's add button opens ShowAddtaxActivity with that entry's billing name, tax
 * number and mobile as extras. Whenever the widget asks for the count, getCount also stores a
 * listShow value in SharedPreferences that records whether the list is empty.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.Taxbean;
import com.belviro.zhongjiang.linghuilv.demo.home.ShowAddtaxActivity;

import java.util.List;

public class TaxbeanAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;

    //数据集合
    private List<Taxbean> mTaxbeanDatas;

    private  String TAG="TaxbeanAdapter";
    public TaxbeanAdapter(Context context, List<Taxbean> TaxbeanDatas){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mTaxbeanDatas = TaxbeanDatas;

    }

    @Override
    public int getCount() {
        // Writes 'listShow' to the userinfo.txt preferences when the list is empty and
        // 'listNotShow' otherwise. commit writes synchronously, and this runs on every count query
        // the widget makes.
        if(mTaxbeanDatas.size()==0){
            SharedPreferences user = mContext.getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = user.edit();
            editor.putString("listShow", "listShow");
            editor.commit();
        }else{
            SharedPreferences user = mContext.getSharedPreferences("userinfo.txt", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = user.edit();
            editor.putString("listShow", "listNotShow");
            editor.commit();
        }
        return this.mTaxbeanDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mTaxbeanDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //加载列表项的布局
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are inflated and looked up only when no recycled row is passed in. A
        // recycled row carries its holder in the tag.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.tax_company_item, parent, false);
            holder = new ViewHolder();
            holder.mTaxMobile=view.findViewById(R.id.tax_number);
            holder.mBillingName=view.findViewById(R.id.tax_billingName);
            holder.mTaxNo=view.findViewById(R.id.tax_taxNo);
            holder.mCount_money=view.findViewById(R.id.tax_count_money);
            holder.mCount=view.findViewById(R.id.tax_count);
            holder.maddTaxButton=view.findViewById(R.id.add_tac_item_button);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        Taxbean taxbean = this.mTaxbeanDatas.get(position);

        holder.mTaxMobile.setText(taxbean.getTaxMobile());
        holder.mBillingName.setText(taxbean.getBillingName());
        holder.mTaxNo.setText(taxbean.getTaxNo());
        // Amounts and counts are concatenated as they come from the bean, with '元' and '条'
        // appended, so a count of 5 shows as 5条.
        holder.mCount_money.setText(taxbean.getCount_money()+"元");
        holder.mCount.setText(taxbean.getCount()+"条");

        // The listener is replaced on every bind, so a recycled row's button acts on the position
        // that row currently shows.
        holder.maddTaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTax(position);
            }
        });

        return view;
    }

    /**
     * Reads the three fields from the list at click time, so they reflect the list's contents then
     * rather than when the row was bound.
     */
    private void showAddTax(int position) {
        String billingName=mTaxbeanDatas.get(position).getBillingName();
        String taxNo=mTaxbeanDatas.get(position).getTaxNo();
        String taxMobile=mTaxbeanDatas.get(position).getTaxMobile();
        Intent intent=new Intent(mContext, ShowAddtaxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_BillingName",billingName);
        intent.putExtra("show_TaxNo",taxNo);
        intent.putExtra("show_TaxMobile",taxMobile);
        mContext.startActivity(intent);

    }

    //静态类ViewHolder，优化列表项加载速度
    public static class ViewHolder {
        TextView mTaxMobile;
        TextView mBillingName;
        TextView mTaxNo;
        TextView mCount_money;
        TextView mCount;
        Button maddTaxButton;

    }

}
