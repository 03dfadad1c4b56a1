/*
 * Fills a ListView with agent entries, each row showing an admin name and a uid. Row views are
 * recycled with a ViewHolder stored in the view tag, and each bind sets both texts and the uid's
 * text colour.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.MySelectAgentBean;

import java.util.List;

public class SelectAgentAdapter extends BaseAdapter {

    private String TAG = "AgentAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Stored by reference; the adapter reads it on each count and bind.
     */
    private List<MySelectAgentBean> mMySelectAgentBean; // 代理商列表信息

    public SelectAgentAdapter(Context context, List<MySelectAgentBean> mMySelectAgentBean) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mMySelectAgentBean = mMySelectAgentBean;
    }


    @Override
    public int getCount() {
        return mMySelectAgentBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mMySelectAgentBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row slot rather than a particular agent.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only for new rows; recycled rows take the holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_agent_item, parent, false);
            holder = new ViewHolder();
            holder.mselectAgent_name = (TextView) convertView.findViewById(R.id.selsct_name);
            holder.mselectAgent_uid = (TextView) convertView.findViewById(R.id.select_uid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MySelectAgentBean agentBean = mMySelectAgentBean.get(position);
        //姓名
        holder.mselectAgent_name.setText(agentBean.getAdmin_name());
        //UID
        holder.mselectAgent_uid.setText(agentBean.getUid());
        // The uid colour is set on every bind to opaque white, so every row, recycled or new,
        // shows the same colour.
        holder.mselectAgent_uid.setTextColor(Color.parseColor("#FFFFFFFF"));
        return convertView;
    }

    public static class ViewHolder {
        /*姓名*/
        TextView mselectAgent_name;
        /*UID*/
        TextView mselectAgent_uid;
    }
}
