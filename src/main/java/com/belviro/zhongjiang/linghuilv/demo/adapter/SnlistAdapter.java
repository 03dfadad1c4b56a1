/*
 * Shows a list of serial-number entries in a ListView. Each row has a selectable serial text and a
 * checkbox icon taken from the entry's checked flag. Rows are reused through a holder kept in the
 * view tag. The adapter only displays the checked state; changing it and refreshing the list
 * happen outside this adapter.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.SnListBean;
import com.wulee.selectabletext.SelectableTextView;

import java.util.List;

public class SnlistAdapter extends BaseAdapter {
    private String TAG = "AgentAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SnListBean> mSnListBean;

    public SnlistAdapter(Context mContext, List<SnListBean> mSnListBean) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mSnListBean = mSnListBean;
    }

    @Override
    public int getCount() {
        return mSnListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mSnListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent so the layout params apply, but not attached; the list view
            // attaches it.
            convertView = mInflater.inflate(R.layout.snlist_item, parent, false);
            holder = new ViewHolder();
            holder.mSN = convertView.findViewById(R.id.sn_number);
            holder.mCh = convertView.findViewById(R.id.sn_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SnListBean snBean = mSnListBean.get(position);
        holder.mSN.setText(snBean.getSn());
        // Every bind sets one of the two icons, so a reused row never keeps the icon from a
        // previous entry.
        if (mSnListBean.get(position).isChecked()) {
            holder.mCh.setImageResource(R.drawable.cb_true);
        } else {
            holder.mCh.setImageResource(R.drawable.cb_fase);
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView mCh;
        /**
         * A text view from the selectable-text library, so the user can select the serial number
         * shown.
         */
        SelectableTextView mSN;
    }
}
