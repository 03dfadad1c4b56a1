package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * is_pay and defaultMode are strings, so the sample's false arrives as text.
 */
public class MailType {


    /**
     * id : 2
     * d_name : 申通快递
     * is_pay : 0
     * defaultMode : false
     */

    public String id;
    public String d_name;
    public String is_pay;
    public String defaultMode;

}
