/*
 * Login opened by the client: req keeps the uid sent in the request, res reads vid, uid, pid, flag
 * and data from the server's answer, and ack passes them to talkInitialized. req runs first,
 * through OutboundsHandler, so its uid can serve as fallback.
 */
package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import ra.genius.talk.core.biz.retain.Retain3000;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.JSON;

/**
 *
 * Log in
 */
public class Biz3000 extends Biz3<Retain3000>{
	
	public	Biz3000()
	throws	Exception
	{
		super(Retain3000.class);
	}
	
	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		
		retain.setUid(JSON.getString(json, "uid", ""));
	}
	
	@Override
	protected	void	res(Channel channel, ChannelBean bean)
	throws	Exception
	{
		JSONObject	json	= JSON.createObject(bean.getBody());
		retain.setVid(JSON.getShort(json, "vid", 0));
		// The uid kept by req is the fallback passed here, so the request's uid is what the call
		// falls back to.
		retain.setUid(JSON.getString(json, "uid", retain.getUid()));
		retain.setPid(JSON.getShort(json, "pid", 0));
		retain.setFlag(JSON.getInt(json, "flag", 0));
		retain.setData(JSON.getString(json, "data", ""));
	}
	
	@Override
	protected	void	ack(Channel channel, ChannelBean bean)
	throws	Exception
	{
		if (delegate!=null) {
			delegate.talkInitialized(retain.getVid(), retain.getUid(), retain.getPid(), retain.getFlag(), retain.getData());
		}
	}

}
