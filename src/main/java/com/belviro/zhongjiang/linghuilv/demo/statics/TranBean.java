/*
 * Immutable holder of one product's figures as strings: money, product id and name. The money is
 * not parsed here, so any code that sums shares converts it itself.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

/**
 * One product's share of the transaction volume: its money, product id and name.
 */
public class TranBean {
    private String money;
    private String pid;
    private String name;

    public TranBean(String money, String pid, String name) {
        this.money = money;
        this.pid = pid;
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
