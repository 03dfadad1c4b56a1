/*
 * Immutable holder of one chart entry, kept as strings: a user id, the date text and the amount.
 * Nothing is parsed or checked here, so whoever draws the chart converts the date and amount
 * itself.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

/**
 * One point of a trend chart and one column of the list under it: a date and its amount.
 * uid is empty where the reply has none.
 */
public class CashBean {
    private String uid;
    private String timestamp;
    private String count_money;

    public CashBean(String uid, String timestamp, String count_money) {
        this.uid = uid;
        this.timestamp = timestamp;
        this.count_money = count_money;
    }

    public String getUid() {
        return uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getCount_money() {
        return count_money;
    }
}
