/*
 * Holds one order with its id, order number, payment flag, amount, status, button string and a
 * list of Product lines. Fields are public and have getters but no setters.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

public class MyOrder {
    public String id;
    public String order;
    public String is_pay;
    public String money;
    public List<Product> sku;
    public String number;
    public String status;
    public String button;

    /**
     * Leaves every field null, so sku is null rather than empty until it is assigned.
     */
    public MyOrder() {
    }

    public String getNumber() {
        return number;
    }

    /**
     * Stores the given sku list itself, not a copy, so changes to that list show through getSku.
     */
    public MyOrder(String id, String order, String is_pay, String money, List<Product> sku, String number, String status, String button) {
        this.id = id;
        this.order = order;
        this.is_pay = is_pay;
        this.money = money;
        this.sku = sku;
        this.number = number;
        this.status = status;
        this.button = button;
    }

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getMoney() {
        return money;
    }

    public List<Product> getSku() {
        return sku;
    }

    public String getStatus() {
        return status;
    }

    public String getButton() {
        return button;
    }
}
