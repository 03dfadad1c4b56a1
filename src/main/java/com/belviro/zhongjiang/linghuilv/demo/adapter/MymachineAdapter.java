/*
 * Feeds a ListView from a list of MymachineBean, one mymachine_item row per entry showing sn,
 * description, binding time and pId. getView reuses recycled rows and keeps their looked-up views
 * in a ViewHolder stored as the row's tag. The list is kept by reference, so the caller's later
 * changes appear once the view is told to refresh.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.MymachineBean;
import com.wulee.selectabletext.SelectableTextView;

import java.util.List;

/**
 *
 *  我的设备的适配
 */
public class MymachineAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private String sn;
    private List<MymachineBean> mMymachineBean;
    private String TAG = "AgentAdapter";

    public MymachineAdapter(Context c, List<MymachineBean> listMymachineBeans) {
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mMymachineBean = listMymachineBeans;
    }

    public int getCount() {
        return mMymachineBean.size();
    }

    public Object getItem(int position) {
        return mMymachineBean.get(position);
    }

    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when entries are inserted or removed.
        return position;
    }

    public View getView(int p, View c, ViewGroup parent) {
        ViewHolder holder;

        // Only a missing convert view is inflated; a reused view gets its cached holder back from
        // the tag instead of repeating findViewById.
        if (c == null) {
            c = mInflater.inflate(R.layout.mymachine_item, parent, false);
            holder = new ViewHolder();
            holder.mymachine_sn = (SelectableTextView) c.findViewById(R.id.mymachine_sn);
            holder.mymachine_desc = (TextView) c.findViewById(R.id.mymachine_desc);
            holder.mymachine_time = (TextView) c.findViewById(R.id.mymachine_time);
            holder.outof_binding = (Button) c.findViewById(R.id.outof_binding);
            holder.mymachine_name = (TextView) c.findViewById(R.id.mymachine_name);
            c.setTag(holder);
        } else {
            holder = (ViewHolder) c.getTag();
        }
        MymachineBean bean = mMymachineBean.get(p);

        holder.mymachine_sn.setText(bean.getSn());
        String desc=bean.getDesc();
        // A null value, the literal text "null" or an empty string all show as blank. Every branch
        // sets the text, so a recycled row never keeps another device's description.
        if(desc==null||desc.equals("null")||desc.length()==0){
            holder.mymachine_desc.setText("");
        }else{
            holder.mymachine_desc.setText(bean.getDesc());
        }

        holder.mymachine_time.setText(bean.getBindingTime());
        // The name view is filled from getpId.
        holder.mymachine_name.setText(bean.getpId());

        return c;
    }

    public static class ViewHolder {
        SelectableTextView mymachine_sn;
        TextView mymachine_desc;
        TextView mymachine_time;
        Button outof_binding;
        TextView mymachine_name;
    }
}
