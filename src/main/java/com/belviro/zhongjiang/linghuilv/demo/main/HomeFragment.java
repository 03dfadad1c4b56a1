package com.belviro.zhongjiang.linghuilv.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.Become.BecomeToActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.view.ContantShadowPopupView;
import com.lxj.xpopup.XPopup;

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
        open(R.id.home_become_to, BecomeToActivity.class);
        view.findViewById(R.id.home_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext()).asCustom(new ContantShadowPopupView(getContext())).show();
            }
        });
        // ==== end start ====

        // ==== stats: statistics ====
        open(R.id.home_my_statistics, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyStatisticsActivity.class);
        open(R.id.home_task_center, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TaskCenterActivity.class);
        open(R.id.home_my_points, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyPointsActivity.class);
        open(R.id.home_new_statistics, com.belviro.zhongjiang.linghuilv.demo.statics.NewStatisticsActivity.class);
        open(R.id.home_statistics_charts, com.belviro.zhongjiang.linghuilv.demo.statics.StatisticsActivity.class);
        open(R.id.home_ranking_list, com.belviro.zhongjiang.linghuilv.demo.activity.RankingListActivity.class);
        // ==== end stats ====

        // ==== school: business school, messages ====
        open(R.id.home_messages, com.belviro.zhongjiang.linghuilv.demo.activity.MessageActivity.class);
        // ==== end school ====

        // ==== pay: payment codes ====
        open(R.id.home_payment_code, com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity.class);
        // ==== end pay ====

        // ==== mall: goods, cart, orders ====
        open(R.id.home_mall, com.belviro.zhongjiang.linghuilv.demo.activity.ShoppingMallActivity.class);
        open(R.id.home_hx_card, com.belviro.zhongjiang.linghuilv.demo.me.HxCardActivity.class);
        // ==== end mall ====

        // ==== members: merchants, agents ====
        open(R.id.home_merchant_list, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MercgantListActivity.class);
        open(R.id.home_agent_list, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.AgentListActivity.class);
        open(R.id.home_merchant_management, com.belviro.zhongjiang.linghuilv.demo.home.DailiMercgantListActivity.class);
        // ==== end members ====

        // ==== terminals: machines ====
        open(R.id.home_terminal_management, com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TerminalManagementActivity.class);
        open(R.id.home_my_machine, com.belviro.zhongjiang.linghuilv.demo.home.MyrealMachineActivity.class);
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
