/*
 * Plain holder built with the empty constructor and filled through setters, so a parser can set it
 * field by field. money stays the String that was received and must be parsed before any
 * arithmetic.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

/**
 * One month of the balance details: the month key, its total and its rows.
 */
public class BalanceBean {
    private String key;
    private String money;
    private List<BalanceChildBean> items;

    public BalanceBean() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<BalanceChildBean> getItems() {
        return items;
    }

    public void setItems(List<BalanceChildBean> items) {
        this.items = items;
    }
}
