/*
 * Immutable: five Strings fixed in the constructor and read through getters. img and url are kept
 * exactly as received, so whoever shows the entry loads the image or opens the link from them.
 */
package com.belviro.zhongjiang.linghuilv.demo.bean;

/**
 * One entry of the sign-in guide list.
 */
public class SingBean {
    private String id;
    private String img;
    private String url;
    private String title;
    private String remark;

    public SingBean(String id, String img, String url, String title, String remark) {
        this.id = id;
        this.img = img;
        this.url = url;
        this.title = title;
        this.remark = remark;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }
}
