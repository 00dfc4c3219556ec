package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.WriteTimeoutHandler;
import org.jboss.netty.util.Timer;

import ra.genius.talk.core.util.Log;

/**
 * Closes the channel when a write has not finished within the given seconds.
 */
public class SendTimeoutHandler extends WriteTimeoutHandler
{
	public	SendTimeoutHandler(Timer timer, int seconds)
	{
		super(timer, seconds);
	}

	@Override
	protected void writeTimedOut(ChannelHandlerContext ctx)
	throws Exception
	{
		Log.trace("[SEND TIMEOUT] close");
		ctx.getChannel().close();
	}
}
