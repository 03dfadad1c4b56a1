/*
 * Holds one goods item's name and price as strings, set once by the constructor and read by the
 * grid cell and by the tap that opens its details.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

/**
 * One goods item of a group on the right-hand list; name and price are what the goods details
 * screen takes (extras godName, godMoney).
 */
public class ShopBean {
    private String godName;
    private String godMoney;

    public ShopBean(String godName, String godMoney) {
        this.godName = godName;
        this.godMoney = godMoney;
    }

    public String getGodName() {
        return godName;
    }

    public String getGodMoney() {
        return godMoney;
    }
}
