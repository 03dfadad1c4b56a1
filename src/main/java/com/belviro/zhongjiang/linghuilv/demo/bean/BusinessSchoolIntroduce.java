package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * Course introduction; read_num and add_time stay strings, so compare them only after parsing.
 */
public class BusinessSchoolIntroduce {

    /**
     * course_id : 84
     * title : dssdf
     * read_num : 0
     * add_time : 2018-06-30 16:33:50
     * recommend : 第三方
     * teacher_introduce : 范德萨发顺丰撒
     */

    public String course_id;
    public String title;
    public String read_num;
    public String add_time;
    public String cover_img;
    public String recommend;
    public String teacher_introduce;

}
