/*
 * Eight values are fixed at construction, and only create_time, wtype, money and admin_name have
 * getters. is_plus is the one writable field and stays null until the caller sets it, so a
 * comparison written as "yes".equals(is_plus) also covers the unset case.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One row of the income details list; is_plus ("yes" for income) is set by the caller.
 */
public class IncomeBean {
    private String id;
    private String uid;
    private String create_time;
    private String wtype;
    private String describe;
    private String money;
    private String remark;
    private String admin_name;
    public String is_plus;

    public IncomeBean(String id, String uid, String create_time, String wtype, String describe, String money, String remark, String admin_name) {
        this.id = id;
        this.uid = uid;
        this.create_time = create_time;
        this.wtype = wtype;
        this.describe = describe;
        this.money = money;
        this.remark = remark;
        this.admin_name = admin_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getWtype() {
        return wtype;
    }

    public String getMoney() {
        return money;
    }

    public String getAdmin_name() {
        return admin_name;
    }
}
