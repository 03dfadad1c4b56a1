/*
 * Shows withdrawal records grouped into sections, one row per BalanceBean, each with a nested list
 * of its entries. The constructor builds one BalanceChildAdapter per group up front. getView
 * attaches the matching child adapter to each row's nested MyListView by position, next to a
 * year-month heading and a formatted total.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BanlanceDetActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.BalanceBean;
import com.belviro.zhongjiang.linghuilv.demo.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private List<BalanceBean> balanceBean;

    /**
     * Indexed in step with balanceBean; it is filled only in the constructor, so the bean list
     * must not change size later, or getView will pick the wrong adapter or go out of bounds.
     */
    List<BalanceChildAdapter> pAdapterList = new ArrayList<BalanceChildAdapter>();
    private Context mContext;


    public BalanceAdapter(BanlanceDetActivity context, List<BalanceBean> bean) {
        super();
        mInflater = LayoutInflater.from(context);
        balanceBean = bean;
        mContext=context;



        // Each child adapter receives the group's own item list and this adapter as its parent.
        for(int i=0;i<bean.size();i++) {
            BalanceChildAdapter childAdapter = new BalanceChildAdapter(context,bean.get(i).getItems(),this);
            pAdapterList.add(childAdapter);
        }
    }

    @Override
    public int getCount() {
        return balanceBean.size();
    }

    @Override
    public Object getItem(int i) {
        return balanceBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.banlance_item, null);
            viewHolder = new ViewHolder();

            viewHolder.time =  convertView.findViewById(R.id.balance_time_key);
            viewHolder.day_money =  convertView.findViewById(R.id.balance_month_money);
            viewHolder.listView=convertView.findViewById(R.id.balance_childer_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BalanceBean bean = balanceBean.get(i);
        bean.getItems();
        String timekey = bean.getKey();
        // Expects the key to start in yyyy-MM form: characters 0-4 are the year and 5-7 the month.
        String year = timekey.substring(0, 4);
        String m = timekey.substring(5, 7);
        viewHolder.time.setText(year + "年" + m + "月");
        String money = bean.getMoney();
        // An empty total shows 0.00; otherwise the value is parsed as a double and printed with
        // two decimals, so "12.5" becomes 12.50, and a non-numeric value throws
        // NumberFormatException.
        if (money.length() < 1) {
            viewHolder.day_money.setText("提现" + "  " + "0.00元");
        } else {
            Double moneyD = Double.parseDouble(money);
            DecimalFormat f2 = new DecimalFormat("0.00");
            String s = f2.format(moneyD);
            viewHolder.day_money.setText("提现" + "  " + s + "元");
        }
        //重点在这里，这里设置每行数据，都会自动获取它对应的adapter
        viewHolder.listView.setAdapter(pAdapterList.get(i));

        return convertView;
    }


    public static class ViewHolder {

        TextView time;

        TextView day_money;

        MyListView listView;
    }
}
