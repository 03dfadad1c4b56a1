/*
 * One product group, made of a name plus the ShopBean items behind it. MyShopAdater turns each
 * group's list into one inner grid adapter. The no-argument constructor leaves both fields null
 * until the setters run.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

import java.util.List;

public class MyShopBean {

    private String proName;
    List<ShopBean> ShopBeanitems;
    public MyShopBean(String proName, List<ShopBean> shopBeanitems) {
        this.proName=proName;
        this.ShopBeanitems = shopBeanitems;
    }
    public MyShopBean() {
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String ProName) {
        this.proName = ProName;
    }

    public List<ShopBean> getShopBeanitems() {
        return ShopBeanitems;
    }

    public void setShopBeanitems(List<ShopBean> ShopBeanitems) {
        this.ShopBeanitems = ShopBeanitems;
    }

}
