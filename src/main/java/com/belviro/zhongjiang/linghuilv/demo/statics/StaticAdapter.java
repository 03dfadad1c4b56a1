/*
 * Adapter that feeds a list of TranBean records into a ListView, one static_item row per bean
 * showing name, pid and money. Rows are recycled through a ViewHolder stored as the view's tag,
 * and each bind also resizes the name column according to how many beans the list holds.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;

import java.util.List;

/**
 * 给ListView绑定数据的适配器
 *
 */
public class StaticAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TranBean> mTranBean;
    private String TAG = "AgentAdapter";
    //构造方法
    public StaticAdapter(Context mContext, List<TranBean> infos) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so later changes to it show after
        // notifyDataSetChanged.
        mTranBean = infos;
    }

    @Override
    public int getCount() {
        return mTranBean.size() ;
    }

    @Override
    public Object getItem(int position) {
        return mTranBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated against parent without being attached, then its three TextViews
        // are looked up once and cached in the tag; recycled rows reuse that cache instead of
        // searching again.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.static_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mTranBean_name = (TextView) convertView.findViewById(R.id.static_name);
            viewHolder.mTranBean_pid = (TextView)convertView.findViewById(R.id.static_pid);
            viewHolder.mTranBean_money = (TextView) convertView.findViewById(R.id.static_money);

            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TranBean currentBean = mTranBean.get(position);
        viewHolder.mTranBean_name.setText(currentBean.getName());
        viewHolder.mTranBean_pid.setText(currentBean.getPid());
        viewHolder.mTranBean_money.setText(currentBean.getMoney());

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.mTranBean_name.getLayoutParams();
        // The name width shrinks as the list grows: with 4 beans, 400/4 = 100 and the width
        // becomes 200 pixels. getView runs only while getCount is positive, so the divisor is not
        // zero here.
        int w_outNum = 400/mTranBean.size();
        linearParams.width = w_outNum*2;
        viewHolder.mTranBean_name.setLayoutParams(linearParams);

        return convertView;
    }

    /**
     * 静态内部类
     *
     */
    public static class ViewHolder {
        TextView mTranBean_name;
        TextView mTranBean_pid;
        TextView mTranBean_money;
    }



}
