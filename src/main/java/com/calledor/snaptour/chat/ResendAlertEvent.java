package com.calledor.snaptour.chat;

/**
 * Asks the chat room whether to resend or delete the failed message at a list position.
 */
public class ResendAlertEvent {
    private int position;

    public ResendAlertEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
