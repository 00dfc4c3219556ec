/*
 * Shared base for chat message encoders. It keeps the Context, the id of an existing message when
 * one is being re-encoded (0 otherwise), and the room and user meta beans that subclasses copy
 * into each message's meta.
 */
package ra.genius.talk.client.encoder;

import android.content.Context;

import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaRoomBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaUserBean;

public abstract class DataEncoder implements IDataEncoder {
	protected Context context;
	protected long _id = 0;
	protected TalkMessageMetaRoomBean roomBean = new TalkMessageMetaRoomBean();
	protected TalkMessageMetaUserBean userBean = new TalkMessageMetaUserBean();
	
	public DataEncoder(Context context, TalkMessageBean msg) {
		this.context = context;
		if (msg != null) {
			_id = msg.getId();
		}
	}
	
	public DataEncoder(Context context) {
		this(context, null);
	}

	/**
	 * Replaces the default empty room meta; to take effect it must be set before encodeOnUiThread,
	 * where the subclasses read it.
	 */
	public void setMetaRoomBean(TalkMessageMetaRoomBean roomBean) {
		this.roomBean = roomBean;
	}

	public void setMetaUserBean(TalkMessageMetaUserBean userBean) {
		this.userBean = userBean;
	}
}
