/*
 * Mutable holder for the community at the current location, with an id, a name and an image string
 * that can all be set after construction.
 */
package com.caldanor.jhcw.bean;

//当前定位所在社区
public class CommunityLocBean {
    /**
     * Ids are Strings here, matching AreaBean rather than the int ids of CommunityInfoBean.
     */
    private String communityId;
    private String communityName;
    private String imgUrl;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
