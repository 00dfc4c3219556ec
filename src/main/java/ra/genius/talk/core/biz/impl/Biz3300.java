/*
 * Leaving a room, opened by the client: req keeps the rid of the request, res does not read the
 * answer body, and ack reports that rid to talkExitRoom.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3300;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Leave a room
 */
public class Biz3300 extends Biz3<Retain3300>{
	
	public	Biz3300()
	throws	Exception
	{
		super(Retain3300.class);
	}
	
	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		
		retain.setRid(JSON.getString(json, "rid", ""));
	}
	
	/**
	 * Empty: ack works from the request's rid, so only the answer's arrival matters.
	 */
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkExitRoom(retain.getRid());
		}
	}

}
