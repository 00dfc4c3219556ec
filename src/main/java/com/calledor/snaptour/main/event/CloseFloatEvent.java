package com.calledor.snaptour.main.event;

/**
 * 열려있는 Fab 메뉴를 닫도록 하는 Event
 */
public class CloseFloatEvent {
}
