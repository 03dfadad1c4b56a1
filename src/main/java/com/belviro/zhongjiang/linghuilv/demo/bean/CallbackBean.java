/*
 * Holds a row with merName, sn and start strings plus a checked flag, with a getter and setter for
 * each.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class CallbackBean {

    private String merName;
    private String sn;
    private String start;
/**
 * Not set by the constructor, so every new instance starts unchecked until setChecked is called.
 */
private boolean isChecked;

    /**
     * Boolean getter in the isX style, which JavaBeans tools map to a property called checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public CallbackBean(String merName, String sn, String start) {
        this.merName = merName;
        this.sn = sn;
        this.start = start;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
