/*
 * Represents one catalog group with its id, its name and a list of sub-catalog entries, plus a UI
 * flag.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

import java.util.List;

public class BusinessSchoolCatalog {

    /**
     * id : 86
     * c_name : 本能
     * catalog_content : [{"catalog_id":"86","article_id":"42","article_name":"苹果是什么","type":"2"},{"catalog_id":"86","article_id":"42","article_name":"苹果是什么","type":"2"},{"catalog_id":"86","article_id":"42","article_name":"苹果是什么","type":"2"}]
     */

    public String id;
    public String c_name;
    public List<BusinessSchoolSubCatalog> catalog_content;
    /**
     * Defaults to false, so a new catalog group starts collapsed.
     */
    public boolean isOpen;//对应列表是否展开

}
