/*
 * Holds an invoice summary: count, billingName, count_money, taxNo and taxMobile strings, each
 * with a getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Taxbean {


    /**
     * count : 2
     * count_money : 0.01
     */

    private String count;//开票张数
    private String billingName;//开票抬头
    private String count_money;//开票金额

    /**
     * Unlike count and count_money, taxNo and taxMobile have no entry in the sample above.
     */
    private String taxNo;
    private String taxMobile;

    /**
     * Leaves every field null, for callers that fill it through setters.
     */
    public Taxbean() {
    }

    /**
     * Sets all five fields in declaration order.
     */
    public Taxbean(String count, String billingName, String count_money, String taxNo, String taxMobile) {
        this.count = count;
        this.billingName = billingName;
        this.count_money = count_money;
        this.taxNo = taxNo;
        this.taxMobile = taxMobile;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getCount_money() {
        return count_money;
    }

    public void setCount_money(String count_money) {
        this.count_money = count_money;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getTaxMobile() {
        return taxMobile;
    }

    public void setTaxMobile(String taxMobile) {
        this.taxMobile = taxMobile;
    }
}
