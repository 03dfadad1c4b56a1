/*
 * Lists the user's saved shipping addresses. The user can add, edit or delete an address, or mark
 * one as the default. When the screen is opened with any extras, the user instead picks one
 * address and it is handed back to the caller. Each change goes to the server as an OkHttp GET
 * that carries the token header, and a 200 code reloads the whole list through updateAddress
 * rather than patching rows locally. The list field holds the last loaded addresses, and the
 * position field records which row the dialog or edit screen acts on. Network callbacks run off
 * the main thread and pass their UI work back through runOnUiThread.
 */
package com.belviro.zhongjiang.linghuilv.demo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belviro.zhongjiang.linghuilv.demo.R;
import com.belviro.zhongjiang.linghuilv.demo.adapter.AddressAdministrationAdapter;
import com.belviro.zhongjiang.linghuilv.demo.bean.Address;
import com.belviro.zhongjiang.linghuilv.demo.shop.ChangeAddressActivity;
import com.belviro.zhongjiang.linghuilv.demo.shop.NewAddressActivity;
import com.belviro.zhongjiang.linghuilv.demo.util.ActivityUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.HttpUtil;
import com.belviro.zhongjiang.linghuilv.demo.util.MySingle;
import com.belviro.zhongjiang.linghuilv.demo.util.Userinfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdministrationActivity extends SwipeBackActivity {
    /**
     * One options dialog, built once in onCreate and shown on long-press. Each of its two entries
     * hides it before starting its request.
     */
    AlertDialog dialog;
    /**
     * Loading overlay, shown while a request is running and hidden again in every callback branch
     * that reaches the UI thread.
     */
    ViewGroup cl_progressBar;
    RecyclerView recyclerView;
    AddressAdministrationAdapter addressAdministrationAdapter;
    Button b_add_address;
    /**
     * Holds only the most recently started request, because each new request overwrites it.
     */
    Call call;
    View na_back;
    TextView tv_title;
    /**
     * Addresses from the last successful load, indexed by the adapter positions that the click
     * handlers receive. It is null until the first load succeeds and becomes a new list on every
     * reload.
     */
    List<Address> list;
    int position;//默认地址中长按的条目或者点击修改的条目
    boolean isClickClose = false;//点击条目后是否返回所选地址并关闭页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200 && resultCode==200){
            updateAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_administration);
        ActivityUtil.setStatusBar(this);
        // Must run before any of the view fields below are used.
        bindView();
        // Any extras at all switch the screen into picking mode; their contents are not read.
        if(getIntent().getExtras()!=null){
            tv_title.setText("选择地址");
            isClickClose = true;
        }
        b_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressAdministrationActivity.this, NewAddressActivity.class);
                startActivityForResult(intent,200);
            }
        });
        na_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        addressAdministrationAdapter = new AddressAdministrationAdapter();
        addressAdministrationAdapter.setOnClickListener(new AddressAdministrationAdapter.OnClickListener() {
            @Override
            public void OnClick(int position,int flag) {
                // Flag 1 opens the edit screen for the row. Any other flag is a plain row tap,
                // which only acts in picking mode.
                if(flag==1){
                    // Saved here as well, matching the long-press path.
                    AddressAdministrationActivity.this.position = position;
                    Intent intent = new Intent(AddressAdministrationActivity.this,ChangeAddressActivity.class);
                    Bundle bundle = new Bundle();
                    Address address = list.get(position);
                    // The edit screen reads these keys. The phone number is stored under "phpne",
                    // so the reading side must use that same key.
                    bundle.putString("id",address.getId());
                    bundle.putString("name",address.getName());
                    bundle.putString("phpne",address.getPhone());
                    bundle.putString("address",address.getStreetAddress());
                    bundle.putString("default",address.getDefaultAddress());
                    bundle.putString("province",address.getRegion_province());
                    bundle.putString("city",address.getRegion_city());
                    bundle.putString("area",address.getRegion_area());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,200);
                }else{
                    // In picking mode the chosen address is returned with result code 300 and the
                    // screen closes. "tv_name" joins the name and the phone as formatted by
                    // ConfirmOrderActivity.changePhone, with two spaces between them. "tv_addr"
                    // joins province, city, area and street, separated by single spaces.
                    if(isClickClose==true){//关闭activity
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        Address address = list.get(position);
                        bundle.putString("id",address.getId());
                        bundle.putString("tv_name",address.name+"  "+ConfirmOrderActivity.changePhone(address.phone));
                        bundle.putString("tv_addr",address.region_province+" "+address.region_city+" "+address.region_area+" "+address.getStreetAddress());
                        intent.putExtras(bundle);
                        setResult(300,intent);
                        finish();
                    }
                }
            }
        });
        addressAdministrationAdapter.setOnItemLongClickListener(new AddressAdministrationAdapter.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(int position) {
                // The row is stored before the dialog opens, because deleteAddress and
                // setDefaultAddress read list.get(position) when an entry is tapped.
                AddressAdministrationActivity.this.position = position;
                dialog.show();
            }
        });
        recyclerView.setAdapter(addressAdministrationAdapter);
        // The root is null because the view becomes the dialog's content.
        View view = View.inflate(this,R.layout.dialog_activity_address_administration,null);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
                deleteAddress();
            }
        });
        view.findViewById(R.id.tv_set_default_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
                setDefaultAddress();
            }
        });
        // The dialog is shown and hidden at once, so it exists before any long-press and the
        // handler only has to call show().
        dialog = new AlertDialog.Builder(this).setView(view).show();
        dialog.hide();
        // First load of the list; the adapter stays empty until it succeeds.
        updateAddress();
    }
    /**
     * Sends every field of the address at position, plus uid, as query parameters built by
     * HttpUtil.createGetUrl, with the token as a header. The "default" parameter carries the
     * address's current value unchanged. A 200 code shows the server's msg (or a fallback text)
     * and reloads the list.
     */
    void setDefaultAddress(){
        cl_progressBar.setVisibility(View.VISIBLE);
        Map<String,String> map = new HashMap();
        Address address  = list.get(position);

        map.put("token", Userinfo.token);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", address.getId());
        params.put("uid",Userinfo.uid);
        params.put("name",address.getName());
        params.put("mobile",address.getPhone());
        params.put("address",address.getStreetAddress());
        params.put("default",address.getDefaultAddress());
        params.put("province",address.getRegion_province());
        params.put("city",address.getRegion_city());
        params.put("area",address.getRegion_area());

        Request request = MySingle.createGetRequest(HttpUtil.createGetUrl("https://mall-api.example/mall/v1/addressApi/setDefault", params), map);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                System.out.println(e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.INVISIBLE);
                        // A failure whose text contains "Canceled" counts as a deliberate cancel
                        // and shows no toast. The overlay is hidden in both cases.
                        if(e.toString().contains("Canceled")){
                            System.out.println("主动取消");
                        }else{
                            ActivityUtil.toast("修改默认地址失败！");
                        }
                    }
                });

            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read and parsed on the OkHttp worker thread. Only the toast and the
                // reload move to the UI thread.
                String responseString = response.body().string();
                System.out.println("response:"+responseString);
                try {
                    final JSONObject jsonObject = new JSONObject(responseString);
                    System.out.println(jsonObject.optString("12345","678910"));
                    // A missing code becomes 0, which takes the failure branch.
                    final int code = jsonObject.optInt("code",0);
                    System.out.println(code);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            if (code == 200) {
                                ActivityUtil.toast(jsonObject.optString("msg", "修改默认地址成功！"));
                                updateAddress();
                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg", "修改默认地址失败！"));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    void bindView(){
        // Looks up the views from the layout set in onCreate, so it must run after setContentView.
        na_back = findViewById(R.id.na_back);
        recyclerView = findViewById(R.id.recyclerView);
        b_add_address = findViewById(R.id.b_add_address);
        cl_progressBar = findViewById(R.id.cl_progressBar);
        tv_title = findViewById(R.id.tv_title);
    }

    /**
     * 删除地址
     */
    void deleteAddress(){
        // Deletes the address at position by putting uid and its id in the query string. On code
        // 200 the list is reloaded; otherwise the server's msg is shown. A network failure hides
        // the overlay and shows a toast.
        cl_progressBar.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        header.put("token", Userinfo.token);
        Request request = MySingle.createGetRequest("https://mall-api.example/mall/v1/AddressApi/delAddr?uid=" + Userinfo.uid+"&id="+list.get(position).getId(), header);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cl_progressBar.setVisibility(View.INVISIBLE);
                        ActivityUtil.toast("删除地址失败！");
                    }
                });

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    String string = response.body().string();
                    final JSONObject jsonObject = new JSONObject(string);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cl_progressBar.setVisibility(View.INVISIBLE);
                            // A missing code becomes 0 and is treated as a failure.
                            int code = jsonObject.optInt("code", 0);
                            if (code == 200) {
                                ActivityUtil.toast(jsonObject.optString("msg", "删除地址成功！"));
                                updateAddress();
                            } else {
                                ActivityUtil.toast(jsonObject.optString("msg", "删除地址失败！"));
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    void updateAddress(){
        // The list and the add button are hidden while loading, so no row can be tapped against a
        // list that is about to be replaced.
        recyclerView.setVisibility(View.INVISIBLE);
        b_add_address.setVisibility(View.INVISIBLE);
        cl_progressBar.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        header.put("token", Userinfo.token);
        // Fetches every address of the current uid in a single response.
        Request request = MySingle.createGetRequest("https://mall-api.example/mall/v1/AddressApi/getALlAddr?uid=" + Userinfo.uid, header);
        call = MySingle.client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure the views come back and the previous list stays in
                        // place.
                        recyclerView.setVisibility(View.VISIBLE);
                        b_add_address.setVisibility(View.VISIBLE);
                        cl_progressBar.setVisibility(View.GONE);
                        ActivityUtil.toast("获取地址失败！");
                    }
                });
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    final int code = jsonObject.optInt("code", 0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a 200 code replaces the list. Any other code restores the views
                            // and shows the server's msg, with an empty text as fallback.
                            if (code == 200) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                // A new list is built rather than the old one being cleared,
                                // because the adapter was given the old instance.
                                list = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject address = data.optJSONObject(i);
                                    // Any missing field becomes an empty string, so no Address
                                    // field is null.
                                    list.add(new Address(address.optString("id", ""), address.optString("default", ""), address.optString("name", ""), address.optString("mobile", ""), address.optString("province", ""), address.optString("city", ""), address.optString("area", ""), address.optString("address", "")));
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                b_add_address.setVisibility(View.VISIBLE);
                                cl_progressBar.setVisibility(View.GONE);
                                // Submitting null first empties the adapter, so the new list is
                                // shown in full rather than compared against the old one.
                                addressAdministrationAdapter.submitList(null);
                                addressAdministrationAdapter.submitList(list);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                b_add_address.setVisibility(View.VISIBLE);
                                cl_progressBar.setVisibility(View.GONE);
                                ActivityUtil.toast(jsonObject.optString("msg", ""));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
