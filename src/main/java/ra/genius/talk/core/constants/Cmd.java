package ra.genius.talk.core.constants;

/**
 * Command codes are short values grouped by thousands into W1, W2 and W3 sets; new codes must stay
 * within the short range and must not reuse an existing value.
 */
public class Cmd
{
	public static final short W1_BEGIN_INPUT = 1100; // 입력 시작
	public static final short W1_END_INPUT = 1110; // 입력 끝

	public static final short W2_INFO_ROOM = 2000; // 대화방 정보
	public static final short W2_MESSAGE = 2100; // 메세지 전송
	public static final short W2_EXIT_ROOM = 2300; // 대화방 퇴장
	public static final short W2_KICK_ROOM = 2310; // 대화원 추방
	public static final short W2_JOIN_ROOM = 2320; // 대화방 초대
	public static final short W2_READ_MESSAGE = 2400; // 메세지 확인

	public static final short W3_INITIALIZE = 3000; // 초기화
	public static final short W3_MESSAGE = 3100; // 메세지 보내기
	public static final short W3_EXIT_ROOM = 3300; // 대화방 퇴장
	public static final short W3_KICK_ROOM = 3310; // 대화원 추방
	public static final short W3_JOIN_ROOM = 3320; // 대화방 초대
	public static final short W3_READ_MESSAGE = 3400; // 메세지 확인
}
