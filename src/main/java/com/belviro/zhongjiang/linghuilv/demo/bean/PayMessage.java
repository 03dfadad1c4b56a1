package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * money and text are display strings received from the server.
 */
public class PayMessage {


    /**
     * code : 1
     * msg : success
     * money : 98.00
     * text : 含邮费：18.00 已优惠：20.00
     */

    public String code;
    public String msg;
    public String money;
    public String text;
}
