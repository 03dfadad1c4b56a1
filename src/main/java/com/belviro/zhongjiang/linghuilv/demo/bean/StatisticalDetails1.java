package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * @config 类的作用: 数据封装对象
 */

public class StatisticalDetails1 {

    /**
     * time : 07-02
     * type : 商家代理收益奖励
     * money : 20867.86
     */

    public String admin_name;
    public String time;
    public String type;
    public String money;
    public String detId;

}
