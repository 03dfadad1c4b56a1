/*
 * Groups a list of TransactiondetailsBean entries under one time and one day_money string, with
 * getters and setters for all three.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

public class NewTranBean {
    private String time;
    private String day_money;
    /**
     * Package-private, unlike the other two fields, so classes in this package can reach it
     * without the accessors.
     */
    List<TransactiondetailsBean> items;

    public NewTranBean(String time, String day_money, List<TransactiondetailsBean> items) {
        this.time = time;
        this.day_money = day_money;
        this.items = items;
    }

    public NewTranBean() {
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay_money() {
        return day_money;
    }

    public void setDay_money(String day_money) {
        this.day_money = day_money;
    }

    public List<TransactiondetailsBean> getItems() {
        return items;
    }

    public void setItems(List<TransactiondetailsBean> items) {
        this.items = items;
    }
}
