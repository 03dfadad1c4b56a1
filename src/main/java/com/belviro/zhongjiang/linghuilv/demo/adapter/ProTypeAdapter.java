/*
 * Fills a ListView with product categories. Each recycled row shows a category name and its pid in
 * two TextViews found once per inflated view and cached in the view tag.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.ProTypeBean;

import java.util.List;

public class ProTypeAdapter extends BaseAdapter {

    private String TAG = "AgentAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference; the adapter reads it on every getCount and getView call.
     */
    private List<ProTypeBean> mProTypes;

    public ProTypeAdapter(Context context, List<ProTypeBean> mProTypes) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mProTypes = mProTypes;
    }

    @Override
    public int getCount() {
        return mProTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return mProTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are only valid for the list's current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row needs its children looked up; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.protyoeitem, parent, false);
            holder = new ViewHolder();
            holder.mTypeName = (TextView) convertView.findViewById(R.id.p_type_button);
            holder.mPid=(TextView) convertView.findViewById(R.id.pid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProTypeBean proType = mProTypes.get(position);
        // Both views are set on every call so a recycled row drops the old category's text.
        holder.mTypeName.setText(proType.getProName());
        //商品分类
        holder.mPid.setText(proType.getPid());
        return convertView;
    }

    public static class ViewHolder {
        TextView mTypeName;
        TextView mPid;
    }
}
