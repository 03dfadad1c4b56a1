/*
 * Holds an id, a time and a Url string, with a getter and setter for each; the only constructor
 * takes all three.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class DailPushBean {

    /**
     * id : 1
     * time : 1522401885
     */

    private String id;
    private String time;
    private String Url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The third parameter is stored as Url, so the argument order is id, time, Url.
     */
    public DailPushBean(String id, String time, String s) {
        this.id = id;
        this.time = time;
       this.Url=s;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
