package com.calledor.snaptour.chat;

/**
 * Tells the chat list to reload.
 */
public class RefreshChatListEvent {
}
