/*
 * Runs one chat room screen. It shows the messages stored locally for the room and merges in live
 * messages from the talk client. It sends text, image, video, location and plan messages, and it
 * handles room actions such as kick, ban and exit. onCreate registers the activity as a
 * UIUpdateCallback, then init builds the adapter, talkDao and queue that getRoomInfo and getData
 * rely on. Incoming batches go through getRoomData into addMessageList, and outgoing messages go
 * from app.getClient().send into addMessage. Both paths update the same dataList and indexMap,
 * keep duplicates out by message id and refresh the adapter.
 */
package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.base.BaseSlideActivity;
import com.calledor.snaptour.chat.ChatListAdapter;
import com.calledor.snaptour.chat.FinishEvent;
import com.calledor.snaptour.chat.ItemClickEvent;
import com.calledor.snaptour.chat.KickEvent;
import com.calledor.snaptour.chat.MoveProfileEvent;
import com.calledor.snaptour.chat.RefreshChatEvent;
import com.calledor.snaptour.chat.ResendAlertEvent;
import com.calledor.snaptour.chat.UIUpdateCallback;
import com.calledor.snaptour.chat.model.LocationData;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.dialog.ui.DialogPlanList;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.main.ui.view.ChatMenuView;
import com.calledor.snaptour.main.ui.view.MenuViewImpl;
import com.calledor.snaptour.manager.TalkUserCache;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BanMemberUtils;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.BundleUtils;
import com.calledor.snaptour.utils.CommonEx;
import com.calledor.snaptour.utils.Utils;
import com.google.common.primitives.Ints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.naraeimagepicker.NaraeImagePicker;
import pyxis.uzuki.live.naraeimagepicker.item.PickerSettingItem;
import pyxis.uzuki.live.naraeimagepicker.item.enumeration.ViewMode;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.encoder.IDataEncoder;
import ra.genius.talk.client.encoder.ImageMessageEncoder;
import ra.genius.talk.client.encoder.LetsgoMessageEncoder;
import ra.genius.talk.client.encoder.LocationMessageEncoder;
import ra.genius.talk.client.encoder.TextMessageEncoder;
import ra.genius.talk.client.encoder.VideoMessageEncoder;
import ra.genius.work.queue.Operation;
import ra.genius.work.queue.OperationQueue;

public class ChatRoomActivity extends BaseSlideActivity implements UIUpdateCallback {


    /**
     * onActivityResult matches this request code for results from ChatLocationShareActivity.
     */
    public static final int REQUEST_LOCATION = 72;


    @BindView
    private EditText editTextMessage;

    @BindView
    private Button btnSend;
    /**
     * Built in init around dataList and layoutManager, and refreshed after every change through
     * notifyDataChanged(layoutManager).
     */
    private ChatListAdapter adapter;
    /**
     * Handed to the adapter when it is built, so changing this list changes what the adapter shows
     * once it is notified.
     */
    private ArrayList<TalkMessageBean> dataList = new ArrayList<>();
    @BindView
    private RecyclerView recyclerView;

    @BindView
    private TextView txtTitle;

    @BindView
    private TextView txtPerson;

    @BindView
    private LinearLayout containerAddButton;


    @BindView
    private ImageView btnAdd;

    private LinearLayoutManager layoutManager;
    /**
     * Null until the first getRoomInfo reply arrives; bindRoomData, exitChatRoom and the ban
     * branch of onActionSheetResult read it.
     */
    private ChatRoomBean roomBean;

    @BindView
    private LinearLayout linearChatRoom;

    /**
     * Numeric room number used in server API calls, while roomId is the string key for the talk
     * client and the local TalkDao.
     */
    @Extra
    public int roomNo;


    @Extra
    private String roomType;

    /**
     * Holds the message from the latest resend alert so that the resend or delete choice in
     * onActionSheetResult knows which position to act on.
     */
    private ResendAlertEvent lastResendAlertEvent = null;

    /**
     * Holds the member from the latest kick event until the kick succeeds or the ban confirmation
     * is cancelled, both of which set it back to null.
     */
    private KickEvent lastKickEvent = null;

    /**
     * The key strings equal the names of the roomNo, roomId and roomType extras declared in this
     * class.
     */
    public static final String ROOM_NO = "roomNo";
    public static final String ROOM_TITLE = "roomTitle";
    public static final String ROOM_SUB_TITLE = "roomSubTitle";
    public static final String ROOM_USER_COUNT = "roomUserCount";
    public static final String ROOM_TYPE = "roomType";
    public static final String ROOM_ID = "roomId";

    @Extra
    public String roomId;

    /**
     * Guards dataList and indexMap in addMessageList and removeMessages, which the talk callbacks
     * reach, and in getData's background load.
     */
    private final Object lockObj = new Object();

    private TalkDao talkDao;

    /**
     * Maps a message id to its position in the adapter's list. The adapter callback set up in init
     * fills it, and the add and fail paths use it to update an existing entry in place.
     */
    public Map<Long, Integer> indexMap = new HashMap<>();

    /**
     * Member numbers as strings, passed as recipients on every send. bindRoomData rebuilds it, so
     * it is empty until room info has arrived.
     */
    private ArrayList<String> receiveUserIds = new ArrayList<>();


    /**
     * Queue for TalkDao work. onBackPressed waits for its callback before it really leaves the
     * screen.
     */
    private OperationQueue mDaoQueue;
    /**
     * Filled once by checkMyPlan, with at most one let's go button and one want-go button. While
     * it is empty, showPlanSheet shows the no-plan alert instead of a sheet.
     */
    private ArrayList<ActionButton> actionList = new ArrayList<>();

    /**
     * Makes the list jump to the newest message only once each time the keyboard appears, not on
     * every layout pass while it stays open.
     */
    private boolean isRecyclerViewScrolledWhenKeyboardShown = false;

    //spam prevention
    private int spamPreventCount = 0;
    /**
     * 1000 * 10 = 10000 ms, which is the length of one spam window.
     */
    private long spamClearCountDelay = 1000 * 10;
    private Handler spamHandler = new Handler();
    /**
     * The same Runnable instance is posted each time, so removeCallbacksAndMessages and the
     * reschedule in clearSpamCount act on one pending reset.
     */
    private Runnable spamRunnable = this::clearSpamCount;

    /**
     * Set on the first bindRoomData call, so the entrance check runs once even though getRoomInfo
     * runs again on each resume and refresh.
     */
    private boolean mFirstTime = false;

    @Override
    protected MenuViewImpl getMenuView() {
        return new ChatMenuView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_chat_room);
        // The map starts empty, so no position from an earlier list is reused.
        indexMap.clear();

        // Marks this room as the current one; onPause resets it to an empty string and onResume
        // sets it again.
        app.setRoomId(roomId);
        app.startClient();

        // From here on, read, sent, received, fail, kick and destroy events from the talk client
        // reach this activity until onDestroy removes it.
        app.getTalkUiManager().addCallback(this);

        sendTracker(GoogleAnalyticsType.Detail_Chat);

        // Must run before getRoomInfo and getData, which use the adapter, layoutManager and
        // talkDao that init creates.
        init();
        getRoomInfo();

        getData();
        // Builds the plan buttons in actionList in the background, so showPlanSheet finds them
        // empty until the request returns.
        checkMyPlan();

    }

    @Override
    protected void onResume() {
        super.onResume();

        app.setRoomId(roomId);

        // Room info is fetched again on every resume so that the title, member count and recipient
        // list stay current; at startup this adds a second call after the one in onCreate.
        getRoomInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        app.setRoomId("");
    }

    @Override
    protected void onDestroy() {
        // The closed screen takes no more talk events, and its spam count reset stops.
        app.getTalkUiManager().removeCallback(this);
        spamHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void read(List<TalkMessageBean> list) {
        // read, sent and recvMessage all pass their batch to getRoomData, which keeps only this
        // room's messages from members who are not banned before merging them by id.
        getRoomData(list);
    }

    @Override
    public void sent(List<TalkMessageBean> list) {
        getRoomData(list);
    }

    @Override
    public void recvMessage(List<TalkMessageBean> list) {
        getRoomData(list);
    }

    @Override
    public void fail(List<Long> failList) {
        // Marks each failed id with the fail status; the messages stay in the list.
        removeMessages(failList);
    }

    @Override
    public void kick(List<String> kickList) {
        kickedOut(kickList);
    }

    @Override
    public void destroy(String rid) {
        // Another room's destroy event is ignored; only this room's closes the screen.
        if(roomId.equals(rid)) {
            finish();
        }
    }

    private void kickedOut(List<String> kickList) {
        for(String memNo: kickList) {
            // Compares the user's own number as a string with each kicked member number. The alert
            // is shown at most once, because the loop stops at the first match, and it is skipped
            // while the screen is already finishing.
            if(String.valueOf(app.getUserNumber()).equals(memNo)) {
                if(!isFinishing()) {
                    DialogAlert.show(this, getString(R.string.alert), getString(R.string.chat_room_activity_kicked_out), this::finish);
                }
                break;
            }
        }
    }

    private void exitChatRoom() {

        // Ints.checkedCast throws if the room number does not fit in an int, so the exit request
        // is never sent for such a room.
        Api.gets(Api.getService().exitChatRoom(Ints.checkedCast(roomBean.getChatRoomNo()), app.getUserNumber()), (isSuccess, call, response, res) -> {

            if (!isSuccess) {
                return;
            }

            // An entity value of 99 shows the invalid transaction toast, and the room stays open.
            if (res != null && res.getEntity() == 99) {
                Toast.makeText(BaseApplication.getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                return;
            }

            // FinishEvent reaches onFinishEvent in this activity, which clears the room id and
            // finishes, and it also reaches any other subscriber.
            EventBus.getDefault().post(new FinishEvent());

            try {
                // Errors from deleting the local room are swallowed, so the drawer still closes.
                TalkDao.instance(this).deleteRoom(roomBean.getRid());
            } catch (Exception e) {
            }

            this.closeDrawer();
        });
    }

    @Override
    protected void onActionSheetResult(ActionButton actionButton, int position) {
        super.onActionSheetResult(actionButton, position);
        // Sheet buttons are told apart only by comparing their visible title with the localized
        // strings, so every sheet's labels must stay distinct.
        String title = actionButton.getTitle();

        if (title.equals(getString(R.string.chat_room_now_location))) {
            DialogConfirm.show(this, getString(R.string.chat_room_now_location_send_title), getString(R.string.chat_room_now_location_send_content),
                    false, () -> sendLocationRequest(true));
        } else if (title.equals(getString(R.string.chat_room_whatever_location))) {
            DialogConfirm.show(this, getString(R.string.chat_room_whatever_location_send_title), getString(R.string.chat_room_whatever_location_send_content),
                    false, () -> sendLocationRequest(false));
        } else if (title.equals(getString(R.string.chat_room_resend)) && lastResendAlertEvent != null) {
            // Resend and delete act only when a resend alert was recorded; the position is an
            // index into dataList.
            resend(lastResendAlertEvent.getPosition());
        } else if (title.equals(getString(R.string.chat_room_delete)) && lastResendAlertEvent != null) {
            removeMessage(lastResendAlertEvent.getPosition());
        } else if (title.equals(getString(R.string.chat_room_kickout)) && lastKickEvent != null) {
            kickPerson(lastKickEvent);
        } else if (title.equals(getString(R.string.chat_room_ban)) && lastKickEvent != null) {
            // An empty contents string on the room picks the alert2 text. Confirming bans the
            // member, and cancelling clears lastKickEvent.
            if (roomBean.getContents().equals("")) {
                DialogConfirm.show(this, getString(R.string.alert), getString(R.string.chat_room_kick_alert2), true, () -> {
                    banPerson(lastKickEvent);
                }, () -> lastKickEvent = null);
            } else {
                DialogConfirm.show(this, getString(R.string.alert), getString(R.string.chat_room_kick_alert), true, () -> {
                    banPerson(lastKickEvent);
                }, () -> lastKickEvent = null);
            }
        } else if (title.equals(getString(R.string.fragment_main_letsgo))) {
            // 10 and 20 are the plan type values that checkMyPlan filters on when it adds these
            // two buttons.
            sendLetsgo(10);
        } else if (title.equals(getString(R.string.fragment_main_wantgo))) {
            sendLetsgo(20);
        }
    }

    @Override
    protected void onTakePhotoResult(String filePath, PhotoPickType type) {
        super.onTakePhotoResult(filePath, type);

        switch (type) {
            case CAMERA:
                sendImage(filePath);
                break;
            case VIDEOGALLERY:
                // A video-gallery result ending in .jpg or .png is dropped, so picked images never
                // go down the video path.
                if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
                    break;
                }

                sendVideo(filePath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        NyanCat.d("onActivityResult :: SEARCH_REQUEST_CODE = %s, resultCode = %s, data = %s");

        switch (requestCode) {
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    LocationData locationData = (LocationData) data.getSerializableExtra("locationData");
                    // A true "option" extra selects the current-location title; otherwise the
                    // selected-location title is used.
                    String title = data.getBooleanExtra("option", false) ? getString(R.string.current_location) : getString(R.string.select_location);

                    if (locationData != null) {
                        sendLocation(locationData, title);
                    }
                }
                break;
        }
    }

    @OnClick(R.id.chat_room_activity_btn_back)
    private void clickBack() {
        this.onBackPressed();
    }


    @OnClick(R.id.chat_room_activity_btn_send)
    private void clickSend() {
        // Only an empty field is ignored; text that is all whitespace is still sent.
        if (editTextMessage.length() == 0) {
            return;
        }

        sendMessage(editTextMessage.getText().toString());
        // The field is cleared even when sendMessage declined the text because of the spam limit.
        editTextMessage.setText("");
    }

    @Override
    public void onBackPressed() {
        // Marks all messages in the room as read in the local store first, then calls the real
        // back action from the operation callback, so the screen closes only after that update has
        // returned.
        mDaoQueue.addOperation(new Operation<TalkRoomBean>() {
            @Override
            public TalkRoomBean execute() {
                return talkDao.updateMessageReadAll(roomId);
            }

            @Override
            public void callback(TalkRoomBean result) {
                ChatRoomActivity.super.onBackPressed();
            }
        });
    }

    private void checkMyPlan() {
        Api.gets(Api.getService().getListOfMyPlan(1, -1, app.getUserNumber(), -1), (isSuccess, call, response, res) -> {

            if (!isSuccess) {
                return;
            }

            // With no plans, no buttons are added and showPlanSheet later shows the no-plan alert.
            if (res.getEntity().getList().isEmpty()) {
                return;
            }

            // letsgo is true if any plan has type 10, and wantgo is true if any has type 20; each
            // adds one button.
            boolean letsgo = Stream.of(res.getEntity().getList()).map(Bean::getPlanBean).filter(it -> it.getType() == 10L).count() > 0;
            boolean wantgo = Stream.of(res.getEntity().getList()).map(Bean::getPlanBean).filter(it -> it.getType() == 20L).count() > 0;

            if (letsgo) {
                actionList.add(new ActionButton(getString(R.string.fragment_main_letsgo), Color.BLACK));
            }

            if (wantgo) {
                actionList.add(new ActionButton(getString(R.string.fragment_main_wantgo), Color.BLACK));
            }
        });
    }

    private void clickCamera() {
        closeMoreView();
        takePhoto(BaseActivity.PhotoPickType.CAMERA);
    }


    @OnClick(R.id.util_title_img_btn_next)
    private void clickTitleNext() {
        RichUtils.hideKeyboard(this);
        openDrawer();
    }

    @OnClick(R.id.chat_room_activity_btn_add)
    private void clickAdd(View view) {
        // The button's selected state tracks whether the attachment panel is open; closeMoreView
        // resets both together.
        view.setSelected(!view.isSelected());

        if (view.isSelected()) {
            sendTracker(GoogleAnalyticsType.Chat_Plus);
            containerAddButton.setVisibility(View.VISIBLE);
        } else {
            containerAddButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.chat_room_activity_btn_image)
    private void clickImage() {
        closeMoreView();

        PickerSettingItem item = new PickerSettingItem();
        // Up to 5 items can be picked. Only when the picker returns result 1 is each path sent as
        // its own image message, so picking 5 uses 5 of the spam allowance.
        item.setPickLimit(5);
        item.setViewMode(ViewMode.FolderView);
        item.setEnableUpInParentView(true);
        item.setDisableZoomMode(true);

        NaraeImagePicker.instance.start(this, item, (result, pickResult) -> {
            if (result == 1) {
                for (String path : pickResult) {
                    sendImage(path);
                }
            }
        });
    }


    @OnClick(R.id.chat_room_activity_btn_capture)
    private void clickCapture(View view) {
        clickCamera();
    }

    @OnClick(R.id.chat_room_activity_btn_location)
    private void clickLocation() {
        closeMoreView();

        // The chosen title comes back through onActionSheetResult, which asks for confirmation
        // before opening the location screen.
        showSheet(new String[]{getString(R.string.chat_room_now_location), getString(R.string.chat_room_whatever_location)});
    }

    @OnClick(R.id.chat_room_activity_btn_letsgo)
    private void clickLetsgo() {
        closeMoreView();

        showPlanSheet();
    }

    /**
     * Reschedules itself, so the count resets every 10 seconds until the screen is destroyed;
     * removing callbacks first keeps only one pending reset.
     */
    private void clearSpamCount() {
        spamHandler.removeCallbacksAndMessages(null);
        spamPreventCount = 0;
        spamHandler.postDelayed(spamRunnable, spamClearCountDelay);
    }

    private void showSpamDialog() {
        DialogAlert.show(this, getString(R.string.spam_dialog_title), getString(R.string.spam_dialog_content), null);
    }

    private void showPlanSheet() {
        // actionList is empty either when the user has no matching plans or when the checkMyPlan
        // request has not returned yet.
        if (actionList.isEmpty()) {
            DialogAlert.show(this, getString(R.string.no_plan_title), getString(R.string.no_plan_content), () -> {

            });
        } else {
            showSheet(actionList);
        }
    }

    @Subscribe
    public void onResendAlertEvent(ResendAlertEvent resendAlertEvent) {
        // Stored so that the resend or delete choice from the sheet can find its message.
        lastResendAlertEvent = resendAlertEvent;

        showSheet(new String[]{getString(R.string.chat_room_resend), getString(R.string.chat_room_delete)});
    }

    @Subscribe
    public void onItemClickEvent(ItemClickEvent itemClickEvent) {
        Intent intent = new Intent();

        // The item type picks the detail screen, and the event's extras are passed on as a Bundle
        // unchanged.
        switch (itemClickEvent.getType()) {
            case IMAGE:
                intent.setClass(this, ChatImageDetailActivity.class);
                break;
            case VIDEO:
                intent.setClass(this, ChatVideoDetailActivity.class);
                break;

            case LOCATION:
                intent.setClass(this, ChatLocationShareActivity.class);
                break;

            case LETSGO:
                intent.setClass(this, TourDetailActivity.class);
                break;
        }

        intent.putExtras(BundleUtils.put(itemClickEvent.getExtras()));
        startActivity(intent);
    }

    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {
        // The room id is cleared before finishing, the same as in onPause.
        app.setRoomId("");

        finish();
    }

    @Subscribe
    public void onKickEvent(KickEvent kickEvent) {
        lastKickEvent = kickEvent;

        List<ActionButton> buttons = new ArrayList<>();
        // Both choices read lastKickEvent when the sheet result arrives.
        buttons.add(getSheetButton(getString(R.string.chat_room_kickout), Color.RED));
        buttons.add(getSheetButton(getString(R.string.chat_room_ban), Color.RED));

        showSheet(buttons);
    }

    @Subscribe
    public void onMoveProfile(MoveProfileEvent moveProfileEvent) {
        Bundle bundle = new Bundle();
        bundle.putInt("memNo", moveProfileEvent.getMemNo());
        startActivity(ProfileActivity.class, bundle);
    }

    @Subscribe
    public void onRefreshChatEvent(RefreshChatEvent refreshChatEvent) {
        // The event may arrive off the UI thread, so the room info fetch and the view binding it
        // leads to are moved to the UI thread.
        runOnUiThread(this::getRoomInfo);
    }



    private void init() {
        talkDao = TalkDao.instance(this);

        mDaoQueue = OperationQueue.createQueue("talk dao queue");

        // After each data change the adapter calls back here and indexMap is rebuilt from the
        // adapter's list. For example, ids [5, 9, 12] give {5:0, 9:1, 12:2}. Entries are only
        // added or overwritten, never removed.
        adapter = new ChatListAdapter(this, dataList, () -> {
            ArrayList<TalkMessageBean> dataList = adapter.getDataList();

            int i = 0;

            for (int max = dataList.size(); i < max; i++) {
                indexMap.put(dataList.get(i).getId(), i);
            }
        });


        layoutManager = new LinearLayoutManager(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Starts the first 10 s spam window; clearSpamCount reschedules each window after that.
        spamHandler.postDelayed(spamRunnable, spamClearCountDelay);

        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);

            // For example, with a root height of 2000 and a visible frame bottom of 1200 the
            // difference is 800, which is above 2000 * 0.15 = 300, so the keyboard counts as
            // shown.
            int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
            if (heightDiff > activityRootView.getRootView().getHeight() * 0.15) { // if more than 15% of the screen, its probably a keyboard...
                if (!isRecyclerViewScrolledWhenKeyboardShown) {
                    isRecyclerViewScrolledWhenKeyboardShown = true;

                    // Scrolls to the last item once per keyboard appearance so the newest message
                    // stays visible above the keyboard.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }

                adapter.setKeyboardShown(true);
            } else {
                isRecyclerViewScrolledWhenKeyboardShown = false;

                adapter.setKeyboardShown(false);
            }

        });
    }

    private void getData() {
        // The ban list is refreshed before the stored messages are read, so the filter below uses
        // the current bans.
        BanMemberUtils.getInstance().updateList(this, () -> {
            RichUtils.runAsync(10, ()-> {
                // Read and swapped in under the lock, so the talk callbacks neither change the list
                // meanwhile nor add a message that the swap then drops.
                synchronized (lockObj) {
                    // Asks the store for this room's messages with Integer.MAX_VALUE as the limit
                    // and drops those from banned members.
                    List<TalkMessageBean> messageBeans = Stream.of(talkDao.getMessages(roomId, 1, Integer.MAX_VALUE))
                            .filter(it -> !BanMemberUtils.getInstance().containMember(it)).toList();

                    dataList.clear();
                    dataList.addAll(messageBeans);
                }

                // Tells the client the room was read only when at least one message was loaded.
                if (!dataList.isEmpty()) {
                    app.getClient().read(roomId);
                }

                // This block runs on a background task, so the adapter refresh is posted back to
                // the view's thread.
                recyclerView.post(() -> adapter.notifyDataChanged(layoutManager));
            });
        });

    }

    private void getRoomInfo() {
        Api.gets(Api.getService().getChatRoomCooked(roomNo, app.getUserNumber()), (isSuccess, call, response, res) -> {

            if (!isSuccess) {
                return;
            }

            // Replaces the room data and syncs it into the local talk store before the views are
            // bound to it.
            roomBean = res.getEntity().getChatRoomBean();

            TalkDao.instance(this).syncRoom(BeanUtils.convertChatRoomBeanToTalkRoomBean(roomBean));

            bindRoomData();
        });
    }


    private void bindRoomData() {
        txtTitle.setText(roomBean.getTitle());
        // Shows the member count as, for example, "(3/10)" for 3 current members out of 10.
        txtPerson.setText(String.format("(%s/%s)", roomBean.getCurPerson(), roomBean.getMaxPerson()));

        menuView.setChatRoomBean(roomBean);

        // Recipients are rebuilt from the room's contact list on every bind, so removed members
        // stop receiving messages after the next refresh.
        receiveUserIds.clear();

        List<String> memNos = new ArrayList<>();
        // The contacts go into TalkUserCache before the delayed adapter refresh below runs.
        TalkUserCache.insert(roomBean.getRsContactList());

        for (Bean bean : roomBean.getRsContactList()) {
            MemberBean memberBean = bean.getMemberBean();
            memNos.add(String.valueOf(memberBean.getMemNo()));
            receiveUserIds.add(String.valueOf(memberBean.getMemNo()));
        }

        RichUtils.runDelayedOnUiThread(() -> {
            adapter.notifyDataChanged(layoutManager);
        }, 200);

        if (!mFirstTime) {
            mFirstTime = true;

            // Only a user whose number is not among the room's members is sent through the
            // entrance request.
            if (!memNos.contains(String.valueOf(app.getUserNumber()))) {
                Api.gets(Api.getService().entranceChatRoom(roomNo, app.getUserNumber()), this, false, (isSuccess, call, response, res) -> {

                    if (!isSuccess) {
                        // Response code 1007 shows the server's message under the gender mismatch
                        // title and finishes the screen when the alert is dismissed.
                        if (res != null && res.getRcode() == 1007) {
                            DialogAlert.show(this, getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), this::finish);
                        }
                        return;
                    }


                    if (res != null && res.getRcode() == 1007) {
                            DialogAlert.show(this, getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), this::finish);
                    }

                    // An entity value of 99 means the entrance was not accepted; only a toast is
                    // shown, and the screen stays open.
                    if (res != null && res.getEntity() == 99) {
                        Toast.makeText(BaseApplication.getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                });
            }
        }
    }


    private void sendLocationRequest(boolean isSendNowLocation) {
        Bundle bundle = new Bundle();
        // The flag chooses between sending the current location and choosing one; the result comes
        // back to onActivityResult under REQUEST_LOCATION.
        bundle.putBoolean("isSendNowLocation", isSendNowLocation);

        startActivityForResult(ChatLocationShareActivity.class, REQUEST_LOCATION, bundle);
    }

    private void sendLocation(LocationData data, String contents) {
        // Fills the id argument with 0 and uses the caller's title as the message contents.
        sendLocation(0, data.getLocalImagePath(), data.getLatitude(), data.getLongitude(), data.getAddress(), contents);
    }


    // type 10: let's go plan, type 20: want-go plan
    private void sendLetsgo(int type) {
        // After the confirmation, DialogPlanList lists plans of the given type, and the chosen
        // plan is sent together with the user's own profile bean.
        DialogConfirm.show(this, getString(type == 10 ? R.string.chat_room_send_letsgo_title : R.string.chat_room_send_wantgo_title),
                getString(type == 10 ? R.string.chat_room_send_letsgo_content : R.string.chat_room_send_wantgo_content), false, () ->
                        new DialogPlanList(this).show(type, bean -> sendLetsgo(bean.getPlanBean(), app.getUserBean())));
    }

    private void kickPerson(KickEvent kickEvent) {
        // On success the member list is fetched again through getRoomInfo so that recipients and
        // the count drop the kicked member. An entity value of 99 keeps lastKickEvent set.
        Api.gets(Api.getService().kickoutChatRoom(kickEvent.getChatRoomNo(), Api.getStatus(kickEvent.getTargetMemNo())), this, (isSuccess, call, response, res) -> {

            if (!isSuccess) {
                return;
            }

            if (res != null && res.getEntity() == 99) {
                Toast.makeText(BaseApplication.getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                return;
            }

            lastKickEvent = null;
            Toast.makeText(app, R.string.chat_room_kick, Toast.LENGTH_SHORT).show();

            sendTracker(GoogleAnalyticsType.Chat_Kick);

            getRoomInfo();
        });
    }

    private void banPerson(KickEvent kickEvent) {
        // A successful ban is followed by a kick of the same member, so the user sees both the
        // banned toast and the kicked toast.
        Api.get(Api.getService().banChatRoom(kickEvent.getChatRoomNo(), Api.getStatus(kickEvent.getTargetMemNo())), this, (isSuccess, call, response, res) -> {

            if (!isSuccess) {
                return;
            }

            lastKickEvent = null;
            Toast.makeText(app, R.string.chat_room_banned, Toast.LENGTH_SHORT).show();

            sendTracker(GoogleAnalyticsType.Chat_Ban);

            kickPerson(kickEvent);
        });
    }

    private void resend(int index) {
        // The index is a dataList position taken from the resend alert. Each encoder is rebuilt
        // from the stored bean, and sendData does not count these sends toward the spam limit.
        TalkMessageBean talkMessageBean = dataList.get(index);
        List<?> imageList;

        // A media message is resent only when every attachment list it needs is present and not
        // empty; otherwise nothing is sent and no message is shown.
        switch (talkMessageBean.getMsgType()) {
            case TalkConstants.TYPE_TEXT:
                sendData(new TextMessageEncoder(this, talkMessageBean));
                break;
            case TalkConstants.TYPE_IMAGE:
                if (talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans() == null) {
                    break;
                }

                imageList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans();

                if (imageList == null || imageList.size() <= 0) {
                    break;
                }

                sendData(new ImageMessageEncoder(this, talkMessageBean));
                break;

            case TalkConstants.TYPE_VIDEO:
                if (talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans() == null || talkMessageBean.getMsgDataBean().getMsgMetaBean().getBinaryBeans() == null) {
                    break;
                }

                imageList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans();
                List<?> fileList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getBinaryBeans();

                if (imageList == null || imageList.size() <= 0 || fileList == null || fileList.size() <= 0) {
                    break;
                }

                sendData(new VideoMessageEncoder(this, talkMessageBean));
                break;
            case TalkConstants.TYPE_LOCATION:
                if (talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans() == null || talkMessageBean.getMsgDataBean().getMsgMetaBean().getLocationBeans() == null) {
                    break;
                }

                imageList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans();
                List<?> locationList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getLocationBeans();

                if (imageList == null || imageList.size() <= 0 || locationList == null || locationList.size() <= 0) {
                    break;
                }

                sendData(new LocationMessageEncoder(this, talkMessageBean));
                break;
            case TalkConstants.TYPE_LETSGO:
                if (talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans() == null || talkMessageBean.getMsgDataBean().getMsgMetaBean().getLetsgoBeans() == null) {
                    break;
                }

                imageList = talkMessageBean.getMsgDataBean().getMsgMetaBean().getImageBeans();
                List<?> letsgoBeans = talkMessageBean.getMsgDataBean().getMsgMetaBean().getLetsgoBeans();

                if (imageList == null || imageList.size() <= 0 || letsgoBeans == null || letsgoBeans.size() <= 0) {
                    break;
                }

                sendData(new LetsgoMessageEncoder(this, talkMessageBean));
                break;
        }
    }

    private void removeMessage(int index) {
        // The message leaves the list only if the local store reports it was deleted, so the
        // screen and the store stay in step.
        if (talkDao.removeMessage(dataList.get(index))) {
            dataList.remove(index);
            adapter.notifyDataChanged(layoutManager);
        }
    }

    private void closeMoreView() {
        RichUtils.hideKeyboard(this);

        // Collapses the attachment panel and clears the add button's selection so that the next
        // clickAdd toggle opens it again.
        if (containerAddButton.getVisibility() == View.VISIBLE) {
            containerAddButton.setVisibility(View.GONE);
            btnAdd.setSelected(false);
        }
    }


    private void getRoomData(List<TalkMessageBean> list) {
        List<TalkMessageBean> newList = new ArrayList<>();

        for (TalkMessageBean talkMessageBean : list) {
            // Drops messages for other rooms and from banned members, so addMessageList's
            // all-or-nothing room check then passes.
            if (talkMessageBean.getRid().equals(roomId) && !BanMemberUtils.getInstance().containMember(talkMessageBean)) {
                newList.add(talkMessageBean);
            }
        }

        addMessageList(newList);
    }

    private void addMessage(TalkMessageBean messageBean) {
        if (!messageBean.getRid().equals(roomId)) {
            return;
        }

        // Every message of this room that reaches here is handed to the talk timeout manager by id
        // before it is merged.
        app.getTalkTimeoutManager().send(messageBean.getId());

        // An id already in indexMap replaces the existing entry in place. Otherwise a linear scan
        // of dataList guards against duplicates before the message is appended. For example, a
        // second copy of message 42 mapped to position 3 overwrites position 3 instead of adding a
        // row.
        if (!indexMap.containsKey(messageBean.getId())) {
            boolean exist = false;

            for (TalkMessageBean talkMessageBean : dataList) {
                if (talkMessageBean.getId() == messageBean.getId()) {
                    exist = true;
                    break;
                }
            }

            if (!exist && !BanMemberUtils.getInstance().containMember(messageBean)) {
                dataList.add(messageBean);
            }
        } else {
            dataList.set(indexMap.get(messageBean.getId()), messageBean);
        }

        adapter.notifyDataChanged(layoutManager);
    }

    private void addMessageList(List<TalkMessageBean> list) {
        if (list.isEmpty()) {
            return;
        }

        // If any message in the batch belongs to another room, the whole batch is dropped.
        if (!Stream.of(list).map(TalkMessageBean::getRid).allMatch(it -> it.equals(roomId))) {
            return;
        }

        synchronized (lockObj) {
            for (TalkMessageBean messageBean : list) {
                if (!indexMap.containsKey(messageBean.getId())) {
                    boolean exist = false;

                    for (TalkMessageBean talkMessageBean : dataList) {
                        if (talkMessageBean.getId() == messageBean.getId()) {
                            exist = true;
                            break;
                        }
                    }

                    if (!exist && !BanMemberUtils.getInstance().containMember(messageBean)) {
                        dataList.add(messageBean);
                    }
                } else {

                    try {
                        // A mapped index outside the list makes set throw; the error is logged and
                        // that message is skipped while the rest of the batch continues.
                        dataList.set(indexMap.get(messageBean.getId()), messageBean);

                    } catch (Exception e) {
                        NyanCat.e("try to update in ChatRoomActivity.addMessageList, but exception has happened.");
                        NyanCat.e(e);
                    }
                }
            }

            // Notified while the lock is still held, so the adapter sees the list as this batch
            // left it.
            adapter.notifyDataChanged(layoutManager);
        }
    }

    private void removeMessages(List<Long> list) {
        synchronized (lockObj) {
            for (Long id : list) {
                try {
                    // An id missing from indexMap makes the unboxing throw; it is logged, so
                    // unknown ids are skipped.
                    TalkMessageBean talkMessageBean = dataList.get(indexMap.get(id));
                    talkMessageBean.setMsgStatus(TalkConstants.MSG_STATUS_FAIL);

                } catch (Exception e) {
                    NyanCat.e("try to update in ChatRoomActivity.removeMessages, but exception has happened.");
                    NyanCat.e(e);
                }
            }

            adapter.notifyDataChanged(layoutManager);
        }
    }

    private void sendMessage(String message) {
        // The check comes before the increment, so counts 0 through 10 pass and the 12th send in
        // one 10 s window shows the spam dialog. The count is shared by all send types except
        // sendData.
        if (spamPreventCount > 10) {
            showSpamDialog();

            return;
        }

        spamPreventCount++;

        try {
            // The client is started before every send, as it is in onCreate.
            app.startClient();

            TextMessageEncoder encoder = new TextMessageEncoder(this, message);

            // The bean returned by send is merged right away, so the outgoing message appears
            // before the server confirms it.
            addMessage(app.getClient().send(roomId, roomType, receiveUserIds, encoder));
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendImage(String filePath) {
        // The path is turned into a real file path when possible; if that fails the original
        // string is kept, and then the photo rotation is corrected before sending.
        Uri uri = Uri.parse(filePath);

        if (uri != null) {
            try {
                filePath = RichUtils.getRealPath(uri, this);
            } catch (Exception e) {
            }
        }

        sendImage(0, CommonEx.fixPhotoDegree(this, filePath));
    }

    private void sendImage(long id, String imagePath) {
        if (spamPreventCount > 10) {
            showSpamDialog();

            return;
        }

        spamPreventCount++;

        try {
            app.startClient();

            ImageMessageEncoder encoder = new ImageMessageEncoder(this, imagePath);

            addMessage(app.getClient().send(roomId, roomType, receiveUserIds, encoder));
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVideo(String videoFilePath) {
        String fileId = Utils.getFileId(this, videoFilePath);

        // The duration is converted from milliseconds to whole seconds by integer division; for
        // example, 65400 ms becomes 65.
        int duration = (int) (Utils.getDuration(this, fileId) / 1000L);
        String thumbnailFile = Utils.getThumbnailFilePath(this, fileId);

        sendVideo(0, thumbnailFile, videoFilePath, duration);
    }

    private void sendVideo(long id, String thumbnailFile, String videoFile, int duration) {
        if (spamPreventCount > 10) {
            showSpamDialog();

            return;
        }

        spamPreventCount++;

        try {
            app.startClient();

            VideoMessageEncoder encoder = new VideoMessageEncoder(this, thumbnailFile, videoFile, duration);
            TalkMessageBean talkMessageBean = app.getClient().send(roomId, roomType, receiveUserIds, encoder);
            talkMessageBean.print();

            addMessage(talkMessageBean);
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLocation(long id, String imagePath, double lat, double lng, String address, String contents) {
        if (spamPreventCount > 10) {
            showSpamDialog();

            return;
        }

        spamPreventCount++;

        try {
            app.startClient();

            LocationMessageEncoder encoder = new LocationMessageEncoder(this, imagePath, lat, lng, address, contents);

            addMessage(app.getClient().send(roomId, roomType, receiveUserIds, encoder));
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLetsgo(PlanBean planBean, MemberBean memberBean) {
        if (spamPreventCount > 10) {
            showSpamDialog();

            return;
        }

        spamPreventCount++;

        try {
            // A type 10 plan uses the plan's image; any other type uses the sender's profile
            // image.
            String imagePath = planBean.getType() == 10L ? planBean.getImg1() : memberBean.getImg1();
            String location = planBean.getNation();
            // The date range reads "MM.dd ~ MM.dd" when there is a start date; with no start date
            // it is an empty string.
            String date = TextUtils.isEmpty(getPlanDate(planBean.getStartDT())) ? "" : String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
            String contents = planBean.getTitle();
            String planNo = String.valueOf(planBean.getPlanNo());

            app.startClient();

            LetsgoMessageEncoder encoder = new LetsgoMessageEncoder(this, imagePath, location, date, contents, planNo,
                    planBean.getType() == 10L ? getString(R.string.fragment_main_letsgo) : getString(R.string.fragment_main_wantgo));

            addMessage(app.getClient().send(roomId, roomType, receiveUserIds, encoder));
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPlanDate(DateBean bean) {
        if (bean != null) {
            // The stored time is formatted as a date string, parsed back into a Date, and then
            // shown as month.day; a null bean gives "".
            Date date = RichUtils.parseDate(RichUtils.asDateString(bean.getTime()));
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");

            return format.format(date);
        }

        return "";
    }

    /**
     * Used by resend for any encoder type. Unlike the other send methods it does not check or
     * raise the spam count.
     */
    private void sendData(IDataEncoder encoder) {
        try {
            app.startClient();

            addMessage(app.getClient().send(roomId, roomType, receiveUserIds, encoder));
            adapter.notifyDataChanged(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
