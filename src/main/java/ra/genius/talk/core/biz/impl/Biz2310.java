/*
 * Push telling that members were kicked from a room. res copies rid, the kicked member uids as a
 * list, time and the resend and sync flags into the retain. ack passes rid, uids and flags to the
 * delegate.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2310;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Members were kicked from a room
 */
public class Biz2310 extends Biz2<Retain2310>{
	
	public	Biz2310()
	throws	Exception
	{
		super(Retain2310.class);
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setRid(JSON.getString(json, "rid", ""));
		// Several uids arrive in one list, where the join and exit pushes carry a single memuid.
		retain.setMemuids(JSON.getStringList(json, "memuids", ""));
		retain.setMtime(JSON.getLong(json, "mtime", 0));
		retain.setIsresend(JSON.getInt(json, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(json, "issyncmsg", 0));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkNotifyKickRoom(retain.getRid(), retain.getMemuids(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}

}
