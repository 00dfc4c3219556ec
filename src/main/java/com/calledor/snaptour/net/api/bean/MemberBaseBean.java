/*
 * Carries one member's data with getters for every field, but setters only for memNo, phone and
 * the fields from emailAuthToken down. Fields never set keep their defaults: -1 for gender,
 * joinChannel, consumeType and supplyType, 0 for birth, the rs statuses and score, null for
 * emailAuthToken and "" for scoreStr.
 */
package com.calledor.snaptour.net.api.bean;

import java.io.Serializable;

/**
 * Member fields every member model shares. gender is 1 man, 2 woman; birth is yyyyMMdd; the rs
 * fields are the viewer's relation to this member (friend status and key, ban, favour).
 */
public class MemberBaseBean implements Serializable {

    private int memNo;
    private String nick;
    /**
     * img1 is the picture shown as the member's own: the wantgo review sends it as the post's only
     * image, and test sign-ups give one.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String img9;
    private String img10;
    private String phone;
    private String email;
    /**
     * -1 is neither 1 nor 2, so an unset gender matches no documented value.
     */
    private int gender = -1;
    /**
     * Utils.getAge splits yyyyMMdd by 10000, so 19900101 gives year 1990 and month-day 101; the
     * default 0 gives year 0 and an age equal to the current year, so check for 0 before computing
     * an age.
     */
    private int birth = 0;
    private String intro;
    private String addr1;
    private String addr2;
    /**
     * The tests' SNS sign-ups and acKey logins pass 2 here; -1 stays only when no channel was set.
     */
    private int joinChannel = -1;
    private String rsFriendKey;
    private int rsStatusOfFriend = 0;
    private int rsStatusOfBanMember = 0;
    private int rsStatusOfFavor = 0;

    public int getMemNo() {
        return memNo;
    }

    public void setMemNo(int memNo) {
        this.memNo = memNo;
    }

    public String getNick() {
        return nick;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImg7() {
        return img7;
    }

    public String getImg8() {
        return img8;
    }

    public String getImg9() {
        return img9;
    }

    public String getImg10() {
        return img10;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getBirth() {
        return birth;
    }

    public String getIntro() {
        return intro;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public int getJoinChannel() {
        return joinChannel;
    }

    public String getRsFriendKey() {
        return rsFriendKey;
    }

    public int getRsStatusOfFriend() {
        return rsStatusOfFriend;
    }

    public int getRsStatusOfBanMember() {
        return rsStatusOfBanMember;
    }

    public int getRsStatusOfFavor() {
        return rsStatusOfFavor;
    }

    /**
     * Each string spells the name of the matching field declared below, so renaming a field leaves
     * its constant out of step.
     */
    public static final String $EMAILAUTHTOKEN  = "emailAuthToken";
    public static final String $CONSUMETYPE     = "consumeType";
    public static final String $SUPPLYTYPE      = "supplyType";
    public static final String $SCORE           = "score";


    private String emailAuthToken = null;
    private int consumeType = -1;
    private int supplyType = -1;
    private double score = 0;    //보유 포인트
    /**
     * setScore does not update scoreStr, nor the reverse, so the two differ unless both are set.
     */
    private String scoreStr = "";

    public String getEmailAuthToken() {
        return emailAuthToken;
    }

    public void setEmailAuthToken(String emailAuthToken) {
        this.emailAuthToken = emailAuthToken;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public int getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(int supplyType) {
        this.supplyType = supplyType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }
}
