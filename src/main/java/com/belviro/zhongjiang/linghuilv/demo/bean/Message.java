package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * state is a string, for example "0", and create_time is kept as formatted text.
 */
public class Message {

    /**
     * id : 1
     * title : 这是一条消息
     * content : 这是详细描述
     * subheading : 这是详细简要描述
     * state : 0
     * create_time : 2018/04/02 14:00:00
     */

    public String id;
    public String title;
    public String content;
    public String subheading;
    public String state;
    public String create_time;

}
