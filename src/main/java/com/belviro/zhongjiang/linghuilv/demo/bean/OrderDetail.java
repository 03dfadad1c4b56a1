package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

/**
 * address is a nested Address object, and the sample's empty string may not map onto it.
 */
public class OrderDetail {

    /**
     * order_image : https://www.baidu.com/39939.png
     * order : 29048fac5iwu70
     * money : 58.00
     * is_pay : 0
     * warn : 至还有1min未付款订单将自动取消
     * address :
     * sku : [{"discount":"20.00","num":"2","discount_price":"100","p_img":"https://www.baidu.com","p_title":"这是标题"}]
     * send_time :
     * take_time :
     * finish_time :
     * button :
     * id : 14
     * create_time : 1522893030
     * pay_time :
     */

    public String order_image;
    public String order;
    public String money;
    public String is_pay;
    public String warn;
    public Address address;
    public String send_time;
    public String take_time;
    public String finish_time;
    public String button;
    public String id;
    public String create_time;
    public String pay_time;
    public String courier_number;
    public String status;
    /**
     * Each element of sku describes one purchased item line.
     */
    public List<Product> sku;

}
