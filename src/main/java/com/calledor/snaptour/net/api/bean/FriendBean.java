/*
 * Holds one friend relation record that Gson maps between JSON and its fields through plain getter
 * and setter pairs with no checks or derived values. It follows the same layout as ChatRoomBean:
 * boxed Long ids and counters, DateBean registration and update times, three Object-typed dates
 * and three uppercase strings matched by their own names. It does not implement Serializable, so
 * Java object serialization of it fails with NotSerializableException.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FriendBean {
    @Expose
    private String ALIAS;
    @SerializedName("cate")
    private String Cate;
    @SerializedName("endDT")
    private Object EndDT;
    /**
     * The only String identifier here; every other key-like field is a boxed Long.
     */
    @SerializedName("friendKey")
    private String FriendKey;
    @SerializedName("lastInsertID")
    private Long LastInsertID;
    @SerializedName("memFK")
    private Long MemFK;
    /**
     * Both member numbers are boxed Longs that stay null when absent; compare them with equals,
     * since == on two decoded values of 200 compares distinct objects and gives false.
     */
    @SerializedName("memNoRecved")
    private Long MemNoRecved;
    @SerializedName("memNoRequested")
    private Long MemNoRequested;
    @Expose
    private String PREFIX;
    @SerializedName("parentFK")
    private Long ParentFK;
    @SerializedName("regDT")
    private DateBean RegDT;
    @SerializedName("selfFK")
    private Long SelfFK;
    @SerializedName("seq")
    private Long Seq;
    /**
     * Object-typed: Gson stores a JSON string as String, a number as Double and an object as a
     * map, so check the type before casting.
     */
    @SerializedName("startDT")
    private Object StartDT;
    /**
     * Status is a nullable Long here, whereas ManyBean keeps status as a primitive int.
     */
    @SerializedName("status")
    private Long Status;
    @SerializedName("statusDT")
    private Object StatusDT;
    @SerializedName("statusDesc")
    private String StatusDesc;
    @Expose
    private String TABLE;
    @SerializedName("type")
    private Long Type;
    @SerializedName("uptDT")
    private DateBean UptDT;

    public String getALIAS() {
        return ALIAS;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }

    public String getCate() {
        return Cate;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public Object getEndDT() {
        return EndDT;
    }

    public void setEndDT(Object endDT) {
        EndDT = endDT;
    }

    public String getFriendKey() {
        return FriendKey;
    }

    public void setFriendKey(String friendKey) {
        FriendKey = friendKey;
    }

    public Long getLastInsertID() {
        return LastInsertID;
    }

    public void setLastInsertID(Long lastInsertID) {
        LastInsertID = lastInsertID;
    }

    public Long getMemFK() {
        return MemFK;
    }

    public void setMemFK(Long memFK) {
        MemFK = memFK;
    }

    public Long getMemNoRecved() {
        return MemNoRecved;
    }

    public void setMemNoRecved(Long memNoRecved) {
        MemNoRecved = memNoRecved;
    }

    public Long getMemNoRequested() {
        return MemNoRequested;
    }

    public void setMemNoRequested(Long memNoRequested) {
        MemNoRequested = memNoRequested;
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

    public DateBean getRegDT() {
        return RegDT;
    }

    public void setRegDT(DateBean regDT) {
        RegDT = regDT;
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

    public Long getStatus() {
        return Status;
    }

    public void setStatus(Long status) {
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
     * Stores the DateBean reference given, so later changes to that object show through
     * getUptDT().
     */
    public void setUptDT(DateBean uptDT) {
        UptDT = uptDT;
    }


}
