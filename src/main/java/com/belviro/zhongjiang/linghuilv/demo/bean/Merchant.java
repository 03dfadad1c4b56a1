/*
 * Holds one merchant account record: name, uid, tenant_chain, phone and registration time as
 * strings, each with a getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Merchant {
    /**
     * uid : 7
     * tenant_chain : 10
     * reg_time : 2018-05-11
     */

    private String admin_name;
    private String uid;
    private String tenant_chain;//加入条件
    private String user_tel;
    /**
     * Kept as the text it is given; the sample shows a year-month-day form, and nothing here
     * parses it.
     */
    private String reg_time;

    /**
     * The only constructor; it takes the fields in the same order as they are declared.
     */
    public Merchant(String admin_name, String uid, String tenant_chain, String user_tel, String reg_time) {
        this.admin_name = admin_name;
        this.uid = uid;
        this.tenant_chain = tenant_chain;
        this.user_tel = user_tel;
        this.reg_time = reg_time;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTenant_chain() {
        return tenant_chain;
    }

    public void setTenant_chain(String tenant_chain) {
        this.tenant_chain = tenant_chain;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }
}
