/*
 * Feeds DailPushBean items to a RecyclerView, with each row inflated from dailypushitem. A row
 * shows the item id, a month-day date, the image URL as text, the picture loaded by Picasso and a
 * fixed one-click push label. The list passed to the constructor is held by reference, and its
 * size is the item count.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.DailPushBean;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {
    private Context mContext;

    //数据集合
    private List<DailPushBean> mDailPushBean;

    public ViewPagerAdapter(Context context, List<DailPushBean> data) {
        this.mContext=context;
        this.mDailPushBean=data;
    }

    //创建并初始化viewholder内部parentview即每个条目的根布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dailypushitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.dp_id.setText(mDailPushBean.get(position).getId());
        // stampToDate yields yyyy-MM-dd HH:mm:ss, so characters 5-7 are the month and 8-10 the
        // day. The row shows only those, as MM月dd日.
        String oriTime= stampToDate(mDailPushBean.get(position).getTime());
        String month=oriTime.substring(5, 7);
        String day=oriTime.substring(8, 10);
        String h_m_s=oriTime.substring(10, oriTime.length()-3);
        holder.dp_time.setText(month+"月"+day+"日");

        String picture=mDailPushBean.get(position).getUrl();

        holder.pd_textImage.setText(picture);
        // Picasso fetches the URL asynchronously and sets the image into the view when it arrives.
        // Picasso.with takes the context it uses to build its shared instance.
        Picasso.with(mContext).load(picture).into(holder.pd_imageView);
        holder.dp_push.setText("一键推送");

    }

    @Override
    public int getItemCount() {
        return this.mDailPushBean.size();
    }

    /**
     * Converts a seconds timestamp string to milliseconds by appending three zeros, then formats
     * it in the default time zone. A non-numeric string makes parseLong throw.
     */
    public static String stampToDate(String s){
        String res;
        //设置时间 转化时间戳
        String a=s+"000";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        long lt = Long.parseLong(a);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the five child views once when the holder is created, so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dp_id;
        TextView dp_time;
        TextView pd_textImage;
        ImageView pd_imageView;
        TextView dp_push;

        public ViewHolder(View itemView) {
            super(itemView);
            dp_id=itemView.findViewById(R.id.dp_id);
            dp_time=itemView.findViewById(R.id.dp_time);
            pd_imageView=itemView.findViewById(R.id.mypd_imageView);
            dp_push=itemView.findViewById(R.id.dp_push);
            pd_textImage=itemView.findViewById(R.id.dp_textImage);
        }
    }

}
