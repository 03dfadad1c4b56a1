/*
 * Lists the single withdrawal entries of one group and serves as the nested adapter that
 * BalanceAdapter attaches to each section row. getView recycles rows through a ViewHolder kept in
 * the view's tag. It fills in the amount, time, state, fee and ids, colours the state text, and
 * shows a cause line only for failed entries.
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
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BanlanceDetActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.BalanceChildBean;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceChildAdapter extends BaseAdapter  {
    BalanceAdapter adapter;
    private String TAG = "AgentAdapter";

    private Context mContext;

    private LayoutInflater mInflater;
    private List<BalanceChildBean> mBalanceChildBean;


    public BalanceChildAdapter(BanlanceDetActivity context, List<BalanceChildBean> bean,BalanceAdapter adapter) {
        super();
        mInflater = LayoutInflater.from(context);
        mBalanceChildBean = bean;
        this.adapter = adapter;
        mContext=context;

    }


    @Override
    public int getCount() {
        return mBalanceChildBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mBalanceChildBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.balancechild_item, null);
            viewHolder = new ViewHolder();
            viewHolder.balance_desc = convertView.findViewById(R.id.balance_desc);
            viewHolder.balance_money = convertView.findViewById(R.id.balance_money);
            viewHolder.balance_create_time = convertView.findViewById(R.id.balance_create_time);
            viewHolder.balance_state = convertView.findViewById(R.id.balance_state);
            viewHolder.balance_fee = convertView.findViewById(R.id.balance_fee);
            viewHolder.balance_id = convertView.findViewById(R.id.balance_id);
            viewHolder.balance_uid = convertView.findViewById(R.id.balance_uid);
            viewHolder.tv_cause = convertView.findViewById(R.id.tv_cause);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row may still show the cause line of a failed entry, so it is hidden
            // before rebinding; the state check below shows it again when needed.
            viewHolder.tv_cause.setVisibility(View.GONE);
        }
        BalanceChildBean bean = mBalanceChildBean.get(i);
        viewHolder.balance_desc.setText(bean.getDesc());
        // The amount must be numeric: it is parsed and printed with two decimals, so "3" becomes
        // 3.00, and any other text throws NumberFormatException.
        Double moneyD = Double.parseDouble(bean.getMoney());
        DecimalFormat f2 = new DecimalFormat("0.00");
        String s = f2.format(moneyD);
        viewHolder.balance_money.setText(s + "元");
        String t = bean.getCreate_time();
        // Expects create_time in yyyy-MM-dd HH:mm form: indices 5-7 are the month, 8-10 the day
        // and 11-16 the HH:mm part, so a shorter string throws StringIndexOutOfBoundsException.
        String month = t.substring(5, 7);
        String day = t.substring(8, 10);
        String time = t.substring(11, 16);
        viewHolder.balance_create_time.setText(month + "月" + day + "日" + time);
        viewHolder.balance_state.setText(bean.getState());
        // Three colour cases keyed on the exact state text: the failure label gets its own colour
        // plus the optional cause, the success label gets green, and any other state gets a third
        // colour; a null state throws NullPointerException.
        if (bean.getState().equals("提现失败")) {
            viewHolder.balance_state.setTextColor(Color.parseColor("#F0562E"));
            String cause = bean.getCause();
            // Null and empty causes are treated alike and keep the line hidden.
            if (cause == null || cause.equals("")) {
                viewHolder.tv_cause.setVisibility(View.GONE);
            } else {
                viewHolder.tv_cause.setText("失败原因：" + cause);
                viewHolder.tv_cause.setVisibility(View.VISIBLE);
            }
        } else if (bean.getState().equals("提现成功")) {
            viewHolder.balance_state.setTextColor(Color.GREEN);
        }else {
            viewHolder.balance_state.setTextColor(Color.parseColor("#126AE4"));
        }
        viewHolder.balance_fee.setText(bean.getFee());
        viewHolder.balance_id.setText(bean.getId());
        viewHolder.balance_uid.setText(bean.getUid());
        return convertView;
    }

    /**
     * Holds the views looked up once per inflated row, so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        TextView balance_desc;

        TextView balance_money;

        TextView balance_create_time;

        TextView balance_state;

        TextView balance_fee;

        TextView balance_id;

        TextView balance_uid;

        TextView tv_cause;

    }
}
