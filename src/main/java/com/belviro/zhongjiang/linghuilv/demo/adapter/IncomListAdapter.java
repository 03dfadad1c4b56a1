/*
 * Backs a ListView of income records, one row per IncomeBean from the list given at construction.
 * getView inflates an income_item row on each call and fills it with the admin name, the creation
 * time, the type and the amount. It picks an icon from the type text and colours the amount by the
 * is_plus flag. stampToDate turns a timestamp string in seconds into readable time and can also be
 * called on its own.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IncomListAdapter extends BaseAdapter {
    private String TAG="IncomListAdapter";
    private List<IncomeBean> mIncomeBean;
    private LayoutInflater mInflater;
    private Context  mContext;

    public IncomListAdapter(Context context, List<IncomeBean> mIncomeBean){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mIncomeBean=mIncomeBean;
    }

    @Override
    public int getCount() {
        // Reads the list live, so the caller's changes show after notifyDataSetChanged.
        return mIncomeBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mIncomeBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }
    //重写getview方法来构建列表的每个item
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View v=mInflater.inflate(R.layout.income_item,viewGroup,false);
        //创建一个viewholder
        ViewHolder holder=new ViewHolder();

        holder.mName=(TextView) v.findViewById(R.id.iC_name);
        holder.mCtime=(TextView)v.findViewById(R.id.iC_time);
        holder.mWtype=(TextView)v.findViewById(R.id.iC_type);
        holder.mMoney=(TextView)v.findViewById(R.id.iC_moeny);
        holder.myimageView=(ImageView)v.findViewById(R.id.imcome_item_image);
        final IncomeBean bean=mIncomeBean.get(position);

        holder.mName.setText(bean.getAdmin_name());
        holder.mCtime.setText(stampToDate(bean.getCreate_time()));
        holder.mWtype.setText(bean.getWtype());

        String wtype = bean.getWtype();
        // Exact string match on the type; any text other than the five named types gets the
        // default icon pd7.
        if (wtype.equals("余额支付")) {
            holder.myimageView.setImageResource(R.drawable.pd1);
        } else if (wtype.equals("押金收益")) {
            holder.myimageView.setImageResource(R.drawable.pd2);
        } else if (wtype.equals("推荐奖励")) {
            holder.myimageView.setImageResource(R.drawable.pd4);
        } else if (wtype.equals("商态券")) {
            holder.myimageView.setImageResource(R.drawable.pd5);
        } else if (wtype.equals("激活返现")) {
            holder.myimageView.setImageResource(R.drawable.pd12);
        } else {
            holder.myimageView.setImageResource(R.drawable.pd7); // 默认图片
        }

        // Only the exact value "yes" gives the orange-red #F0562E; any other value uses dark grey
        // #333333.
        if(bean.is_plus.equals("yes")){
            holder.mMoney.setTextColor(Color.parseColor("#F0562E"));
        }else {
            holder.mMoney.setTextColor(Color.parseColor("#333333"));
        }
        holder.mMoney.setText(bean.getMoney());
        return v;
    }

    /*
     * 将时间戳转换为时间
     */
    public static String stampToDate(String stampTime){
        String date="";
        // A new formatter is made on each call and formats in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 秒转毫秒
        stampTime = stampTime + "000";
        // The seconds string has had three zeros appended, so "60" becomes 60000 milliseconds, the
        // unit Date expects. Input that is not all digits throws NumberFormatException here.
        long lt = new Long(stampTime);
        Date dates = new Date(lt);
        date=simpleDateFormat.format(dates);
        return date;
    }
    public static class ViewHolder{
        TextView mName;
        TextView mCtime;
        TextView mWtype;
        TextView mMoney;
        ImageView myimageView;
    }

}
