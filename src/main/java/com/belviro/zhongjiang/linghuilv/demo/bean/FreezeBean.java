/*
 * Immutable: all seven fields are set once in the constructor and only read afterwards, so a
 * changed row means building a new FreezeBean. Every value, the amount included, stays a String as
 * received. Arguments must be passed in field order, because all seven are Strings and a swapped
 * pair still compiles.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One frozen-amount row of the freeze list, as the server sends it.
 */
public class FreezeBean {
    private String sn;
    private String money;
    private String product;
    private String user_name;
    private String phone;
    private String deal;
    private String consume;

    public FreezeBean(String sn, String money, String product, String user_name, String phone, String deal, String consume) {
        this.sn = sn;
        this.money = money;
        this.product = product;
        this.user_name = user_name;
        this.phone = phone;
        this.deal = deal;
        this.consume = consume;
    }

    public String getSn() {
        return sn;
    }

    public String getMoney() {
        return money;
    }

    public String getProduct() {
        return product;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeal() {
        return deal;
    }
}
