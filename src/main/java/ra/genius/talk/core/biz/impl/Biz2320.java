/*
 * Push telling that a member joined a room: res copies rid, member uid, time and the resend and
 * sync flags into the retain, and ack passes rid, uid and both flags to the delegate.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2320;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * A member joined a room
 */
public class Biz2320 extends Biz2<Retain2320>{
	
	public	Biz2320()
	throws	Exception
	{
		super(Retain2320.class);
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setRid(JSON.getString(json, "rid", ""));
		retain.setMemuid(JSON.getString(json, "memuid", ""));
		retain.setMtime(JSON.getLong(json, "mtime", 0));
		retain.setIsresend(JSON.getInt(json, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(json, "issyncmsg", 0));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		// Biz.create always sets the delegate, but it is null when the handlers were built with
		// none.
		if (delegate!=null) {
			delegate.talkNotifyJoinRoom(retain.getRid(), retain.getMemuid(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}

}
