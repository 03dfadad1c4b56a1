/*
 * Shows mail types in a RecyclerView, one name per MailType. ListAdapter supplies items to
 * onBindViewHolder, which records each holder's current position. The click listener, made once
 * per holder in onCreateViewHolder, reads that position when the name is tapped. It then passes
 * the position to the OnClickListener set by the caller.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.MailType;

public class MailAdapter extends ListAdapter<MailType, MailAdapter.MailHolder> {

    /**
     * Null until set; taps do nothing while it is null.
     */
    OnClickListener onClickListener;

    public MailAdapter() {
        super(new DiffUtil.ItemCallback<MailType>() {
            @Override
            public boolean areItemsTheSame(MailType oldItem, MailType newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(MailType oldItem, MailType newItem) {
                return false;
            }
        });
    }

    @NonNull
    @Override
    public MailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MailHolder holder = new MailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_mail, parent, false));
        // Only the name text takes taps, not the whole row.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnClick(holder.position);
                }
            }
        });
        return holder;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The empty default lets callers override just OnClick.
     */
    public static abstract class OnClickListener {
        public void OnClick(int position) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MailHolder holder, int position) {
        // Kept on the holder because the listener made at creation needs the current row at tap
        // time.
        holder.position = position;
        MailType mailType = getItem(position);
        holder.tv_name.setText(mailType.d_name);
    }

    static class MailHolder extends RecyclerView.ViewHolder {
        int position;
        TextView tv_name;

        public MailHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
