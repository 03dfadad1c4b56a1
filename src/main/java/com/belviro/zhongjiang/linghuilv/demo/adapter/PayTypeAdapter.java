/*
 * Renders a single-choice list of payment types in a RecyclerView. Each row shows a name, a remote
 * icon and a selected or unselected mark. Items arrive through ListAdapter's submitList and are
 * diffed by id. The shared select field holds the chosen position: setSelect or a row tap writes
 * it, and every bind reads it. A tap on another row updates select and reports the position to the
 * registered OnClickListener; the adapter does not rebind rows itself.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.PayType;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

public class PayTypeAdapter extends ListAdapter<PayType, PayTypeAdapter.PayTypeHolder> {
    Activity activity;
    /**
     * Position of the selected row, starting at 0, so the first item is marked before any tap or
     * setSelect call. It is a position, not an id, so it does not follow an item that moves.
     */
    int select=0;
    public PayTypeAdapter(Activity activity) {
        super(new DiffUtil.ItemCallback<PayType>() {
            @Override
            public boolean areItemsTheSame(@NonNull PayType oldItem, @NonNull PayType newItem) {
                // Rows with equal ids count as the same item; the old item's id must be non-null
                // or equals throws.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull PayType oldItem, @NonNull PayType newItem) {
                // Returning false makes every matched item count as changed, so each submitList
                // rebinds all surviving rows and redraws their marks.
                return false;
            }
        });
        this.activity=activity;
    }

    @NonNull
    @Override
    public PayTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PayTypeHolder payTypeHolder = new PayTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_pay_type, parent, false));

        // The listener is attached once per holder and reads the holder's position field when
        // tapped, so it follows whichever row the holder was last bound to.
        payTypeHolder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-selected row does nothing, and with no listener set a tap
                // leaves select unchanged.
                if (select!=payTypeHolder.position){
                    if (onClickListener!=null){
                        select=payTypeHolder.position;
                        onClickListener.OnClick(payTypeHolder.position);
                    }
                }
            }
        });

        return payTypeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PayTypeHolder holder, int position) {
        // Kept for the click handler created in onCreateViewHolder.
        holder.position=position;
        PayType payType = getItem(position);
        holder.tv_pay_type.setText(payType.pay_type);
        Glide.with(activity).load("http://cdn.example/"+payType.image).apply(ActivityUtil.options).into(holder.iv_image);
        // Both branches set an image, so a recycled holder never keeps the mark of the row it
        // showed before.
        if (select==holder.position){
            holder.iv_pay_state.setImageResource(R.drawable.cb_true);
        }else{
            holder.iv_pay_state.setImageResource(R.drawable.no_zhifu);
        }
    }

    static class PayTypeHolder extends RecyclerView.ViewHolder {
        int position;
        ImageView iv_image;
        ViewGroup all_layout;
        ImageView iv_pay_state;
        TextView tv_pay_type;

        public PayTypeHolder(@NonNull View itemView) {
            super(itemView);
            iv_image=itemView.findViewById(R.id.iv_image);
            all_layout=itemView.findViewById(R.id.all_layout);
            iv_pay_state=itemView.findViewById(R.id.iv_pay_state);
            tv_pay_type=itemView.findViewById(R.id.tv_pay_type);
        }
    }

    public void setSelect(int position){
        // Only the field changes; the caller must refresh the rows for the new mark to appear.
        this.select=position;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    OnClickListener onClickListener;

    /**
     * Subclasses override OnClick to receive the tapped position; the base method does nothing.
     */
    public static abstract class OnClickListener {
        public void OnClick(int position) {

        }
    }
}
