package ra.genius.talk.core.biz.impl;

import org.jboss.netty.channel.Channel;

import ra.genius.talk.core.biz.retain.Retain;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.constants.Cmd;
import ra.genius.talk.core.delegate.TalkDelegate;

/**
 * One transaction of a command: req reads the client's own request, res the server's answer or
 * push, and ack reports the result to the delegate.
 */
public abstract class Biz<R extends Retain>
{
	protected	R				retain		= null;
	protected	TalkDelegate	delegate	= null;

	public	Biz(Class<R> c)
	throws	Exception
	{
		retain = c.newInstance();
	}

	/**
	 * The Biz of a command, or null for a command the client does not handle.
	 */
	public	static	Biz<?>	create(short cmd, TalkDelegate delegate)
	throws	Exception
	{
		Biz<?> biz;
		switch (cmd) {
			case Cmd.W2_INFO_ROOM:		biz = new Biz2000(); break;
			case Cmd.W2_MESSAGE:		biz = new Biz2100(); break;
			case Cmd.W2_EXIT_ROOM:		biz = new Biz2300(); break;
			case Cmd.W2_KICK_ROOM:		biz = new Biz2310(); break;
			case Cmd.W2_JOIN_ROOM:		biz = new Biz2320(); break;
			case Cmd.W2_READ_MESSAGE:	biz = new Biz2400(); break;
			case Cmd.W3_INITIALIZE:		biz = new Biz3000(); break;
			case Cmd.W3_MESSAGE:		biz = new Biz3100(); break;
			case Cmd.W3_EXIT_ROOM:		biz = new Biz3300(); break;
			case Cmd.W3_KICK_ROOM:		biz = new Biz3310(); break;
			case Cmd.W3_JOIN_ROOM:		biz = new Biz3320(); break;
			case Cmd.W3_READ_MESSAGE:	biz = new Biz3400(); break;
			default:					return null;
		}
		biz.delegate = delegate;
		return biz;
	}

	protected	abstract	void	req(Channel channel, ChannelBean bean) throws Exception;
	protected	abstract	void	res(Channel channel, ChannelBean bean) throws Exception;
	protected	abstract	void	ack(Channel channel, ChannelBean bean) throws Exception;

	public	void	request(Channel channel, ChannelBean bean)
	throws	Exception
	{
		req(channel, bean);
	}

	public	void	response(Channel channel, ChannelBean bean)
	throws	Exception
	{
		res(channel, bean);
		ack(channel, bean);
	}
}
