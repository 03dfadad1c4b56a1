package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * @config 类的作用: 数据封装对象
 */

public class StatisticalDetails3 {

    /**
     * proName : 中成铜板（商家）
     * total : 21
     * month : 20043011.40
     * last_month : 23762731.17
     * remark : 备注信息
     */

    public String proName;
    public String total;
    public String name;
    public String month;
    public String last_month;
    public String remark;
}
