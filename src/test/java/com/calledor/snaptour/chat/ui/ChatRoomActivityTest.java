/*
 * Robolectric tests that drive ChatRoomActivity against the chat and REST servers run by
 * ChatTestBase. Each test signs in a member, builds a room with others through room(), often
 * attaches a Peer for one of them, opens the screen and acts on its views. It then checks three
 * places: what the peer receives through peer.next(rid, type), the adapter's data through mine(),
 * and the stored rows through TalkDao. The capture, picture and MediaRow helpers fake a camera
 * photo, and stored() and mine() read messages back. Tests that make the servers fail, through
 * rest.fail or chat.stop, undo this in a finally block so that later tests find them working.
 */
package com.calledor.snaptour.chat.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.ChatListAdapter;
import com.calledor.snaptour.chat.ChatTestBase;
import com.calledor.snaptour.chat.model.LocationData;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BanMemberUtils;
import com.calledor.snaptour.utils.FileUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.encoder.LetsgoMessageEncoder;
import ra.genius.talk.client.encoder.LocationMessageEncoder;
import ra.genius.talk.client.encoder.VideoMessageEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat room screen (J47): its messages go to a second member on the chat stand-in (text, a
 * photo, a video, a location, a Letsgo card) and that member's messages and reads come back.
 */
public class ChatRoomActivityTest extends ChatTestBase {

    /**
     * J47: the other member's first lines head the list under their name; my text reaches them, its
     * read count shows and falls when they read, their reply shows.
     */
    @Test
    public void textGoesOutIsReadAndTheReplyShows() throws Exception {
        MemberBean me = signedInMember("Talker"), mate = join("Mate", 2);
        ChatRoomBean room = room(me, "Talk " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        // openRoom returns the live screen, and the peer is attached before it, so no message the
        // screen sends is lost.
        ChatRoomActivity screen = openRoom(room);
        assertEquals(room.getTitle(), ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // The count is members over the limit given to room(): me plus one guest makes 2, against
        // the 5 passed in.
        assertEquals("(2/5)", ((TextView) screen.findViewById(R.id.txtPerson)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The peer speaks as mate, and the members after the text are the ones it is addressed to.
        peer.say(room.getRid(), "Hey", me);
        waitText(list, "Hey");
        peer.say(room.getRid(), "Are you there?", me);   // the same minute: grouped under the first
        waitText(list, "Are you there?");

        EditText edit = screen.findViewById(R.id.editTextMessage);
        edit.setText("Hello " + mate.getNick());
        screen.findViewById(R.id.chat_room_activity_btn_send).performClick();
        // The box is emptied right on the tap, before any server answer is asserted.
        assertEquals("", edit.getText().toString());

        // Takes the next message of type 0 that the peer got in this room; senduid proves that it
        // came from me.
        Received got = peer.next(room.getRid(), 0);
        assertEquals("Hello " + mate.getNick(), got.data.getString("msg"));
        assertEquals(String.valueOf(me.getMemNo()), got.senduid);
        // Both the bean's status and the hidden sending view are awaited, so that the row checks
        // below see the delivered state and not the sending one.
        waitUntil(() -> mine(list, "Hello " + mate.getNick()) != null
                && mine(list, "Hello " + mate.getNick()).getMsgStatus() == 1 && !shown(rowOf(findText(list, "Hello " + mate.getNick())).findViewById(R.id.imgSending)));
        // Two members minus me, the sender, leaves 1 who has still to read.
        assertEquals(1, mine(list, "Hello " + mate.getNick()).getRemainReadCnt());
        View hello = rowOf(findText(list, "Hello " + mate.getNick()));
        assertTrue(shown(hello.findViewById(R.id.unread)));
        assertEquals("1", text(hello, R.id.unread));
        // Position 0 is the peer's first line, which carries the sender header.
        assertTrue(shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutSender)));

        // Once the peer reads as mate, the count drops from 1 to 0.
        peer.read(room.getRid());
        waitUntil(() -> mine(list, "Hello " + mate.getNick()).getRemainReadCnt() == 0);

        peer.say(room.getRid(), "Hi " + me.getNick(), me);
        View reply = rowOf(waitText(list, "Hi " + me.getNick()));
        assertEquals(mate.getNick(), ((TextView) reply.findViewById(R.id.sender)).getText().toString());
    }

    /** J47: a photo from the camera is uploaded, sent as an image message and shown. */
    @Test
    public void cameraPhotoIsUploadedAndSent() throws Exception {
        MemberBean me = signedInMember("Shooter"), mate = join("Viewer", 2);
        ChatRoomBean room = room(me, "Photos " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);

        capture(screen, "shot.jpg");

        // The photo message names the server's copy in msg_meta.image[0].remote_path.
        JSONObject image = peer.next(room.getRid(), 1).data.getJSONObject("msg_meta").getJSONArray("image").getJSONObject(0);
        String remote = image.getString("remote_path");
        assertFalse(remote.isEmpty());
        // A 200 from the URL built by Api.getServerImagePath proves that the upload reached the
        // server.
        HttpURLConnection served = (HttpURLConnection) new URL(Api.getServerImagePath(remote)).openConnection();
        assertEquals(200, served.getResponseCode());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A list with one row whose image layout is shown means the photo became the only bubble.
        waitUntil(() -> list.getChildCount() == 1 && shown(list.getChildAt(0).findViewById(R.id.layoutImg)));
    }

    /** Takes a photo with the camera from the room's "+" panel. */
    private static void capture(ChatRoomActivity screen, String name) throws Exception {
        screen.findViewById(R.id.chat_room_activity_btn_add).performClick();
        screen.findViewById(R.id.chat_room_activity_btn_capture).performClick();
        // Lets the click's work finish before the started intent is read.
        settle(100);
        // The screen must have asked for a result from the camera action.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera stores its photo in the media entry it was given
        File photo = picture(screen, name);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Registers a cursor for the output Uri the screen chose, so a query on it yields the test
        // photo's path.
        shadowOf(screen.getContentResolver()).setCursor(output, new MediaRow(photo.getPath()));
        // The data intent is null, so the screen can only find the photo through the output Uri it
        // gave.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** J47: a photo whose upload fails is marked failed, and the message after it still goes out. */
    @Test
    public void failedUploadIsMarkedAndTheNextMessageGoes() throws Exception {
        MemberBean me = signedInMember("Unlucky"), mate = join("Waiter", 1);
        ChatRoomBean room = room(me, "Uploads " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // The argument 1 makes the upload call fail; the finally block sets it back to 0 even if a
        // wait below times out.
        rest.fail("uploadFilesWithBase64", 1);
        try {
            capture(screen, "lost.jpg");
            // The failed layout shows on the single row instead of a sent image.
            waitUntil(() -> list.getChildCount() == 1 && shown(list.getChildAt(0).findViewById(R.id.layoutFail)));
            // Status -1 in the store proves the failure was saved and not only drawn.
            waitUntil(() -> TalkDao.instance(app).getMessages(room.getRid(), 1, 50).get(0).getMsgStatus() == -1);
        } finally {
            rest.fail("uploadFilesWithBase64", 0);
        }

        ((EditText) screen.findViewById(R.id.editTextMessage)).setText("Still here " + mate.getNick());
        screen.findViewById(R.id.chat_room_activity_btn_send).performClick();
        // A text after the failed photo still arrives, so the failure did not stop later sends.
        assertEquals("Still here " + mate.getNick(), peer.next(room.getRid(), 0).data.getString("msg"));
    }

    /** J47: a video goes out with the video in its binary entry and the thumbnail as its image. */
    @Test
    public void videoIsUploadedAndSent() throws Exception {
        MemberBean me = signedInMember("Filmer"), mate = join("Watcher", 2);
        ChatRoomBean room = room(me, "Films " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        openRoom(room);
        // A few bytes are enough, because only the extension of the uploaded path is checked.
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // as the room screen sends a picked video
        app.getClient().send(room.getRid(), "77", new ArrayList<>(Arrays.asList(String.valueOf(me.getMemNo()), peer.uid)),
                new VideoMessageEncoder(app, picture(app, "clip.jpg").getPath(), video.getPath(), 12));

        // The video lands in binary[0] and the thumbnail in image[0], each told apart by its file
        // extension.
        JSONObject meta = peer.next(room.getRid(), 2).data.getJSONObject("msg_meta");
        assertTrue(meta.getJSONArray("binary").getJSONObject(0).getString("remote_path").endsWith(".mp4"));
        assertTrue(meta.getJSONArray("image").getJSONObject(0).getString("remote_path").endsWith(".jpg"));
    }

    /** J47: the current location, picked on the map screen, is sent with its map image. */
    @Test
    public void currentLocationIsSent() throws Exception {
        MemberBean me = signedInMember("Guide"), mate = join("Walker", 1);
        ChatRoomBean room = room(me, "Meet " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);

        screen.findViewById(R.id.chat_room_activity_btn_add).performClick();
        screen.findViewById(R.id.chat_room_activity_btn_location).performClick();
        // The location button opens a sheet, and picking the current location asks for a
        // confirmation first.
        chooseOnSheet(R.string.chat_room_now_location);
        confirm(R.string.chat_room_now_location_send_content);
        ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChatLocationShareActivity.class.getName(), toMap.intent.getComponent().getClassName());
        // The map screen is started for a result under REQUEST_LOCATION, flagged to send the
        // current position.
        assertEquals(ChatRoomActivity.REQUEST_LOCATION, toMap.requestCode);
        assertTrue(toMap.intent.getBooleanExtra("isSendNowLocation", false));
        // the map screen shows where the device is
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        here.setTime(System.currentTimeMillis());
        // An enabled GPS provider with a last known fix gives the map screen a location to centre
        // on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Builds the map screen from the very intent that the room screen started.
        ActivityController<ChatLocationShareActivity> shown = controller(ChatLocationShareActivity.class, toMap.intent);
        ChatLocationShareActivity mapScreen = shown.get();
        // A one-element array lets the callback hand the map out of the lambda.
        GoogleMap[] map = {null};
        ((MapFragment) mapScreen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // An exact comparison holds because the fix's latitude reaches the camera unchanged.
        waitUntil(() -> map[0] != null && map[0].getCameraPosition().target.latitude == 37.5665);
        // what it gives back once the address is known and the map is saved (Robolectric's geocoder
        // knows no address, so that step is not run)
        LocationData picked = new LocationData(37.5665, 126.978, picture(screen, "map.jpg").getPath(), "Sejong-daero 110");
        // The result carries the picked location and a true option, as the map screen would return
        // them.
        shadowOf(screen).receiveResult(toMap.intent, Activity.RESULT_OK,
                new Intent().putExtra("locationData", picked).putExtra("option", true));

        JSONObject meta = peer.next(room.getRid(), 5).data.getJSONObject("msg_meta");
        JSONObject location = meta.getJSONArray("location").getJSONObject(0);
        // The coordinates must come through within 1e-9, and the map image must have a non-empty
        // uploaded path.
        assertEquals(37.5665, location.getDouble("latitude"), 1e-9);
        assertEquals(126.978, location.getDouble("longitude"), 1e-9);
        assertEquals("Sejong-daero 110", location.getString("address"));
        assertFalse(meta.getJSONArray("image").getJSONObject(0).getString("remote_path").isEmpty());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitText(list, "Sejong-daero 110");
        shown.destroy();   // the map screen, left, wants no more fixes
        // After destroy no update listener is left on the location manager.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /** J47: one of my Letsgo plans is sent as a card; the other member gets the plan number. */
    @Test
    public void letsgoCardIsSent() throws Exception {
        MemberBean me = signedInMember("Planner"), mate = join("Friend", 2);
        String title = "Busan trip " + me.getNick();
        LocalDate start = LocalDate.now().plusDays(7);
        // Creates one plan of mine that starts a week ahead, so the plan picker has exactly one
        // entry.
        ok(Api.getService().insPlanTogether("insPlanTogetherAdvance", me.getMemNo(), 10, 1, "Busan", "Haeundae", 3, -1,
                50000L, title, "All about " + title, "#sea", start.toString(), start.plusDays(2).toString(),
                "null", "null", "null", "null", "null", "K"));
        ChatRoomBean room = room(me, "Plans " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);

        screen.findViewById(R.id.chat_room_activity_btn_add).performClick();
        // the plan sheet is offered once the app knows my plans
        waitUntil(() -> {
            screen.findViewById(R.id.chat_room_activity_btn_letsgo).performClick();
            Dialog none = shownDialog(screen.getString(R.string.no_plan_content));
            if (none == null) return true;
            none.findViewById(R.id.btnOK).performClick();
            return false;
        });
        chooseOnSheet(R.string.fragment_main_letsgo);
        confirm(R.string.chat_room_send_letsgo_content);
        // The picker dialog is found by the plan's title; tapping its row selects the plan and
        // btnSelect sends it.
        Dialog plans = dialogWith(title);
        rowOf(findText(plans.getWindow().getDecorView(), title)).performClick();
        plans.findViewById(R.id.btnSelect).performClick();

        Received got = peer.next(room.getRid(), 4);
        JSONObject share = got.data.getJSONObject("msg_meta").getJSONArray("share").getJSONObject(0);
        assertEquals(title, share.getString("title"));
        // The message text is the Letsgo label, while the plan's title travels in the share entry.
        assertEquals(screen.getString(R.string.fragment_main_letsgo), got.data.getString("msg"));
        // The first entry of my plan list is the only plan created above, and its number must be
        // the card's gid.
        int planNo = ok(Api.getService().getListOfMyPlan(1, -1, me.getMemNo(), 10)).getEntity().getList().get(0).getPlanBean().getPlanNo();
        assertEquals(String.valueOf(planNo), share.getString("gid"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        View card = rowOf(waitText(list, title));
        assertTrue(shown(card.findViewById(R.id.layoutLetsgo)));
    }

    /**
     * J47: a room screen keeps its room when another room's screen opens over it, and a closed
     * room screen takes no more of its room's messages.
     */
    @Test
    public void roomScreensKeepTheirRooms() throws Exception {
        MemberBean me = signedInMember("Juggler"), mate = join("Near", 2);
        ChatRoomBean first = room(me, "First " + me.getNick(), 5, -1, mate), second = room(me, "Second " + me.getNick(), 5, -1, mate);
        Peer peer = peer(mate);
        // A screen for the first room is created and destroyed before the live ones, and its list
        // is checked at the end.
        ActivityController<ChatRoomActivity> closed = controller(ChatRoomActivity.class, new Intent(app(), ChatRoomActivity.class)
                .putExtra("roomNo", no(first)).putExtra("roomId", first.getRid()).putExtra("roomType", "77").putExtra("roomUserCount", 2));
        closed.destroy();
        ChatRoomActivity screen = openRoom(first);
        // The second room's screen opens over the first, while screen still refers to the first.
        openRoom(second);

        ((EditText) screen.findViewById(R.id.editTextMessage)).setText("Still first");
        screen.findViewById(R.id.chat_room_activity_btn_send).performClick();
        // What the covered first screen sends must land in the first room's rid.
        assertEquals("Still first", peer.next(first.getRid(), 0).data.getString("msg"));
        peer.say(first.getRid(), "Back to you", me);
        waitText(screen.findViewById(R.id.recyclerView), "Back to you");
        // The destroyed screen's adapter must not have taken the later message.
        assertNull(mine(closed.get().findViewById(R.id.recyclerView), "Back to you"));
    }

    /** J47: a bubble bound again for another member's message keeps no location detail or photo of the first. */
    @Test
    public void reboundBubbleKeepsNothingOfTheLastMessage() throws Exception {
        // Uploads a 120 px wide picture and uses its URL as one member's profile photo; the other
        // member gets an empty one.
        String face = FileUtil.uploadFileSync(Collections.singletonList(picture(app(), "face.jpg"))).get(0).getUrl();
        MemberBean me = signedInMember("Host"), pictured = join("Face", 2, 35, face), plain = join("Plain", 1, 35, "");
        ChatRoomActivity screen = openRoom(room(me, "Faces " + me.getNick(), 5, -1, pictured, plain));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is built directly over two location messages, and both rows share item 0's
        // view type, so one holder can be bound to either.
        ChatListAdapter adapter = new ChatListAdapter(screen, new ArrayList<>(Arrays.asList(
                location(pictured, "Current location"), location(plain, ""))), () -> { });
        ChatListAdapter.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ChatListAdapter.ViewHolder other = adapter.createViewHolder(list, adapter.getItemViewType(0));

        // Binding row first to the captioned message and then to the empty one must leave no
        // caption behind.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.txtOptionLocation));
        // other, bound to the pictured member, loads the 120 px photo; once it has, row must not
        // have received that photo from its first bind.
        adapter.bindViewHolder(other, 0);
        ImageView photo = other.itemView.findViewById(R.id.imgProfile), avatar = row.itemView.findViewById(R.id.imgProfile);
        waitUntil(() -> photo.getDrawable().getIntrinsicWidth() == 120);   // the photo, 120 px wide, has come
        assertNotEquals(120, avatar.getDrawable().getIntrinsicWidth());
    }

    /** A location message of the member, as the chat client stores it. */
    private static TalkMessageBean location(MemberBean from, String option) throws Exception {
        TalkMessageBean bean = new TalkMessageBean();
        bean.setUid(String.valueOf(from.getMemNo()));
        // The type is set both on the bean and as msg_type in its data, to the value the location
        // test waits for.
        bean.setMsgType(5);
        bean.setMsgStatus(1);
        bean.setTime(System.currentTimeMillis());
        // The data holds an image path and a location with an address and the given option, which
        // is enough for the adapter to draw a location bubble.
        bean.setMsgData(new JSONObject().put("msg_type", 5).put("msg_meta", new JSONObject()
                .put("image", new JSONArray().put(new JSONObject().put("remote_path", "up/none.jpg")))
                .put("location", new JSONArray().put(new JSONObject().put("address", "Jongno").put("option", option)))).toString());
        return bean;
    }

    /** J47: without a plan of mine the Letsgo button tells there is none. */
    @Test
    public void letsgoWithoutAPlanIsRefused() throws Exception {
        MemberBean me = signedInMember("NoPlan");
        ChatRoomActivity screen = openRoom(room(me, "Empty " + me.getNick(), 5, -1, join("Any", 1)));

        screen.findViewById(R.id.chat_room_activity_btn_add).performClick();
        screen.findViewById(R.id.chat_room_activity_btn_letsgo).performClick();
        // With no plan at all, a single tap brings the no-plan dialog.
        confirm(R.string.no_plan_content);
    }

    /**
     * J47: a message that the lost chat server never took is marked failed at once and stored so,
     * also when the public room list, opened before, listens too; resending delivers it.
     */
    @Test
    public void failedMessageIsMarkedAndResent() throws Exception {
        MemberBean me = signedInMember("Resender"), mate = join("Patient", 1);
        ChatRoomBean room = room(me, "Retry " + me.getNick(), 5, -1, mate);
        MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class));
        // Opens the second tab and its public room list, so that it listens on the chat client as
        // well; each settle lets a tap finish.
        main.findViewById(R.id.btnTabTwo).performClick();
        settle(100);
        main.findViewById(R.id.fl_public).performClick();
        settle(100);
        ChatRoomActivity screen = openRoom(room);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // Stops the chat server, and the finally block starts it again so later tests find it
        // running.
        chat.stop();
        try {
            // The send below happens only once the client reports isStartable.
            waitUntil(() -> app.getClient().isStartable());
            ((EditText) screen.findViewById(R.id.editTextMessage)).setText("Lost " + mate.getNick());
            screen.findViewById(R.id.chat_room_activity_btn_send).performClick();
            waitText(list, "Lost " + mate.getNick());
            waitUntil(() -> shown(rowOf(findText(list, "Lost " + mate.getNick())).findViewById(R.id.layoutFail)));
            // The failed state must be stored as -1, not only shown on the row.
            assertEquals(-1, stored(room, "Lost " + mate.getNick()).get(0).getMsgStatus());
        } finally {
            chat.start();
        }
        // The peer is attached only after the restart, to the running server.
        Peer peer = peer(mate);

        // Tapping the failed badge opens the sheet that offers a resend.
        rowOf(findText(list, "Lost " + mate.getNick())).findViewById(R.id.layoutFail).performClick();
        chooseOnSheet(R.string.chat_room_resend);
        assertEquals("Lost " + mate.getNick(), peer.next(room.getRid(), 0).data.getString("msg"));
        waitUntil(() -> mine(list, "Lost " + mate.getNick()).getMsgStatus() == 1);
        assertFalse(shown(rowOf(findText(list, "Lost " + mate.getNick())).findViewById(R.id.layoutFail)));
        assertEquals(1, stored(room, "Lost " + mate.getNick()).size());   // the resend reuses the stored row
    }

    /** J47: a failed Letsgo card and a failed location are resent whole: text, plan image, caption. */
    @Test
    public void failedCardAndLocationAreResentWhole() throws Exception {
        MemberBean me = signedInMember("Again"), mate = join("Later", 2);
        ChatRoomBean room = room(me, "Again " + me.getNick(), 5, -1, mate);
        String uid = String.valueOf(me.getMemNo()), label = app.getString(R.string.fragment_main_letsgo);
        // as the room screen stored them when the chat server was lost
        TalkDao dao = TalkDao.instance(app);
        // Each encoder writes its message into the store, and updateMessageFail marks that row
        // failed, so the screen opens with two failed rows.
        dao.updateMessageFail(new LetsgoMessageEncoder(app, "up/plan.jpg", "K", "03.05 ~ 03.12", "Jeju " + me.getNick(), "42", label)
                .encodeOnUiThread(uid, room.getRid(), "77", null).getId());
        dao.updateMessageFail(new LocationMessageEncoder(app, picture(app, "spot.jpg").getPath(), 37.5665, 126.978,
                "Sejong-daero 110", app.getString(R.string.current_location)).encodeOnUiThread(uid, room.getRid(), "77", null).getId());
        Peer peer = peer(mate);
        ChatRoomActivity screen = openRoom(room);
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // The card's row is found by its title and the location's row by its address.
        rowOf(waitText(list, "Jeju " + me.getNick())).findViewById(R.id.layoutFail).performClick();
        chooseOnSheet(R.string.chat_room_resend);
        JSONObject card = peer.next(room.getRid(), 4).data;
        assertEquals(label, card.getString("msg"));
        // The image path given to the encoder comes back unchanged in the resent card.
        assertEquals("up/plan.jpg", card.getJSONObject("msg_meta").getJSONArray("image").getJSONObject(0).getString("remote_path"));

        rowOf(waitText(list, "Sejong-daero 110")).findViewById(R.id.layoutFail).performClick();
        chooseOnSheet(R.string.chat_room_resend);
        JSONObject location = peer.next(room.getRid(), 5).data.getJSONObject("msg_meta").getJSONArray("location").getJSONObject(0);
        // The location's option caption survives the resend.
        assertEquals(app.getString(R.string.current_location), location.getString("option"));
    }

    /** The room's stored messages with this text. */
    private List<TalkMessageBean> stored(ChatRoomBean room, String text) {
        List<TalkMessageBean> rows = new ArrayList<>();
        // Filters the rows that getMessages returns for this room, called with 1 and 50, by exact
        // text.
        for (TalkMessageBean row : TalkDao.instance(app).getMessages(room.getRid(), 1, 50)) if (text.equals(row.getMsg())) rows.add(row);
        return rows;
    }

    /** J47: a member who is not in the room yet is entered when the room screen opens. */
    @Test
    public void guestIsEnteredWhenTheRoomOpens() throws Exception {
        MemberBean owner = join("Door", 2), me = signedInMember("Visitor");
        // The room is made without me, so only opening the screen can enter me.
        ChatRoomBean room = room(owner, "Lobby " + owner.getNick(), 5, -1);
        openRoom(room);

        // Membership is read from the owner's contacts, which shows what the server holds.
        waitUntil(() -> contacts(room, owner).contains(me.getMemNo()));
    }

    /** J47: a member the owner has banned is turned away by the server (rcode 1007) and the room closes. */
    @Test
    public void bannedGuestIsTurnedAway() throws Exception {
        MemberBean owner = join("Bouncer", 1), me = signedInMember("Barred");
        ChatRoomBean room = room(owner, "Club " + owner.getNick(), 5, -1, me);
        ok(Api.getService().banChatRoom(no(room), list(me)));
        ok(Api.getService().kickoutChatRoom(no(room), list(me)));
        ChatRoomActivity screen = openRoom(room);

        // The same entrance call gives the server's refusal text, and the screen's dialog must
        // show exactly that text.
        String refusal = answer(Api.getService().entranceChatRoom(no(room), me.getMemNo())).getRmsg();
        confirm(refusal);
        assertTrue(screen.isFinishing());
        assertFalse(contacts(room, owner).contains(me.getMemNo()));
    }

    /** J47: more than ten sends within ten seconds are refused. */
    @Test
    public void moreThanTenSendsAreRefused() throws Exception {
        MemberBean me = signedInMember("Hasty");
        ChatRoomActivity screen = openRoom(room(me, "Rush " + me.getNick(), 5, -1, join("Calm", 2)));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        EditText edit = screen.findViewById(R.id.editTextMessage);

        // Twelve sends in a quick loop: Note 11 is still held and Note 12 is not, so the refusal
        // falls on the twelfth send.
        for (int i = 1; i <= 12; i++) {
            edit.setText("Note " + i);
            screen.findViewById(R.id.chat_room_activity_btn_send).performClick();
        }

        confirm(R.string.spam_dialog_content);
        assertNotNull(mine(list, "Note 11"));
        assertNull(mine(list, "Note 12"));
    }

    /** Chat stack: messages of a member I have banned are not shown; the others' are. */
    @Test
    public void messagesOfABannedMemberAreHidden() throws Exception {
        MemberBean me = signedInMember("Picky"), rude = join("Rude", 1), kind = join("Kind", 2);
        // The ban is registered on the server before the room and the peers exist.
        ok(Api.getService().banMember(rude.getMemNo(), me.getMemNo(), 1));
        ChatRoomBean room = room(me, "Mixed " + me.getNick(), 5, -1, rude, kind);
        Peer banned = peer(rude), other = peer(kind);
        ChatRoomActivity screen = openRoom(room);
        // Waits until BanMemberUtils knows the ban, so the filter is in place before the banned
        // line comes.
        waitUntil(() -> BanMemberUtils.getInstance().containMember(rude.getMemNo()));

        // The banned member addresses both me and the other member.
        banned.say(room.getRid(), "Rude words", me, kind);
        // relayed to me before the next one
        waitUntil(() -> !banned.sent.isEmpty());
        other.say(room.getRid(), "Kind words", me, rude);

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitText(list, "Kind words");
        // The banned line was sent first, so once the later line shows, its absence is final.
        assertNull(findText(list, "Rude words"));
    }

    /** Chat stack: a room the server destroys (msg_type 99) closes its open screen. */
    @Test
    public void destroyedRoomCloses() throws Exception {
        MemberBean me = signedInMember("Tenant");
        ChatRoomBean room = room(me, "Doomed " + me.getNick(), 5, -1);
        ChatRoomActivity screen = openRoom(room);

        // Pushes a type 99 room event that names me, as the server would on destroying the room.
        chat.pushRoomEvent(room.getRid(), 99, Collections.singletonList(me.getMemNo()), Collections.singletonList(me.getMemNo()));

        waitUntil(screen::isFinishing);
    }

    /** My message with this text as the room screen holds it, or null. */
    private static TalkMessageBean mine(RecyclerView list, String text) {
        // Reads the adapter's data rather than its views, so it finds messages whose rows are not
        // bound.
        for (TalkMessageBean bean : ((ChatListAdapter) list.getAdapter()).getDataList())
            if (text.equals(bean.getMsg())) return bean;
        return null;
    }

    private static File picture(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // A 120 by 80 picture; its width is what the profile photo test waits for.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The media store row of a picture: its file path. */
    private static final class MediaRow extends BaseCursor {
        /**
         * The one path answered for every column.
         */
        private final String path;

        MediaRow(String path) {
            this.path = path;
        }

        /**
         * moveToFirst always succeeds, and getString returns the path for any column, so whichever
         * column the screen reads gives the photo's file; close does nothing.
         */
        @Override public boolean moveToFirst() { return true; }
        @Override public String getString(int column) { return path; }
        @Override public void close() { }
    }
}
