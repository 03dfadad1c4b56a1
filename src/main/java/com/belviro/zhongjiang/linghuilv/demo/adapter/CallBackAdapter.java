/*
 * Feeds a ListView from a caller-supplied list of CallbackBean. Each row shows the entry's
 * merchant name, sn and getStart text, with a cb_true or cb_fase image chosen by isChecked. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.CallbackBean;

import java.util.List;

public class CallBackAdapter extends BaseAdapter {
     private String TAG="AgentAdapter";
     private Context mContext;
     private LayoutInflater mInflater;
     private List<CallbackBean> mCallbackBean;
     public CallBackAdapter(Context context, List<CallbackBean> callbackBeans){
     mContext=context;
          mInflater=LayoutInflater.from(mContext);
          // The list is kept by reference, not copied, so the caller's later changes show after
          // notifyDataSetChanged; a null list makes getCount throw.
          mCallbackBean=callbackBeans;
     }
     public int getCount(){
            return mCallbackBean.size();
     }
     public Object getItem(int position){
         return mCallbackBean.get(position);
     }
    public long getItemId(int position){
         // The id is just the position, so it changes when rows move.
         return position;
    }
    public View getView(int position,View converView,ViewGroup parent){
        ViewHolder holder;
        // A null converView means a new row: inflate it and cache its views in the tag; otherwise
        // reuse the cached ones.
        if(converView==null){
            converView=mInflater.inflate(R.layout.callback_item,parent,false);
            holder=new ViewHolder();

            holder.mCall_name= converView.findViewById(R.id.callback_name);
            holder.mCall_sn=converView.findViewById(R.id.callbacksn_number);
            holder.mCall_stat=converView.findViewById(R.id.callback_stat);
            holder.mCall_select=converView.findViewById(R.id.callback_select);
            converView.setTag(holder);

        }else{
            holder=(ViewHolder)converView.getTag();
        }
        CallbackBean bean=mCallbackBean.get(position);
        holder.mCall_name.setText(bean.getMerName());
        holder.mCall_sn.setText(bean.getSn());
        holder.mCall_stat.setText(bean.getStart());
        // Both branches set the image so a recycled row never keeps the previous row's check mark.
        if(mCallbackBean.get(position).isChecked()){
            holder.mCall_select.setImageResource(R.drawable.cb_true);
        }else{
            holder.mCall_select.setImageResource(R.drawable.cb_fase);
        }

        return converView;
    }

    public static class ViewHolder {
         TextView mCall_name,mCall_sn,mCall_stat;
        ImageView mCall_select;
    }
}
