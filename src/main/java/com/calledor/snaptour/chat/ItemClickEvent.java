package com.calledor.snaptour.chat;

import java.util.Map;

/**
 * A tapped chat bubble: its kind and the extras for the screen it opens.
 */
public class ItemClickEvent {
    private Type type;
    private Map<String, Object> extras;

    public ItemClickEvent(Type type, Map<String, Object> extras) {
        this.type = type;
        this.extras = extras;
    }

    public Type getType() {
        return type;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
