/*
 * Checks HttpUtil's query-string helpers: createGetUrl appends a map to a base address as encoded
 * parameters, and getGetParameter reads one value back out of a scanned pay address.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpUtilTest {

    @Test
    public void createGetUrlAppendsEncodedParameters() {
        // Insertion order fixes the parameter order that the expected URL spells out.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", "7");
        params.put("address", "北京 路&1号");
        params.put("default", null);
        // Values come out UTF-8 percent-encoded, with a space as '+' and '&' as %26, and a null
        // value is written as an empty "default=".
        assertEquals("http://mall-api.example/addressApi/setDefault?uid=7&address=%E5%8C%97%E4%BA%AC+%E8%B7%AF%261%E5%8F%B7&default=",
                HttpUtil.createGetUrl("http://mall-api.example/addressApi/setDefault", params));
        // A base that already has a query gets the new parameter joined with '&', not a second
        // '?'.
        assertEquals("http://h.example/a?s=x&uid=7", HttpUtil.createGetUrl("http://h.example/a?s=x",
                java.util.Collections.singletonMap("uid", "7")));
    }

    @Test
    public void getGetParameterReadsOneParameter() {
        String scanned = "https://pay.example/pay?show=business&pay_money=3&show_scan_id=42&money=12.5";
        // "pay_money=3" also contains "money=", yet 12.5 comes back, so only a whole parameter
        // name matches.
        assertEquals("12.5", HttpUtil.getGetParameter(scanned, "money="));
        assertEquals("42", HttpUtil.getGetParameter(scanned, "show_scan_id="));
        assertEquals("", HttpUtil.getGetParameter(scanned, "pay_type_id="));
        assertEquals("", HttpUtil.getGetParameter(null, "money="));
    }
}
