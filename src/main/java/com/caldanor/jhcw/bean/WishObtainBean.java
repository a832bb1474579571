/*
 * One item in the wish obtain feed, built by its constructor from an imgRes string, a name and
 * content text, none of which can change afterwards.
 */
package com.caldanor.jhcw.bean;

//心愿领取动态
public class WishObtainBean {
    private String imgRes;
    private String name;
    private String content;

    public WishObtainBean(String imgRes, String name, String content) {
        this.imgRes = imgRes;
        this.name = name;
        this.content = content;
    }

    public String getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
