package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * sort and status are strings, so sorting them as text puts "100" before "20".
 */
public class PayType {

    /**
     * id : 2
     * pay : 钱包
     * jump : 2
     * sort : 100
     * status : 1
     * pay_type : wallet
     * image : https://www.baidu.com
     */

    public String id;
    public String pay;
    public String jump;
    public String sort;
    public String status;
    public String pay_type;
    public String image;

}
