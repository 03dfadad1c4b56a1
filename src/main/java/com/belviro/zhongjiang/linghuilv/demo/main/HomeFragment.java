/*
 * Builds the home tab from its layout and wires each entry. All entries but one start an activity
 * through open(), which keeps the target class in a click listener. The contact entry shows a
 * popup instead. open() looks up ids in the view field, so it works only after onCreateView has
 * inflated the layout, and every id passed to it must exist there.
 */
package com.belviro.zhongjiang.linghuilv.demo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belviro.zhongjiang.linghuilv.demo.Become.BecomeToActivity;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.AgentListActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.BillDetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.FreezeInfoActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MercgantListActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyPointsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.MyStatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TaskCenterActivity;
import com.belviro.zhongjiang.linghuilv.demo.Serviceprovider.TerminalManagementActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.MessageActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.PaymentCodeActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.RankingListActivity;
import com.belviro.zhongjiang.linghuilv.demo.activity.ShoppingMallActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.DailiMercgantListActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MyWalletActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.MyrealMachineActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.NewNoviceActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.SugnatureActivity;
import com.belviro.zhongjiang.linghuilv.demo.home.Tax_Instead_Activity;
import com.belviro.zhongjiang.linghuilv.demo.home.TransactiondetailsActivity;
import com.belviro.zhongjiang.linghuilv.demo.me.HxCardActivity;
import com.belviro.zhongjiang.linghuilv.demo.statics.NewStatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.statics.StatisticsActivity;
import com.belviro.zhongjiang.linghuilv.demo.view.ContantShadowPopupView;
import com.lxj.xpopup.XPopup;

/**
 * The home tab, first page of NewmainActivity: a title and one labelled entry per screen that nothing else in the
 * app opens.
 */
public class HomeFragment extends Fragment {
    /**
     * The inflated layout. It is set first in onCreateView because open() searches it for each
     * entry.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here: the fragment manager adds the returned view itself, and
        // a view that already has a parent would throw when added.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        // account, join, me
        open(R.id.home_become_to, BecomeToActivity.class);
        // The contact entry shows ContantShadowPopupView over this screen through XPopup rather
        // than opening an activity.
        view.findViewById(R.id.home_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext()).asCustom(new ContantShadowPopupView(getContext())).show();
            }
        });

        // statistics
        open(R.id.home_my_statistics, MyStatisticsActivity.class);
        open(R.id.home_task_center, TaskCenterActivity.class);
        open(R.id.home_my_points, MyPointsActivity.class);
        open(R.id.home_new_statistics, NewStatisticsActivity.class);
        open(R.id.home_statistics_charts, StatisticsActivity.class);
        // Each open() call here only registers a listener; nothing is started until the entry is
        // tapped.
        open(R.id.home_ranking_list, RankingListActivity.class);

        // business school, messages
        open(R.id.home_messages, MessageActivity.class);

        // payment codes
        open(R.id.home_payment_code, PaymentCodeActivity.class);

        // goods, cart, orders
        open(R.id.home_mall, ShoppingMallActivity.class);
        open(R.id.home_hx_card, HxCardActivity.class);

        // merchants, agents
        open(R.id.home_merchant_list, MercgantListActivity.class);
        open(R.id.home_agent_list, AgentListActivity.class);
        open(R.id.home_merchant_management, DailiMercgantListActivity.class);

        // machines
        open(R.id.home_terminal_management, TerminalManagementActivity.class);
        open(R.id.home_my_machine, MyrealMachineActivity.class);

        // wallet, income, invoices
        open(R.id.home_wallet, MyWalletActivity.class);
        open(R.id.home_freeze, FreezeInfoActivity.class);
        open(R.id.home_bill, BillDetailsActivity.class);
        open(R.id.home_tax, Tax_Instead_Activity.class);
        open(R.id.home_sign, SugnatureActivity.class);
        open(R.id.home_trade, TransactiondetailsActivity.class);
        open(R.id.home_novice, NewNoviceActivity.class);

        // All wiring happens here, so a recreated view is wired again from scratch with the same
        // entries.
        return view;
    }

    /** The entry with this id opens that screen. */
    private void open(int id, final Class<?> screen) {
        // If the layout lacks this id, findViewById returns null and this line throws. Adding an
        // entry therefore needs both a view in the layout and a call here.
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started with the host activity as context and with no flags or
                // extras, so it gets nothing from this tab.
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
