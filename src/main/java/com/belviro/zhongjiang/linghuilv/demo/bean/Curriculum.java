package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * add_time in the sample is a seconds timestamp held as a string, for example 1522670760.
 */
public class Curriculum {

    /**
     * id : 11
     * tid : 5
     * title : 商品详情
     * cover_img : https://www.baidu.com
     * describe : 这是商品描述
     * read_num : 1000
     * is_on : 1
     * add_time : 1522670760
     */

    public String id;
    public String tid;
    public String title;
    public String cover_img;
    public String describe;
    public String read_num;
    public String is_on;
    public String add_time;

}
