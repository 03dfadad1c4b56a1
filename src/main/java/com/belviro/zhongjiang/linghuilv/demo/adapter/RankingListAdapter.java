/*
 * Renders a leaderboard in a RecyclerView. Each row shows a rank, an avatar, a user name, a phone
 * number passed through PhoneUtil.changePhone, and an amount split across two TextViews. Amounts
 * above 10000 go through MathUtil.getNumberWanTwo and get a 万 suffix; smaller ones show their
 * whole part followed by a dot in one view and the fraction in the other. Both diff callbacks
 * return false, so every submitList replaces all rows instead of matching them.
 */
package com.belviro.zhongjiang.linghuilv.demo.adapter;

import android.content.Context;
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
import com.belviro.zhongjiang.linghuilv.demo.bean.RankingListSelf;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.PhoneUtil;

public class RankingListAdapter extends ListAdapter<RankingListSelf, RankingListAdapter.RankingListHolder> {

    /**
     * Captured from the parent in onCreateViewHolder and used for Glide in binds, so it is set
     * before any bind runs.
     */
    Context context;

    public RankingListAdapter() {
        super(new DiffUtil.ItemCallback<RankingListSelf>() {
            @Override
            public boolean areItemsTheSame(@NonNull RankingListSelf oldItem, @NonNull RankingListSelf newItem) {
                // No two items ever count as the same, so the diff treats every old row as removed
                // and every new row as inserted.
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull RankingListSelf oldItem, @NonNull RankingListSelf newItem) {
                return false;
            }


        });
    }

    @NonNull
    @Override
    public RankingListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new RankingListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_ranking_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankingListHolder holder, int position) {
        holder.position = position;
        RankingListSelf rankingListSelf = getItem(position);

        holder.tv_sort.setText(rankingListSelf.sort);
        // Loads the avatar address as given, with the shared ActivityUtil.options applied.
        Glide.with(context).load(rankingListSelf.img).apply(ActivityUtil.options).into(holder.iv_cover);
        holder.tv_user_name.setText(rankingListSelf.user_name);
        holder.tv_mobile.setText(PhoneUtil.changePhone(rankingListSelf.mobile));

        // Parses the raw amount on every bind; a non-numeric string throws. Exactly 10000 takes
        // the smaller-amount branch.
        if (Double.parseDouble(rankingListSelf.money) > 10000) {
            String numberWanTwo = MathUtil.getNumberWanTwo(rankingListSelf.money);
            // Whatever getNumberWanTwo returns is split on dots; the part before the first dot
            // plus "." goes in tv_money, and the next part plus 万 goes in tv_danwei.
            if (numberWanTwo.contains(".")) {
                String split[] = numberWanTwo.split("\\.");
                holder.tv_money.setText(split[0]+".");
                holder.tv_danwei.setText(split[1]+"万");
            }else {
                holder.tv_money.setText(numberWanTwo+".");
                holder.tv_danwei.setText("00万");
            }
        } else {
            // For example, "1234.5" shows "1234." and "5", while "800" shows "800." and "00".
            if (rankingListSelf.money.contains(".")) {
                String split[] = rankingListSelf.money.split("\\.");
                holder.tv_money.setText(split[0]+".");
                holder.tv_danwei.setText(split[1]);
            }else {
                holder.tv_money.setText(rankingListSelf.money+".");
                holder.tv_danwei.setText("00");
            }
        }

    }

    /**
     * Holds the row's child views, found once when the holder is created.
     */
    static class RankingListHolder extends RecyclerView.ViewHolder {
        TextView tv_sort;
        ImageView iv_cover;
        TextView tv_user_name;
        TextView tv_mobile;
        TextView tv_money, tv_danwei;
        int position;

        public RankingListHolder(@NonNull View itemView) {
            super(itemView);
            tv_sort = itemView.findViewById(R.id.tv_sort);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_danwei = itemView.findViewById(R.id.tv_danwei);
        }
    }

}
