/*
 * Holds one ranking row as public strings: user name, money, mobile, image, uid and sort position.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class RankingListSelf {

    /**
     * user_name : 代理账号1
     * money : 53936667
     * uid : 5
     * sort : 1
     */

    public String user_name;
    public String money;
    public String mobile;
    public String img;
    public String uid;
    public String sort;

}
