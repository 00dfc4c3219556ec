package ra.genius.talk.core.channel.handler.codec;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.embedder.DecoderEmbedder;
import org.jboss.netty.handler.codec.embedder.EncoderEmbedder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import ra.genius.talk.client.util.ID;
import ra.genius.talk.core.channel.ChannelBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    @Test
    public void encodedFrameDecodesToTheSameCmdTidAndUtf8Body() {
        String body = "{\"rid\":\"r1\",\"data\":\"안녕 café ✓\"}";
        ChannelBean bean = new ChannelBean();
        bean.setInitCmd((short) 3100);
        bean.setTid(ID.generateTransactionId());
        bean.setBody(body);

        EncoderEmbedder<ChannelBuffer> encoder = new EncoderEmbedder<>(new TEncoder());
        encoder.offer(bean);
        ChannelBuffer frame = encoder.poll();
        int bytes = body.getBytes(StandardCharsets.UTF_8).length;
        assertEquals(30 + bytes, frame.readableBytes());
        assertEquals(bytes, frame.getInt(26));

        // Fed in two pieces, as TCP may deliver it.
        DecoderEmbedder<ChannelBean> decoder = new DecoderEmbedder<>(new TDecoder());
        decoder.offer(frame.slice(0, 20));
        decoder.offer(frame.slice(20, frame.readableBytes() - 20));
        ChannelBean decoded = decoder.poll();
        assertEquals(3100, decoded.getCmd());
        assertEquals(bean.getTid(), decoded.getTid());
        assertEquals(body, decoded.getBody());
    }
}
