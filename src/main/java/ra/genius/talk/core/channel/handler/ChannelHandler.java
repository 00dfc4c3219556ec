/*
 * Forwards channel lifecycle events to TalkCore. A connect passes the new Channel to
 * client.onConnected, and a disconnect is logged and then reported through client.onDisconnected.
 * Any exception is logged, its stack trace is printed, and the channel is closed once the event's
 * future completes.
 */
package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

import ra.genius.talk.core.TalkCore;
import ra.genius.talk.core.util.Log;

public class ChannelHandler extends SimpleChannelHandler
{
	private	TalkCore 	client	= null;
	
	public	ChannelHandler(TalkCore client)
	{
		this.client = client;
	}
	
    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
    throws Exception
    {
        // super forwards the event to the later handlers first, so TalkCore is notified only after
        // they have seen the connect.
        super.channelConnected(ctx, e);
        
        client.onConnected(e.getChannel());
    }

    
    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e)
    throws Exception
    {
        // As with connect, the event continues down the pipeline before logging and the TalkCore
        // callback.
        super.channelDisconnected(ctx, e);
        Log.trace("[CHANNEL HANDLER] DISCONNECTED : " + e.toString());
        client.onDisconnected();
    }
    
    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final ExceptionEvent e)
    throws Exception
    {
    	Log.trace("[CHANNEL HANDLER] EXCEPTION : " + e.toString());
        e.getCause().printStackTrace();
        e.getFuture().addListener(new ChannelFutureListener() {
        
            @Override
            public void operationComplete(ChannelFuture future)
            throws Exception
            {
                // The open check skips close when the channel has already been closed by the time
                // the future finishes.
                if (future.getChannel().isOpen()) {
                    future.getChannel().close();
                }
            }
        });
    }
}
