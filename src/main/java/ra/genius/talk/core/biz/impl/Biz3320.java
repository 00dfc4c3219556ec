/*
 * Collects invite data in two steps: req reads the room id from one body, and res reads the room
 * type and member ids from another. ack then passes all three to the delegate's talkJoinRoom.
 * Because different calls fill the fields, ack sees the full set only after both req and res have
 * run on the same retain.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3320;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * 대화 초대
 */
public class Biz3320 extends Biz3<Retain3320>{
	
	public	Biz3320()
	throws	Exception
	{
		super(Retain3320.class);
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
		// If the body has no rtype, "S" is used, which matches the field's own initial value in
		// Retain3320.
		retain.setRtype(JSON.getString(json, "rtype", "S"));
		retain.setMemuids(JSON.getStringList(json, "memuids", ""));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean) 
	throws	Exception		
	{
		if (delegate!=null) {
			delegate.talkJoinRoom(retain.getRid(), retain.getRtype(),retain.getMemuids());
		}
	}

}
