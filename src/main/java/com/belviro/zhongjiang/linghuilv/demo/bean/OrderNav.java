/*
 * Holds a nav label string and an is_pay string, both public.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class OrderNav {

    /**
     * nav : 已完成订单
     * is_pay : 2
     */

    public String nav;
    public String is_pay;

}
