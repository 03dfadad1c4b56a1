/*
 * Backs a ListView of income type names, one text row per IncomeTypeBean. getView reuses a
 * recycled row when the ListView supplies one. It keeps the looked-up TextView in the row's tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.IncomeTypeBean;

import java.util.List;

public class IncomeTypeAdapter extends BaseAdapter {
    private String TAG="AgentAdapter";
    private List<IncomeTypeBean> mIncomeTypes;
    private LayoutInflater mInflater;
    private Context mContext;
    //提供一个构造函数 在listview中 设置数据源
    public IncomeTypeAdapter(Context mcontext, List<IncomeTypeBean> mIncomeTypes){
        this.mContext=mcontext;
        this.mInflater=LayoutInflater.from(mContext);
        this.mIncomeTypes=mIncomeTypes;
    }

    @Override
    public int getCount() {
        return mIncomeTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return mIncomeTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    //重写getview方法来构建列表的每个item
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached; otherwise the holder stored earlier by setTag is read back.
        if (view==null){
            view=mInflater.inflate(R.layout.incometyoeitem,viewGroup,false);
            //创建一个viewholder
            holder=new ViewHolder();

            holder.mTypeName=(TextView) view.findViewById(R.id.icome_type_button);
            //给view打一个标签
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        IncomeTypeBean bean=mIncomeTypes.get(position);
        // Set on every call, because a reused row still shows the previous item's text.
        holder.mTypeName.setText(bean.getWtype());
        return view;
    }

    public static class ViewHolder{
        TextView mTypeName;
    }
}
