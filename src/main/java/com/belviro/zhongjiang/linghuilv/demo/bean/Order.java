/*
 * Holds an order number, an amount and a list of Product entries, each with a getter and setter.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

public class Order {
    private String type_order;  //订单号
    private String money;   //价格
    //商品信息
    private List<Product> products;

    /**
     * Leaves all three fields null.
     */
    public Order() {
    }

    /**
     * Leaves products null; call setProducts before any code that iterates getProducts.
     */
    public Order(String type_order, String money) {
        this.type_order = type_order;
        this.money = money;
    }

    public String getType_order() {
        return type_order;
    }

    public String getMoney() {
        return money;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setType_order(String type_order) {
        this.type_order = type_order;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
