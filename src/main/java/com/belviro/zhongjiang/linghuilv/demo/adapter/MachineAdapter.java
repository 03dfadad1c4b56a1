/*
 * Backs a ListView of machines, one row per MachineBean, showing the serial number, two ids, the
 * merchant nickname, the mobile number and the state. getView recycles rows through a ViewHolder
 * kept in the row's tag. It then rewrites every text on each call, so a reused row shows only the
 * current bean. The state text also picks a colour for itself from four known values.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.MachineBean;
import com.wulee.selectabletext.SelectableTextView;

import java.util.List;

public class MachineAdapter extends BaseAdapter {
    private List<MachineBean> mMachineBean;
    private LayoutInflater mInflater;
    private Context mContext;
    //提供一个构造函数
    public MachineAdapter(Context mcontext, List<MachineBean> mMachineBean){
    this.mContext=mcontext;
    this.mInflater=LayoutInflater.from(mContext);
    this.mMachineBean=mMachineBean;

    }

    @Override
    public int getCount() {
        return mMachineBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mMachineBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    //重写getview方法来构建列表的每个item
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // Views are looked up only for a newly inflated row; a recycled one gets its holder back
        // from the tag.
        if (view==null){
            view=mInflater.inflate(R.layout.machine_item,viewGroup,false);
            //创建一个viewholder
            holder=new ViewHolder();
            // The serial and mobile fields are SelectableTextView, so these casts must match the
            // view types declared in machine_item.
            holder.machine_sn=(SelectableTextView) view.findViewById(R.id.machine_sn);
            holder.machine_lId=(TextView)view.findViewById(R.id.machine_zld);
            holder.machine_nid=(TextView)view.findViewById(R.id.machine_nid);
            holder.machine_merName=(TextView)view.findViewById(R.id.machine_name);
            holder.machine_state=(TextView)view.findViewById(R.id.machine_state);
            holder.machine_mobile=(SelectableTextView)view.findViewById(R.id.machine_mobile);
            //给view打一个标签
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        MachineBean bean=mMachineBean.get(position);
        holder.machine_sn.setText(bean.getSn());
        holder.machine_lId.setText(bean.getzId());
        holder.machine_nid.setText(bean.getNid());
        // The nickname and mobile number get Chinese labels prepended here; the other fields are
        // shown as given.
        holder.machine_merName.setText("昵称："+bean.getMerName());
        // The state is shown as given and then colours itself by exact match: 已使用 green, 未使用 red,
        // 已绑定未激活 reddish orange, 已激活未绑定 blue.
        holder.machine_state.setText(bean.getState());
        holder.machine_mobile.setText("手机号："+bean.getMobile());
        //设置状态颜色
        if(bean.getState().equals("已使用")){
            holder.machine_state.setTextColor(Color.parseColor("#2F9807"));
        }else if(bean.getState().equals("未使用")){
            holder.machine_state.setTextColor(Color.parseColor("#FF0000"));
        }else if(bean.getState().equals("已绑定未激活")){
            holder.machine_state.setTextColor(Color.parseColor("#D55742"));
        }else if(bean.getState().equals("已激活未绑定")){
            holder.machine_state.setTextColor(Color.parseColor("#126AE4"));

        }

        return view;
    }

    public static class ViewHolder{
        TextView machine_lId;
        SelectableTextView machine_sn;
        TextView machine_nid;
        TextView machine_merName;
        TextView machine_state;
        SelectableTextView machine_mobile;
    }
}
