/*
 * Holds one generic record that Gson maps between JSON and these fields: amount, price and count
 * numbers, five numbered slots of each of two Long kinds and one String kind, three numbered
 * reference keys, text fields, dates and ids. Every method is a plain getter or setter with no
 * checks, so values come back exactly as decoded or set. Unlike the other beans, its status is a
 * primitive int, which changes how missing values behave. It implements Serializable, so it can be
 * written with Java object serialization when the objects it holds allow it.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManyBean implements Serializable {
    /**
     * Matched by the key "ALIAS" under default naming, like PREFIX and TABLE; with a Gson built to
     * skip unannotated fields these three would be the only ones kept.
     */
    @Expose
    private String ALIAS;
    /**
     * Amount, price and count are boxed Longs, so arithmetic such as getAmt() * getCount() unboxes
     * both and throws NullPointerException when either key was absent.
     */
    @SerializedName("amt")
    private Long Amt;
    @SerializedName("answer")
    private String Answer;
    @SerializedName("cate")
    private String Cate;
    @SerializedName("contents")
    private String Contents;
    @SerializedName("count")
    private Long Count;
    @SerializedName("endDT")
    private Object EndDT;
    @SerializedName("lastInsertID")
    private Long LastInsertID;
    /**
     * The lgReserved, nReserved and sReserved slots are matched only by their numbered keys;
     * nothing in this class assigns them meaning, so what each slot holds is decided by whatever
     * fills it.
     */
    @SerializedName("lgReserved1")
    private Long LgReserved1;
    @SerializedName("lgReserved2")
    private Long LgReserved2;
    @SerializedName("lgReserved3")
    private Long LgReserved3;
    @SerializedName("lgReserved4")
    private Long LgReserved4;
    @SerializedName("lgReserved5")
    private Long LgReserved5;
    @SerializedName("manyNo")
    private Long ManyNo;
    @SerializedName("memFK")
    private Long MemFK;
    /**
     * The nReserved slots are boxed Longs just like lgReserved, so both families read null when
     * their keys are missing.
     */
    @SerializedName("nReserved1")
    private Long NReserved1;
    @SerializedName("nReserved2")
    private Long NReserved2;
    @SerializedName("nReserved3")
    private Long NReserved3;
    @SerializedName("nReserved4")
    private Long NReserved4;
    @SerializedName("nReserved5")
    private Long NReserved5;
    @Expose
    private String PREFIX;
    @SerializedName("parentFK")
    private Long ParentFK;
    @SerializedName("price")
    private Long Price;
    /**
     * Three numbered reference keys, each a boxed Long that is null when absent.
     */
    @SerializedName("referFK1")
    private Long ReferFK1;
    @SerializedName("referFK2")
    private Long ReferFK2;
    @SerializedName("referFK3")
    private Long ReferFK3;
    @SerializedName("regDT")
    private DateBean RegDT;
    /**
     * String slots stay null, not empty, when their keys are absent.
     */
    @SerializedName("sReserved1")
    private String SReserved1;
    @SerializedName("sReserved2")
    private String SReserved2;
    @SerializedName("sReserved3")
    private String SReserved3;
    @SerializedName("sReserved4")
    private String SReserved4;
    @SerializedName("sReserved5")
    private String SReserved5;
    @SerializedName("selfFK")
    private Long SelfFK;
    @SerializedName("seq")
    private Long Seq;
    /**
     * Object-typed like endDT and statusDT: a JSON number arrives as Double (7 becomes 7.0), a
     * string as String and an object as a map.
     */
    @SerializedName("startDT")
    private Object StartDT;
    /**
     * A primitive int: a missing key leaves 0, and Gson also skips a JSON null for primitive
     * fields, so 0 cannot be told apart from no status; a value outside the int range or a
     * fraction such as 1.5 makes decoding fail.
     */
    @SerializedName("status")
    private int Status;
    @SerializedName("statusDT")
    private Object StatusDT;
    @SerializedName("statusDesc")
    private String StatusDesc;
    @Expose
    private String TABLE;
    @SerializedName("title")
    private String Title;
    @SerializedName("type")
    private Long Type;
    @SerializedName("uptDT")
    private DateBean UptDT;
    /**
     * Boxed Long like memFK, so compare the two with equals rather than ==, which gives false for
     * equal values above 127.
     */
    @SerializedName("yourMemFK")
    private Long YourMemFK;

    public String getALIAS() {
        return ALIAS;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }

    public Long getAmt() {
        return Amt;
    }

    public void setAmt(Long amt) {
        Amt = amt;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getCate() {
        return Cate;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public Long getCount() {
        return Count;
    }

    public void setCount(Long count) {
        Count = count;
    }

    public Object getEndDT() {
        return EndDT;
    }

    public void setEndDT(Object endDT) {
        EndDT = endDT;
    }

    public Long getLastInsertID() {
        return LastInsertID;
    }

    public void setLastInsertID(Long lastInsertID) {
        LastInsertID = lastInsertID;
    }

    public Long getLgReserved1() {
        return LgReserved1;
    }

    public void setLgReserved1(Long lgReserved1) {
        LgReserved1 = lgReserved1;
    }

    public Long getLgReserved2() {
        return LgReserved2;
    }

    public void setLgReserved2(Long lgReserved2) {
        LgReserved2 = lgReserved2;
    }

    public Long getLgReserved3() {
        return LgReserved3;
    }

    public void setLgReserved3(Long lgReserved3) {
        LgReserved3 = lgReserved3;
    }

    public Long getLgReserved4() {
        return LgReserved4;
    }

    public void setLgReserved4(Long lgReserved4) {
        LgReserved4 = lgReserved4;
    }

    public Long getLgReserved5() {
        return LgReserved5;
    }

    public void setLgReserved5(Long lgReserved5) {
        LgReserved5 = lgReserved5;
    }

    public Long getManyNo() {
        return ManyNo;
    }

    public void setManyNo(Long manyNo) {
        ManyNo = manyNo;
    }

    public Long getMemFK() {
        return MemFK;
    }

    public void setMemFK(Long memFK) {
        MemFK = memFK;
    }

    public Long getNReserved1() {
        return NReserved1;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field; without it the setter would assign the parameter to itself and change
     * nothing.
     */
    public void setNReserved1(Long NReserved1) {
        this.NReserved1 = NReserved1;
    }

    public Long getNReserved2() {
        return NReserved2;
    }

    public void setNReserved2(Long NReserved2) {
        this.NReserved2 = NReserved2;
    }

    public Long getNReserved3() {
        return NReserved3;
    }

    public void setNReserved3(Long NReserved3) {
        this.NReserved3 = NReserved3;
    }

    public Long getNReserved4() {
        return NReserved4;
    }

    public void setNReserved4(Long NReserved4) {
        this.NReserved4 = NReserved4;
    }

    public Long getNReserved5() {
        return NReserved5;
    }

    public void setNReserved5(Long NReserved5) {
        this.NReserved5 = NReserved5;
    }

    public String getPREFIX() {
        return PREFIX;
    }

    public void setPREFIX(String PREFIX) {
        this.PREFIX = PREFIX;
    }

    public Long getParentFK() {
        return ParentFK;
    }

    public void setParentFK(Long parentFK) {
        ParentFK = parentFK;
    }

    public Long getPrice() {
        return Price;
    }

    public void setPrice(Long price) {
        Price = price;
    }

    public Long getReferFK1() {
        return ReferFK1;
    }

    public void setReferFK1(Long referFK1) {
        ReferFK1 = referFK1;
    }

    public Long getReferFK2() {
        return ReferFK2;
    }

    public void setReferFK2(Long referFK2) {
        ReferFK2 = referFK2;
    }

    public Long getReferFK3() {
        return ReferFK3;
    }

    public void setReferFK3(Long referFK3) {
        ReferFK3 = referFK3;
    }

    public DateBean getRegDT() {
        return RegDT;
    }

    public void setRegDT(DateBean regDT) {
        RegDT = regDT;
    }

    public String getSReserved1() {
        return SReserved1;
    }

    public void setSReserved1(String SReserved1) {
        this.SReserved1 = SReserved1;
    }

    public String getSReserved2() {
        return SReserved2;
    }

    public void setSReserved2(String SReserved2) {
        this.SReserved2 = SReserved2;
    }

    public String getSReserved3() {
        return SReserved3;
    }

    public void setSReserved3(String SReserved3) {
        this.SReserved3 = SReserved3;
    }

    public String getSReserved4() {
        return SReserved4;
    }

    public void setSReserved4(String SReserved4) {
        this.SReserved4 = SReserved4;
    }

    public String getSReserved5() {
        return SReserved5;
    }

    public void setSReserved5(String SReserved5) {
        this.SReserved5 = SReserved5;
    }

    public Long getSelfFK() {
        return SelfFK;
    }

    public void setSelfFK(Long selfFK) {
        SelfFK = selfFK;
    }

    public Long getSeq() {
        return Seq;
    }

    public void setSeq(Long seq) {
        Seq = seq;
    }

    public Object getStartDT() {
        return StartDT;
    }

    public void setStartDT(Object startDT) {
        StartDT = startDT;
    }

    /**
     * Returns an int directly, so unlike the Long getters it never yields null and needs no null
     * check before comparison.
     */
    public int getStatus() {
        return Status;
    }

    /**
     * Stores any int without range checks, including negatives.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public Object getStatusDT() {
        return StatusDT;
    }

    public void setStatusDT(Object statusDT) {
        StatusDT = statusDT;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getTABLE() {
        return TABLE;
    }

    public void setTABLE(String TABLE) {
        this.TABLE = TABLE;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Long getType() {
        return Type;
    }

    public void setType(Long type) {
        Type = type;
    }

    public DateBean getUptDT() {
        return UptDT;
    }

    /**
     * Keeps the DateBean reference itself, so later changes to that object show through
     * getUptDT().
     */
    public void setUptDT(DateBean uptDT) {
        UptDT = uptDT;
    }

    public Long getYourMemFK() {
        return YourMemFK;
    }

    /**
     * Stores the value as given; null is accepted and later returned by getYourMemFK().
     */
    public void setYourMemFK(Long yourMemFK) {
        YourMemFK = yourMemFK;
    }
}
