/*
 * Holds one agent account record as five strings, with a getter and setter for each; the Javadoc
 * shows sample values for four of the keys.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Agentbean {

    /**
     * admin_name : 代理账号1
     * uid : 5
     * userpath : 四川省-成都市-锦江区四川省-成都市-青羊区
     * reg_time : 2018-06-13
     */

    private String admin_name;
    private String uid;
    /**
     * Kept as one plain string; the sample value joins several hyphen-separated region paths, and
     * nothing in this class splits it.
     */
    private String userpath;
    private String user_tel;
    private String reg_time;

    /**
     * Sets all five fields; with no other constructor, every instance is built through this one.
     */
    public Agentbean(String admin_name, String uid, String userpath, String user_tel, String reg_time) {
        this.admin_name = admin_name;
        this.uid = uid;
        this.userpath = userpath;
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

    public String getUserpath() {
        return userpath;
    }

    public void setUserpath(String userpath) {
        this.userpath = userpath;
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
