/*
 * Holds five string values, traId, traAmount, traDate, name and orderType, set either all at once
 * through the five-argument constructor or one by one through the setters. Nothing is parsed or
 * checked, so amounts and dates stay in whatever text form the caller gives.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class TransactiondetailsBean {
    private String  traId;
    private String  traAmount;
    private String traDate;
    private String name;
    private String orderType;

    /**
     * Assigns the arguments in the order listed, with no null or format check, so each getter
     * returns exactly what was passed here.
     */
    public TransactiondetailsBean(String traId, String traAmount, String traDate, String name, String orderType) {
        this.traId = traId;
        this.traAmount = traAmount;
        this.traDate = traDate;
        this.name = name;
        this.orderType = orderType;
    }

    /**
     * Leaves all five fields null until the matching setters are called.
     */
    public TransactiondetailsBean() {
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTraId() {
        return traId;
    }

    public void setTraId(String traId) {
        this.traId = traId;
    }

    public String getTraAmount() {
        return traAmount;
    }

    public void setTraAmount(String traAmount) {
        this.traAmount = traAmount;
    }

    public String getTraDate() {
        return traDate;
    }

    public void setTraDate(String traDate) {
        this.traDate = traDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
