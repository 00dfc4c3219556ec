/*
 * Holds a single unread chat count, which is set only in the constructor and read back through
 * getCount.
 */
package com.calledor.snaptour.chat.model;

public class UpdateChatUnReadCount {
    private int count;

    public UpdateChatUnReadCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
