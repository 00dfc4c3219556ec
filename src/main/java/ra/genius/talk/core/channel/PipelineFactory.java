/*
 * Builds a new Netty pipeline on each call: connection callbacks first, then the frame encoder and
 * decoder, the inbound and outbound message handlers, and receive and send timeouts. Every handler
 * is created fresh per call, which matters because TDecoder keeps per-frame state that must not be
 * shared between channels. client must be non-null, since getPipeline reads client.delegate and
 * client.timer.
 */
package ra.genius.talk.core.channel;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;

import ra.genius.talk.core.TalkCore;
import ra.genius.talk.core.channel.handler.ChannelHandler;
import ra.genius.talk.core.channel.handler.InboundsHandler;
import ra.genius.talk.core.channel.handler.OutboundsHandler;
import ra.genius.talk.core.channel.handler.RecvTimeoutHandler;
import ra.genius.talk.core.channel.handler.SendTimeoutHandler;
import ra.genius.talk.core.channel.handler.codec.TDecoder;
import ra.genius.talk.core.channel.handler.codec.TEncoder;

public class PipelineFactory implements ChannelPipelineFactory
{
	
	private	TalkCore 	client	= null;
	
	public	PipelineFactory(TalkCore client)
	{
		this.client = client;
	}
	
	@Override
    public ChannelPipeline getPipeline()
    throws Exception
    {
        ChannelPipeline pipeline = Channels.pipeline();
        
        // Placed first, so connect, disconnect and exception events reach TalkCore before the
        // codec and message handlers.
        pipeline.addLast("channel", new ChannelHandler(client));
        pipeline.addLast("encoder", new TEncoder());
        pipeline.addLast("decoder", new TDecoder());
        pipeline.addLast("inbounds"		, new InboundsHandler(client.delegate));
        pipeline.addLast("outbounds"		, new OutboundsHandler(client.delegate));
        pipeline.addLast("recv_timeout", new RecvTimeoutHandler(client.timer, 600));	// 10분후 수신 timeout 발생
        pipeline.addLast("send_timeout", new SendTimeoutHandler(client.timer, 10));	// 10초후 송신 timeout 발생
        
        return pipeline;
    }

}
