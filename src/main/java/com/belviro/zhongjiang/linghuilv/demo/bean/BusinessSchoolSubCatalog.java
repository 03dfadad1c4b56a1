/*
 * One entry of a catalog's catalog_content list; in the sample, catalog_id equals the owning
 * group's id.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

public class BusinessSchoolSubCatalog {

    /**
     * catalog_id : 86
     * article_id : 42
     * article_name : 苹果是什么
     * type : 2
     */

    public String catalog_id;
    public String article_id;
    public String article_name;
    public String type;

}
