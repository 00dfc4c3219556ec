package ra.genius.talk.core.delegate;

import java.util.ArrayList;

/**
 * Callback contract for the talk layer. Each method carries the values decoded for one event, with
 * no return value.
 */
public interface TalkDelegate
{
	public void talkInitialized(short vid, String uid, short pid, int flag, String data); // 초기화 완료
	public void talkConnected(); // 서버 접속
	public void talkFailConnect(); // 서버 접속 실패
	public void talkDisconnected(); // 서버 접속 해제
	public void talkNotifyRecvMessage(String tid, String rid, String senduid, String data, String mid, long mtime, int remainreadcnt, String extra, boolean isresend, boolean issyncmsg); // 수신 메세지
	public void talkNotifyReadMessage(String mid, int remainReadCnt, boolean isResend, boolean isSyncMsg); // 메세지 읽음 처리
	public void talkNotifyInfoRoom(String roomID, String roomType, ArrayList<String> members); // 대화방 정보
	public void talkNotifyExitRoom(String roomID, String senderID, boolean isresend, boolean issyncmsg); // 퇴장처리
	public void talkNotifyKickRoom(String roomID, ArrayList<String> userIDs, boolean isresend, boolean issyncmsg); // 추방처리
	public void talkNotifyJoinRoom(String roomID, String inviteID, boolean isresend, boolean issyncmsg); // 초대처리
	public void talkSentMessage(int code, long identifier, String tid, String rid, String mid, long mtime, int remainreadcnt, String extra, ArrayList<String> receiveruids, String data); // 메시지 전송 완료 처리
	public void talkReadMessage(String roomID); // 메시지 읽음 처리
	public void talkExitRoom(String roomID); // 대화원 퇴장 처리
	public void talkKickRoom(String roomID, ArrayList<String> memberIDs); // 대화원 추방 처리
	public void talkJoinRoom(String roomID, String roomType, ArrayList<String> members); // 대화원 초대 처리
}
