/*
 * The five constructor fields never change after creation. Only discount is public and writable,
 * and it stays null until a caller assigns it. price is a String, so any sum or comparison must
 * parse it first.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One goods card of the mall list; discount is set by the caller after construction.
 */
public class Goods {
    private String id;
    private String title;
    private String synopsis;
    private String image;
    private String price;
    public String discount;

    public Goods(String id, String title, String synopsis, String image, String price) {
        this.id = id;
        this.title = title;
        this.synopsis = synopsis;
        this.image = image;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
