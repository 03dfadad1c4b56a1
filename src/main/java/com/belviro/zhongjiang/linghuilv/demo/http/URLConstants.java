/*
 * Holds the two fixed base addresses, one for the general API and one for the shop service.
 */
package com.belviro.zhongjiang.linghuilv.demo.http;

/**
 * 线上环境URL
 */

public class URLConstants {
    public static final String BASE_URL = "http://api.service.example";

    public static final String BASE_SHOP_URL = "http://shop.service.example";
}
