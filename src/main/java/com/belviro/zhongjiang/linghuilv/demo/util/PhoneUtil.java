/*
 * Passes a phone number to AddressAdministrationAdapter.changePhone and returns its masked form
 * unchanged, so util callers need not reach into the adapter package.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import com.belviro.zhongjiang.linghuilv.demo.adapter.AddressAdministrationAdapter;

public class PhoneUtil {

    /** The app's own phone mask, AddressAdministrationAdapter.changePhone: "13812345678" gives "138****5678". */
    public static String changePhone(String phone) {
        return AddressAdministrationAdapter.changePhone(phone);
    }
}
