/*
 * Holds one room as plain fields with getters and setters and no behaviour of its own. Strings
 * start as "" and numbers at 0, except status, which starts at
 * TalkConstants.ROOM_STATUS_UNDEFINED. Nothing here checks values against the status codes listed
 * above.
 */
package ra.genius.talk.client.dao.bean;

import ra.genius.talk.client.constants.TalkConstants;

/**
 * One row of talk_room. status: 0 normal, 9 deleted, -1 made from a message.
 */
public class TalkRoomBean {

    private long id = 0;
    private String owner = "";
    private String rid = "";
    private String cid = "";
    private String title = "";
    /**
     * Kept as one string; this bean neither parses nor checks it.
     */
    private String memberData = "";
    /**
     * recentMsg, recentMsgType and recentMsgTime are set one by one; nothing here keeps the three
     * in step.
     */
    private String recentMsg = "";
    private int chatRoomNo = 0;
    /**
     * Stored as given; no method here adds to it or clears it.
     */
    private int unreadMsgCount = 0;
    private int recentMsgType = 0;
    private int boSecret = 0;
    private int maxPerson = 0;
    /**
     * The starting value comes from TalkConstants rather than a literal 0, unlike every other int
     * field.
     */
    private int status = TalkConstants.ROOM_STATUS_UNDEFINED;
    /**
     * A long with no unit fixed here.
     */
    private long recentMsgTime = 0;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemberData() {
        return memberData;
    }

    public void setMemberData(String memberData) {
        this.memberData = memberData;
    }

    public String getRecentMsg() {
        return recentMsg;
    }

    public void setRecentMsg(String recentMsg) {
        this.recentMsg = recentMsg;
    }

    public int getChatRoomNo() {
        return chatRoomNo;
    }

    public void setChatRoomNo(int chatRoomNo) {
        this.chatRoomNo = chatRoomNo;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getRecentMsgType() {
        return recentMsgType;
    }

    public void setRecentMsgType(int recentMsgType) {
        this.recentMsgType = recentMsgType;
    }

    public int getBoSecret() {
        return boSecret;
    }

    public void setBoSecret(int boSecret) {
        this.boSecret = boSecret;
    }

    public int getMaxPerson() {
        return maxPerson;
    }

    public void setMaxPerson(int maxPerson) {
        this.maxPerson = maxPerson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRecentMsgTime() {
        return recentMsgTime;
    }

    public void setRecentMsgTime(long recentMsgTime) {
        this.recentMsgTime = recentMsgTime;
    }
}
