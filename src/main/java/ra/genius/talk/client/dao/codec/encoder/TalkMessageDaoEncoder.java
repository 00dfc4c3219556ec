/*
 * Packs a TalkMessageBean into ContentValues keyed by the TalkMessageSchema column names, for
 * inserting or updating a talk_message row.
 */
package ra.genius.talk.client.dao.codec.encoder;

import android.content.ContentValues;

import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.schema.TalkMessageSchema;

public class TalkMessageDaoEncoder {
	/**
	 * The _id column is never put, so the bean's id does not reach the values and the caller
	 * chooses the target row; decode reads _id back.
	 */
	public static ContentValues encode(TalkMessageBean msg) {
		ContentValues values = new ContentValues();
		values.put(TalkMessageSchema.RID, msg.getRid());
		values.put(TalkMessageSchema.OWNER, msg.getOwner());
		values.put(TalkMessageSchema.UID, msg.getUid());
		values.put(TalkMessageSchema.MID, msg.getMid());
		values.put(TalkMessageSchema.MSG, msg.getMsg());
		values.put(TalkMessageSchema.MSG_DATA, msg.getMsgData());
		values.put(TalkMessageSchema.MSG_TYPE, msg.getMsgType());
		values.put(TalkMessageSchema.MSG_STATUS, msg.getMsgStatus());
		values.put(TalkMessageSchema.READ, msg.getRead());
		values.put(TalkMessageSchema.REMAIN_READ_CNT, msg.getRemainReadCnt());
		values.put(TalkMessageSchema.TIME, msg.getTime());
		return values;
	}
}
