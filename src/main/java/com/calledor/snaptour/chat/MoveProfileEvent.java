package com.calledor.snaptour.chat;

/**
 * Asks the chat room to open a member's profile.
 */
public class MoveProfileEvent {
    private int memNo;

    public MoveProfileEvent(int memNo) {
        this.memNo = memNo;
    }

    public int getMemNo() {
        return memNo;
    }
}
