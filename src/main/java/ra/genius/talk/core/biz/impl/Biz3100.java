/*
 * Sends a message opened by the client: req keeps the local identifier, tid, room, type, text and
 * receivers, res adds code, mid, time, read count and extra from the answer, and ack reports both
 * sets together. Between the two, the Biz waits in OutboundsHandler's transaction map under the
 * tid.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3100;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Send a message
 */
public class Biz3100 extends Biz3<Retain3100>{
	
	public	Biz3100()
	throws	Exception
	{
		super(Retain3100.class);
	}
	
	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		
		// The identifier never travels: it is kept here until the answer comes.
		retain.setIdentifier(bean.getIdentifier());
		// The tid is kept so ack can name the transaction from the retain alone.
		retain.setTid(bean.getTid());
		retain.setRid(JSON.getString(json, "rid", ""));
		retain.setRtype(JSON.getString(json, "rtype", ""));
		retain.setData(JSON.getString(json, "data", ""));
		retain.setReceiveruids(JSON.getStringList(json, "receiveruids", ""));
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setCode(JSON.getInt(json, "code", 0));
		retain.setMid(JSON.getString(json, "mid", ""));
		// The local clock at answer time is the fallback passed for mtime.
		retain.setMtime(JSON.getLong(json, "mtime", System.currentTimeMillis()));
		retain.setRemainreadcnt(JSON.getInt(json, "remainreadcnt", 0));
		retain.setExtra(JSON.getString(json, "extra", ""));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkSentMessage(retain.getCode(), retain.getIdentifier(), retain.getTid(), retain.getRid(), retain.getMid(),
					retain.getMtime(), retain.getRemainreadcnt(), retain.getExtra(), retain.getReceiveruids(), retain.getData());
		}
	}

}
