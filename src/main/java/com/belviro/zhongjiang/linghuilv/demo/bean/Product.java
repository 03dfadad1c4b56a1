/*
 * Only the empty constructor exists, and all six fields are public and stay null until assigned.
 * number and price are Strings, so working out a line total means parsing both.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One goods line (sku) of an order; the callers fill the public fields one by one.
 */
public class Product {
    public String id;
    public String number;
    public String sku_id;
    public String sku_img;
    public String title;
    public String price;

    public Product() {
    }

    public String getSku_img() {
        return sku_img;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getNumber() {
        return number;
    }
}
