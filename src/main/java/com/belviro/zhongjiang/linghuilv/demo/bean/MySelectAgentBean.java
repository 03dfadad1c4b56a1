/*
 * Immutable pair of Strings, uid and admin_name, set once in the constructor and read only through
 * getters.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * An agent that terminals can be transferred to.
 */
public class MySelectAgentBean {
    private String uid;
    private String admin_name;

    public MySelectAgentBean(String uid, String admin_name) {
        this.uid = uid;
        this.admin_name = admin_name;
    }

    public String getUid() {
        return uid;
    }

    public String getAdmin_name() {
        return admin_name;
    }
}
