package com.calledor.snaptour.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.BaseRes;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ra.genius.talk.client.config.Config;
import ra.genius.talk.client.config.ConfigParser;
import ra.genius.talk.client.util.ID;
import ra.genius.talk.core.TalkCore;
import ra.genius.talk.core.builder.Builder3000;
import ra.genius.talk.core.builder.Builder3100;
import ra.genius.talk.core.builder.Builder3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.delegate.TalkDelegate;
import retrofit2.Call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the chat tests: members and rooms are made through the app's own CmdService against the
 * REST stand-in; a second member talks on the chat stand-in through the app's own chat core
 * (TalkCore and its builders); the screens are driven through their views. The app's chat client
 * is process-wide, so it is disconnected before and after each test, and every test makes its own
 * members and rooms.
 */
public abstract class ChatTestBase extends AppTest {
    private static int serial;

    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<Peer> peers = new ArrayList<>();
    protected BaseApplication app;

    @Before
    public void setUpChat() {
        app = BaseApplication.getApplication(RuntimeEnvironment.getApplication());
        disconnect();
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
        disconnect();
    }

    private void disconnect() {
        waitUntil(() -> {
            app.stopClient();
            return app.getClient().isStartable();
        });
    }

    // ---------------------------------------------------------------------------------------
    // Members and rooms, as the server keeps them

    /** A member the server knows (joined by SNS account), not signed in. Gender 1 man, 2 woman. */
    protected static MemberBean member(String nick, int gender) {
        String name = nick + (++serial) + Long.toString(System.nanoTime() % 46656, 36);
        int memNo = ok(Api.getService().joinMemberForExternal("joinMemberForExternal", 2, "ac-" + name,
                name + "@example.com", name, gender, 19900101, "", 1, "")).getEntity();
        return ok(Api.getService().getMemberCooked(memNo, memNo)).getEntity();
    }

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

    protected static void befriend(MemberBean one, MemberBean other) {
        ok(Api.getService().requestFriend(other.getMemNo(), one.getMemNo()));
        ok(Api.getService().acceptFriend(one.getMemNo(), other.getMemNo(), 0));
    }

    /** Runs a call on this thread; the answer must be a success. */
    protected static <T extends BaseRes> T ok(Call<T> call) {
        T res = answer(call);
        assertTrue(String.valueOf(res.getRmsg()), res.isSuccess());
        return res;
    }

    protected static <T extends BaseRes> T answer(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Screens

    protected static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen with the intent its caller gave; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller.setup();
    }

    /** Opens the room screen with the extras its callers give and waits until the room info is bound. */
    protected ChatRoomActivity openRoom(ChatRoomBean room) {
        ChatRoomActivity screen = open(ChatRoomActivity.class, new Intent(application(), ChatRoomActivity.class)
                .putExtra("roomNo", no(room)).putExtra("roomId", room.getRid()).putExtra("roomType", "77")
                .putExtra("roomUserCount", room.getCurPerson().intValue()));
        TextView person = screen.findViewById(R.id.txtPerson);
        waitUntil(() -> person.getText().length() > 0);
        return screen;
    }

    /** Chooses the entry with this text from a spinner's list. */
    protected static void pick(View spinner, String item) {
        spinner.performClick();
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = list.getItems();
        for (int i = 0; i < items.length; i++)
            if (item.equals(items[i].toString())) {
                list.clickOnItem(i);
                return;
            }
        throw new AssertionError("no entry " + item);
    }

    /** Taps Next of the screen's title bar, which must be enabled. */
    protected static void next(Activity screen) {
        View next = screen.findViewById(R.id.txtTitleNext);
        assertTrue("Next is disabled", next.isEnabled());
        next.performClick();
        settle(50);
    }

    /** Waits for the next started screen of this class and gives its intent; others started before are skipped. */
    protected static Intent started(Class<? extends Activity> screen) {
        Intent[] found = {null};
        waitUntil(() -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(application()).getNextStartedActivity()) != null)
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Whether a screen of this class has been started since the last look. */
    protected static boolean wasStarted(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(application()).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return true;
        return false;
    }

    /** Lets the main looper run for a while (delayed posts, debounce windows). */
    protected static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The open dialog (app dialog or action sheet) showing this text, once there is one. */
    protected static Dialog dialogWith(String text) {
        Dialog[] found = {null};
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.getWindow() != null && findText(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The open dialog showing this text, or null. */
    protected static Dialog shownDialog(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow() != null && findText(d.getWindow().getDecorView(), text) != null) found = d;
        return found;
    }

    protected static Dialog dialogWith(int textRes) {
        return dialogWith(application().getString(textRes));
    }

    /** Taps OK of the open app dialog (DialogAlert or DialogConfirm) that shows this text. */
    protected static void confirm(int textRes) {
        dialogWith(textRes).findViewById(R.id.btnOK).performClick();
        settle(100);
    }

    /** Taps the entry with this text on the open action sheet. */
    protected static void chooseOnSheet(int textRes) {
        String text = application().getString(textRes);
        findText(dialogWith(text).getWindow().getDecorView(), text).performClick();
        settle(100);
    }

    /** The first view under root showing exactly this text, or null. */
    protected static TextView findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until a view under root shows this text and gives it. */
    protected static TextView waitText(View root, String text) {
        TextView[] found = {null};
        waitUntil(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    /** The row of a list (the direct child of the RecyclerView) that holds this view. */
    protected static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------------------------------------------
    // The second member on the chat stand-in

    /** Connects the member to the chat stand-in (logged in when this returns); closed after the test. */
    protected Peer peer(MemberBean member) {
        Peer peer = new Peer(application(), member);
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
