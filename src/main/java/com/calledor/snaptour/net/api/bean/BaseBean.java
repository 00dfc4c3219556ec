/*
 * Base record for beans that carry the common columns: sequence, category, type, status, owner and
 * parent links, and registration, update, start, end and status times. Each column has a plain
 * getter and setter. Numeric ids start at -1, and text and dates start at null, so an unset value
 * can be told apart. The $ constants give the key name for each column.
 */
package com.calledor.snaptour.net.api.bean;

import java.io.Serializable;

public class BaseBean implements Serializable  {

	public static final String $SEQ = "seq";
	public static final String $CATE = "cate";
	public static final String $TYPE = "type";
	public static final String $STATUS = "status";
	public static final String $STATUSDESC = "statusDesc";
	public static final String $STARTDT = "startYMD";
	/**
	 * The start and end keys are startYMD and endYMD, while the matching fields are named startDT
	 * and endDT.
	 */
	public static final String $ENDDT = "endYMD";
	public static final String $STATUSDT = "statusDT";
	public static final String $REGDT = "regDT";
	public static final String $UPTDT = "uptDT";
	public static final String $LASTINSERTID = "lastInsertID";
	public static final String $MEMFK = "memFK";
	public static final String $PARENTFK = "parentFK";
	public static final String $SELFFK = "selfFK";

	/**
	 * -1 marks a value that was never set, which keeps it distinct from 0.
	 */
	protected int type = -1;

	protected int status = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	protected int seq = -1;

	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}


	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}

	protected String cate = null;

	/**
	 * Static, so one value would be shared by every instance and subclass; Gson also skips static
	 * fields by default.
	 */
	private static String _ALIAS;
	private static String _TABLE;
	private static String _PREFIX;

	public int getMemFK() {
		return memFK;
	}

	public void setMemFK(int memFK) {
		this.memFK = memFK;
	}

	protected int memFK = -1;

	public int getParentFK() {
		return parentFK;
	}

	public void setParentFK(int parentFK) {
		this.parentFK = parentFK;
	}

	protected int parentFK = -1;

	public int getSelfFK() {
		return selfFK;
	}

	public void setSelfFK(int selfFK) {
		this.selfFK = selfFK;
	}

	protected int selfFK = -1;

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	protected String statusDesc = null;

	public DateBean getStartDT() {
		return startDT;
	}

	public void setStartDT(DateBean startDT) {
		this.startDT = startDT;
	}
	public DateBean getEndDT() {
		return endDT;
	}

	public void setEndDT(DateBean endDT) {
		this.endDT = endDT;
	}

	public DateBean getRegDT() {
		return regDT;
	}

	public void setRegDT(DateBean regDT) {
		this.regDT = regDT;
	}

	public DateBean getUptDT() {
		return uptDT;
	}
	
	public void setUptDT(DateBean uptDT) {
		this.uptDT = uptDT;
	}

	public DateBean getStatusDT() {
		return statusDT;
	}

	public void setStatusDT(DateBean statusDT) {
		this.statusDT = statusDT;
	}

	public int getLastInsertID() {
		return lastInsertID;
	}

	public void setLastInsertID(int lastInsertID) {
		this.lastInsertID = lastInsertID;
	}


	protected DateBean startDT = null;
	protected DateBean endDT = null;
	protected DateBean regDT = null;
	protected DateBean uptDT = null;
	protected DateBean statusDT = null;

	/**
	 * Starts at 0 rather than -1, unlike the other numeric ids.
	 */
	protected int lastInsertID = 0;

}
