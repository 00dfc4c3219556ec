/*
 * Fixed string keys for the fields of a talk message and of its metadata, grouped into message
 * keys, general metadata keys and content keys; each constant is a public static final String.
 */
package ra.genius.talk.client.constants;

public class TalkDataScheme {

    // Action data scheme for talk.
    public static final String MSG_ACTION_MEM_NOS = "actionMemNos";
    /**
     * Spellings differ within this group, camelCase for some keys and snake_case for others, so
     * each key must be used exactly as written here.
     */
    public static final String MSG = "msg";
    public static final String MSG_TYPE = "msg_type";
    public static final String MSG_META = "msg_meta";
    public static final String MSG_SENDER_MEM_NO = "senderMemNo";
    public static final String MSG_SENDER_NAME = "senderName";

    // Meta data scheme
    public static final String META_ROOM = "room";
    public static final String META_NATION = "nation";
    public static final String META_MEMBER = "member";
    public static final String META_USER = "user";
    public static final String META_TITLE = "title";

    public static final String META_BINARY = "binary";
    public static final String META_SIZE = "size";
    public static final String META_NAME = "name";
    public static final String META_EXT = "ext";

    // for contents scheme
    public static final String META_IMAGE = "image";
    /**
     * Here the constant name and the key text differ: META_LETSGO holds "share", and
     * META_IS_OPTION below holds "option".
     */
    public static final String META_LETSGO = "share";
    public static final String META_LOCATION = "location";
    public static final String META_DATE = "date";
    public static final String META_IS_OPTION = "option";

    public static final String META_ADDRESS = "address";
    public static final String META_EXTRA = "extra";
    public static final String META_TIME = "time";

    public static final String META_WIDTH = "width";
    public static final String META_HEIGHT = "height";

    public static final String META_GID = "gid";
    public static final String META_LATITUDE = "latitude";
    public static final String META_LONGITUDE = "longitude";

    /**
     * These are two distinct keys, so a path stored under one is never read back through the
     * other.
     */
    public static final String META_LOCAL_PATH = "local_path";
    public static final String META_REMOTE_PATH = "remote_path";
}
