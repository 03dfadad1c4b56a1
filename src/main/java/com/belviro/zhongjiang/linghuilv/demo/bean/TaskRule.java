package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * Title and content pair for one rule.
 */
public class TaskRule {

    /**
     * title : 海报会费规则
     * content : zxcvzxcv
     */

    public String title;
    public String content;

}
