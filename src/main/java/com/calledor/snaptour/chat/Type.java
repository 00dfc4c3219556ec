package com.calledor.snaptour.chat;

/**
 * Kind of chat bubble tapped, carried by ItemClickEvent.
 */
public enum Type {
    IMAGE, VIDEO, LOCATION, LETSGO
}
