/*
 * Wraps a single wtype string, set through the constructor and readable or replaceable through its
 * getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class IncomeTypeBean {
    private String wtype;

    public IncomeTypeBean(String wtype) {
        this.wtype = wtype;
    }


    public String getWtype() {
        return wtype;
    }

    public void setWtype(String wtype) {
        this.wtype = wtype;
    }
}
