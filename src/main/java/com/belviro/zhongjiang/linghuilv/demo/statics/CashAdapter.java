/*
 * Binds a list of CashBean records to rows of the static_item layout. getView inflates a row only
 * when it is given no recycled view, and it stores that row's three TextViews in a ViewHolder kept
 * as the view's tag. It then fills the views with a shortened timestamp, the uid and the
 * count_money value. The adapter holds the list by reference, so a caller that changes the list
 * must call notifyDataSetChanged.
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

public class CashAdapter extends BaseAdapter {

    private List<CashBean> mCashBean;
    private Context mContext;
    private LayoutInflater mInflater;
    private String TAG = "AgentAdapter";

    public CashAdapter(Context context, List<CashBean> agentlist) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mCashBean = agentlist;
    }

    @Override
    public int getCount() {
        return mCashBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mCashBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
        // for each inflated row.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.static_item, parent, false);
            holder = new ViewHolder();
            holder.mTranBean_name = (TextView) convertView.findViewById(R.id.static_name);
            holder.mTranBean_pid = (TextView) convertView.findViewById(R.id.static_pid);
            holder.mTranBean_money = (TextView) convertView.findViewById(R.id.static_money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CashBean cashBean = mCashBean.get(position);
        String timestamp = cashBean.getTimestamp();
        // A timestamp longer than 8 characters is cut to the characters at indexes 5 through 9,
        // and a shorter one is shown unchanged.
        if (timestamp.length() > 8) {
            timestamp = cashBean.getTimestamp().substring(5, 10);
        }
        holder.mTranBean_name.setText(timestamp);
        holder.mTranBean_pid.setText(cashBean.getUid());
        holder.mTranBean_money.setText(cashBean.getCount_money());
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) holder.mTranBean_name.getLayoutParams();
        // The width shrinks as the list grows, and the integer division happens before the
        // doubling: 5 items give 500/5*2 = 200, and 3 items give 166*2 = 332. getView is only
        // called when getCount, and so size, is at least 1.
        params.width=500/mCashBean.size()*2;
        holder.mTranBean_name.setLayoutParams(params);

        return convertView;
    }

    public static class ViewHolder {
        TextView mTranBean_name;
        TextView mTranBean_pid;
        TextView mTranBean_money;
    }

}
