/*
 * Room info asked by the client. req keeps the requested rid in the retain. res fills rid, room
 * type and member uids from the answer, and ack passes them to the delegate. Although a Biz2, it
 * overrides the empty req with a real request step.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain2000;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Room info
 */
public class Biz2000 extends Biz2<Retain2000>{
	
	public	Biz2000()
	throws	Exception
	{
		super(Retain2000.class);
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
		JSONObject	json	= JSON.createObject(bean.getBody());
		// The rid kept by req is passed as the fallback; for a push with no open transaction it is
		// the retain's empty start value.
		retain.setRid(JSON.getString(json, "rid", retain.getRid()));
		retain.setRtype(JSON.getString(json, "rtype", "S"));
		retain.setMemuids(JSON.getStringList(json, "memuids", ""));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkNotifyInfoRoom(retain.getRid(), retain.getRtype(), retain.getMemuids());
		}
	}

}
