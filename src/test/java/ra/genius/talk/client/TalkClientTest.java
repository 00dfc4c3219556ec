package ra.genius.talk.client;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.chat.UIUpdateCallback;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ra.genius.talk.client.config.Config;
import ra.genius.talk.client.config.ConfigParser;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.encoder.TextMessageEncoder;
import ra.genius.talk.client.util.ID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The app's chat client, started as BaseApplication starts it, against the chat stand-in. The other
 * member of the room is a plain socket speaking the same frames. The client is process-wide, so it
 * is disconnected before and after each test.
 */
public class TalkClientTest extends AppTest {

    private static final String ME = "990101";
    private static final String PEER = "990202";

    private String host;
    private int port;
    private final List<TalkMessageBean> received = new CopyOnWriteArrayList<>();
    private final List<Long> failed = new CopyOnWriteArrayList<>();
    private BaseApplication app;
    private String rid;

    @Before
    public void setUp() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        disconnectChat();
        Config config = ConfigParser.parse(app, "talk_config.xml");
        host = config.getHost();
        port = config.getPort();
        app.setUserBean(new Gson().fromJson("{\"memNo\":" + ME + ",\"nick\":\"Ann\"}", MemberBean.class));
        app.getTalkUiManager().addCallback(new UIUpdateCallback() {
            public void read(List<TalkMessageBean> messages) { }
            public void sent(List<TalkMessageBean> messages) { }
            public void fail(List<Long> no) { failed.addAll(no); }
            public void recvMessage(List<TalkMessageBean> messages) { received.addAll(messages); }
            public void kick(List<String> memberNos) { }
            public void destroy(String rid) { }
        });
        rid = ID.generateMultiRoomId(app.getClient().getPid(), ME);
        // As BaseActivity.onCreate does for the stored user.
        app.setUserIdWithoutStop(String.valueOf(app.getUserNumber()));
    }

    @After
    public void tearDown() throws Exception {
        disconnectChat();
    }

    @Test
    public void messagesAreRelayedBothWaysAndReadCountsFall() throws Exception {
        try (Peer peer = new Peer(PEER)) {
            TalkMessageBean mine = send("안녕 café ✓");
            // 3000 then 3100: the stored row becomes sent, with the server's mid, one reader left.
            waitUntil(() -> row(mine.getId()).getMsgStatus() == 1);
            assertNotEquals("", row(mine.getId()).getMid());
            assertEquals(1, row(mine.getId()).getRemainReadCnt());
            JSONObject push = peer.next(2100);
            assertEquals(ME, push.getString("senduid"));
            assertEquals("안녕 café ✓", new JSONObject(push.getString("data")).getString("msg"));

            peer.send(3400, "{\"rid\":\"" + rid + "\"}");
            waitUntil(() -> row(mine.getId()).getRemainReadCnt() == 0);

            peer.send(3100, "{\"rid\":\"" + rid + "\",\"rtype\":\"77\",\"receiveruids\":[\"" + ME + "\"],"
                    + "\"data\":\"{\\\"msg\\\":\\\"hi back\\\",\\\"msg_type\\\":0,\\\"senderMemNo\\\":202}\"}");
            waitUntil(() -> !received.isEmpty());
            TalkMessageBean theirs = received.get(0);
            assertEquals(PEER, theirs.getUid());
            assertEquals("hi back", theirs.getMsg());
            assertEquals(0, row(theirs.getId()).getRead());
            assertEquals(1, TalkDao.instance(app).getRoom(rid).getUnreadMsgCount());
        }
    }

    @Test
    public void aSendCutOffByADisconnectIsMarkedFailedAndItsResendReusesTheRow() throws Exception {
        // The connection is lost before the login is answered, with a message waiting to go out.
        disconnectChat();
        TalkMessageBean lost;
        chat.stop();
        try (ServerSocket dead = new ServerSocket()) {
            dead.setReuseAddress(true);
            dead.setSoTimeout(10000);
            dead.bind(new InetSocketAddress(host, port));
            app.startClient();
            try (Socket connection = dead.accept()) {
                lost = send("lost");
            }
        } finally {
            chat.start();
        }
        waitUntil(() -> row(lost.getId()).getMsgStatus() == -1);
        waitUntil(() -> failed.contains(lost.getId()));
        waitUntil(() -> app.getClient().isStartable());

        app.startClient();
        TalkMessageBean resent = app.getClient().send(rid, "77", members(), new TextMessageEncoder(app, row(lost.getId())));
        assertEquals(lost.getId(), resent.getId());
        waitUntil(() -> row(lost.getId()).getMsgStatus() == 1);
        assertEquals(1, TalkDao.instance(app).getMessages(rid, 1, 50).size());
        try (Peer peer = new Peer(PEER)) {
            assertEquals("lost", new JSONObject(peer.next(2100).getString("data")).getString("msg"));
        }
    }

    private ArrayList<String> members() {
        return new ArrayList<>(Arrays.asList(ME, PEER));
    }

    private TalkMessageBean send(String text) throws Exception {
        // As ChatRoomActivity.sendMessage does.
        return app.getClient().send(rid, "77", members(), new TextMessageEncoder(app, text));
    }

    private TalkMessageBean row(long id) {
        for (TalkMessageBean bean : TalkDao.instance(app).getMessages(rid, 1, 50)) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return new TalkMessageBean();
    }

    /** The other member: a socket that logs in and reads the frames the stand-in sends it. */
    private class Peer implements AutoCloseable {
        private final Socket socket = new Socket(host, port);
        private final DataInputStream in;
        private final DataOutputStream out;

        Peer(String uid) throws Exception {
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            send(3000, "{\"vid\":\"1\",\"uid\":\"" + uid + "\",\"pid\":\"5\",\"sendread\":\"n\"}");
            next(3000);
        }

        void send(int cmd, String body) throws Exception {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            out.writeShort(cmd);
            out.write(ID.generateTransactionId().getBytes(StandardCharsets.US_ASCII));
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        /** The body of the next frame with this cmd; other frames are skipped. */
        JSONObject next(int cmd) throws Exception {
            while (true) {
                short got = in.readShort();
                in.skipBytes(24);
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (got == cmd) {
                    return new JSONObject(new String(body, StandardCharsets.UTF_8));
                }
            }
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
