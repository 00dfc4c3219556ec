/*
 * Splits the inbound byte stream into ChannelBean frames. Each frame is a 2-byte cmd, a 24-byte
 * UTF-8 tid and a 4-byte body length, then that many UTF-8 body bytes. ReplayingDecoder reruns
 * decode from the last checkpoint whenever bytes run short.
 */
package ra.genius.talk.core.channel.handler.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.replay.ReplayingDecoder;
import org.jboss.netty.util.CharsetUtil;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.Log;

public class TDecoder extends ReplayingDecoder<TDecoder.STATE> {
	public	enum STATE	{

		HEAD, BODY
		
	};

	private ChannelBean bean = new ChannelBean();

	public	TDecoder()
	{
		checkpoint(STATE.HEAD);
	}

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer, STATE state) throws Exception {
		switch (state) {
			case HEAD:
				short cmd = buffer.readShort();
				String tid = buffer.readBytes(24).toString(CharsetUtil.UTF_8);
				int blen = buffer.readInt();
				bean.setCmd(cmd);
				bean.setTid(tid);
				bean.setBlen(blen);
				checkpoint(STATE.BODY);
			// HEAD has no break and falls through here, so a full frame is returned in one call. A
			// replay that restarts at BODY skips re-reading the header.
			case BODY:
				break;
			default:
				throw new Error("존재하지 않는 Decode command 입니다.");
		}
		// A length of zero or below reads no bytes and stores an empty body.
		String body = bean.getBlen()>0 ? buffer.readBytes(bean.getBlen()).toString(CharsetUtil.UTF_8) : "";
		bean.setBody(body);

		try {
			Log.codec("DECODE["+bean.getCmd()+"]=====================================");
			Log.codec("transaction id : " + bean.getTid());
			Log.codec("body length    : " + bean.getBlen());
			Log.codec("body           : " + bean.getBody());
			Log.codec("=================================================");
			return bean;
		} finally {
			// finally runs after the return value is fixed, so the returned bean is kept while the
			// next frame starts at HEAD with a fresh bean.
			reset();
		}
	}

	private void reset() {
		checkpoint(STATE.HEAD);
		bean = new ChannelBean();
	}
}
