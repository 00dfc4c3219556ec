package com.calledor.snaptour.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ra.genius.talk.client.config.Config;
import ra.genius.talk.client.config.ConfigParser;
import ra.genius.talk.client.util.ID;
import ra.genius.talk.core.TalkCore;
import ra.genius.talk.core.builder.Builder3000;
import ra.genius.talk.core.builder.Builder3100;
import ra.genius.talk.core.builder.Builder3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the chat tests: members and rooms are made through the app's own CmdService against the
 * REST stand-in; a second member talks on the chat stand-in through the app's own chat core
 * (TalkCore and its builders); the screens are driven through their views. The app's chat client
 * is process-wide, so it is disconnected before and after each test, and every test makes its own
 * members and rooms.
 */
public abstract class ChatTestBase extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Peer> peers = new ArrayList<>();
    protected BaseApplication app;

    @Before
    public void setUpChat() {
        app = BaseApplication.getApplication(RuntimeEnvironment.getApplication());
        disconnectChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the clock starts near 0: move it past the screens' tap guards
        settle(2500);
    }

    @After
    public void tearDownChat() {
        // Destroyed without a pause: a pause would arm the app's background timer, which stops the
        // process-wide chat client in the middle of the next test.
        for (ActivityController<?> screen : screens) {
            if (EventBus.getDefault().isRegistered(screen.get())) EventBus.getDefault().unregister(screen.get());
            try {
                screen.destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself may refuse it
            }
        }
        for (Peer peer : peers) peer.close();
        disconnectChat();
    }

    // ---------------------------------------------------------------------------------------
    // Members and rooms, as the server keeps them

    /** A group room (type -1, open) made by the owner as MakeChatActivity makes it; the members then enter it. */
    protected ChatRoomBean room(MemberBean owner, String title, int maxPerson, int availGender, MemberBean... members) {
        String rid = ID.generateMultiRoomId(app.getClient().getPid(), String.valueOf(owner.getMemNo()));
        ChatRoomBean room = ok(Api.getService().insChatRoom(owner.getMemNo(), -1, 77, rid, app.getClient().getVid(),
                title, "", maxPerson, 0, availGender)).getEntity();
        for (MemberBean member : members) ok(Api.getService().entranceChatRoom(no(room), member.getMemNo()));
        return cooked(room, owner);
    }

    /** The room as the server has it now. */
    protected static ChatRoomBean cooked(ChatRoomBean room, MemberBean viewer) {
        return ok(Api.getService().getChatRoomCooked(no(room), viewer.getMemNo())).getEntity().getChatRoomBean();
    }

    protected static int no(ChatRoomBean room) {
        return room.getChatRoomNo().intValue();
    }

    protected static List<Integer> contacts(ChatRoomBean room, MemberBean viewer) {
        List<Integer> memNos = new ArrayList<>();
        for (com.calledor.snaptour.net.api.bean.Bean bean : cooked(room, viewer).getRsContactList())
            memNos.add(bean.getMemberBean().getMemNo());
        return memNos;
    }

    /** Base64 JSON list of member numbers, as the app sends member lists. */
    protected static String list(MemberBean... members) {
        List<Integer> memNos = new ArrayList<>();
        for (MemberBean member : members) memNos.add(member.getMemNo());
        return Api.toEncode(memNos);
    }

    // ---------------------------------------------------------------------------------------
    // Screens

    /** Opens the screen with the intent its caller gave; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup();
    }

    /** Opens the room screen with the extras its callers give and waits until the room info is bound. */
    protected ChatRoomActivity openRoom(ChatRoomBean room) {
        ChatRoomActivity screen = open(ChatRoomActivity.class, new Intent(app(), ChatRoomActivity.class)
                .putExtra("roomNo", no(room)).putExtra("roomId", room.getRid()).putExtra("roomType", "77")
                .putExtra("roomUserCount", room.getCurPerson().intValue()));
        TextView person = screen.findViewById(R.id.txtPerson);
        waitUntil(() -> person.getText().length() > 0);
        return screen;
    }

    /** Whether a screen of this class has been started since the last look. */
    protected static boolean wasStarted(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return true;
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // The second member on the chat stand-in

    /** Connects the member to the chat stand-in (logged in when this returns); closed after the test. */
    protected Peer peer(MemberBean member) {
        Peer peer = new Peer(app(), member);
        peers.add(peer);
        return peer;
    }

    /** A 2100 push as the second member got it. */
    protected static final class Received {
        public final String rid, senduid, mid;
        public final JSONObject data;

        Received(String rid, String senduid, String data, String mid) {
            this.rid = rid;
            this.senduid = senduid;
            this.mid = mid;
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            this.data = json;
        }

        public int msgType() {
            return data.optInt("msg_type", -1);
        }
    }

    /**
     * A second member talking on the chat stand-in through the app's chat core: it logs in (3000),
     * sends text (3100), reads a room (3400), and keeps the pushes it gets (2100 messages and room
     * events, 2400 read counts).
     */
    protected static final class Peer implements TalkDelegate {
        public final MemberBean member;
        public final String uid;
        public final List<Received> received = new CopyOnWriteArrayList<>();
        public final List<Object[]> readCounts = new CopyOnWriteArrayList<>();
        /** The mids the server gave this member's own messages. */
        public final List<String> sent = new CopyOnWriteArrayList<>();
        private final TalkCore core = new TalkCore(this);
        private final Config config;
        private volatile boolean connected, initialized;

        Peer(Context context, MemberBean member) {
            this.member = member;
            this.uid = String.valueOf(member.getMemNo());
            config = ConfigParser.parse(context, "talk_config.xml");
            try {
                core.connect(config.getHost(), config.getPort());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            waitUntil(() -> connected);
            write(3000, Builder3000.build(config.getVendor(), uid, config.getPlatform(), config.getSendRead()));
            waitUntil(() -> initialized);
        }

        /** Sends a text message to the room's other members. */
        public void say(String rid, String text, MemberBean... to) {
            JSONObject data = new JSONObject();
            try {
                data.put("msg", text).put("msg_type", 0).put("senderName", member.getNick()).put("senderMemNo", member.getMemNo());
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            ArrayList<String> receivers = new ArrayList<>();
            for (MemberBean m : to) receivers.add(String.valueOf(m.getMemNo()));
            write(3100, Builder3100.build(rid, "77", data.toString(), receivers));
        }

        /** Reads every message of the room. */
        public void read(String rid) {
            write(3400, Builder3400.build(rid));
        }

        /** Waits for the first push of this room with this msg_type. */
        public Received next(String rid, int msgType) {
            Received[] found = {null};
            try {
                waitUntil(() -> {
                    for (Received r : received)
                        if (r.rid.equals(rid) && r.msgType() == msgType) {
                            found[0] = r;
                            return true;
                        }
                    return false;
                });
            } catch (AssertionError e) {
                StringBuilder got = new StringBuilder("no message of type " + msgType + " in " + rid + "; got:");
                for (Received r : received) got.append(' ').append(r.rid).append('/').append(r.data);
                throw new AssertionError(got.toString(), e);
            }
            return found[0];
        }

        /** Waits until the read count of this message has come down to the count. */
        public void waitReadCount(String mid, int count) {
            waitUntil(() -> {
                for (Object[] r : readCounts) if (r[0].equals(mid) && (Integer) r[1] == count) return true;
                return false;
            });
        }

        void close() {
            core.disconnect();
            core.timer.stop();
        }

        private void write(int cmd, String body) {
            ChannelBean bean = new ChannelBean();
            bean.setInitCmd((short) cmd);
            bean.setTid(ID.generateTransactionId());
            bean.setBody(body);
            try {
                core.write(bean);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override public void talkConnected() { connected = true; }
        @Override public void talkFailConnect() { }
        @Override public void talkDisconnected() { connected = false; }
        @Override public void talkInitialized(short vid, String uid, short pid, int flag, String data) { initialized = true; }

        @Override
        public void talkNotifyRecvMessage(String tid, String rid, String senduid, String data, String mid, long mtime,
                                          int remainreadcnt, String extra, boolean isresend, boolean issyncmsg) {
            received.add(new Received(rid, senduid, data, mid));
        }

        @Override
        public void talkNotifyReadMessage(String mid, int remainReadCnt, boolean isResend, boolean isSyncMsg) {
            readCounts.add(new Object[]{mid, remainReadCnt});
        }

        @Override public void talkNotifyInfoRoom(String rid, String rtype, ArrayList<String> members) { }
        @Override public void talkNotifyExitRoom(String rid, String uid, boolean isresend, boolean issyncmsg) { }
        @Override public void talkNotifyKickRoom(String rid, ArrayList<String> uids, boolean isresend, boolean issyncmsg) { }
        @Override public void talkNotifyJoinRoom(String rid, String uid, boolean isresend, boolean issyncmsg) { }
        @Override public void talkSentMessage(int code, long identifier, String tid, String rid, String mid, long mtime,
                                              int remainreadcnt, String extra, ArrayList<String> receiveruids, String data) {
            sent.add(mid);
        }
        @Override public void talkReadMessage(String rid) { }
        @Override public void talkExitRoom(String rid) { }
        @Override public void talkKickRoom(String rid, ArrayList<String> uids) { }
        @Override public void talkJoinRoom(String rid, String rtype, ArrayList<String> uids) { }
    }
}
