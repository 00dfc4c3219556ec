package com.calledor.snaptour.main.event;

/**
 * 새로운 채팅 메시지를 받았음을 알리는 Event
 */
public class NewChatMessageEvent {
}
