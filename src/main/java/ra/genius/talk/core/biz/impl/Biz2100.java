/*
 * Incoming message push with no request step: res copies the body's message fields into the
 * retain, and ack passes them, with the frame's own tid, to the delegate.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2100;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Message received
 */
public class Biz2100 extends Biz2<Retain2100>{
	
	public	Biz2100()
	throws	Exception
	{
		super(Retain2100.class);
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setRid(JSON.getString(json, "rid", ""));
		retain.setSenduid(JSON.getString(json, "senduid", ""));
		retain.setData(JSON.getString(json, "data", ""));
		retain.setMid(JSON.getString(json, "mid", ""));
		retain.setMtime(JSON.getLong(json, "mtime", 0));
		retain.setRemainreadcnt(JSON.getInt(json, "remainreadcnt", 0));
		retain.setExtra(JSON.getString(json, "extra", ""));
		// isresend and issyncmsg stay ints here; Retain2100 turns them into booleans, true only
		// for 1.
		retain.setIsresend(JSON.getInt(json, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(json, "issyncmsg", 0));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			// The tid comes from the incoming frame rather than the retain, since a push has no
			// request step to keep it.
			delegate.talkNotifyRecvMessage(bean.getTid(), retain.getRid(), retain.getSenduid(), retain.getData(), retain.getMid(),
					retain.getMtime(), retain.getRemainreadcnt(), retain.getExtra(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}

}
