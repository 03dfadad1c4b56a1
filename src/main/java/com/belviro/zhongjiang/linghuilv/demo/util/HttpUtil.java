/*
 * Two stateless string helpers. createGetUrl encodes parameters and appends them; getGetParameter
 * scans for one value and returns it without decoding.
 */
package com.belviro.zhongjiang.linghuilv.demo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings of the GET requests: built from a map, and read back from a scanned or returned URL.
 */
public class HttpUtil {

    /** url with params appended as a query string (after "&" when url already has one); keys and values URL-encoded, null as "". */
    public static String createGetUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // For example, url "a?x=1" with {n: "a b"} gives "a?x=1&n=a+b". The first separator
        // follows any existing query, later ones are always "&", and the map's iteration order
        // decides the parameter order.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    /**
     * The value of the parameter named by key, which ends in "=" ("money="): the text after it up to
     * the next "&" or the end. The key must start the text or follow "?" or "&", so "money=" is not
     * read from "pay_money=". "" when url is null or has no such parameter.
     */
    public static String getGetParameter(String url, String key) {
        if (url == null) {
            return "";
        }
        int from = 0;
        while (true) {
            int index = url.indexOf(key, from);
            if (index < 0) {
                return "";
            }
            // A match inside a longer name is skipped by searching again one character past it.
            // For "pay_money=1&money=2" and "money=", the first hit follows '_', and the second
            // returns "2".
            if (index == 0 || url.charAt(index - 1) == '?' || url.charAt(index - 1) == '&') {
                int start = index + key.length();
                int end = url.indexOf('&', start);
                // The value is returned as it appears, still percent-encoded if it was.
                return end < 0 ? url.substring(start) : url.substring(start, end);
            }
            from = index + 1;
        }
    }

    private static String encode(String s) {
        try {
            // The Java platform always supports UTF-8, so the fallback below isn't reached.
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
