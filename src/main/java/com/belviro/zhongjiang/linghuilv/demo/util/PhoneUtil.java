package com.belviro.zhongjiang.linghuilv.demo.util;

public class PhoneUtil {

    /** Masks the middle of a phone number as AddressAdministrationAdapter.changePhone does: "13812345678" gives "138****5678". */
    public static String changePhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
