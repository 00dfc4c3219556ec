package com.calledor.snaptour.chat;

/**
 * Tells the open chat room to reload its room info.
 */
public class RefreshChatEvent {
}
