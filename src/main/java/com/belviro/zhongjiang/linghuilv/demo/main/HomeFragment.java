package com.belviro.zhongjiang.linghuilv.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.R;

/**
 * The home tab, first page of NewmainActivity: a title and one labelled entry per screen that nothing else in the
 * app opens. Each area keeps its entries in a block of its own, here and in fragment_home.xml: add lines only
 * inside your area's block.
 */
public class HomeFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // ==== start: account, join, me ====
        // ==== end start ====

        // ==== stats: statistics ====
        // ==== end stats ====

        // ==== school: business school, messages ====
        // ==== end school ====

        // ==== pay: payment codes ====
        // ==== end pay ====

        // ==== mall: goods, cart, orders ====
        // ==== end mall ====

        // ==== members: merchants, agents ====
        // ==== end members ====

        // ==== terminals: machines ====
        // ==== end terminals ====

        // ==== wallet: wallet, income, invoices ====
        open(R.id.home_wallet, com.belviro.zhongjiang.linghuilv.demo.home.MyWalletActivity.class);
        open(R.id.home_freeze, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.FreezeInfoActivity.class);
        open(R.id.home_bill, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BillDetailsActivity.class);
        open(R.id.home_tax, com.belviro.zhongjiang.linghuilv.demo.home.Tax_Instead_Activity.class);
        open(R.id.home_sign, com.belviro.zhongjiang.linghuilv.demo.home.SugnatureActivity.class);
        open(R.id.home_trade, com.belviro.zhongjiang.linghuilv.demo.home.TransactiondetailsActivity.class);
        open(R.id.home_novice, com.belviro.zhongjiang.linghuilv.demo.home.NewNoviceActivity.class);
        // ==== end wallet ====

        return view;
    }

    /** The entry with this id opens that screen. */
    private void open(int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
