package com.calledor.snaptour.chat;

/**
 * Tells the open chat room to close.
 */
public class FinishEvent {
}
