/*
 * Shows transaction groups in a ListView, each row with a date, a day total and an inner
 * MyListView of entries. The constructor builds one TransactiondetailsAdapter per group from that
 * group's items. getView then attaches the prebuilt adapter for its position, so inner adapters
 * survive row recycling.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.NewTranBean;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactiondetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewTranAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private List<NewTranBean> newTranBean;

	List<TransactiondetailsAdapter> pAdapterList = new ArrayList<>();

	public NewTranAdapter(TransactiondetailsActivity c, List<NewTranBean> newTranBean) {
		mInflater = LayoutInflater.from(c);
		this.newTranBean = newTranBean;
		this.mContext = c;

		// pAdapterList is filled once here in the same order as newTranBean. It must stay the same
		// size as that list, because getView indexes it by position.
		for (int i = 0; i < newTranBean.size(); i++) {
			TransactiondetailsAdapter pAdapter = new TransactiondetailsAdapter(c, newTranBean.get(i).getItems(),NewTranAdapter.this);

			pAdapterList.add(pAdapter);
		}

	}
	

	public int getCount() {
		return newTranBean.size();
	}

	public Object getItem(int p) {
		return newTranBean.get(p);
	}

	public long getItemId(int p) {
		return p;
	}

	public View getView(int p, View c, ViewGroup parent) {
		ViewHolder holder;
		if (c == null) {
			// The row is inflated without a parent; convert views are reused through the holder
			// kept in the tag.
			c = mInflater.inflate(R.layout.newtran_item,
					null);
			holder = new ViewHolder();
			holder.time = (TextView) c.findViewById(R.id.new_tran_time);
			holder.day_money = (TextView) c.findViewById(R.id.new_tran_day_money);
			holder.listView = (MyListView) c.findViewById(R.id.new_tran_list);
			c.setTag(holder);
		} else {
			holder = (ViewHolder) c.getTag();
		}
		
		NewTranBean bean = newTranBean.get(p);

		//时间格式转换   yyyy-MM-dd ---> yyyy年MM月dd日

		String time = bean.getTime();
		// The substrings take characters 0–3, 5–6 and 8–9, so time must be at least ten characters
		// in a year-month-day layout with one separator in each gap. A shorter string throws
		// StringIndexOutOfBoundsException.
		String year = time.substring(0, 4);   //取年分
		String month = time.substring(5, 7);  //取月份
		String day = time.substring(8, 10);   //取日
		String transfor_time = year + "年" + month + "月" + day + "日";

		holder.time.setText(transfor_time);

		//处理汇总金额的问题  改成*.00格式
		final Double day_money = Double.parseDouble(bean.getDay_money());
		DecimalFormat df = new DecimalFormat("0.00");
		String money = df.format(day_money);

		holder.day_money.setText("汇总  "+money+"元");
		// This reattaches the group's own prebuilt adapter instead of creating a new one on every
		// getView.
		holder.listView.setAdapter(pAdapterList.get(p));

		return c;
	}

	public static class ViewHolder {
		TextView  time;
		TextView  day_money;
		MyListView listView;
	}

}
