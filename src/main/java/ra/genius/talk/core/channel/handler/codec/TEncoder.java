/*
 * Turns each outgoing ChannelBean into one frame buffer and lets other messages pass unchanged.
 * The frame is a big-endian short cmd, then the tid padded or cut to 24 bytes, then the body's
 * UTF-8 byte length as an int, then the body. For a body of "{}" that comes to 2 + 24 + 4 + 2 = 32
 * bytes.
 */
package ra.genius.talk.core.channel.handler.codec;

import java.util.Arrays;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.jboss.netty.util.CharsetUtil;

import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.util.Log;

/**
 * The inverse of TDecoder: short cmd, 24 bytes of tid, int body length in bytes, UTF-8 body.
 */
public class TEncoder extends OneToOneEncoder {

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		if (!(msg instanceof ChannelBean)) {
			return msg;
		}
		ChannelBean bean = (ChannelBean) msg;
		// The client sets only initCmd on the frames it opens; replies carry cmd.
		short cmd = bean.getCmd() != 0 ? bean.getCmd() : bean.getInitCmd();
		// Arrays.copyOf pads with zero bytes or cuts: tid "abc" becomes its 3 bytes followed by 21
		// zeros.
		byte[] tid = Arrays.copyOf(bean.getTid().getBytes(CharsetUtil.UTF_8), 24);
		byte[] body = bean.getBody() == null ? new byte[0] : bean.getBody().getBytes(CharsetUtil.UTF_8);

		ChannelBuffer buffer = ChannelBuffers.buffer(2 + 24 + 4 + body.length);
		buffer.writeShort(cmd);
		buffer.writeBytes(tid);
		// The length counts bytes, not characters: a body of "é" is 2 bytes in UTF-8, so the int
		// written is 2.
		buffer.writeInt(body.length);
		buffer.writeBytes(body);

		Log.codec("ENCODE["+cmd+"]=====================================");
		Log.codec("transaction id : " + bean.getTid());
		Log.codec("body length    : " + body.length);
		Log.codec("body           : " + bean.getBody());
		Log.codec("=================================================");
		return buffer;
	}
}
