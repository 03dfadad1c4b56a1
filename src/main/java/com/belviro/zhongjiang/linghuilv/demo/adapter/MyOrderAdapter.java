/*
 * Shows orders as RecyclerView rows with status, number, total and a nested list of sku items, and
 * turns taps into screen launches or server requests. The DiffUtil callback matches rows by their
 * order field and rebinds a row only when its status or button text changes. Click listeners are
 * attached once per holder and look up the current item at click time; the action button branches
 * on is_pay, while row taps always open order details. Both requests share the call field, post
 * their result to the UI thread through the activity, and confirming receipt updates matching
 * items in place.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.activity.ConfirmOrderActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.OrderDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.bean.MyOrder;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class MyOrderAdapter extends ListAdapter<MyOrder, MyOrderAdapter.MyOrderHolder> {


    List<MyOrder> orders;
    OnClickListener onClickListener;
    // 用ListAdapter 必须传入比较器
    Activity activity;

    /**
     * The activity is kept to start screens, build the nested layout manager and post network
     * results back to the UI thread.
     */
    public MyOrderAdapter(Activity activity) {
        super(new DiffUtil.ItemCallback<MyOrder>() {
            @Override
            public boolean areItemsTheSame(@NonNull MyOrder oldItem, @NonNull MyOrder newItem) {
                // Rows count as the same order when their order fields are equal, so order must be
                // non-null on every item or equals throws.
                if (oldItem.order.equals(newItem.order)) {
                    return true;
                }
                return false;

            }

            @Override
            public boolean areContentsTheSame(@NonNull MyOrder oldItem, @NonNull MyOrder newItem) {

                // Changes to number, money or sku alone do not count as changed content, so such
                // rows are not rebound after submitList.
                return oldItem.status.equals(newItem.status) && oldItem.button.equals(newItem.button);
            }
        });
        this.activity = activity;
    }

    /**
     * OnClick has an empty body, so a subclass overrides it only if it needs it.
     */
    public abstract static class OnClickListener {
        public void OnClick(int position) {
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    @NonNull
    @Override
    public MyOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyOrderHolder holder = new MyOrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_order_two, parent, false));
        // 点击事件
        holder.tv_open_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so a recycled
                // holder acts on the row it now shows; NO_POSITION during a pending layout change
                // makes the tap a no-op.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                String is_pay = getItem(position).getIs_pay();
                Bundle bundle = new Bundle();
                bundle.putString("id", getItem(position).getId());
                // is_pay "1" opens the confirm screen with the same id under both "id" and
                // "orderid"; "2" sends a shipping reminder, "3" confirms receipt, and any other
                // value does nothing.
                if ("1".equals(is_pay)) {

                    bundle.putString("orderid", getItem(position).getId());
                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                } else if ("2".equals(is_pay)) {
                    tiXingFahuo(getItem(position).getId());
                } else if ("3".equals(is_pay)) {
                    querensouhuo(getItem(position).getId());
                }
            }
        });
        holder.all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("recyclerView设置点击了");
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                String is_pay = getItem(position).getIs_pay();
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putString("id", getItem(position).getId());
                // Every branch opens OrderDetailsActivity; only is_pay "1" adds the extra
                // "orderid" key, e.g. id "A12" yields id=A12 and orderid=A12.
                if ("1".equals(is_pay)) {
                    bundle.putString("orderid", getItem(position).getId());
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else if ("2".equals(is_pay)) {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else if ("3".equals(is_pay)) {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Same navigation as the whole-row tap, so both views lead to the details screen.
        holder.v_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("recyclerView设置点击了");
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                String is_pay = getItem(position).getIs_pay();
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putString("id", getItem(position).getId());
                if ("1".equals(is_pay)) {
                    bundle.putString("orderid", getItem(position).getId());
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else if ("2".equals(is_pay)) {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else if ("3".equals(is_pay)) {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                } else {
                    intent = new Intent(activity, OrderDetailsActivity.class);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);


            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderHolder holder, int position) {
        MyOrder data = getItem(position);
        holder.tv_state.setText(data.getStatus());
        holder.tv_number.setText(data.getNumber());
        holder.tv_total.setText(data.getMoney());
        holder.tv_open_activity.setText(data.button);
        // An empty button text hides the action button; confirming receipt sets it to "" so the
        // row loses its button on rebind.
        if ("".equals(data.button)) {
            holder.tv_open_activity.setVisibility(View.GONE);
        } else {
            holder.tv_open_activity.setVisibility(View.VISIBLE);
        }

        // A missing layout manager marks a freshly created holder, which gets its own sub-adapter
        // once; a recycled holder keeps that adapter and only receives the new sku list, so the
        // cast below relies on the first branch having run for this holder.
        if (holder.recyclerView.getLayoutManager() == null) {

            holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            MyOrderSubAdapter adapter = new MyOrderSubAdapter(activity);
            holder.recyclerView.setAdapter(adapter);
            adapter.submitList(data.getSku());

        } else {
            ListAdapter adapter = (ListAdapter) holder.recyclerView.getAdapter();
            adapter.submitList(data.getSku());
        }


    }


    /**
     * Holds the row's views looked up once from recycler_view_order_two, so binding does no
     * findViewById calls.
     */
    static class MyOrderHolder extends RecyclerView.ViewHolder {
        TextView tv_state;
        RecyclerView recyclerView;
        TextView tv_number;
        TextView tv_total;
        TextView tv_open_activity;
        View all_layout;
        View v_click;

        public MyOrderHolder(@NonNull View itemView) {
            super(itemView);
            all_layout = itemView.findViewById(R.id.all_layout);
            v_click = itemView.findViewById(R.id.v_click);
            tv_state = itemView.findViewById(R.id.tv_state);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_open_activity = itemView.findViewById(R.id.tv_open_activity);
        }
    }

    //提醒发货
    Call call;

    /**
     * Sends a GET with uid and order_id in the query and the token passed in a map to
     * createGetRequest; a network failure produces no message.
     */
    void tiXingFahuo(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("token", Userinfo.token);
        call = MySingle.client.newCall(MySingle.createGetRequest("https://api.example/mall/v1/OrderApi/remindShipments?uid=" + Userinfo.uid +
                "&order_id=" + id, map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, and only the toast is posted to
                // the activity's UI thread.
                final String json = response.body().string();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The fallback text is shown whenever the response has no msg key; a
                            // body that is not JSON only prints a stack trace.
                            String msg = jsonObject.optString("msg", "商家已收到提醒，将尽快寄出");
                            ActivityUtil.toast(msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    //确认收货
    void querensouhuo(String id) {

        Map<String, String> map = new HashMap<>();
        map.put("token", Userinfo.token);
        // Assigning call replaces any earlier request held by the adapter; both request methods
        // write this one field.
        call = MySingle.client.newCall(MySingle.createGetRequest("https://api.example/mall/v1/OrderApi/confirmReceipt?uid=" + Userinfo.uid +
                "&order_id=" + id, map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // optInt yields 0 when code is absent, so only an explicit 200 changes
                            // the list.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                //按订单号更新数据，行可能已绑定到别的订单
                                for (int i = 0; i < getItemCount(); i++) {
                                    // Items are matched by id rather than by the tapped position,
                                    // because the row may have been rebound to another order while
                                    // the request was in flight.
                                    MyOrder order = getItem(i);
                                    if (order.getId().equals(id)) {
                                        order.status = "已收货";
                                        order.button = "";
                                        // The item is changed in place, so DiffUtil sees no
                                        // difference between old and new lists and this explicit
                                        // notify is what triggers a rebind, e.g. item 3 with id
                                        // "A12" becomes status 已收货 with a hidden button.
                                        notifyItemChanged(i);
                                    }
                                }
                            }
                            // The message is shown whether or not the code was 200, and an absent
                            // msg shows an empty toast.
                            String msg = jsonObject.optString("msg", "");
                            ActivityUtil.toast(msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }
}
