/*
 * Fills a ListView with points-detail records, recycling row views through a ViewHolder kept in
 * each view's tag. Each row shows a uid, a creation time, the source type with the checking
 * person, a remark, an icon and a signed amount. The icon is chosen by matching the type label
 * against fixed strings. The amount is formatted to two decimals and coloured by whether the raw
 * string starts with a minus sign.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsDetailsBean;

import java.text.DecimalFormat;
import java.util.List;

public class PdetailsAdapter extends BaseAdapter {

    private String TAG = "AgentAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; changes made by the caller show after notifyDataSetChanged.
     */
    private List<PointsDetailsBean> mPointsDetailsBean;

    public PdetailsAdapter(Context context, List<PointsDetailsBean> mPointsDetailsBean) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mPointsDetailsBean = mPointsDetailsBean;
    }


    @Override
    public int getCount() {
        return mPointsDetailsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointsDetailsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows take their holder
        // from the tag set just below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pointdetails_item, parent, false);
            holder = new ViewHolder();
            holder.Pd_uid = (TextView) convertView.findViewById(R.id.pd_uid);
            //创建时间
            holder.pd_create_time = (TextView) convertView.findViewById(R.id.pd_create_time);
            //来自于
            holder.pd_wtype = (TextView) convertView.findViewById(R.id.pd_wtype);
            //备注
            holder.pd_remark = (TextView) convertView.findViewById(R.id.pd_remark);
            //数字
            holder.pd_money = (TextView) convertView.findViewById(R.id.pd_money);
            //图片
            holder.imageView = (ImageView) convertView.findViewById(R.id.poindetail_item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*设置控件的数据*/
        PointsDetailsBean pointsDetailsBean = mPointsDetailsBean.get(position);
        // Every field is set on each call, because a recycled view still holds the previous row's
        // values.
        holder.Pd_uid.setText(pointsDetailsBean.getUid());
        //时间
        holder.pd_create_time.setText(pointsDetailsBean.getCreate_time());
        //来自某人
        holder.pd_wtype.setText(pointsDetailsBean.getWtype()+"-来自"+pointsDetailsBean.getCheck_person());
        //图片
        String data_name = pointsDetailsBean.getWtype();

        // Exact string matches, so the longer payment label checked later is not caught by the
        // shorter one before it. Any unmatched label, including an empty one, gets the default pd7
        // icon; a null type throws here.
        if(data_name.equals("升级收益")){
            holder.imageView.setImageResource(R.drawable.pd1);
        }else if(data_name.equals("服务商收益")){
            holder.imageView.setImageResource(R.drawable.pd2);
        }else if(data_name.equals("消费收益")){
            holder.imageView.setImageResource(R.drawable.pd3);
        }else if(data_name.equals("推广奖励")){
            holder.imageView.setImageResource(R.drawable.pd4);
        }else if(data_name.equals("商态券")){
            holder.imageView.setImageResource(R.drawable.pd5);
        }else if(data_name.equals("商态券支付")){
            holder.imageView.setImageResource(R.drawable.pd8);
        }else if(data_name.equals("注册奖励")){
            holder.imageView.setImageResource(R.drawable.pd10);
        }else if(data_name.equals("实名奖励")){
            holder.imageView.setImageResource(R.drawable.pd11);
        } else{
            holder.imageView.setImageResource(R.drawable.pd7);
        }
        //备注
        holder.pd_remark.setText("来源："+pointsDetailsBean.getWtype());
        //正负号
        String data_string = pointsDetailsBean.getMoney();
        // Reads only the first character of the amount, so an empty amount string throws here.
        data_string = data_string.substring(0, 1);
        if (data_string.equals("-")) {
            // The raw string already carries its minus sign, so formatting keeps it: "-3.5"
            // becomes "-3.50".
            Double poindetail = Double.parseDouble(pointsDetailsBean.getMoney());
            DecimalFormat df=new DecimalFormat("0.00");
            String poindetail1=df.format(poindetail);
            holder.pd_money.setText(poindetail1);
            holder.pd_money.setTextColor(Color.parseColor("#333333"));
        } else {
            Double poindetail = Double.parseDouble(pointsDetailsBean.getMoney());
            DecimalFormat df=new DecimalFormat("0.00");
            String poindetail1=df.format(poindetail);
            // Non-negative amounts get an explicit plus: "12" becomes "+12.00" and is drawn in the
            // accent colour.
            holder.pd_money.setText("+"+poindetail1);
            holder.pd_money.setTextColor(Color.parseColor("#F0562E"));
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public static class ViewHolder {
        TextView Pd_uid;
        /*创建时间*/
        TextView pd_create_time;
        /*来自于*/
        TextView pd_wtype;

        TextView pd_remark;

        TextView pd_money;

        ImageView imageView;
    }
}
