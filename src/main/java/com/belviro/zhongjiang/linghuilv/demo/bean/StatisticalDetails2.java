/*
 * Holds one row's mobile, name, month and last_month values as public strings.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * @config 类的作用: 数据封装对象
 */

public class StatisticalDetails2 {
    public String mobile;
    public String name;
    public String month;
    public String last_month;

}
