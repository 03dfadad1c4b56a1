/*
 * Holds cover, title and unit price strings as private fields, per its field comments.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Commodity {
    private String cover;   //封面
    private String title;   //标题
    private String unitPrice;   //单价
}
