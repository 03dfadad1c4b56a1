/*
 * Holds one product's id, title, description, main image, price and a list of description image
 * strings, all read through getters, plus a public stock count.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

public class GoodsDetails {

    /**
     * id : 60
     * title : 火锅
     * describe : 这个是描述
     * price : 99.00
     * stock : 389
     */

    public int stock;
    private String id;
    private String title;
    private String describe;
    private String image;
    private List<String> desc_img;
    private String price;

    /**
     * Sets everything except stock, which stays 0 until code assigns the public field; desc_img
     * keeps the caller's list itself, so later changes to that list show here.
     */
    public GoodsDetails(String id, String title, String describe, String image, List<String> desc_img, String price) {
        this.id = id;
        this.title = title;
        this.describe = describe;
        this.image = image;
        this.desc_img = desc_img;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public List<String> getDesc_img() {
        return desc_img;
    }

    public String getPrice() {
        return price;
    }
}
