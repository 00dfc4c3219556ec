package com.calledor.snaptour.chat;

/**
 * Asks the chat room to offer kicking or banning a member.
 */
public class KickEvent {
    private int chatRoomNo;
    private int targetMemNo;

    public KickEvent(int chatRoomNo, int targetMemNo) {
        this.chatRoomNo = chatRoomNo;
        this.targetMemNo = targetMemNo;
    }

    public int getChatRoomNo() {
        return chatRoomNo;
    }

    public int getTargetMemNo() {
        return targetMemNo;
    }
}
