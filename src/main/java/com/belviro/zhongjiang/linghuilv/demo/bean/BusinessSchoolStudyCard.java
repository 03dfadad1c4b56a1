/*
 * Holds one study card: a course id and title, a cover image, an article id and a type code.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class BusinessSchoolStudyCard {

    /**
     * course_id : 35
     * title : 爱好
     * article_id : 128
     * type : 1
     */

    public String course_id;
    public String title;
    public String cover_img;
    public String article_id;
    public String type;

}
