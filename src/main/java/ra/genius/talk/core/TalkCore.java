package ra.genius.talk.core;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.channel.PipelineFactory;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.Log;

/**
 * The socket of the talk client (Netty 3). One instance serves every reconnect: the bootstrap
 * and the timer outlive a disconnect.
 */
public class TalkCore
{
	public	TalkDelegate	delegate	= null;

	/** Shared by the timeout handlers of the pipeline. */
	public	Timer			timer		= new HashedWheelTimer();

	private	ClientBootstrap	bootstrap	= null;

	private	volatile	Channel	channel	= null;

	public	TalkCore(TalkDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Blocks until connected or failed; a failure is told to the delegate.
	 */
	public	synchronized	void	connect(String host, int port)
	throws	Exception
	{
		if (bootstrap == null) {
			bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
					Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(new PipelineFactory(this));
			bootstrap.setOption("tcpNoDelay", true);
		}

		ChannelFuture future = bootstrap.connect(new InetSocketAddress(host, port)).awaitUninterruptibly();
		if (!future.isSuccess()) {
			Log.trace("connect fail : " + future.getCause());
			delegate.talkFailConnect();
		}
	}

	public	void	disconnect()
	{
		Channel ch = channel;
		if (ch != null) {
			ch.close();
		}
	}

	public	void	write(ChannelBean bean)
	throws	Exception
	{
		Channel ch = channel;
		if (ch == null || !ch.isConnected()) {
			throw new IllegalStateException("not connected");
		}
		ch.write(bean);
	}

	public	void	onConnected(Channel channel)
	{
		this.channel = channel;
		delegate.talkConnected();
	}

	public	void	onDisconnected()
	{
		channel = null;
		delegate.talkDisconnected();
	}
}
