package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.ReadTimeoutHandler;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.util.Log;

/**
 * Closes the channel when nothing was received for the given seconds. It sits last in the
 * pipeline, where a timeout exception would reach no handler, so it closes instead.
 */
public class RecvTimeoutHandler extends ReadTimeoutHandler
{
	public	RecvTimeoutHandler(Timer timer, int seconds)
	{
		super(timer, seconds);
	}

	@Override
	protected void readTimedOut(ChannelHandlerContext ctx)
	throws Exception
	{
		Log.trace("[RECV TIMEOUT] close");
		ctx.getChannel().close();
	}
}
