package ra.genius.talk.core.channel.handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelDownstreamHandler;

import ra.genius.talk.core.biz.impl.Biz;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;

/**
 * Opens a transaction for each frame the client starts (initCmd set, cmd not): the Biz of that
 * command reads the request and waits, under the frame's tid, for the server's answer.
 */
public class OutboundsHandler extends SimpleChannelDownstreamHandler
{
	private	TalkDelegate	delegate	= null;

	public	OutboundsHandler(TalkDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Open transactions of the channel by tid, shared with InboundsHandler.
	 */
	@SuppressWarnings("unchecked")
	static synchronized Map<String, Biz<?>> transactions(Channel channel)
	{
		if (channel.getAttachment() == null) {
			channel.setAttachment(new ConcurrentHashMap<String, Biz<?>>());
		}
		return (Map<String, Biz<?>>) channel.getAttachment();
	}

	@Override
	public void writeRequested(ChannelHandlerContext ctx, MessageEvent e)
	throws Exception
	{
		if (e.getMessage() instanceof ChannelBean) {
			ChannelBean bean = (ChannelBean) e.getMessage();
			Biz<?> biz = bean.getCmd() == 0 ? Biz.create(bean.getInitCmd(), delegate) : null;
			if (biz != null) {
				biz.request(e.getChannel(), bean);
				transactions(e.getChannel()).put(bean.getTid(), biz);
			}
		}
		super.writeRequested(ctx, e);
	}
}
