/*
 * Immutable: sn, bindingTime, desc and pId are set by the constructor and only read back. All four
 * are Strings as received, so the caller formats bindingTime. The getter for pId is named getpId.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One terminal bound to the user (my machines tab).
 */
public class MymachineBean {
    private String sn;
    private String bindingTime;
    private String desc;
    private String pId;

    public MymachineBean(String sn, String bindingTime, String desc, String pId) {
        this.sn = sn;
        this.bindingTime = bindingTime;
        this.desc = desc;
        this.pId = pId;
    }

    public String getSn() {
        return sn;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getpId() {
        return pId;
    }
}
