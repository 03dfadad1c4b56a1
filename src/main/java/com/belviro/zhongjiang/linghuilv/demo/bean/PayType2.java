/*
 * Holds one payment option's id, pay_type, discount, image and integral strings, plus a
 * defaultPayType string.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class PayType2 {

    /**
     * id : 2
     * pay_type : wallet
     * discount : 99.90
     * integral : 0
     */

    public String id;
    public String pay_type;
    public String discount;
    public String image;
    public String integral;

    public String defaultPayType;

}
