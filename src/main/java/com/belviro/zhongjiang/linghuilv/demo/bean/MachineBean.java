/*
 * Immutable: six String fields set by the constructor and read through getters, with no setters,
 * so a changed state means building a new bean. The getter for zId is named getzId, keeping the
 * field's casing. state is kept as text and must be compared as a String.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One terminal of the machine-state list, as the server sends it.
 */
public class MachineBean {
    private String zId;
    private String nid;
    private String sn;
    private String merName;
    private String state;
    private String mobile;

    public MachineBean(String zId, String nid, String sn, String merName, String state, String mobile) {
        this.zId = zId;
        this.nid = nid;
        this.sn = sn;
        this.merName = merName;
        this.state = state;
        this.mobile = mobile;
    }

    public String getzId() {
        return zId;
    }

    public String getNid() {
        return nid;
    }

    public String getSn() {
        return sn;
    }

    public String getMerName() {
        return merName;
    }

    public String getState() {
        return state;
    }

    public String getMobile() {
        return mobile;
    }
}
