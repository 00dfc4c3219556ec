/*
 * Holds one chat room record that Gson maps between JSON and the annotated fields, together with
 * client-side values that screens fill in themselves: a target member profile, the unread count
 * and the recent message text, type and time. Every method is a plain getter or setter, so nothing
 * is validated or derived and each getter hands back the stored reference. The class implements
 * Serializable, so a room can be written with Java object serialization as long as the objects it
 * holds can be too.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatRoomBean implements Serializable {
    /**
     * The list is matched by the JSON key "memberBeans"; when that key is missing the field stays
     * null rather than becoming an empty list, so callers must check before iterating.
     */
    @SerializedName("memberBeans")
    private List<MemberBean> mMemberBeans;
    @Expose
    private String ALIAS;
    /**
     * Numeric fields are boxed Longs, so an absent or null value stays null, and auto-unboxing it,
     * as in getCurPerson() < getMaxPerson(), throws NullPointerException.
     */
    @SerializedName("availGender")
    private Long AvailGender;
    @SerializedName("boSecret")
    private Long BoSecret;
    @SerializedName("cate")
    private String Cate;
    @SerializedName("chatRoomNo")
    private Long ChatRoomNo;
    @SerializedName("contents")
    private String Contents;
    @SerializedName("curPerson")
    private Long CurPerson;
    @SerializedName("dtString")
    private String DtString;
    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives: a string stays a String, a
     * number becomes a Double (5 arrives as 5.0), an object becomes a map and null stays null;
     * test the runtime type before casting.
     */
    @SerializedName("endDT")
    private Object EndDT;
    @SerializedName("lastInsertID")
    private Long LastInsertID;
    @SerializedName("maxPerson")
    private Long MaxPerson;
    @SerializedName("memFK")
    private Long MemFK;
    @Expose
    private String PREFIX;
    @SerializedName("parentFK")
    private Long ParentFK;
    /**
     * Unlike endDT, startDT and statusDT, the registration and update times decode into the
     * structured DateBean type.
     */
    @SerializedName("regDT")
    private DateBean RegDT;
    @SerializedName("rid")
    private String Rid;
    /**
     * Gson takes the element type from this field's generic signature, so each array entry is
     * decoded as a Bean.
     */
    @SerializedName("rsContactList")
    private List<Bean> RsContactList;
    @SerializedName("rtype")
    private Long Rtype;
    @SerializedName("selfFK")
    private Long SelfFK;
    @SerializedName("seq")
    private Long Seq;
    @SerializedName("startDT")
    private Object StartDT;
    @SerializedName("status")
    private Long Status;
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
    @SerializedName("uid")
    private String Uid;
    @SerializedName("uptDT")
    private DateBean UptDT;
    @SerializedName("vid")
    private Long Vid;



    /**
     * Not annotated, so default Gson still reads and writes it under the key
     * "privateChatTargetMemberBean"; it stays null until a caller sets it.
     */
    private MemberBean privateChatTargetMemberBean; //1:1 대화에서 내가 아닌 상대편 microprofile

    /*
    * Below Field are for UI
    * */
    private int     unreadMsgCount = 0;
    /**
     * Because the class keeps its implicit no-argument constructor, Gson runs these initializers
     * before filling fields, so a room decoded without these keys reports 0 unread and "" rather
     * than null.
     */
    private String  recentMsg = "";
    private int     recentMsgType = 0;
    private long    recentMsgTime = 0;


    public MemberBean getPrivateChatTargetMemberBean() {
        return privateChatTargetMemberBean;
    }

    public void setPrivateChatTargetMemberBean(MemberBean privateChatTargetMemberBean) {
        this.privateChatTargetMemberBean = privateChatTargetMemberBean;
    }

    /**
     * Returns the stored list itself, so adding or removing members through it changes this room's
     * list.
     */
    public List<MemberBean> getMemberBeans() {
        return mMemberBeans;
    }
    public void setMemberBeans(List<MemberBean> memberBeans) {
        this.mMemberBeans = memberBeans;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getRecentMsg() {
        return recentMsg;
    }

    public void setRecentMsg(String recentMsg) {
        this.recentMsg = recentMsg;
    }

    public int getRecentMsgType() {
        return recentMsgType;
    }

    public void setRecentMsgType(int recentMsgType) {
        this.recentMsgType = recentMsgType;
    }

    public long getRecentMsgTime() {
        return recentMsgTime;
    }

    public void setRecentMsgTime(long recentMsgTime) {
        this.recentMsgTime = recentMsgTime;
    }

    public String getALIAS() {
        return ALIAS;
    }

    public Long getAvailGender() {
        return AvailGender;
    }

    public Long getBoSecret() {
        return BoSecret;
    }

    public String getCate() {
        return Cate;
    }

    /**
     * Returns a boxed Long, so compare room numbers with equals: two decoded rooms numbered 200
     * hold distinct Long objects and == gives false, while numbers from -128 to 127 come from the
     * Long cache and only happen to compare equal.
     */
    public Long getChatRoomNo() {
        return ChatRoomNo;
    }

    public String getContents() {
        return Contents;
    }

    public Long getCurPerson() {
        return CurPerson;
    }

    public String getDtString() {
        return DtString;
    }

    public Object getEndDT() {
        return EndDT;
    }

    public Long getLastInsertID() {
        return LastInsertID;
    }

    public Long getMaxPerson() {
        return MaxPerson;
    }

    public Long getMemFK() {
        return MemFK;
    }

    public String getPREFIX() {
        return PREFIX;
    }

    public Long getParentFK() {
        return ParentFK;
    }

    public String getRid() {
        return Rid;
    }

    public List<Bean> getRsContactList() {
        return RsContactList;
    }

    public Long getRtype() {
        return Rtype;
    }

    public Long getSelfFK() {
        return SelfFK;
    }

    public Long getSeq() {
        return Seq;
    }

    public Object getStartDT() {
        return StartDT;
    }

    public Long getStatus() {
        return Status;
    }

    public Object getStatusDT() {
        return StatusDT;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public String getTABLE() {
        return TABLE;
    }

    public String getTitle() {
        return Title;
    }

    public Long getType() {
        return Type;
    }

    public String getUid() {
        return Uid;
    }

    public Long getVid() {
        return Vid;
    }

    public DateBean getRegDT() {
        return RegDT;
    }

    public DateBean getUptDT() {
        return UptDT;
    }

    public void setALIAS(String ALIAS) {
        this.ALIAS = ALIAS;
    }

    public void setAvailGender(Long availGender) {
        AvailGender = availGender;
    }

    public void setBoSecret(Long boSecret) {
        BoSecret = boSecret;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public void setChatRoomNo(Long chatRoomNo) {
        ChatRoomNo = chatRoomNo;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    /**
     * Setters store the value without checks, so setCurPerson(5L) alongside a maxPerson of 3L is
     * kept exactly as given.
     */
    public void setCurPerson(Long curPerson) {
        CurPerson = curPerson;
    }

    public void setDtString(String dtString) {
        DtString = dtString;
    }

    public void setEndDT(Object endDT) {
        EndDT = endDT;
    }

    public void setLastInsertID(Long lastInsertID) {
        LastInsertID = lastInsertID;
    }

    public void setMaxPerson(Long maxPerson) {
        MaxPerson = maxPerson;
    }

    public void setMemFK(Long memFK) {
        MemFK = memFK;
    }

    public void setPREFIX(String PREFIX) {
        this.PREFIX = PREFIX;
    }

    public void setParentFK(Long parentFK) {
        ParentFK = parentFK;
    }

    public void setRegDT(DateBean regDT) {
        RegDT = regDT;
    }

    public void setRid(String rid) {
        Rid = rid;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setRsContactList(List<Bean> rsContactList) {
        RsContactList = rsContactList;
    }

    public void setRtype(Long rtype) {
        Rtype = rtype;
    }

    public void setSelfFK(Long selfFK) {
        SelfFK = selfFK;
    }

    public void setSeq(Long seq) {
        Seq = seq;
    }

    public void setStartDT(Object startDT) {
        StartDT = startDT;
    }

    public void setStatus(Long status) {
        Status = status;
    }

    public void setStatusDT(Object statusDT) {
        StatusDT = statusDT;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public void setTABLE(String TABLE) {
        this.TABLE = TABLE;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(Long type) {
        Type = type;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public void setUptDT(DateBean uptDT) {
        UptDT = uptDT;
    }

    public void setVid(Long vid) {
        Vid = vid;
    }
}
