/*
 * A plain holder: setters fill it and getters read it back, with no checks. Strings start as "",
 * while the receiver list and the encoder start as null, so readers must allow for both being
 * absent.
 */
package ra.genius.talk.client.service;

import java.util.ArrayList;

import ra.genius.talk.client.encoder.IDataEncoder;

/**
 * One queued outgoing message: its local id, room, receivers, data and the encoder that finishes
 * the data (uploads) before the 3100 frame.
 */
public class TalkMessageServiceBean {

    /**
     * Starts at 0; nothing here makes it unique.
     */
    private long identifier = 0;
    private String roomId = "";
    private String roomType = "";
    private ArrayList<String> receiveUserIdList = null;
    private String data = "";
    /**
     * Null until set; nothing in this bean calls it.
     */
    private IDataEncoder encoder = null;

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public ArrayList<String> getReceiveUserIdList() {
        // Returns the stored list itself, so a caller's changes show here too.
        return receiveUserIdList;
    }

    public void setReceiveUserIdList(ArrayList<String> receiveUserIdList) {
        this.receiveUserIdList = receiveUserIdList;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public IDataEncoder getEncoder() {
        return encoder;
    }

    public void setEncoder(IDataEncoder encoder) {
        this.encoder = encoder;
    }
}
