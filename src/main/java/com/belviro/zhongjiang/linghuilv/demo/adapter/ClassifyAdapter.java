/*
 * Shows category names as a single-selection list. The row at position select gets a visible
 * v_xian and the highlight text color; every other row gets an invisible v_xian and grey text. A
 * tap on a different row sets select and passes its position to the registered OnClickListener.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.bean.Classify;

public class ClassifyAdapter extends ListAdapter<Classify, ClassifyAdapter.ClassifyHolder> {
    /**
     * Position of the highlighted row, 0 at start so the first row is highlighted; it is not
     * range-checked.
     */
    int select = 0;
    /**
     * Null until setOnClickListener; while null, taps change nothing, not even select.
     */
    OnClickListener onClickListener;

    public ClassifyAdapter() {
        // Items at the same position count as the same item, and contents differ when the names
        // differ; a selection change needs an explicit notify.
        super(new DiffUtil.ItemCallback<Classify>() {
            @Override
            public boolean areItemsTheSame(@NonNull Classify oldItem, @NonNull Classify newItem) {
                return true;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Classify oldItem, @NonNull Classify newItem) {
                return Objects.equals(oldItem.getT_name(), newItem.getT_name());
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ClassifyHolder holder = new ClassifyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_commodity_classification, parent, false));
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row already selected does nothing. Example: select is 0, a tap on
                // row 2 sets select to 2 and calls OnClick(2); a second tap on row 2 is ignored.
                if (select != holder.position) {
                    if (onClickListener != null) {
                        select = holder.position;
                        onClickListener.OnClick(holder.position);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifyHolder holder, int position) {
        holder.position = position;
        if (select == holder.position) {
            holder.v_xian.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(Color.parseColor("#126AE4"));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so row text does not shift when
            // the selection moves.
            holder.v_xian.setVisibility(View.INVISIBLE);
            holder.tv_name.setTextColor(Color.parseColor("#B4B4B4"));
        }
        Classify classify = getItem(position);
        holder.tv_name.setText(classify.getT_name());
    }

    static class ClassifyHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ViewGroup all_layout;
        View v_xian;
        int position;

        public ClassifyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            all_layout = itemView.findViewById(R.id.all_layout);
            v_xian=itemView.findViewById(R.id.v_xian);
        }
    }


    /**
     * Abstract with an empty OnClick, so callers subclass it and override OnClick.
     */
    public abstract static class OnClickListener {
        public void OnClick(int position) {

        }
    }
}
