package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * Price fields are strings such as "10.00", and discount_price is a separate value.
 */
public class CommoditySpecifications {

    /**
     * id : 1
     * p_id : 5
     * title : 这是里面的标题
     * price : 10.00
     * discount_price : 1.00
     * sku_img : https://www.baidu.com
     */

    public String id;
    public String p_id;
    public String title;
    public String price;
    public String discount_price;
    public String sku_img;

}
