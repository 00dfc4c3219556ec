/*
 * Turns the row a talk_room cursor points at into a TalkRoomBean, copying every column named in
 * TalkRoomSchema through TalkUtil's typed readers. It mirrors TalkRoomDaoEncoder.encode and,
 * unlike the encoder, also fills the row _id.
 */
package ra.genius.talk.client.dao.codec.decoder;

import android.database.Cursor;

import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.dao.schema.TalkRoomSchema;
import ra.genius.talk.client.util.TalkUtil;

public class TalkRoomDaoDecoder {
	/**
	 * The cursor is read where it stands and is not advanced, so a caller looping over rooms moves
	 * it between calls. Int columns such as boSecret and status keep whatever numbers were stored.
	 */
	public static TalkRoomBean decode(Cursor c) {
		TalkRoomBean r = new TalkRoomBean();
		r.setId(TalkUtil.longFromCursor(c, TalkRoomSchema.ID));
		r.setOwner(TalkUtil.stringFromCursor(c, TalkRoomSchema.OWNER));
		r.setRid(TalkUtil.stringFromCursor(c, TalkRoomSchema.RID));
		r.setCid(TalkUtil.stringFromCursor(c, TalkRoomSchema.CID));
		r.setChatRoomNo(TalkUtil.intFromCursor(c, TalkRoomSchema.CHAT_ROOM_NO));
		r.setTitle(TalkUtil.stringFromCursor(c, TalkRoomSchema.TITLE));
		r.setMemberData(TalkUtil.stringFromCursor(c, TalkRoomSchema.MEMBER_DATA));
		r.setUnreadMsgCount(TalkUtil.intFromCursor(c, TalkRoomSchema.UNREAD_MSG_COUNT));
		r.setRecentMsg(TalkUtil.stringFromCursor(c, TalkRoomSchema.RECENT_MSG));
		r.setRecentMsgType(TalkUtil.intFromCursor(c, TalkRoomSchema.RECENT_MSG_TYPE));
		r.setRecentMsgTime(TalkUtil.longFromCursor(c, TalkRoomSchema.RECENT_MSG_TIME));
		r.setBoSecret(TalkUtil.intFromCursor(c, TalkRoomSchema.BOSECRET));
		r.setMaxPerson(TalkUtil.intFromCursor(c, TalkRoomSchema.MAXPERSON));
		r.setStatus(TalkUtil.intFromCursor(c, TalkRoomSchema.STATUS));
		return r;
	}
}
