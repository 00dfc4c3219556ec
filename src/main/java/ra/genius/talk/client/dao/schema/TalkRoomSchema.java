package ra.genius.talk.client.dao.schema;

/**
 * Column names of the talk_room table, shared by TalkRoomDaoEncoder and TalkRoomDaoDecoder.
 */
public class TalkRoomSchema {
	public static final String TABLE = "talk_room";
	
	public static final String ID = "_id";
	public static final String OWNER = "owner";					// 계정

	public static final String RID = "rid";						// 채팅방 ID
	public static final String CID = "cid";						// 방장 ID
	public static final String TITLE = "title";					// 채팅방 제목
	/**
	 * The camelCase values here and for boSecret and maxPerson are the stored column names, so
	 * keep them exactly as written.
	 */
	public static final String CHAT_ROOM_NO = "chatRoomNo";					// 번호
	public static final String MEMBER_DATA = "member_data";		// 회원 정보
	public static final String UNREAD_MSG_COUNT = "unread_msg_count";// 안읽은 메시지의 수
	public static final String RECENT_MSG = "recent_msg";		// 최근 메시지
	public static final String RECENT_MSG_TYPE = "recent_msg_type";//최근 메시지의 유형
	public static final String RECENT_MSG_TIME = "recent_msg_time";//최근 메시지의 시간
	public static final String BOSECRET = "boSecret";				// 비밀방 0 : 일반, 1: 비밀방
	public static final String MAXPERSON = "maxPerson";				// 최대 수용 인원
	public static final String STATUS = "status";				// 방 상태 0 : 비활성, 1: 활성
}
