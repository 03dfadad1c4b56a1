/*
 * Reuses the new-address form for editing. After the parent builds the form, onCreate fills each
 * field from the intent extras and keeps the address id. Saving then goes to the editAddr action
 * with the parent's parameters plus that id.
 */
package com.belviro.zhongjiang.linghuilv.demo.shop;

import android.os.Bundle;

import java.util.Map;

/**
 * 编辑收货地址: the address form filled with the address AddressAdministrationActivity hands over (id, name, phpne,
 * address, default, province, city, area); saving changes that address.
 */
public class ChangeAddressActivity extends NewAddressActivity {
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("编辑收货地址");
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        et_name.setText(bundle.getString("name"));
        et_mobile.setText(bundle.getString("phpne"));
        et_province.setText(bundle.getString("province"));
        et_city.setText(bundle.getString("city"));
        et_area.setText(bundle.getString("area"));
        et_address.setText(bundle.getString("address"));
        // Only a "default" extra of "2" ticks the box, which matches the "2"/"1" that params()
        // sends.
        cb_default.setChecked("2".equals(bundle.getString("default")));
    }

    @Override
    String action() {
        return "editAddr";
    }

    @Override
    Map<String, String> params() {
        Map<String, String> params = super.params();
        params.put("id", id);
        return params;
    }
}
