/*
 * Holds one article entry as four public strings; in the sample, content carries a link and type
 * carries a numeric code.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class BusinessSchoolDescVideo {

    /**
     * id : 184
     * article_name : 好吃的摩卡；
     * content : https://v.youku.com/v_show/id_XMzE1NTc2NTAxNg.html
     * type : 2
     */

    public String id;
    public String article_name;
    public String content;
    public String type;
}
