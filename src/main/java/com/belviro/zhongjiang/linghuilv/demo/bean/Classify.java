/*
 * Pairs a tid with a t_name; both are set once in the constructor, and with no setters the values
 * are fixed afterwards.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class Classify {
    private String tid;
    private String t_name;

    public Classify(String tid,String t_name){
        this.tid = tid;
        this.t_name = t_name;
    }

    public String getTid() {
        return tid;
    }

    public String getT_name() {
        return t_name;
    }
}
