/*
 * Binds TransactiondetailsBean records to rows of transactiondetails_item and recycles rows
 * through a ViewHolder kept in the view tag. Each row shows the transaction id, name, and order
 * type with a matching icon. It also shows the time part of the date and the amount formatted to
 * two decimals. Tapping a row looks the record up through the parent ListView and starts
 * TransactionInfoActivity with its transaction id. The hosting TransactiondetailsActivity serves
 * as the Context both for inflating and for starting activities.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.TransactiondetailsBean;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactionInfoActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactiondetailsActivity;

import java.text.DecimalFormat;
import java.util.List;

public class TransactiondetailsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    //数据集合
    private List<TransactiondetailsBean> mTransactiondetailsBean;

    private  String TAG="AgentAdapter";

    NewTranAdapter adapter;

    private Context mContext;
    /**
     * An Activity is passed as the context, so the later startActivity call needs no new-task
     * flag.
     */
    public TransactiondetailsAdapter(TransactiondetailsActivity context , List<TransactiondetailsBean> data, NewTranAdapter adapter){

        this.mInflater = LayoutInflater.from(context);
        this.mTransactiondetailsBean = data;
        this.adapter=adapter;
        this.mContext=context;
    }

    @Override
    public int getCount() {
        return this.mTransactiondetailsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mTransactiondetailsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //加载列表项的布局
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            view = this.mInflater.inflate(R.layout.transactiondetails_item, null);
            holder = new ViewHolder();
            holder.trac_traId=view.findViewById(R.id.trac_traId);
            holder.trac_name=view.findViewById(R.id.trac_name);
            holder.trac_traDate=view.findViewById(R.id.trac_traDate);
            holder.trac_traAmount=view.findViewById(R.id.trac_traAmount);
            holder.trac_orderType=view.findViewById(R.id.trac_orderType);
            holder.pd_imageView=view.findViewById(R.id.pd_imageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        TransactiondetailsBean transactiondetailsBean = this.mTransactiondetailsBean.get(position);

        holder.trac_traId.setText(transactiondetailsBean.getTraId());
        holder.trac_name.setText(transactiondetailsBean.getName());
        holder.trac_orderType.setText(transactiondetailsBean.getOrderType());
        String orderType=transactiondetailsBean.getOrderType();
        // Order types '0' to '10' each select their own icon: '0' uses pd0 and '1' through '10'
        // use td1 through td10. Any other string falls back to td10. A null order type makes
        // equals throw.
        if(orderType.equals("0")){
            holder.pd_imageView.setImageResource(R.drawable.pd0);
        }else if(orderType.equals("1")){
            holder.pd_imageView.setImageResource(R.drawable.td1);
        }else if(orderType.equals("2")){
            holder.pd_imageView.setImageResource(R.drawable.td2);
        }else if(orderType.equals("3")){
            holder.pd_imageView.setImageResource(R.drawable.td3);
        }else if(orderType.equals("4")){
            holder.pd_imageView.setImageResource(R.drawable.td4);
        }else if(orderType.equals("5")){
            holder.pd_imageView.setImageResource(R.drawable.td5);
        }else if(orderType.equals("6")){
            holder.pd_imageView.setImageResource(R.drawable.td6);
        }else if(orderType.equals("7")){
            holder.pd_imageView.setImageResource(R.drawable.td7);
        }else if(orderType.equals("8")){
            holder.pd_imageView.setImageResource(R.drawable.td8);
        }else if(orderType.equals("9")){
            holder.pd_imageView.setImageResource(R.drawable.td9);
        }else if(orderType.equals("10")){
            holder.pd_imageView.setImageResource(R.drawable.td10);
        }else{
            holder.pd_imageView.setImageResource(R.drawable.td10);
        }

        // Drops the first 11 characters of traDate, so a value shaped like yyyy-MM-dd HH:mm:ss
        // becomes HH:mm:ss. A string shorter than 11 characters makes substring throw.
        String day=transactiondetailsBean.getTraDate();
        String  dayi= day.substring(11, day.length());
        holder.trac_traDate.setText(dayi);

        // The amount string is parsed to a double and printed with exactly two decimals, so '12.5'
        // shows as 12.50元 and '3' as 3.00元. A non-numeric value throws NumberFormatException.
        Double amount=Double.parseDouble(transactiondetailsBean.getTraAmount());
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//小数不足2位时以0补足
        String amountt=decimalFormat.format(amount);
        holder.trac_traAmount.setText(amountt+"元");

        // Each bind sets a new listener that captures this call's position and parent, so a
        // recycled row opens the record it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // parent must be a ListView for this cast to succeed. getItemAtPosition
                    // returns the record the list holds at that position, and its traId becomes
                    // the 'traid' extra.
                    String a=((TransactiondetailsBean) ((ListView)parent).getItemAtPosition(position)).getTraId();
                Intent intent=new Intent(mContext, TransactionInfoActivity.class);
                intent.putExtra("traid",a);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    static public class ViewHolder {

        TextView trac_traId;
        TextView trac_name;
        TextView trac_traDate;
        TextView trac_traAmount;
        TextView trac_orderType;
        ImageView pd_imageView;

    }

}
