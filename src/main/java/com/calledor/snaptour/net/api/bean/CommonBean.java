/*
 * Shared integer codes in which several names share one value, so -1 stands for ALL, UNDEFINED,
 * FREE, INVALID and UNLIMITED, 0 for FALSE and NONE, and 1 for TRUE and LIST_TYPE_INFINITE,
 * leaving only the field being read to tell them apart.
 */
package com.calledor.snaptour.net.api.bean;

public class CommonBean {
    public static final int    ALL                             = -1;
    public static final int    UNDEFINED                       = -1;
    public static final int    LIST_TYPE_INFINITE              = 1;
    public static final int    LIST_TYPE_LASTNUM               = 2;
    public static final int    LIST_TYPE_PAGE                  = 3;
    public static final int    FALSE                           = 0;
    public static final int    TRUE                            = 1;
    public static final int    FREE                            = -1;
    public static final int    INVALID                         = -1;
    public static final int    UNLIMITED                       = -1;
    public static final int    NONE                            = 0;



}
