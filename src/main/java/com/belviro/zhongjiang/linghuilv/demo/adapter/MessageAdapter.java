/*
 * Shows messages in a RecyclerView with title, subheading, time, content and an unread marker. The
 * diff callback treats two messages as the same item when their ids are equal. onBindViewHolder
 * records each holder's position and sets the marker from the message state. Tapping a row hides
 * the marker at once and hands the position to the caller's OnClickListener, which must be set
 * before the first tap.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.Message;

public class MessageAdapter extends ListAdapter<Message, MessageAdapter.MessageHolder> {

    OnClickListener onClickListener;

    public MessageAdapter() {
        super(new DiffUtil.ItemCallback<Message>() {
            @Override
            public boolean areItemsTheSame(Message oldItem, Message newItem) {
                // Identity rests on the id alone; for example, two messages with id "7" match even
                // if their titles differ.
                if (oldItem.id.equals(newItem.id)) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(Message oldItem, Message newItem) {
                return false;
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static abstract class OnClickListener {
        public void OnClick(int position) {
        }
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageHolder holder = new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_message, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE hides the marker but keeps its space, so the row does not shift on
                // tap; the next bind sets it again from message.state.
                holder.cv_new.setVisibility(View.INVISIBLE);
                onClickListener.OnClick(holder.position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        Message message = getItem(position);
        holder.position = position;
        holder.tv_title.setText(message.title);
        holder.tv_subheading.setText(message.subheading);
        holder.tv_create_time.setText(message.create_time);
        holder.tv_content.setText(message.content);
        // State "Y" removes the marker and its space; any other state shows it.
        if (message.state.equals("Y")) {
            holder.cv_new.setVisibility(View.GONE);
        } else {
            holder.cv_new.setVisibility(View.VISIBLE);
        }
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        int position;
        TextView tv_title, tv_subheading, tv_create_time, tv_content, tv_details;
        View all_layout;
        View cv_new;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            tv_title = itemView.findViewById(R.id.tv_title);
            cv_new = itemView.findViewById(R.id.cv_new);
            tv_subheading = itemView.findViewById(R.id.tv_subheading);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_details = itemView.findViewById(R.id.tv_details);
        }
    }
}
