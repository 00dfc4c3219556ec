package ra.genius.talk.client.dao.schema;

/**
 * Column names of the talk_message table. The encoder writes and the decoder reads by these
 * strings, so renaming one changes which column is used.
 */
public class TalkMessageSchema {
	public static final String TABLE = "talk_message";
	
	public static final String ID = "_id";
	public static final String OWNER = "owner";					// 계정
	
	public static final String RID = "rid";						// 채팅방 ID
	public static final String UID = "uid";						// 발신자
	public static final String MID = "mid";						// 메시지 ID
	public static final String MSG = "msg";						// 메시지
	public static final String MSG_DATA = "msg_data";			// 메시지 데이터
	public static final String MSG_TYPE = "msg_type";			// 메시지 타입
	public static final String MSG_STATUS = "msg_status";		// 메시지 상태
	public static final String READ = "read";					// 읽음 = 1, unread = 0
	public static final String REMAIN_READ_CNT = "remain_read_cnt";// 안읽은 수
	public static final String TIME = "time";					// 타임스탬프
}
