/*
 * Holds one message as plain fields that start as "" or 0, so reads never give null unless a
 * setter was handed one. The class is Serializable. Its only derived pieces are getMsgDataBean,
 * which parses msgData on each call, and print, which writes the row to the trace log.
 */
package ra.genius.talk.client.dao.bean;

import java.io.Serializable;

import ra.genius.talk.core.util.Log;

/**
 * One row of talk_message. msg_status: -1 failed, 0 sending, 1 sent; read: 1 or 0.
 */
public class TalkMessageBean implements Serializable {

    /**
     * Logged by print as "_id"; it stays 0 until a value is set.
     */
    private long id = 0;
    private String owner = "";
    private String rid = "";
    private String uid = "";
    private String mid = "";
    private String msg = "";
    private String msgData = "";
    private String msgMeta = "";
    private int msgType = 0;
    private int msgStatus = 0;
    private int read = 0;
    /**
     * An int kept as given; nothing here lowers it or ties it to read.
     */
    private int remainReadCnt = 0;
    /**
     * A long with no unit fixed here; print logs it raw.
     */
    private long time = 0;

    public TalkMessageBean() {
    }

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public String getMsgMeta() {
        return msgMeta;
    }

    public void setMsgMeta(String msgMeta) {
        this.msgMeta = msgMeta;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getRemainReadCnt() {
        return remainReadCnt;
    }

    public void setRemainReadCnt(int remainReadCnt) {
        this.remainReadCnt = remainReadCnt;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TalkMessageDataBean getMsgDataBean() {
        // Built anew from the current msgData string on every call, so changes to the returned
        // bean never reach msgData.
        return new TalkMessageDataBean(msgData);
    }

    public void print() {
        // Leaves out msgData and msgMeta; of the text fields, only msg appears, at the end.
        Log.trace("message _id: " + id + ", owner: " + owner + ", rid: " + rid + ", uid: " + uid
                + ", mid: " + mid + ", type: " + msgType + ", status: " + msgStatus + ", read: " + read
                + ", remain: " + remainReadCnt + ", time: " + time + ", msg: " + msg);
    }
}
