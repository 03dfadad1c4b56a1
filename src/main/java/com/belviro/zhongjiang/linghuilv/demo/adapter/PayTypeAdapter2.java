/*
 * Shows payment types in a RecyclerView, each with a cover image, a name and a selection
 * indicator. Rows are diffed by id through ListAdapter. The select field holds the chosen
 * position; setSelect or a tap writes it, and onBindViewHolder reads it to show or hide the
 * indicator. A tap on an unselected row is forwarded to OnClickListener, and the indicator moves
 * only when rows are rebound.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.PayType2;

public class PayTypeAdapter2 extends ListAdapter<PayType2, PayTypeAdapter2.PayType2Holder> {
    Activity activity;
    /**
     * Selected row position; defaults to the first row until setSelect or a tap changes it.
     */
    int select = 0;

    public PayTypeAdapter2(Activity activity) {
        super(new DiffUtil.ItemCallback<PayType2>() {
            @Override
            public boolean areItemsTheSame(@NonNull PayType2 oldItem, @NonNull PayType2 newItem) {
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull PayType2 oldItem, @NonNull PayType2 newItem) {
                // Always false, so a submitted list rebinds every item whose id matched,
                // refreshing the indicator along with the data.
                return false;
            }
        });
        this.activity = activity;
    }

    @NonNull
    @Override
    public PayType2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PayType2Holder payTypeHolder = new PayType2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_payment_type, parent, false));

        payTypeHolder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No effect when the tapped row is already selected or when no listener is
                // registered; in both cases select keeps its value.
                if (select != payTypeHolder.position) {
                    if (onClickListener != null) {
                        select = payTypeHolder.position;
                        onClickListener.OnClick(payTypeHolder.position);
                    }
                }
            }
        });

        return payTypeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PayType2Holder holder, int position) {
        // The click handler reads this field, so it must be written before the holder can be
        // tapped at its new position.
        holder.position = position;
        PayType2 payType2 = getItem(position);
        if (payType2.id.equals("1")) {

        } else if (payType2.id.equals("2")) {

        }
        // Forced visible on every bind, so a recycled holder always shows its row.
        holder.all_layout.setVisibility(View.VISIBLE);
        // The image path is appended to a fixed base address; unlike the other payment adapter, no
        // shared request options are applied.
        Glide.with(activity).load("http://cdn.example/"+payType2.image).into(holder.iv_cover);
        holder.tv_pay_type.setText(payType2.pay_type);
        // INVISIBLE rather than GONE keeps the indicator's space, so unselected rows keep the same
        // layout width as the selected one.
        if (select == holder.position) {
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.INVISIBLE);
        }
    }

    static class PayType2Holder extends RecyclerView.ViewHolder {
        View all_layout;
        ImageView iv_cover;
        TextView tv_pay_type;
        View iv_select;
        int position;

        public PayType2Holder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_pay_type = itemView.findViewById(R.id.tv_pay_type);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setSelect(int position) {
        // Does not redraw; the caller must refresh the list for the change to show.
        this.select = position;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    OnClickListener onClickListener;

    /**
     * Override OnClick to learn the tapped position; the default body ignores it.
     */
    public static abstract class OnClickListener {
        public void OnClick(int position) {

        }
    }
}
