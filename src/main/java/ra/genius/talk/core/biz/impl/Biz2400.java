/*
 * Push carrying a message's remaining read count: res copies rid, mid, the count and the resend
 * and sync flags into the retain, and ack reports mid, count and flags to the delegate.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * A message's remaining read count fell
 */
public class Biz2400 extends Biz2<Retain2400>{
	
	public	Biz2400()
	throws	Exception
	{
		super(Retain2400.class);
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setRid(JSON.getString(json, "rid", ""));
		retain.setMid(JSON.getString(json, "mid", ""));
		// 0 is the fallback passed for remainreadcnt; Retain2400 reports the two flags as
		// booleans, true only for 1.
		retain.setRemainreadcnt(JSON.getInt(json, "remainreadcnt", 0));
		retain.setIsresend(JSON.getInt(json, "isresend", 0));
		retain.setIssyncmsg(JSON.getInt(json, "issyncmsg", 0));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkNotifyReadMessage(retain.getMid(), retain.getRemainreadcnt(), retain.getIsresend(), retain.getIssyncmsg());
		}
	}

}
