/*
 * Groups the integer codes used for members (device type, gender, sign-up channel, member type,
 * status and admin level) as public static final ints. Each is a compile-time constant, so Java
 * copies the value into the classes that use it, and changing a number here only reaches those
 * classes once they are recompiled.
 */
package com.calledor.snaptour.net.api.bean;

public class MemberBaseConstants {
    public static final int DEVICE_TYPE_ANDROID = 1;
    public static final int DEVICE_TYPE_IPHONE = 2;
    public static final int DEVICE_TYPE_WEB = 3;
    public static final int DEVICE_TYPE_MWEB = 4;

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static final int JOIN_CHANNEL_APP_NORMAL = 1;
    public static final int JOIN_CHANNEL_APP_KAKAO = 2;
    public static final int JOIN_CHANNEL_APP_FACEBOOK = 3;
    public static final int JOIN_CHANNEL_APP_NAVER = 4;


    /**
     * Web channels repeat the app channel order with 100 added, so app Kakao 2 matches web Kakao
     * 102.
     */
    public static final int JOIN_CHANNEL_WEB_NORMAL = 101;
    public static final int JOIN_CHANNEL_WEB_KAKAO = 102;
    public static final int JOIN_CHANNEL_WEB_FACEBOOK = 103;
    public static final int JOIN_CHANNEL_WEB_NAVER = 104;

    /**
     * Type codes 10, 20 and 30 reuse the same numbers as the first three status codes, so a bare
     * value only makes sense together with the field it came from.
     */
    public static final int TYPE_NORMAL = 10;
    public static final int TYPE_SUPPLY = 20;
    public static final int TYPE_CONSUMER = 30;
    public static final int TYPE_ADMIN = 100;

    public static final int STATUS_WAIT = 10;
    public static final int STATUS_APPROVED = 20;
    public static final int STATUS_REJECT = 30;
    public static final int STATUS_STOP = 40;
    public static final int STATUS_ASSOCIATE = 50;
    /**
     * Declared out of numeric order; the values 97, 98 and 99 are still distinct from each other
     * and from the other status codes.
     */
    public static final int STATUS_DELETED = 99;
    public static final int STATUS_WITHDRAW = 98;
    public static final int STATUS_SLEEP = 97;
    public static final int STATUS_OK = 100;

    public static final int ADMIN_LEVEL_SUPERADMIN = 99;
}
