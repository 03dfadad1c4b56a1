/*
 * A ListView or GridView adapter that inflates one sing_item view per SingBean, showing its title,
 * remark and URL text and loading its image with Glide. Views are reused through the view-holder
 * pattern: the holder is stored in the row's tag.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.SingBean;

import java.util.List;

public class Singdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String TAG = "AgentAdapter";
    private List<SingBean> mSingBeans;

    public Singdapter(Context mContext, List<SingBean> singBeans) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mSingBeans = singBeans;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is kept by reference, so the count follows the
        // caller's list. The view still needs notifyDataSetChanged after a change.
        return mSingBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mSingBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once, then cached in the tag. A
        // reused row gets them back from the tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sing_item, parent, false);
            holder = new ViewHolder();
            //初始化控件
            holder.name = (TextView) convertView.findViewById(R.id.sing_pos_name);
            holder.url = (TextView) convertView.findViewById(R.id.sing_pos_url);
            holder.remark = (TextView) convertView.findViewById(R.id.sing_pos_remark);
            holder.img = (ImageView) convertView.findViewById(R.id.sing_pos_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SingBean singBean = mSingBeans.get(position);
        holder.name.setText(singBean.getTitle());
        holder.remark.setText(singBean.getRemark());
        holder.url.setText(singBean.getUrl());
        // The image value goes to Glide unchanged, without a host prefix, and Glide's request is
        // tied to the context passed in.
        Glide.with(mContext).load(singBean.getImg()).into(holder.img);
        return convertView;
    }

    public static class ViewHolder {
        TextView name;
        TextView url;
        TextView remark;
        ImageView img;
    }
}
