package com.calledor.snaptour.net.api.bean;

import java.io.Serializable;

/**
 * JSON form of a date; the app reads only its epoch milliseconds.
 */
public class DateBean implements Serializable {

    private long time;

    public long getTime() {
        return time;
    }
}
