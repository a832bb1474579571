/*
 * Holds one community's name, image, id and a list of PointBean entries. Every field is null until
 * its setter is called. Unlike the query beans, this class does not implement Serializable.
 */
package com.caldanor.jhcw.bean;

import com.belnedex.polygon_util.PointBean;

import java.util.List;

//实有人口管理---快速录入 判定网格
public class JustifyGridBean {
    private String communityName;//社区名称
    private String communityImg;//Img
    private String communityId;//社区  code
    /**
     * Holds whatever list is passed to setGridList, and getGridList returns that same reference,
     * so edits through either side are shared.
     */
    private List<PointBean> gridList;


    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityImg() {
        return communityImg;
    }

    public void setCommunityImg(String communityImg) {
        this.communityImg = communityImg;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public List<PointBean> getGridList() {
        return gridList;
    }

    public void setGridList(List<PointBean> gridList) {
        this.gridList = gridList;
    }
}
