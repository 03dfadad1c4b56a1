/*
 * Immutable pair of Strings, pid and proName, fixed in the constructor and read through getters.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * A product type of the product filter.
 */
public class ProTypeBean {
    private String pid;
    private String proName;

    public ProTypeBean(String pid, String proName) {
        this.pid = pid;
        this.proName = proName;
    }

    public String getPid() {
        return pid;
    }

    public String getProName() {
        return proName;
    }
}
