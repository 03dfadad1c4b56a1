/*
 * Holds one category name for the right-hand list, and the setter can replace it later.
 */
package com.belviro.zhongjiang.linghuilv.demo.hxc;

/**
 * 右侧分类的名字对应的实体类
 */

public class CategoryBean {

    private String ProName;

    public CategoryBean(String proName) {
        ProName = proName;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }
}
