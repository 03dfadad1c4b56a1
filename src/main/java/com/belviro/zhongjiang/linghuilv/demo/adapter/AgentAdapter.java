/*
 * Feeds a ListView-style widget with agent rows from the list passed in at construction, which the
 * adapter keeps and reads directly. getView reuses row views through a ViewHolder stored in each
 * view's tag. It then writes the name, a masked phone and a shortened registration time produced
 * by stampToDate.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.Agentbean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AgentAdapter extends BaseAdapter {

    private String TAG = "AgentAdapter";

    private Context mContext;

    private LayoutInflater mInflater;
    private List<Agentbean> mAgentbean;

    public AgentAdapter(Context context, List<Agentbean> bean) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mAgentbean = bean;
    }

    @Override
    public int getCount() {
        // Reads the caller's list on every call, so changes to it appear once the caller notifies
        // the adapter.
        return mAgentbean.size();
    }

    @Override
    public Object getItem(int i) {
        return mAgentbean.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A null view means no recycled row is available; the holder is created once and kept in
        // the tag, so later calls skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.agent_item, viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.mAgent_name = view.findViewById(R.id.agent_name);
            viewHolder.mAgent_number = view.findViewById(R.id.agent_number);
            viewHolder.mAgent_time = view.findViewById(R.id.agent_time);
            viewHolder.mAgent_details = view.findViewById(R.id.agent_details);
            viewHolder.mAgent_uid = view.findViewById(R.id.agent_uid);
            viewHolder.mAgent_UP = view.findViewById(R.id.agent_UP);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Agentbean bean = mAgentbean.get(i);
        viewHolder.mAgent_name.setText(bean.getAdmin_name());
        String phone= bean.getUser_tel();
        // mask the middle four digits by position
        String maskedPhone=phone.substring(0, 3) + "****" + phone.substring(7);
        viewHolder.mAgent_number.setText(maskedPhone);
        String regTime = stampToDate(bean.getReg_time());
        // Relies on the fixed yyyy-MM-dd HH:mm:ss layout from stampToDate: indices 5-7 hold the
        // month, 8-10 the day, and 10 up to length-3 gives " HH:mm" with its leading space,
        // dropping the seconds.
        String month = regTime.substring(5, 7);
        String day = regTime.substring(8, 10);
        String time = regTime.substring(10, (regTime.length() - 3));
        viewHolder.mAgent_time.setText(month + "月" + day + "日" + time);
        viewHolder.mAgent_details.setText("详情");
        // Both fields are cleared on every bind, so a recycled row never shows text from an
        // earlier one.
        viewHolder.mAgent_uid.setText("");
        viewHolder.mAgent_UP.setText("");
        return view;
    }

    /**
     * Treats s as whole seconds: appending "000" multiplies it by 1000 to get the milliseconds
     * Date expects, so "12" becomes 12000. The result uses the device's default time zone, and a
     * non-numeric s throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.parseLong(s + "000");
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public static class ViewHolder {

        TextView mAgent_name;

        TextView mAgent_number;

        TextView mAgent_time;

        TextView mAgent_details;

        TextView mAgent_uid;

        TextView mAgent_UP;

    }
}
