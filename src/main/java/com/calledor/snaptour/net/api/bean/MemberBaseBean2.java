package com.calledor.snaptour.net.api.bean;

import java.io.Serializable;

public class MemberBaseBean2 extends MemberBaseBean implements Serializable {
    /**
     * Each constant spells a field name below. A default Gson maps by field name, so renaming a
     * field without its constant splits the two.
     */
    public static final String $EMAILAUTHTOKEN  = "emailAuthToken";
    public static final String $CONSUMETYPE     = "consumeType";
    public static final String $SUPPLYTYPE      = "supplyType";
    public static final String $SCORE           = "score";


    private String emailAuthToken = null;
    /**
     * The starting value is -1, the same number as CommonBean.UNDEFINED.
     */
    private int consumeType = -1;
    private int supplyType = -1;
    /**
     * setScore does not touch scoreStr, so the two stay in step only if callers set both.
     */
    private double score = 0;    //보유 포인트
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
