/*
 * Holds one category record that Gson binds from JSON, using the same lowerCamel key mapping and
 * the same @Expose-only PREFIX, TABLE and ALIAS fields as BoardBean. Here regDT and uptDT arrive
 * as DateBean, while endDT, startDT and statusDT are plain Object. The category number is a
 * primitive int rather than a Long.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CateBean implements Serializable {

	@SerializedName("regDT")
	private DateBean RegDT;
	@SerializedName("uptDT")
	private DateBean UptDT;
	/**
	 * Because the field is declared as Object, Gson fills it with whatever the JSON holds. A
	 * nested object becomes a Map with String keys, a number becomes a Double, text becomes a
	 * String, and null stays null. It never becomes a DateBean, so casting it to one throws
	 * ClassCastException.
	 */
	@SerializedName("endDT")
	private Object EndDT;
	@SerializedName("startDT")
	private Object StartDT;
	@SerializedName("selfFK")
	private Long SelfFK;
	@SerializedName("lastInsertID")
	private Long LastInsertID;
	@SerializedName("cate")
	private String Cate;
	@SerializedName("type")
	private Long Type;
	@SerializedName("parentFK")
	private Long ParentFK;
	/**
	 * As a primitive int, this stays 0 when the response has no "cateNo", so 0 cannot be told
	 * apart from a missing key. Gson also writes it on every toJson call, even when it was never
	 * set.
	 */
	@SerializedName("cateNo")
	private int CateNo;
	@SerializedName("memFK")
	private Long MemFK;
	@Expose
	private String PREFIX;
	@SerializedName("status")
	private Long Status;
	@SerializedName("statusDesc")
	private String StatusDesc;
	/**
	 * Uses the same Object handling as EndDT and StartDT.
	 */
	@SerializedName("statusDT")
	private Object StatusDT;
	@Expose
	private String ALIAS;
	@SerializedName("seq")
	private Long Seq;
	@Expose
	private String TABLE;

	public DateBean getRegDT() {
		return RegDT;
	}

	public void setRegDT(DateBean RegDT) {
		this.RegDT = RegDT;
	}

	public DateBean getUptDT() {
		return UptDT;
	}

	public void setUptDT(DateBean UptDT) {
		this.UptDT = UptDT;
	}

	public Object getEndDT() {
		return EndDT;
	}

	public void setEndDT(Object EndDT) {
		this.EndDT = EndDT;
	}

	public Object getStartDT() {
		return StartDT;
	}

	public void setStartDT(Object StartDT) {
		this.StartDT = StartDT;
	}

	public Long getSelfFK() {
		return SelfFK;
	}

	public void setSelfFK(Long SelfFK) {
		this.SelfFK = SelfFK;
	}

	public Long getLastInsertID() {
		return LastInsertID;
	}

	public void setLastInsertID(Long LastInsertID) {
		this.LastInsertID = LastInsertID;
	}

	public String getCate() {
		return Cate;
	}

	public void setCate(String Cate) {
		this.Cate = Cate;
	}

	public Long getType() {
		return Type;
	}

	public void setType(Long Type) {
		this.Type = Type;
	}

	public Long getParentFK() {
		return ParentFK;
	}

	public void setParentFK(Long ParentFK) {
		this.ParentFK = ParentFK;
	}

	public int getCateNo() {
		return CateNo;
	}

	public void setCateNo(int CateNo) {
		this.CateNo = CateNo;
	}

	public Long getMemFK() {
		return MemFK;
	}

	public void setMemFK(Long MemFK) {
		this.MemFK = MemFK;
	}

	public String getPREFIX() {
		return PREFIX;
	}

	public void setPREFIX(String PREFIX) {
		this.PREFIX = PREFIX;
	}

	public Long getStatus() {
		return Status;
	}

	public void setStatus(Long Status) {
		this.Status = Status;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public void setStatusDesc(String StatusDesc) {
		this.StatusDesc = StatusDesc;
	}

	public Object getStatusDT() {
		return StatusDT;
	}

	public void setStatusDT(Object StatusDT) {
		this.StatusDT = StatusDT;
	}

	public String getALIAS() {
		return ALIAS;
	}

	public void setALIAS(String ALIAS) {
		this.ALIAS = ALIAS;
	}

	public Long getSeq() {
		return Seq;
	}

	public void setSeq(Long Seq) {
		this.Seq = Seq;
	}

	public String getTABLE() {
		return TABLE;
	}

	public void setTABLE(String TABLE) {
		this.TABLE = TABLE;
	}
}
