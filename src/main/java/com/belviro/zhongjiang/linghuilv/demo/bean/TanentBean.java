/*
 * Holds one tenant record: name, uid, tenant_chain, phone, registration time, count_t, role,
 * group_id_array and an is_real flag. Two constructors build it: a full one and a five-argument
 * one for the basic fields. Every field has a getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class TanentBean {


    /**
     * uid : 304
     * tenant_chain : 0
     * reg_time : 2018-02-18
     * count_t : 10
     * group_id_array : 3
     * is_real : true
     */
    private String admin_name;
    private String uid;
    private String tenant_chain;
    private String user_tel;
    private String reg_time;
    private String count_t;
    private String role;
    private String group_id_array;
    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing a null result of
     * getIs_real into a boolean throws.
     */
    private Boolean is_real;

    public Boolean getIs_real() {
        return is_real;
    }

    public void setIs_real(Boolean is_real) {
        this.is_real = is_real;
    }

    public String getGroup_id_array() {
        return group_id_array;
    }

    public void setGroup_id_array(String group_id_array) {
        this.group_id_array = group_id_array;
    }

    /**
     * Sets all nine fields in declaration order.
     */
    public TanentBean(String admin_name, String uid, String tenant_chain, String user_tel, String reg_time,String count_t,String role,String group_id_array,Boolean is_real) {
        this.admin_name = admin_name;
        this.uid = uid;
        this.tenant_chain = tenant_chain;
        this.user_tel = user_tel;
        this.reg_time = reg_time;
        this.count_t=count_t;
        this.role=role;
        this.group_id_array=group_id_array;
        this.is_real=is_real;
    }

    /**
     * Takes user_name and mobile and stores them as admin_name and user_tel. count_t, role,
     * group_id_array and is_real stay null, so getIs_real returns null for objects built here.
     */
    public TanentBean(String user_name, String uid, String tenant_chain, String mobile, String reg_time) {
        this.admin_name = user_name;
        this.uid = uid;
        this.tenant_chain = tenant_chain;
        this.user_tel = mobile;
        this.reg_time = reg_time;
    }

    public String getCount_t() {
        return count_t;
    }

    public void setCount_t(String count_t) {
        this.count_t = count_t;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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
