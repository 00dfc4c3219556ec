package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.biz.retain.Retain;
import ra.genius.talk.core.channel.ChannelBean;

/**
 * W2: a server push that the client answers with the same cmd and tid (2000 alone is opened by
 * the client and has a request).
 */
public abstract class Biz2<R extends Retain> extends Biz<R>
{
	public	Biz2(Class<R> c)
	throws	Exception
	{
		super(c);
	}

	@Override
	protected	void	req(Channel channel, ChannelBean bean)
	throws	Exception
	{
	}
}
