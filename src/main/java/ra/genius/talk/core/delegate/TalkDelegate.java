package ra.genius.talk.core.delegate;

import java.util.ArrayList;

/**
 * Callback contract for the talk layer. Each method carries the values decoded for one event, with
 * no return value.
 */
public interface TalkDelegate
{
	/**
	 * cmd is a short here, matching the Cmd constants.
	 */
	public void talkInitialized(short cmd, String payUrl, short padlen, int padMaxBlock, String bukChkPath); // 초기화 완료
	public void talkConnected(); // 서버 접속
	public void talkFailConnect(); // 서버 접속 실패
	public void talkDisconnected(); // 서버 접속 해제
	public void talkNotifyRecvMessage(String roomID, String receiverID, String senderID, String message, String sentAt, long readCount, int attachIdx, String attachPwd, boolean isInvite, boolean isJoin); // 수신 메세지
	public void talkNotifyReadMessage(String senderID, int readCount, boolean isClear, boolean isRecord); // 메세지 읽음 처리
	public void talkNotifyInfoRoom(String roomID, String roomProp, ArrayList<String> members); // 대화방 정보
	public void talkNotifyExitRoom(String roomID, String senderID, boolean isAlone, boolean isClear); // 퇴장처리
	public void talkNotifyKickRoom(String roomID, ArrayList<String> userIDs, boolean isAlone, boolean isClear); // 추방처리
	public void talkNotifyJoinRoom(String roomID, String inviteID, boolean isCalculate, boolean isExit); // 초대처리
	/**
	 * cmd is an int here rather than a short, so the short Cmd constants widen into it.
	 */
	public void talkSentMessage(int cmd, long seq, String roomID, String message, String sentAt, long readCount, int attachIdx, String attachPwd, ArrayList<String> inUsers, String exUsers); // 메시지 전송 완료 처리
	public void talkReadMessage(String roomID); // 메시지 읽음 처리
	public void talkExitRoom(String roomID); // 대화원 퇴장 처리
	public void talkKickRoom(String roomID, ArrayList<String> memberIDs); // 대화원 추방 처리
	public void talkJoinRoom(String roomID, String roomProp, ArrayList<String> members); // 대화원 초대 처리
}
