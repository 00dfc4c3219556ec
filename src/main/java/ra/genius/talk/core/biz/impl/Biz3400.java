/*
 * Reading a room's messages, opened by the client: req keeps the rid, res ignores the answer body,
 * and ack reports the rid to talkReadMessage.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Read every message of a room
 */
public class Biz3400 extends Biz3<Retain3400>{
	
	public	Biz3400()
	throws	Exception
	{
		super(Retain3400.class);
	}
	
	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		
		retain.setRid(JSON.getString(json, "rid", ""));
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		// Runs only once a frame with the same tid comes back, so the report follows the server's
		// answer.
		if (delegate!=null) {
			delegate.talkReadMessage(retain.getRid());
		}
	}

}
