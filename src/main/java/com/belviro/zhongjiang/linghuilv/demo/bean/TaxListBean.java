/*
 * Holds one tax record: id, uid, taxAmount, ctime and check_res strings, with a getter and setter
 * for each. Its three constructors fill different subsets of the fields.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class TaxListBean {

    private String id;
    private String uid;
    private String taxAmount;
    private String ctime;
    private String check_res;

    /**
     * Fills only the amount, time and check result; id and uid stay null until their setters are
     * called.
     */
    public TaxListBean(String taxAmount, String ctime, String check_res) {
        this.taxAmount = taxAmount;
        this.ctime = ctime;
        this.check_res = check_res;
    }

    /**
     * Same as the three-argument form, with id and uid placed first.
     */
    public TaxListBean(String id, String uid, String taxAmount, String ctime, String check_res) {
        this.id = id;
        this.uid = uid;
        this.taxAmount = taxAmount;
        this.ctime = ctime;
        this.check_res = check_res;
    }

    /**
     * Leaves every field null, for callers that fill the record through setters.
     */
    public TaxListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCheck_res() {
        return check_res;
    }

    public void setCheck_res(String check_res) {
        this.check_res = check_res;
    }
}
