/*
 * Shared numeric and string codes for room status, read state, message send status, message types
 * and room types, grouped by value type.
 */
package ra.genius.talk.client.constants;

public class TalkConstants {

    // Int.
    public static final int ROOM_STATUS_NORMAL = 0;
    public static final int ROOM_STATUS_DELETE = 9;
    public static final int ROOM_STATUS_UNDEFINED = -1;

    public static final int READ = 1;
    public static final int UNREAD = 0;

    /**
     * Send status runs from -1 through 0 to 1, so a negative value alone marks a failure.
     */
    public static final int MSG_STATUS_FAIL = -1;
    public static final int MSG_STATUS_SEND = 0;
    public static final int MSG_STATUS_SUCCESS = 1;

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_INVITE = 3;
    public static final int TYPE_LETSGO = 4;
    public static final int TYPE_LOCATION = 5;

    public static final int TYPE_DATE = 10;

    /**
     * Codes 96 to 99 lie outside the 0 to 10 range of the type codes above, so none of them can
     * equal one of those.
     */
    public static final int TYPE_JOIN    = 96;
    public static final int TYPE_EXIT    = 97;
    public static final int TYPE_KICK    = 98;
    public static final int TYPE_DESTROY = 99;

    // Long.
    public static final long EMPTY_ID = 0L;

    // String.
    public static final String RTYPE_SINGLE = "S";
    public static final String RTYPE_MULTI = "M";
}
