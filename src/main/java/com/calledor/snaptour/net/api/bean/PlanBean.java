/*
 * Holds one plan record for Gson. Each field carries @SerializedName, which ties a lowerCamel JSON
 * key to a capitalized Java field, and each getter and setter only reads or writes its one field.
 * Boxed Long fields stay null when their key is absent, while the int fields fall back to 0, so
 * for those a missing value looks like zero. PREFIX, TABLE and ALIAS have only @Expose and so use
 * their own field names as JSON keys. With a Gson built using
 * excludeFieldsWithoutExposeAnnotation, those three would be the only fields read or written.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs DateBean and every element of RelMemberBeans to be
 * Serializable, or writing it fails with NotSerializableException.
 */
public class PlanBean implements Serializable {

    /**
     * The JSON key comes from the annotation string and not from the field name, so renaming the
     * field keeps the wire format, but editing the string changes it.
     */
    @SerializedName("advanSeq")
    private Long AdvanSeq;
    @SerializedName("area")
    private String Area;
    @SerializedName("boRecomm")
    private Long BoRecomm;
    @SerializedName("cate")
    private String Cate;
    @SerializedName("contents")
    private String Contents;
    @SerializedName("endDT")
    private DateBean EndDT;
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
    @SerializedName("keywords")
    private String Keywords;
    @SerializedName("lastInsertID")
    private Long LastInsertID;
    /**
     * Declared int while most other numeric fields are Long, so an absent key gives 0 here instead
     * of null.
     */
    @SerializedName("memFK")
    private int MemFK;
    @SerializedName("nConcernPerson")
    private Long NConcernPerson;
    @SerializedName("nPlanCostPerPerson")
    private Long NPlanCostPerPerson;

    /**
     * Like MemFK, a plain int whose value is 0 when the key is missing.
     */
    @SerializedName("nPlanPerson")
    private int NPlanPerson;
    @SerializedName("nation")
    private String Nation;
    @Expose
    private String PREFIX;
    @SerializedName("parentFK")
    private Long ParentFK;
    @SerializedName("planGender")
    private int PlanGender;
    @SerializedName("planNo")
    private int PlanNo;
    @SerializedName("regDT")
    private DateBean RegDT;
    /**
     * Declared with element type Object, so Gson fills it with generic values: maps for JSON
     * objects and Double for numbers, not typed member beans.
     */
    @SerializedName("relMemberBeans")
    private List<Object> RelMemberBeans;
    @SerializedName("rsCount")
    private Long RsCount;
    @SerializedName("rsEmail")
    private String RsEmail;
    @SerializedName("rsName")
    private String RsName;
    @SerializedName("selfFK")
    private Long SelfFK;
    /**
     * Stays null until it is set or read from JSON, so callers that unbox it to long must check
     * for null first.
     */
    @SerializedName("seq")
    private Long Seq;
    @SerializedName("startDT")
    private DateBean StartDT;
    @SerializedName("status")
    private Long Status;
    @SerializedName("statusDT")
    private DateBean StatusDT;
    @SerializedName("statusDesc")
    private String StatusDesc;
    /**
     * Mapped the same way as PREFIX, under the key "TABLE".
     */
    @Expose
    private String TABLE;

    @SerializedName("title")
    private String Title;
    @SerializedName("type")
    private Long Type;
    @SerializedName("uptDT")
    private DateBean UptDT;
    @SerializedName("whereType")
    private int WhereType;

    /**
     * The key matches the field name exactly. As an int, this field reads 0 when the key is
     * missing.
     */
    @SerializedName("rsStatusOfPolice")    
    private int rsStatusOfPolice;
    
    @SerializedName("rsApproveCount")
    private int rsApproveCount;
    
    @SerializedName("rsStatusOfFriend")
    private int rsStatusOfFriend;
    
    @SerializedName("currency")
    private String currency;


    /**
     * Mapped under the key "ALIAS", the same way as PREFIX and TABLE.
     */
    @Expose
    private String ALIAS;

    public String getALIAS() {
        return ALIAS;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment writes the field
     * without needing this.
     */
    public void setALIAS(String alias) {
        ALIAS = alias;
    }

    public Long getAdvanSeq() {
        return AdvanSeq;
    }

    public void setAdvanSeq(Long advanSeq) {
        AdvanSeq = advanSeq;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public Long getBoRecomm() {
        return BoRecomm;
    }

    public void setBoRecomm(Long boRecomm) {
        BoRecomm = boRecomm;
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

    public DateBean getEndDT() {
        return EndDT;
    }

    public void setEndDT(DateBean endDT) {
        EndDT = endDT;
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

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public Long getLastInsertID() {
        return LastInsertID;
    }

    public void setLastInsertID(Long lastInsertID) {
        LastInsertID = lastInsertID;
    }

    public int getMemFK() {
        return MemFK;
    }

    public void setMemFK(int memFK) {
        MemFK = memFK;
    }

    public Long getNConcernPerson() {
        return NConcernPerson;
    }

    public int getRsApproveCount() {
		return rsApproveCount;
	}

	public void setRsApproveCount(int rsApproveCount) {
		this.rsApproveCount = rsApproveCount;
	}

	/**
	 * Setter for NConcernPerson, separated from its getter by the rsApproveCount pair; a null
	 * argument is stored as is.
	 */
	public void setNConcernPerson(Long nConcernPerson) {
        NConcernPerson = nConcernPerson;
    }

    public Long getNPlanCostPerPerson() {
        return NPlanCostPerPerson;
    }

    public void setNPlanCostPerPerson(Long nPlanCostPerPerson) {
        NPlanCostPerPerson = nPlanCostPerPerson;
    }

    public int getNPlanPerson() {
        return NPlanPerson;
    }

    public void setNPlanPerson(int nPlanPerson) {
        NPlanPerson = nPlanPerson;
    }

    public String getNation() {
        return Nation;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    public String getPREFIX() {
        return PREFIX;
    }

    public void setPREFIX(String prefix) {
        PREFIX = prefix;
    }

    public Long getParentFK() {
        return ParentFK;
    }

    public void setParentFK(Long parentFK) {
        ParentFK = parentFK;
    }

    public int getPlanGender() {
        return PlanGender;
    }

    public void setPlanGender(int planGender) {
        PlanGender = planGender;
    }

    public int getPlanNo() {
        return PlanNo;
    }

    public void setPlanNo(int planNo) {
        PlanNo = planNo;
    }

    public DateBean getRegDT() {
        return RegDT;
    }

    public void setRegDT(DateBean regDT) {
        RegDT = regDT;
    }

    /**
     * Returns the stored list itself, so anything a caller adds or removes shows up in this bean.
     */
    public List<Object> getRelMemberBeans() {
        return RelMemberBeans;
    }

    /**
     * Keeps the caller's list instead of a copy, so later changes made through that reference
     * reach this bean.
     */
    public void setRelMemberBeans(List<Object> relMemberBeans) {
        RelMemberBeans = relMemberBeans;
    }

    public Long getRsCount() {
        return RsCount;
    }

    public void setRsCount(Long rsCount) {
        RsCount = rsCount;
    }

    public String getRsEmail() {
        return RsEmail;
    }

    public void setRsEmail(String rsEmail) {
        RsEmail = rsEmail;
    }

    public String getRsName() {
        return RsName;
    }

    public void setRsName(String rsName) {
        RsName = rsName;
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

    public DateBean getStartDT() {
        return StartDT;
    }

    public void setStartDT(DateBean startDT) {
        StartDT = startDT;
    }

    /**
     * Returns the boxed value, which may be null, so comparing it with ==, or unboxing it, needs
     * care.
     */
    public Long getStatus() {
        return Status;
    }

    public void setStatus(Long status) {
        Status = status;
    }

    public DateBean getStatusDT() {
        return StatusDT;
    }

    public void setStatusDT(DateBean statusDT) {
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

    public void setTABLE(String table) {
        TABLE = table;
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

    public void setUptDT(DateBean uptDT) {
        UptDT = uptDT;
    }

    public int getWhereType() {
        return WhereType;
    }

    public void setWhereType(int whereType) {
        WhereType = whereType;
    }
    
    
    
    public int getRsStatusOfPolice() {
		return rsStatusOfPolice;
	}

	public void setRsStatusOfPolice(int rsStatusOfPolice) {
		this.rsStatusOfPolice = rsStatusOfPolice;
	}
    
	
    public int getRsStatusOfFriend() {
		return rsStatusOfFriend;
	}

	public void setRsStatusOfFriend(int rsStatusOfFriend) {
		this.rsStatusOfFriend = rsStatusOfFriend;
	}
    
	public String getCurrency() {
		return currency;
	}

	/**
	 * Stores any string, including null, with no check of its format.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	

}
