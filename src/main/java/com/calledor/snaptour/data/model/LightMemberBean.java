/*
 * Holds a member's name, number and image URL. They are set once in a constructor and have no
 * setters, so a value is either given directly or copied from a MemberBean.
 */
package com.calledor.snaptour.data.model;

import com.calledor.snaptour.net.api.bean.MemberBean;

public class LightMemberBean {

    private String mName;
    private int mMemNo;
    private String mImgUrl;

    public LightMemberBean(String mName, int mMemNo, String mImgUrl) {
        this.mName = mName;
        this.mMemNo = mMemNo;
        this.mImgUrl = mImgUrl;
    }

    /**
     * Name comes from getNick and the image from getImg1. A null memberBean throws
     * NullPointerException here.
     */
    public LightMemberBean(MemberBean memberBean) {
        this.mName = memberBean.getNick();
        this.mMemNo = memberBean.getMemNo();
        this.mImgUrl = memberBean.getImg1();
    }

    public String getName() {
        return mName;
    }

    public int getMemNo() {
        return mMemNo;
    }

    public String getImgUrl() {
        return mImgUrl;
    }
}
