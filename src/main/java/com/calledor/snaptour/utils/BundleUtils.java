/*
 * Copies each map entry into a new Bundle with the put call that matches its type.
 */
package com.calledor.snaptour.utils;

import android.os.Bundle;

import java.util.Map;

/**
 * Turns a map of extras into a Bundle, keeping each value's type.
 */
public class BundleUtils {

    public static Bundle put(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only String, Integer, Long and Double are kept; null or any other type is skipped,
            // so a map of n to 3 and ok to true gives a Bundle holding only the int n.
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            }
        }
        return bundle;
    }
}
