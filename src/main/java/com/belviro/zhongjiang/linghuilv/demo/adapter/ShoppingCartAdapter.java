/*
 * Shows shopping cart rows in a RecyclerView and reports row taps to one listener as a position
 * plus an action type. onBindViewHolder saves each row's position into its holder. The click
 * handlers set once in onCreateViewHolder read that saved position later. modeState chooses which
 * flag on the item drives the selection icon, and it turns the add and minus buttons on or off.
 * Before an add or minus callback, the tapped holder is stored in clickHolder so the listener can
 * fetch it through getClickHolder.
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
import com.belviro.zhongjiang.linghuilv.demo.bean.ShoppingCart;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends ListAdapter<ShoppingCart, ShoppingCartAdapter.ShoppingCartHolder> {

    List<ShoppingCartHolder> shoppingCartHolderList = new ArrayList<>();
    /**
     * initState shows goumaiState in mode 1 and shangchuState in mode 2. setModeState only stores
     * the value and does not rebind rows that are already visible.
     */
    int modeState = 1;  //1结算样式 2 删除样式
    Activity activity;

    public void setModeState(int modeState) {
        this.modeState = modeState;
    }

    public ShoppingCartAdapter(Activity activity) {
        super(new DiffUtil.ItemCallback<ShoppingCart>() {
            @Override
            public boolean areContentsTheSame(ShoppingCart oldShop, ShoppingCart newShop) {
                // always treated as changed, so every item is rebound
                return false;
            }

            @Override
            public boolean areItemsTheSame(ShoppingCart oldShop, ShoppingCart newShop) {
                // Every old and new pair counts as the same item, so DiffUtil matches rows by
                // position. A longer or shorter list only adds or removes rows at the end.
                return true;
            }
        });
        this.activity = activity;
    }

    /**
     * Set just before the type 2 and type 3 callbacks, and left unchanged after them. A type 1 tap
     * does not change it, so it can still point to an earlier row.
     */
    ShoppingCartHolder clickHolder = null;  //记录点击的holder

    public ShoppingCartHolder getClickHolder() {
        return clickHolder;
    }

    /**
     * While this is null, taps on the select, add and minus views do nothing.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onViewRecycled(@NonNull ShoppingCartHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ShoppingCartHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onCurrentListChanged(@NonNull List<ShoppingCart> previousList, @NonNull List<ShoppingCart> currentList) {
        super.onCurrentListChanged(previousList, currentList);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull ShoppingCartHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The base implementation calls the two-argument onBindViewHolder, so payloads are ignored and
     * each partial update does a full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull ShoppingCartHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ShoppingCartHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @NonNull
    @Override
    public ShoppingCartHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShoppingCartHolder holder = new ShoppingCartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_car, parent, false));

        // Each listener captures its holder and reads holder.position when the tap happens, not
        // when the listener is created. That keeps it correct after the holder is reused for
        // another row.
        holder.iv_changeslect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // The listener runs first, and initState runs after it, so the icon shows
                    // whatever flag the listener set on the item. This works in both modes.
                    onClickListener.OnClick(holder.position, 1);
                    initState(holder);
                }
            }
        });

        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add is reported as type 2, and only in mode 1.
                if (onClickListener != null && modeState == 1) {
                    clickHolder = holder;
                    onClickListener.OnClick(holder.position, 2);
                }
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null && modeState == 1) {
                    // The limit is taken from the text on screen, not from the item. If it shows
                    // "1", only a toast appears; if it shows "3", type 3 is reported. Text that is
                    // not an integer makes parseInt throw.
                    int quantity = Integer.parseInt(holder.tv_number.getText().toString());
                    if (quantity <= 1) {
                        ActivityUtil.toast("不能再减了");
                    } else {
                        clickHolder = holder;
                        onClickListener.OnClick(holder.position, 3);
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Reads the item at holder.position from the current list, so that position must already be
     * set. For any modeState other than 1 or 2, the icon is left as it is.
     */
    public void initState(ShoppingCartHolder holder) {
        if (modeState == 1) {
            if (getCurrentList().get(holder.position).goumaiState) {
                holder.iv_changeslect.setImageResource(R.drawable.cb_true);
            } else {
                holder.iv_changeslect.setImageResource(R.drawable.no_zhifu);
            }
        } else if (modeState == 2) {
            if (getCurrentList().get(holder.position).shangchuState) {
                holder.iv_changeslect.setImageResource(R.drawable.cb_true);
            } else {
                holder.iv_changeslect.setImageResource(R.drawable.no_zhifu);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingCartHolder holder, int position) {
        // Stored before initState runs, because initState and the click handlers look up the item
        // by this index.
        holder.position = position;
        initState(holder);
        ShoppingCart item = getItem(position);
        String photoUrl = item.getSku_img();
        // The image path from the item is added after a fixed host prefix. The shared request
        // options come from ActivityUtil.
        Glide.with(activity).load("http://images.example" + photoUrl).apply(ActivityUtil.options).into(holder.iv_cover);
        holder.tv_title.setText(item.getTitle());
        holder.tv_desc.setText(item.getDesc());
        holder.tv_price.setText(item.getPrice());
        holder.tv_number.setText(item.getNumber());
    }

    public static class ShoppingCartHolder extends RecyclerView.ViewHolder {

        /**
         * The adapter position from the most recent bind, rewritten each time onBindViewHolder
         * runs.
         */
        public int position;
        public ImageView iv_changeslect;
        public ImageView iv_cover;
        public TextView tv_title;
        public TextView tv_desc;
        public TextView tv_price;
        public ImageView iv_delete;
        public ImageView iv_add;
        public TextView tv_number;

        public ShoppingCartHolder(@NonNull View itemView) {
            super(itemView);
            iv_changeslect = itemView.findViewById(R.id.iv_changeslect);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_add = itemView.findViewById(R.id.iv_add);
            tv_number = itemView.findViewById(R.id.tv_number);
        }
    }


    /**
     * A subclass overrides OnClick; the base version does nothing. The types are 1 for the select
     * icon, 2 for add and 3 for minus.
     */
    public abstract static class OnClickListener {
        public void OnClick(int position, int type) {
        }
    }
}
