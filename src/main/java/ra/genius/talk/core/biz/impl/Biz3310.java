/*
 * Reads a room id and member-id list from a request body into the inherited retain, and ack hands
 * both to the delegate's talkKickRoom; res reads nothing.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3310;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * 방 나가기
 */
public class Biz3310 extends Biz3<Retain3310>{
	
	public	Biz3310()
	throws	Exception
	{
		super(Retain3310.class);
	}
	
	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		
		retain.setRid(JSON.getString(json, "rid", ""));
		retain.setMemuids(JSON.getStringList(json, "memuids", ""));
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
		// With no delegate set, the parsed rid and memuids stay in retain and nothing is reported.
		if (delegate!=null) {
			delegate.talkKickRoom(retain.getRid(), retain.getMemuids());
		}
	}

}
