/*
 * Immutable triple of Strings set in the constructor. money is not parsed here, so any total
 * across days needs the caller to convert it.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One day of the points list.
 */
public class PointsBean {
    private String uid;
    private String day;
    private String money;

    public PointsBean(String uid, String day, String money) {
        this.uid = uid;
        this.day = day;
        this.money = money;
    }

    public String getUid() {
        return uid;
    }

    public String getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }
}
