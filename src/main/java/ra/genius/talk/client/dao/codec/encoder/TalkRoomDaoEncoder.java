/*
 * Packs a TalkRoomBean into ContentValues keyed by the TalkRoomSchema column names, ready for a
 * talk_room insert or update.
 */
package ra.genius.talk.client.dao.codec.encoder;

import android.content.ContentValues;

import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.dao.schema.TalkRoomSchema;

public class TalkRoomDaoEncoder {
	/**
	 * Every room column except _id is put, so the room id in the bean never reaches the values and
	 * the caller picks the row. Reading the row back through TalkRoomDaoDecoder restores these
	 * thirteen fields plus _id.
	 */
	public static ContentValues encode(TalkRoomBean r) {
		ContentValues values = new ContentValues();
		values.put(TalkRoomSchema.RID, r.getRid());
		values.put(TalkRoomSchema.OWNER, r.getOwner());
		values.put(TalkRoomSchema.CID, r.getCid());
		values.put(TalkRoomSchema.TITLE, r.getTitle());
		values.put(TalkRoomSchema.CHAT_ROOM_NO, r.getChatRoomNo());
		values.put(TalkRoomSchema.MEMBER_DATA, r.getMemberData());
		values.put(TalkRoomSchema.UNREAD_MSG_COUNT, r.getUnreadMsgCount());
		values.put(TalkRoomSchema.RECENT_MSG, r.getRecentMsg());
		values.put(TalkRoomSchema.RECENT_MSG_TYPE, r.getRecentMsgType());
		values.put(TalkRoomSchema.RECENT_MSG_TIME, r.getRecentMsgTime());
		values.put(TalkRoomSchema.BOSECRET, r.getBoSecret());
		values.put(TalkRoomSchema.MAXPERSON, r.getMaxPerson());
		values.put(TalkRoomSchema.STATUS, r.getStatus());
		return values;
	}
}
