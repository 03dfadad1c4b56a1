/*
 * Fills a ListView with daily points summaries, reusing row views through a ViewHolder stored in
 * the view tag. Each row shows a uid, a month-and-day label cut from the day string, and the
 * amount formatted to two decimals. Its colour depends on whether the raw amount starts with a
 * minus sign.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.PointsBean;

import java.text.DecimalFormat;
import java.util.List;

public class PointsAdapter extends BaseAdapter {

    private String TAG = "AgentAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Used by reference; the caller changes it and then notifies the adapter.
     */
    private List<PointsBean> mPointsBean;

    public PointsAdapter(Context context, List<PointsBean>mPointsBean) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mPointsBean = mPointsBean;
    }


    @Override
    public int getCount() {
        return mPointsBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mPointsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their children looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.points_item, parent, false);
            holder = new ViewHolder();
            holder.mPoint_uid = (TextView) convertView.findViewById(R.id.point_uid);
            //时间
            holder.mPoint_day=(TextView)convertView.findViewById(R.id.point_day);
            //数字
            holder.mPoint_money=(TextView)convertView.findViewById(R.id.point_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /*设置控件的数据*/
        PointsBean pointsBean= mPointsBean.get(position);
        holder.mPoint_uid.setText(pointsBean.getUid());
        //时间
        String Create_time=pointsBean.getDay();
        String create_yeay;
        String create_month;
        String create_day;
        create_yeay=Create_time.substring(0,4);
        // Fixed offsets assume a string of at least ten characters, with the month at indexes 5–6
        // and the day at 8–9; a shorter string throws. The label becomes month, then 月, day, then
        // 日总汇.
        create_month=Create_time.substring(5,7);
        create_day=Create_time.substring(8,10);
        holder.mPoint_day.setText(create_month+"月"+create_day+"日总汇");
        /**数字*/
        String  s= pointsBean.getMoney();
        // Only the first character decides the sign, so an empty amount throws.
        s=s.substring(0,1);
        // Both branches show the same two-decimal text without an added plus; only the colour
        // differs. For example, "-3.5" shows as "-3.50" in the dark colour and "7" as "7.00" in
        // the accent colour.
        if(s.equals("-")){
            Double pointsDetails=Double.parseDouble(pointsBean.getMoney());
            DecimalFormat df=new DecimalFormat("0.00");
            String pointsDetails2=df.format(pointsDetails);
            holder.mPoint_money.setText(pointsDetails2);
            holder.mPoint_money.setTextColor(Color.parseColor("#333333"));
        }else{
            Double pointsDetails=Double.parseDouble(pointsBean.getMoney());
            DecimalFormat df=new DecimalFormat("0.00");
            String pointsDetails2=df.format(pointsDetails);
            holder.mPoint_money.setText(pointsDetails2);
            holder.mPoint_money.setTextColor(Color.parseColor("#F0562E"));
        }
        // Sets the same formatted text again; the colour chosen above is kept.
        Double pointsDetails=Double.parseDouble(pointsBean.getMoney());
        DecimalFormat df=new DecimalFormat("0.00");
        String pointsDetails2=df.format(pointsDetails);
        holder.mPoint_money.setText(pointsDetails2);
        return convertView;
    }

    public static class ViewHolder {
        TextView mPoint_uid;
        /*时间*/
        TextView mPoint_day;
       /*数字*/
        TextView mPoint_money;
    }
}
