/*
 * Immutable: six Strings set by the constructor, with getters for all of them except remark.
 * Arguments come in field order, uid through check_person; since every parameter is a String, a
 * swapped pair still compiles, so callers must keep that order. money stays as text.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One row of the points details list.
 */
public class PointsDetailsBean {
    private String uid;
    private String create_time;
    private String wtype;
    private String remark;
    private String money;
    private String check_person;

    public PointsDetailsBean(String uid, String create_time, String wtype, String remark, String money, String check_person) {
        this.uid = uid;
        this.create_time = create_time;
        this.wtype = wtype;
        this.remark = remark;
        this.money = money;
        this.check_person = check_person;
    }

    public String getUid() {
        return uid;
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

    public String getCheck_person() {
        return check_person;
    }
}
