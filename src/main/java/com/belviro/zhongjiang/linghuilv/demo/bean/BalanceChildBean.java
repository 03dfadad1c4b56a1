/*
 * Mutable holder with a no-argument constructor and a getter and setter for every field, so it can
 * be filled field by field. The field names follow the server's snake_case keys, such as
 * create_time. Every value, money and fee included, is kept as the String the server sent, so the
 * display code must parse numbers and format dates itself.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One row of a month in the balance details.
 */
public class BalanceChildBean {
    private String money;
    private String fee;
    private String create_time;
    private String id;
    private String uid;
    private String state;
    private String desc;
    private String cause;

    public BalanceChildBean() {
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
