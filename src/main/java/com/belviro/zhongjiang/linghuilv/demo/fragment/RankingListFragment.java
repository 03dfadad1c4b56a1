/*
 * Shows one of three ranking boards for a given time and lets the user switch between them with
 * three title tabs. Each tab click resets the screen and calls getData with a type that picks the
 * endpoint. getData posts the user id and the fragment's "time" argument through OkHttp, parses
 * the reply on the background thread, then fills the UI on the main thread: the caller's own row,
 * the first three list entries in fixed podium views, and the remaining entries in the
 * RecyclerView adapter. bindView must run before getData, because getData writes to every bound
 * view.
 */
package com.belviro.zhongjiang.linghuilv.demo.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.RankingListAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.RankingListSelf;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MathUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.PhoneUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class RankingListFragment extends Fragment {
    /**
     * Taken from getActivity in onCreateView; used for runOnUiThread, Glide and the layout
     * manager.
     */
    Activity activity;
    /**
     * Read from the "time" argument and sent unchanged in every request body.
     */
    String time;
    RecyclerView recyclerView;
    /**
     * Replaced with a new list by each getData call; the response handler appends to whatever list
     * this field holds when it runs.
     */
    List<RankingListSelf> rankingList;
    RankingListAdapter adapter;
    AppBarLayout appBarLayout;
    /**
     * The tab that is currently selected, compared by reference so that clicking it again does not
     * reload the board.
     */
    TextView clickTv_title;
    TextView tv_title1;
    TextView tv_title2;
    TextView tv_title3;
    ImageView iv_cover1;
    ImageView iv_cover2;
    ImageView iv_cover3;
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_name3;
    TextView tv_phone1;
    TextView tv_phone2;
    TextView tv_phone3;
    TextView tv_money1;
    TextView tv_money2;
    TextView tv_money3;
    /**
     * Podium amounts are split in two: tv_money1..3 hold the integer part ending in a dot,
     * tv_money11..33 hold the fraction, plus a 万 suffix for large values.
     */
    TextView tv_money11;
    TextView tv_money22;
    TextView tv_money33;
    /**
     * Given the "¥" sign only after a successful load; setUpInitState blanks them.
     */
    TextView tv_danwei1;
    TextView tv_danwei2;
    TextView tv_danwei3;
    TextView tv_big_title;
    TextView tv_time;
    TextView tv_sort;
    TextView tv_money;
    /**
     * For the caller's own row, tv_money holds the integer part with a trailing dot and tv_danwei
     * holds two fraction digits.
     */
    TextView tv_danwei;
    //自己信息
    ImageView iv_cover;
    TextView tv_user_name;
    TextView tv_mobile;

    /**
     * Base prefix from the response, joined to each relative "img" value to build image addresses.
     */
    String  img_url;

    /**
     * The most recent request, kept so a tab switch or onDestroy can cancel it.
     */
    Call call;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a call that is still in flight makes OkHttp report a failure, and the failure
        // handler below does nothing.
        call.cancel();
    }

    /**
     * Puts all three tabs into the unselected style; each click handler then highlights only its
     * own tab.
     */
    void setTitleBackground() {
        tv_title1.setBackgroundResource(0);
        tv_title2.setBackgroundResource(0);
        tv_title3.setBackgroundResource(0);
        tv_title1.setTextColor(Color.parseColor("#858585"));
        tv_title2.setTextColor(Color.parseColor("#858585"));
        tv_title3.setTextColor(Color.parseColor("#858585"));
    }
    void bindView(View view){
        tv_time = view.findViewById(R.id.tv_time);
        appBarLayout=view.findViewById(R.id.appBarLayout);
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tab other than the selected one triggers a restyle and a reload.
                if (tv_title1 != clickTv_title) {
                    clickTv_title = tv_title1;
                    setTitleBackground();
                    tv_title1.setBackgroundResource(R.drawable.activity_ranking_list_bg3);
                    tv_title1.setTextColor(Color.parseColor("#ffffff"));
                    tv_big_title.setText("激活排行榜");
                    getData(1);
                }
            }
        });
        tv_title2 = view.findViewById(R.id.tv_title2);
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_title2 != clickTv_title) {
                    clickTv_title = tv_title2;
                    setTitleBackground();
                    tv_title2.setBackgroundResource(R.drawable.activity_ranking_list_bg3);
                    tv_title2.setTextColor(Color.parseColor("#ffffff"));
                    tv_big_title.setText("推荐排行榜");
                    getData(2);
                }
            }
        });
        tv_title3 = view.findViewById(R.id.tv_title3);
        tv_title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_title3 != clickTv_title) {
                    clickTv_title = tv_title3;
                    setTitleBackground();
                    tv_title3.setBackgroundResource(R.drawable.activity_ranking_list_bg3);
                    tv_title3.setTextColor(Color.parseColor("#ffffff"));
                    tv_big_title.setText("交易排行榜");
                    getData(3);
                }
            }
        });
        // The first tab starts out selected, matching initView, which loads type 1.
        clickTv_title = tv_title1;
        iv_cover1 = view.findViewById(R.id.iv_cover1);
        iv_cover2 = view.findViewById(R.id.iv_cover2);
        iv_cover3 = view.findViewById(R.id.iv_cover3);
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name2 = view.findViewById(R.id.tv_name2);
        tv_name3 = view.findViewById(R.id.tv_name3);
        tv_phone1 = view.findViewById(R.id.tv_phone1);
        tv_phone2 = view.findViewById(R.id.tv_phone2);
        tv_phone3 = view.findViewById(R.id.tv_phone3);
        tv_money1 = view.findViewById(R.id.tv_money1);
        tv_money2 = view.findViewById(R.id.tv_money2);
        tv_money3 = view.findViewById(R.id.tv_money3);
        tv_money11 = view.findViewById(R.id.tv_money11);
        tv_money22 = view.findViewById(R.id.tv_money22);
        tv_money33 = view.findViewById(R.id.tv_money33);
        tv_danwei1 = view.findViewById(R.id.tv_danwei1);
        tv_danwei2 = view.findViewById(R.id.tv_danwei2);
        tv_danwei3 = view.findViewById(R.id.tv_danwei3);
        tv_big_title = view.findViewById(R.id.tv_big_title);
        tv_sort = view.findViewById(R.id.tv_sort);
        //自己信息
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_money = view.findViewById(R.id.tv_money);
        tv_danwei = view.findViewById(R.id.tv_danwei);
        recyclerView = view.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RankingListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        // Requires an arguments bundle; the "time" value from it is sent with every request.
        time=getArguments().getString("time");
        activity=getActivity();
        // Views are bound before initView, because initView immediately calls getData, which uses
        // them.
        bindView(rootView);
        initView();
        return rootView;
    }
    /**
     * Scrolls the collapsing header back to its fully expanded position by setting the
     * AppBarLayout behavior's offset to 0. It does nothing if the behavior is another type or the
     * offset is already 0.
     */
    void gunTop() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * Loads one board. The type picks the endpoint: 1 activate, 2 recommend, any other value deal.
     * The screen is cleared first so the old board's data never shows under the new title.
     */
    void getData(int type) {
        setUpInitState();
        // Cancelling the previous request keeps a slow response from an earlier tab from filling
        // the new board.
        if (call != null) {
            call.cancel();
        }
        gunTop();
        // A fresh list is needed because the response handler appends to this field.
        rankingList=new ArrayList<>();
        // Clears the rows the adapter is showing while the new request runs.
        adapter.submitList(null);
        final MediaType JSON = MediaType.Companion.parse("application/json;charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        // The body ends up as a JSON object with two keys, for example {"uid":..., "time":...},
        // built with net.sf.json's accumulate.
        jsonObject.accumulate("uid", Userinfo.uid);
        jsonObject.accumulate("time",time);
        RequestBody body = RequestBody.Companion.create(jsonObject.toString(), JSON);
        Request request;
        // All three requests send the same body and the same token header; only the endpoint
        // differs.
        if (type == 1) {
            request = new Request.Builder()
                    .url("https://api.rankboard.example/app_api/v1/Ranking_list/activate_ranking")
                    .addHeader("token", Userinfo.token)
                    .post(body)
                    .build();
        } else if (type == 2) {

            request = new Request.Builder()
                    .url("https://api.rankboard.example/app_api/v1/Ranking_list/recommend_ranking")
                    .addHeader("token", Userinfo.token)
                    .post(body)
                    .build();
        } else{

            request = new Request.Builder()
                    .url("https://api.rankboard.example/app_api/v1/Ranking_list/deal_ranking")
                    .addHeader("token", Userinfo.token)
                    .post(body)
                    .build();
        }
         // Uses the shared client in MySingle, and stores the call so the next getData or
         // onDestroy can cancel it.
         call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Runs on an OkHttp background thread. Reading the body and parsing the JSON
                    // happen here, before any switch to the UI thread.
                    final String responseString = response.body().string();
                    System.out.println("responseString"+responseString);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    // optInt returns 0 when "code" is missing, which sends the reply to the toast
                    // branch.
                    int code = jsonObject.optInt("code");
                    // View changes must run on the main thread, so the rest of the handling is
                    // posted to the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 200) {
                                try {
                                    org.json.JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                                    org.json.JSONObject self = jsonObject2.optJSONObject("self");
                                    // Stored in the field so each list entry's image path can be
                                    // prefixed with it.
                                    img_url=jsonObject2.optString("img_url");
                                    tv_time.setText("榜单时间："+jsonObject2.optString("time",""));
                                    //self
                                    String money = self.optString("money", "");
                                    // Pads the fraction to two digits. Example: "12.5" gives "12."
                                    // and "50", "12.34" gives "12." and "34", and "12" gives "12."
                                    // and "00".
                                    if (money.contains(".")) {
                                        String[] split = money.split("\\.");
                                        tv_money.setText(split[0]+".");
                                        if(split[1].length()==2){
                                            tv_danwei.setText(split[1]);
                                        }else {
                                            tv_danwei.setText(split[1]+"0");
                                        }
                                    }else {
                                        tv_money .setText(money+".");
                                        tv_danwei.setText("00");
                                    }
                                    tv_sort.setText(self.optString("sort",""));
                                    tv_user_name.setText(self.optString("user_name",""));
                                    tv_mobile.setText(PhoneUtil.changePhone(self.optString("mobile","")));
                                    Glide.with(activity).load(img_url+self.optString("img","")).apply(ActivityUtil.options).into(iv_cover);
                                    //list
                                    JSONArray jsonArray = jsonObject2.optJSONArray("list");
                                    // Each entry becomes a RankingListSelf with its image path
                                    // already prefixed. If "list" is missing, the exception is
                                    // caught below and the board stays cleared.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        RankingListSelf rankingListSelf=new RankingListSelf();
                                        org.json.JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        rankingListSelf.uid = jsonObject1.optString("uid","");
                                        rankingListSelf.user_name=jsonObject1.optString("user_name","");
                                        rankingListSelf.mobile=jsonObject1.optString("mobile","");
                                        // new BigDecimal throws on text that is not a number,
                                        // including the empty default; the catch below then stops
                                        // all remaining updates for this response.
                                        rankingListSelf.money=new BigDecimal(jsonObject1.optString("money","")).toString();
                                        System.out.println("rankingListSelf.money"+rankingListSelf.money);
                                        rankingListSelf.img=img_url+jsonObject1.optString("img","");
                                        rankingListSelf.sort=jsonObject1.optString("sort","");

                                        rankingList.add(rankingListSelf);
                                    }
                                    //移除排行榜头部
                                    RankingListSelf remove = rankingList.remove(0);
                                    Glide.with(activity).load(remove.img).apply(ActivityUtil.options).into(iv_cover1);
                                    tv_name1.setText(remove.user_name);
                                    tv_phone1.setText(PhoneUtil.changePhone(remove.mobile));
                                    // Amounts strictly above 10000 are formatted by
                                    // MathUtil.getNumberWanTwo and get a 万 suffix. Other amounts
                                    // are split as they are, with no padding: "8500.5" gives
                                    // "8500." and "5", and exactly 10000 takes this else path.
                                    if(Double.parseDouble(remove.money)>10000){
                                        String numberWanTwo = MathUtil.getNumberWanTwo(remove.money);
                                        if(numberWanTwo.contains(".")){
                                            String[] split = numberWanTwo.split("\\.");
                                            tv_money1.setText(split[0]+".");
                                            tv_money11.setText(split[1]+"万");
                                        }else {
                                            tv_money1.setText(numberWanTwo+".");
                                            tv_money11.setText("00万");
                                        }
                                    }else {
                                        if(remove.money.contains(".")){
                                            String[] split = remove.money.split("\\.");
                                            tv_money1.setText(split[0]+".");
                                            tv_money11.setText(split[1]);
                                        }else {
                                            tv_money1.setText(remove.money+".");
                                            tv_money11.setText("00");
                                        }
                                    }
                                    // Second place, formatted exactly like first place.
                                    remove = rankingList.remove(0);
                                    Glide.with(activity).load(remove.img).apply(ActivityUtil.options).into(iv_cover2);
                                    tv_name2.setText(remove.user_name);
                                    tv_phone2.setText(PhoneUtil.changePhone(remove.mobile));
                                    if(Double.parseDouble(remove.money)>10000){
                                        String numberWanTwo = MathUtil.getNumberWanTwo(remove.money);
                                        if(numberWanTwo.contains(".")){
                                            String[] split = numberWanTwo.split("\\.");
                                            tv_money2.setText(split[0]+".");
                                            tv_money22.setText(split[1]+"万");
                                        }else {
                                            tv_money2.setText(numberWanTwo+".");
                                            tv_money22.setText("00万");
                                        }
                                    }else {
                                        if(remove.money.contains(".")){
                                            String[] split = remove.money.split("\\.");
                                            tv_money2.setText(split[0]+".");
                                            tv_money22.setText(split[1]);
                                        }else {
                                            tv_money2.setText(remove.money+".");
                                            tv_money22.setText("00");
                                        }
                                    }
                                    // Third place, formatted exactly like first place.
                                    remove = rankingList.remove(0);
                                    Glide.with(activity).load(remove.img).apply(ActivityUtil.options).into(iv_cover3);
                                    tv_name3.setText(remove.user_name);
                                    tv_phone3.setText(PhoneUtil.changePhone(remove.mobile));
                                    if(Double.parseDouble(remove.money)>10000){
                                        String numberWanTwo = MathUtil.getNumberWanTwo(remove.money);
                                        if(numberWanTwo.contains(".")){
                                            String[] split = numberWanTwo.split("\\.");
                                            tv_money3.setText(split[0]+".");
                                            tv_money33.setText(split[1]+"万");
                                        }else {
                                            tv_money3.setText(numberWanTwo+".");
                                            tv_money33.setText("00万");
                                        }
                                    }else {
                                        if(remove.money.contains(".")){
                                            String[] split = remove.money.split("\\.");
                                            tv_money3.setText(split[0]+".");
                                            tv_money33.setText(split[1]);
                                        }else {
                                            tv_money3.setText(remove.money+".");
                                            tv_money33.setText("00");
                                        }
                                    }
                                    // The currency sign appears only once all three podium slots
                                    // are filled.
                                    tv_danwei1.setText("¥");
                                    tv_danwei2.setText("¥");
                                    tv_danwei3.setText("¥");
                                    // The list now holds only the entries after the top three.
                                    adapter.submitList(rankingList);
                                } catch ( Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // For a non-200 code, the server's "msg" text is shown; an empty
                                // string is shown when it is missing.
                                ActivityUtil.toast(jsonObject.optString("msg",""));
                            }
                        }
                    });

                } catch (JSONException e) {
                    // A body that is not valid JSON never reaches the UI thread, so the screen
                    // keeps its cleared state.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the first board, matching the initial selected tab.
     */
    void initView() {
        getData(1);
    }
    /**
     * Restores the placeholder state before every load: the logo in the podium images and empty
     * podium text.
     */
    void setUpInitState(){
        iv_cover1.setImageResource(R.drawable.zljllogo);
        iv_cover2.setImageResource(R.drawable.zljllogo);
        iv_cover3.setImageResource(R.drawable.zljllogo);
        tv_name1.setText("");
        tv_name2.setText("");
        tv_name3.setText("");
        tv_phone1.setText("");
        tv_phone2.setText("");
        tv_phone3.setText("");
        tv_money1.setText("");
        tv_money2.setText("");
        tv_money3.setText("");
        tv_money11.setText("");
        tv_money22.setText("");
        tv_money33.setText("");
        tv_sort.setText("");
        // The caller's own amount shows as "0." plus "00" until a response replaces it.
        tv_money.setText("0.");
        tv_danwei.setText("00");
        tv_danwei1.setText("");
        tv_danwei2.setText("");
        tv_danwei3.setText("");
    }
}
