/*
 * Binds a list of TanentBean records to rows of the level_item layout, reusing recycled rows
 * through a ViewHolder kept in each row's tag. For each row it fills in the name, role, group ids
 * and team count, and masks the middle of the phone number. It also turns the registration
 * timestamp into a Chinese year-month-day string and picks an icon and role background from the
 * is_real flag. The list given to the constructor is held by reference, so its current size and
 * order are what the widget sees.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.TanentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TanentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    //数据集合
    private List<TanentBean> mTanentBeans;

    private  String TAG="AgentAdapter";
    /**
     * The context is used only to obtain the inflater. The data list must not be null, since
     * getCount reads its size directly.
     */
    public TanentAdapter(Context context, List<TanentBean> data){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mTanentBeans = data;

    }

    @Override
    public int getCount() {
        return this.mTanentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mTanentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //加载列表项的布局
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.level_item, parent, false);
            holder = new ViewHolder();
            holder.mLevel_name=view.findViewById(R.id.level_name);
            holder.mLevel_number=view.findViewById(R.id.level_number);
            holder.mLevel_time=view.findViewById(R.id.level_time);
            holder.mLevel_details=view.findViewById(R.id.level_details);
            holder.mLevel_uid=view.findViewById(R.id.level_uid);
            holder.mLevel_UP=view.findViewById(R.id.level_tenant_chain);
            holder.mlevel_count_t=view.findViewById(R.id.level_count_t);
            holder.mlevel_role=view.findViewById(R.id.level_role);
            holder.mGroup_id_array=view.findViewById(R.id.level_group_id_array);
            holder.imageView=view.findViewById(R.id.level_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        TanentBean tanentBean = this.mTanentBeans.get(position);

        holder.mLevel_name.setText(tanentBean.getAdmin_name());
        holder.mlevel_role.setText(tanentBean.getRole());
        holder.mGroup_id_array.setText(tanentBean.getGroup_id_array());
        holder.mlevel_count_t.setText("团队人数: "+tanentBean.getCount_t());

        String user_tel=tanentBean.getUser_tel();
        // Masking keeps the first three characters and replaces the next four with asterisks, so
        // 13812345678 becomes 138****5678. The number must be at least seven characters long or
        // substring throws.
        String tel=user_tel.substring(3, 7);
        String newNumber = user_tel.replace(tel,"****");
        holder.mLevel_number.setText(newNumber);

        String times= stampToDate(tanentBean.getReg_time());
        // stampToDate returns yyyy-MM-dd HH:mm:ss, so the fixed offsets pick out year (0-4), month
        // (5-7) and day (8-10). The last slice runs from the space before the hour up to the final
        // ':ss', which gives ' HH:mm'.
        String year=times.substring(0, 4);
        String month=times.substring(5, 7);
        String day=times.substring(8, 10);
        String h_m_s=times.substring(10, times.length()-3);
        holder.mLevel_time.setText(year+"年"+month+"月"+day+"日"+h_m_s);

        holder.mLevel_details.setText("详情");
        holder.mLevel_uid.setText("");
        holder.mLevel_UP.setText("");
        // Boolean.TRUE.equals treats a null is_real the same as false, which selects the r2 and r4
        // drawables.
        if(Boolean.TRUE.equals(tanentBean.getIs_real())){
            holder.imageView.setImageResource(R.drawable.r1);
            holder.mlevel_role.setBackgroundResource(R.drawable.r3);
        }else{
            holder.imageView.setImageResource(R.drawable.r2);
            holder.mlevel_role.setBackgroundResource(R.drawable.r4);
        }

        return view;
    }

    /**
     * Parses a timestamp given as a string of whole seconds and appends three zeros to get
     * milliseconds. It formats the result in the device's default time zone. A null or non-numeric
     * string makes parseLong throw.
     */
    public static String stampToDate(String s){
        String res;
        //设置时间 转化时间戳
        String a=s+"000";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        long lt = Long.parseLong(a);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    //静态类ViewHolder，优化列表项加载速度
    public static class ViewHolder {

        TextView mLevel_name;
        TextView mLevel_number;
        TextView mLevel_time;
        TextView mLevel_details;
        TextView mLevel_uid;
        TextView mLevel_UP;
        TextView mlevel_count_t;
        TextView mlevel_role;
        TextView mGroup_id_array;
        ImageView imageView;
    }

}
