/*
 * Holds one sn string and a checked flag, each with a getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * @config 类的作用: 数据封装对象
 */

public class SnListBean {
    /**
     * Not a constructor argument, so each new instance starts unchecked.
     */
    private  boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public SnListBean(String sn) {
        this.sn = sn;
    }
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
