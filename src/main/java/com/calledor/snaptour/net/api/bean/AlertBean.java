/*
 * Holds one alert record as exchanged with the server in JSON. Gson fills each field from the key
 * named in its @SerializedName, so lower-camel JSON keys land in capitalized fields. The getters
 * and setters only read and write those fields, with no checks or conversion. The class does not
 * extend BaseBean, so it keeps its own copies of the shared record columns, with different types.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertBean implements Serializable {

    /**
     * Identifiers are boxed Long, so a key missing from the JSON leaves null here, whereas
     * BaseBean defaults the same columns to -1.
     */
    @SerializedName("seq")
    private Long Seq;
    @SerializedName("cate")
    private String Cate;
    @SerializedName("memFK")
    private Long MemFK;
    @SerializedName("parentFK")
    private Long ParentFK;
    @SerializedName("selfFK")
    private Long SelfFK;
    /**
     * regDT and uptDT are parsed into DateBean, while the start, end and status times further down
     * are left untyped.
     */
    @SerializedName("regDT")
    private DateBean RegDT;
    @SerializedName("lastInsertID")
    private Long LastInsertID;
    /**
     * Primitive int fields read 0 when their key is absent, so a real 0 cannot be told apart from
     * a missing value.
     */
    @SerializedName("status")
    private int Status;

    @SerializedName("alertNo")
    private int AlertNo;

    @SerializedName("title")
    private String Title;

    @SerializedName("contents")
    private String Contents;

    @SerializedName("img1")
    private String Img1;
    @SerializedName("img2")
    private String Img2;
    @SerializedName("img3")
    private String Img3;
    @SerializedName("img4")
    private String Img4;
    @SerializedName("img5")
    private String Img5;

    /**
     * Both the field and its key are named boRead; the accessors are getBoRead and setBoRead.
     */
    @SerializedName("boRead")
    private int boRead;

    /**
     * Long here, while BaseBean keeps type as an int with a -1 default.
     */
    @SerializedName("type")
    private Long Type;
    @SerializedName("detailType")
    private int DetailType;
    /**
     * Declared as Object, so Gson stores whatever the JSON holds: a string stays a String, a
     * number becomes a Double and a nested object becomes a map. Callers must check the runtime
     * type before use.
     */
    @SerializedName("endDT")
    private Object EndDT;
    @SerializedName("statusDT")
    private Object StatusDT;
    @SerializedName("startDT")
    private Object StartDT;
    @SerializedName("statusDesc")
    private String StatusDesc;
    @SerializedName("dtString")
    private String DtString;
    @SerializedName("uptDT")
    private DateBean UptDT;


    @Expose
    private String ALIAS;

    @Expose
    private String TABLE;

    @Expose
    private String PREFIX;


    public String getALIAS() {
        return ALIAS;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }

    public int getAlertNo() {
        return AlertNo;
    }

    public void setAlertNo(int alertNo) {
        AlertNo = alertNo;
    }

    public int getBoRead() {
        return boRead;
    }

    public void setBoRead(int boRead) {
        this.boRead = boRead;
    }

    public Long getSeq() {
        return Seq;
    }

    public void setSeq(Long seq) {
        Seq = seq;
    }

    public String getCate() {
        return Cate;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public Long getMemFK() {
        return MemFK;
    }

    public void setMemFK(Long memFK) {
        MemFK = memFK;
    }

    public Long getParentFK() {
        return ParentFK;
    }

    public void setParentFK(Long parentFK) {
        ParentFK = parentFK;
    }

    public Long getSelfFK() {
        return SelfFK;
    }

    public void setSelfFK(Long selfFK) {
        SelfFK = selfFK;
    }

    public DateBean getRegDT() {
        return RegDT;
    }

    public void setRegDT(DateBean regDT) {
        RegDT = regDT;
    }

    public Long getLastInsertID() {
        return LastInsertID;
    }

    public void setLastInsertID(Long lastInsertID) {
        LastInsertID = lastInsertID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public String getImg2() {
        return Img2;
    }

    public void setImg2(String img2) {
        Img2 = img2;
    }

    public String getImg3() {
        return Img3;
    }

    public void setImg3(String img3) {
        Img3 = img3;
    }

    public String getImg4() {
        return Img4;
    }

    public void setImg4(String img4) {
        Img4 = img4;
    }

    public String getImg5() {
        return Img5;
    }

    public void setImg5(String img5) {
        Img5 = img5;
    }


    public Long getType() {
        return Type;
    }

    public void setType(Long type) {
        Type = type;
    }

    public int getDetailType() {
        return DetailType;
    }

    public void setDetailType(int detailType) {
        DetailType = detailType;
    }

    /**
     * Returns the raw Object that Gson produced; see the note on the field for the shapes it can
     * take.
     */
    public Object getEndDT() {
        return EndDT;
    }

    public void setEndDT(Object endDT) {
        EndDT = endDT;
    }

    public Object getStatusDT() {
        return StatusDT;
    }

    public void setStatusDT(Object statusDT) {
        StatusDT = statusDT;
    }

    public Object getStartDT() {
        return StartDT;
    }

    public void setStartDT(Object startDT) {
        StartDT = startDT;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getDtString() {
        return DtString;
    }

    public void setDtString(String dtString) {
        DtString = dtString;
    }

    public DateBean getUptDT() {
        return UptDT;
    }

    public void setUptDT(DateBean uptDT) {
        UptDT = uptDT;
    }

    public String getPREFIX() {
        return PREFIX;
    }

    public void setPREFIX(String PREFIX) {
        this.PREFIX = PREFIX;
    }

    public String getTABLE() {
        return TABLE;
    }

    public void setTABLE(String TABLE) {
        this.TABLE = TABLE;
    }
}
