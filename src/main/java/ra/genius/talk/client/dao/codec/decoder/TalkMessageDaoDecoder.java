/*
 * Turns the row a talk_message cursor points at into a TalkMessageBean, pairing each
 * TalkMessageSchema column with its matching setter. It is the reverse of
 * TalkMessageDaoEncoder.encode, except that it also reads the _id column.
 */
package ra.genius.talk.client.dao.codec.decoder;

import android.database.Cursor;

import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.schema.TalkMessageSchema;
import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageDaoDecoder {
	/**
	 * Reads only the row the cursor already points at and never moves the cursor, so the caller
	 * must position it (for example with moveToNext) before each call.
	 */
	public static TalkMessageBean decode(Cursor c) {
		TalkMessageBean msg = new TalkMessageBean();
		msg.setId(TalkUtil.longFromCursor(c, TalkMessageSchema.ID));
		msg.setOwner(TalkUtil.stringFromCursor(c, TalkMessageSchema.OWNER));
		msg.setRid(TalkUtil.stringFromCursor(c, TalkMessageSchema.RID));
		msg.setUid(TalkUtil.stringFromCursor(c, TalkMessageSchema.UID));
		msg.setMid(TalkUtil.stringFromCursor(c, TalkMessageSchema.MID));
		msg.setMsg(TalkUtil.stringFromCursor(c, TalkMessageSchema.MSG));
		msg.setMsgData(TalkUtil.stringFromCursor(c, TalkMessageSchema.MSG_DATA));
		msg.setMsgType(TalkUtil.intFromCursor(c, TalkMessageSchema.MSG_TYPE));
		msg.setMsgStatus(TalkUtil.intFromCursor(c, TalkMessageSchema.MSG_STATUS));
		msg.setRead(TalkUtil.intFromCursor(c, TalkMessageSchema.READ));
		msg.setRemainReadCnt(TalkUtil.intFromCursor(c, TalkMessageSchema.REMAIN_READ_CNT));
		msg.setTime(TalkUtil.longFromCursor(c, TalkMessageSchema.TIME));
		return msg;
	}
}
