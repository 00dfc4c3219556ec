package ra.genius.talk.core.channel.handler;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

import ra.genius.talk.core.biz.impl.Biz;
import ra.genius.talk.core.biz.impl.Biz2;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;

/**
 * A frame whose tid matches an open transaction is its answer. Any other frame of a W2 command
 * is a server push: it is answered with the same cmd and tid (empty body), then handled.
 */
public class InboundsHandler extends SimpleChannelUpstreamHandler
{
	private	TalkDelegate	delegate	= null;

	public	InboundsHandler(TalkDelegate delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
	throws Exception
	{
		if (e.getMessage() instanceof ChannelBean) {
			ChannelBean bean = (ChannelBean) e.getMessage();
			Channel channel = e.getChannel();
			Biz<?> biz = OutboundsHandler.transactions(channel).remove(bean.getTid());
			if (biz == null) {
				biz = Biz.create(bean.getCmd(), delegate);
				if (biz instanceof Biz2) {
					ChannelBean reply = new ChannelBean();
					reply.setCmd(bean.getCmd());
					reply.setTid(bean.getTid());
					channel.write(reply);
				} else {
					biz = null;
				}
			}
			if (biz != null) {
				biz.response(channel, bean);
			}
		}
		// Passed on, so that recv_timeout after this handler sees the traffic.
		super.messageReceived(ctx, e);
	}
}
