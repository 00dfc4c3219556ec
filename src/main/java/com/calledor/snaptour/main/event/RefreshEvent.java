/*
 * Marker event with no fields; its type alone is the message.
 */
package com.calledor.snaptour.main.event;

public class RefreshEvent {
}
