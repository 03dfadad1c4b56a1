/*
 * Shows a list of addresses in a RecyclerView through ListAdapter, matching submitted lists by
 * address id. onCreateViewHolder inflates each row and wires its click and long-click handlers
 * once. onBindViewHolder then fills the row and stores its position in the holder, which the
 * handlers read when they fire. Callers register an OnClickListener and an
 * OnItemLongClickListener; each is checked for null when the event fires, so either may be set
 * after rows exist. Phone numbers are masked by changePhone before they are shown.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.Address;

public class AddressAdministrationAdapter extends ListAdapter<Address, AddressAdministrationAdapter.AddressAdministrationHolder> {

    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Abstract with an empty default method, so callers override only what they need; type is 1
     * for the change-address icon and 2 for the whole row.
     */
    public static abstract class OnClickListener{
        public void OnClick(int position, int type){}
    }

    OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public static abstract class OnItemLongClickListener{
        public void OnItemLongClick(int position){}
    }

    public AddressAdministrationAdapter() {
        super(new DiffUtil.ItemCallback<Address>() {
            @Override
            public boolean areItemsTheSame(@NonNull Address oldItem, @NonNull Address newItem) {
                // Rows are matched by id with equals, so a null id on the old item throws
                // NullPointerException.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Address oldItem, @NonNull Address newItem) {
                // Always false, so every item kept across a submitted list is rebound, which also
                // refreshes the last-row decoration set in onBindViewHolder.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public AddressAdministrationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AddressAdministrationHolder holder = new AddressAdministrationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adress_administration, parent, false));
        // The handlers read holder.position when they fire rather than capturing a position here,
        // because one holder is rebound to many positions over its life.
        holder.all_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onItemLongClickListener!= null){
                    onItemLongClickListener.OnItemLongClick(holder.position);
                }
                // Returning true consumes the long press, so the row's click handler below does
                // not also fire for it.
                return true;
            }
        });
        holder.iv_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!= null){
                    onClickListener.OnClick(holder.position,1);
                }
            }
        });
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!= null){
                    onClickListener.OnClick(holder.position,2);
                }
            }
        });

        return holder;
    }

    //手机号脱敏改造
    public static String changePhone(String phone){
        // Keeps the first three and last four characters around a fixed mask, so an 11-digit
        // number becomes 3 digits, ****, then 4 digits; input shorter than four characters throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdministrationHolder holder, int position) {
        // Stored for the click handlers created in onCreateViewHolder.
        holder.position = position;
        Address address = getItem(position);
        holder.tv_name.setText(address.getName());
        holder.tv_phone.setText(AddressAdministrationAdapter.changePhone(address.getPhone()));
        holder.tv_region_province.setText(address.getRegion_province());
        holder.tv_region_city.setText(address.getRegion_city());
        holder.tv_region_area.setText(address.getRegion_area());
        holder.tv_street_address.setText(address.getStreetAddress());
        // Only the exact string "2" shows the default badge; INVISIBLE rather than GONE keeps the
        // row's layout the same either way.
        if("2".equals(address.getDefaultAddress())){
            holder. tv_default.setVisibility(View.VISIBLE);
        }else{
            holder. tv_default.setVisibility(View.INVISIBLE);
        }
        // The final row hides its divider and shows bottom padding; both branches set both views,
        // so a recycled holder never keeps the other state.
        if(getCurrentList().size() == position + 1){
            holder. v_dividing_line.setVisibility(View.INVISIBLE);
            holder. v_padding_bottom.setVisibility(View.VISIBLE);
        }else{
            holder. v_dividing_line.setVisibility(View.VISIBLE);
            holder. v_padding_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Caches the row's views once per holder and carries the bound position for the handlers.
     */
    static class AddressAdministrationHolder extends RecyclerView.ViewHolder {
        ViewGroup all_layout;
        ImageView iv_change_address;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_default;
        TextView tv_region_province;
        TextView tv_region_city;
        TextView tv_region_area;
        TextView tv_street_address;
        View v_dividing_line;
        View v_padding_bottom;
        int position;


        public AddressAdministrationHolder(View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            iv_change_address = itemView.findViewById(R.id.iv_change_address);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_default = itemView.findViewById(R.id.tv_default);
            tv_region_province = itemView.findViewById(R.id.tv_region_province);
            tv_region_city = itemView.findViewById(R.id.tv_region_city);
            tv_region_area = itemView.findViewById(R.id.tv_region_area);
            tv_street_address = itemView.findViewById(R.id.tv_street_address);
            v_dividing_line = itemView.findViewById(R.id.v_dividing_line);
            v_padding_bottom = itemView.findViewById(R.id.v_padding_bottom);

        }
    }

}
