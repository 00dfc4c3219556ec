/*
 * MainActivity hosts four tab pages in a pager that cannot be swiped: the main board, chat, nearby
 * people and alerts. Each of the first three tabs has its own filter map, filled from
 * search-screen results in onActivityResult. pageChanged hands that map to the tab's fragment,
 * clears the maps of the other tabs, and a back press clears the current tab's map before the
 * double-press exit logic runs. About 200 ms after creation, init uploads the location and
 * registration key, loads the alert count, and routes intent extras from pushes or deep links to a
 * chat room, a tab or another screen. Methods annotated as EventBus subscribers update the title,
 * the dark overlay, the chat badge and the progress view, and one of them also clears filter maps.
 */
package com.calledor.snaptour.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.alert.ui.AlertFragment;
import com.calledor.snaptour.around.ui.AroundFragment;
import com.calledor.snaptour.around.ui.AroundSearchActivity;
import com.calledor.snaptour.base.BaseSlideActivity;
import com.calledor.snaptour.base.FinishActivity;
import com.calledor.snaptour.chat.model.UpdateChatUnReadCount;
import com.calledor.snaptour.chat.ui.ChatFragment;
import com.calledor.snaptour.chat.ui.ChatMainFragment;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.main.ProgressShowEvent;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.ChangeTitleEvent;
import com.calledor.snaptour.main.event.CloseFloatEvent;
import com.calledor.snaptour.main.event.RemoveExtrasMapEvent;
import com.calledor.snaptour.manager.TalkUserCache;
import com.calledor.snaptour.more.ui.NoticeActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.BanMemberUtils;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.LastTypeHolder;
import com.calledor.snaptour.utils.LocationTracker;
import com.calledor.snaptour.wantgo.ui.WantgoListActivity;
import com.google.common.primitives.Ints;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkRoomBean;

public class MainActivity extends BaseSlideActivity {
    /**
     * Zero-based tab index that initTab selects at start, so 0 opens the board tab; the public
     * goToPage method takes a one-based number instead.
     */
    @Extra private int goToPage = 0;
    /**
     * Given to NewMainFragment in its argument bundle under the key "fragmentKind".
     */
    @Extra private MainFragment.FragmentKind fragmentKind = MainFragment.FragmentKind.Letsgo;

    @BindView private LinearLayout btnTabOne;
    @BindView private LinearLayout btnTabThree;
    @BindView private FrameLayout btnTabTwo;
    @BindView private FrameLayout btnTabFour;

    @BindView private View viewDarkBg;
    @BindView private TextView txtTitle;
    @BindView private TextView txtChatNum;
    @BindView private TextView txtAlertNum;
    @BindView private LinearLayout containerProgress;

    /**
     * True only during the 2000 ms after a first back press that was not used to close the drawer
     * or clear a filter.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * One filter map per filterable tab, indices 0, 2 and 1; an empty map means no filter, and the
     * fragment's update receives the map as it is.
     */
    private Map<String, Object> letsgoExtrasMap = new HashMap<>();
    private Map<String, Object> aroundExtrasMap = new HashMap<>();
    private Map<String, Object> chatExtrasMap = new HashMap<>();

    /**
     * Tab index from the last pageChanged call; it starts at 0, the int default, before any
     * change.
     */
    private int lastPage;
    private LocationTracker mTracker;
    private Disposable mLocationSubscription;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_main);
        initTab();
        // init runs 200 ms after the tabs are built, so its tab selections and activity launches
        // happen after the pager exists.
        RichUtils.runDelayedOnUiThread(this::init, 200L);

        NyanCat.d("keyHash: %s", RichUtils.getKeyHash(this));
    }

    @Override protected void onResume() {
        super.onResume();
        updateCountAlert();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Position updates end with the screen.
        if (mTracker != null) mTracker.stopTracking();
        if (mLocationSubscription != null) mLocationSubscription.dispose();
    }

    @Override protected void initTab() {
        super.initTab();

        // With swiping turned off, pages change only through tab buttons or code.
        viewPager.setFlingAble(false);
        // With four pages, a limit of 3 keeps every tab's fragment alive while another tab is
        // shown.
        viewPager.setOffscreenPageLimit(3);

        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentKind", fragmentKind);

        // This order fixes the indices used everywhere else: 0 board, 1 chat, 2 around, 3 alert.
        addTabPage(btnTabOne, NewMainFragment.class, bundle);
        addTabPage(btnTabTwo, ChatMainFragment.class, null);
        addTabPage(btnTabThree, AroundFragment.class, null);
        addTabPage(btnTabFour, AlertFragment.class, null);

        selectTabPage(goToPage);
    }

    /**
     * A back press closes an open drawer first, then clears the current tab's filter, and only
     * then counts toward exit.
     */
    @Override public void onBackPressed() {
        if (isOpened()) {
            closeDrawer();
            return;
        }

        if (checkExtras())
            return;

        if (doubleBackToExitPressedOnce) {
            // A second press within the 2-second window restarts the task into FinishActivity.
            RichUtils.reboot(this, new Intent(this, FinishActivity.class));
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.main_acitivty_backpressed_toast), Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so two presses 3 seconds apart each show the toast
            // again.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    /**
     * The page number is one-based, so goToPage(1) selects index 0 and goToPage(3) selects the
     * around tab, without a page-change animation.
     */
    public void goToPage(int page) {
        selectTabPage(page - 1, false);
        onMainListener.onMain();
    }

    @Override protected void pageChanged(int position, boolean isClicked) {
        super.pageChanged(position, isClicked);

        // A change from code, not from a tab click, resets the gender holder to -1.
        if (!isClicked) GenderHolder.setGender(-1);

        // Clears the other tabs' filter maps, so only the target tab keeps its filter.
        clearExtrasMap(position);
        EventBus.getDefault().post(new CloseFloatEvent());

        // The type holder becomes 10 only when moving to a non-board tab different from the
        // previous one; reselecting the same tab leaves it unchanged.
        if (position != 0 && lastPage != position)
            LastTypeHolder.setType(10);

        switch (position) {
            case 0:
                txtTitle.setText(getString(R.string.letsgo));
                // If the fragment has not been created yet, only the title changes; the update,
                // badge refresh and analytics call are skipped.
                NewMainFragment newMainFragment = pagerAdapter.getRegisteredFragment(0);
                if (newMainFragment != null) {
                    newMainFragment.update(letsgoExtrasMap, true);
                    updateCountAlert();
                    sendTracker(GoogleAnalyticsType.Main_Board);
                }
                break;
            case 1:
                txtTitle.setText(getString(R.string.chatting));
                // A fresh map replaces the around filter, which clearExtrasMap(1) has just
                // emptied.
                aroundExtrasMap = new HashMap<>();
                ChatMainFragment chatMainFragment = pagerAdapter.getRegisteredFragment(1);
                if (chatMainFragment != null) {
                    chatMainFragment.update(chatExtrasMap);
                    updateCountAlert();
                    sendTracker(GoogleAnalyticsType.Main_Chat);
                }
                break;
            case 2:
                // Every visit to the around tab uploads the position again.
                updateGPSLocation();
                txtTitle.setText(getString(R.string.near_people));
                AroundFragment aroundFragment = pagerAdapter.getRegisteredFragment(2);
                if (aroundFragment != null) {
                    aroundFragment.update(aroundExtrasMap);
                    updateCountAlert();
                    sendTracker(GoogleAnalyticsType.Main_Around);
                }
                break;
            case 3:
                txtTitle.setText(getString(R.string.new_alert));
                aroundExtrasMap = new HashMap<>();
                // Hides the alert badge on opening the alert tab; the updateCountAlert call below
                // shows it again if the server still reports a count above zero.
                if (txtAlertNum.getVisibility() == View.VISIBLE) txtAlertNum.setVisibility(View.GONE);
                AlertFragment alertFragment = pagerAdapter.getRegisteredFragment(3);
                if (alertFragment != null) {
                    alertFragment.update();
                    updateCountAlert();
                    sendTracker(GoogleAnalyticsType.Main_Alert);
                }
                break;
        }

        // Recorded only after the comparison above, so that check sees the tab being left.
        lastPage = position;
    }

    /**
     * Returns true when the back press was used to clear the current tab's non-empty filter and
     * refresh its fragment with the now-empty map. The alert tab has no filter, so there it always
     * returns false. Example: on the around tab with a filter set, the first back press clears it
     * and the second shows the exit toast.
     */
    private boolean checkExtras() {
        int currentItem = viewPager.getCurrentItem();

        if (currentItem == 0 && !letsgoExtrasMap.isEmpty()) {
            letsgoExtrasMap.clear();

            NewMainFragment newMainFragment = pagerAdapter.getRegisteredFragment(0);
            if (newMainFragment != null) {
                newMainFragment.update(letsgoExtrasMap);
                updateCountAlert();
            }
            return true;
        }
        else if (currentItem == 1 && !chatExtrasMap.isEmpty()) {
            chatExtrasMap.clear();

            ChatMainFragment chatMainFragment = pagerAdapter.getRegisteredFragment(1);
            if (chatMainFragment != null) {
                chatMainFragment.update(chatExtrasMap);
                updateCountAlert();
            }

            return true;
        }
        else if (currentItem == 2 && !aroundExtrasMap.isEmpty()) {
            aroundExtrasMap.clear();

            AroundFragment aroundFragment = pagerAdapter.getRegisteredFragment(2);
            if (aroundFragment != null) {
                aroundFragment.update(aroundExtrasMap);
                updateCountAlert();
            }

            return true;
        }

        return false;
    }

    /**
     * Calls the event handler directly instead of posting to the bus. Each filterable page keeps
     * its own map and clears the other two.
     */
    private void clearExtrasMap(int page) {
        switch (page) {
            case 0:
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.Chat));
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.Around));
                break;

            case 1:
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.LetsGo));
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.Around));
                break;

            case 2:
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.Chat));
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.LetsGo));
                break;

            case 3:
                // Built with no mode; the handler's default branch clears all three maps for any
                // mode other than the three named ones.
                handleRemoveExtrasMapEvent(new RemoveExtrasMapEvent());
                break;
        }
    }

    /**
     * Creates the tracker only if none exists, so later visits reuse it.
     */
    private void updateGPSLocation() {
        if (mTracker == null)
            mTracker = new LocationTracker(BaseApplication.getApplication(this));

        // Null locations are ignored. Tracking stops after the server accepts an update (or with the
        // screen), so a failed upload leaves tracking running. Each visit's subscription replaces
        // the last one.
        if (mLocationSubscription != null) mLocationSubscription.dispose();
        mLocationSubscription = mTracker.getObservable().subscribe(location -> {
            if (location == null) return;

            // Sends the current user's latitude and longitude to the server.
            Api.get(Api.getService().uptMemberForLatiAndLongiAndAddress(app.getUserNumber(), location.getLatitude(), location.getLongitude()), (isSuccess, call, response, res) -> {
                if (!isSuccess) return;
                mTracker.stopTracking();
            });
        });

        // Tracking is started on every call, even if an earlier call already started it.
        mTracker.startTracking();
    }

    /**
     * Runs once from the delayed post in onCreate. The intent extras it reads are independent, so
     * a roomId, a chatRoomNo and a pushType in one intent can each start a screen.
     */
    private void init() {
        mTracker = new LocationTracker(BaseApplication.getApplication(this));

        updateGPSLocation();
        BanMemberUtils.getInstance().updateList(this);

        // Without a stored key, an empty string is sent.
        String regKey = RPreference.getInstance(this).getString("com.calledor.snaptour.withKey.regKey", "");
        // The callback only returns early on failure; it does nothing on success either.
        Api.get(Api.getService().uptMemberForRegistrationKey(app.getUserNumber(), 1, regKey), (isSuccess, call, response, res) -> {
            if (!isSuccess) return;

        });

        updateCountAlert();

        // 채팅방에 바로 입장하는 경우 처리
        String _roomId = getIntent().getStringExtra("roomId");
        if (!TextUtils.isEmpty(_roomId)) {
            // A room found locally with a non-zero room number is fetched by that number;
            // otherwise the server's default room list is searched for a matching room id.
            TalkRoomBean roomBean = TalkDao.instance(this).getRoom(_roomId);
            if (roomBean != null && roomBean.getChatRoomNo() != 0) {
                Api.gets(Api.getService().getChatRoomCooked(roomBean.getChatRoomNo(), app.getUserNumber()), this, (isSuccess, call, response, res) -> {
                    if (!isSuccess) return;

                    Bean resEntity = res.getEntity();
                    ChatRoomBean chatRoomBean = resEntity.getChatRoomBean();
                    // Caches the room's contacts and syncs the local room record before opening
                    // it, so the chat screen finds both.
                    TalkUserCache.insert(chatRoomBean.getRsContactList());
                    TalkDao.instance(MainActivity.this).syncRoom(BeanUtils.convertChatRoomBeanToTalkRoomBean(chatRoomBean));
                    enterChatRoom(chatRoomBean);
                });
            } else {
                // Requests the default room list for the current user and status.
                Api.gets(Api.getService().getListOfChatRoomForDefault(1, -1, -1, Api.getStatus(), "", -1, -1.0, -1, -1.0, -1, -1, -1, -1, -1, app.getUserNumber()), this, (isSuccess, call, response, res) -> {
                    if (!isSuccess) return;

                    List<Bean> chatRoomList = res.getEntity().getList();
                    List<ChatRoomBean> _chatRoomList = Stream.of(chatRoomList)
                        .filter(bean -> bean.getChatRoomBean() != null)
                        .map(Bean::getChatRoomBean)
                        .filter(bean -> bean.getRid().equals(_roomId)).toList();

                    if (!_chatRoomList.isEmpty()) {
                        ChatRoomBean chatRoomBean = _chatRoomList.get(0);

                        TalkUserCache.insert(chatRoomBean.getRsContactList());
                        TalkDao.instance(MainActivity.this).syncRoom(BeanUtils.convertChatRoomBeanToTalkRoomBean(chatRoomBean));
                        enterChatRoom(chatRoomBean);
                    }
                });
            }
        }

        // 채팅방에 바로 입장하는 경우 처리
        int _roomNo = getIntent().getIntExtra("chatRoomNo", 0);
        // A room number of 0, the default when the extra is absent, opens nothing.
        if (_roomNo != 0) {
            Api.gets(Api.getService().getChatRoomCooked(_roomNo, app.getUserNumber()), this, (isSuccess, call, response, res) -> {
                if (!isSuccess) return;

                Bean resEntity = res.getEntity();
                ChatRoomBean chatRoomBean = resEntity.getChatRoomBean();
                TalkUserCache.insert(chatRoomBean.getRsContactList());
                TalkDao.instance(MainActivity.this).syncRoom(BeanUtils.convertChatRoomBeanToTalkRoomBean(chatRoomBean));
                enterChatRoom(chatRoomBean);
            });
        }

        // 푸시 종류에 따른 처리
        int pushType = getIntent().getIntExtra("pushType", 0);
        switch (pushType) {

            // These push types open the alert tab, index 3, and notify the listener only if one is
            // set.
            case 4: case 5: case 6:
                selectTabPage(3);
                if (onMainListener != null) onMainListener.onMain();
                break;

            // 투어 정보 받은 경우 처리
            case 3:
                // With no planNo extra, 0 is passed on.
                int planNo = getIntent().getIntExtra("planNo", 0);
                Intent intent = new Intent(this, TourDetailActivity.class);
                intent.putExtra("planNo", planNo);
                startActivity(intent);
                break;
            case 2: case 7:
                int _planNo = getIntent().getIntExtra("planNo", 0);
                Api.gets(Api.getService().getPlanCooked(_planNo, app.getUserNumber()), (isSuccess, call, response, res) -> {
                    if (!isSuccess) return;

                    Bean resEntity = res.getEntity();
                    PlanBean planBean = resEntity.getPlanBean();

                    Bundle bundle = new Bundle();
                    // Only push type 2 adds isRegisteredMode=1; type 7 opens the same lists
                    // without it.
                    if (pushType == 2)
                        bundle.putInt("isRegisteredMode", 1);
                    // A plan of type 20 opens the want-go list; any other type opens the lets-go
                    // list.
                    if (planBean.getType() == 20L)
                        startActivity(WantgoListActivity.class, bundle);
                    else
                        startActivity(LetsgoListActivity.class, bundle);
                });
                break;

            // 공지사항 받은 경우 처리
            case 8:
                startActivity(NoticeActivity.class);
                break;
        }
    }

    /**
     * Ints.checkedCast throws IllegalArgumentException if the room number does not fit in an int.
     * The room id and the fixed type are passed as strings.
     */
    private void enterChatRoom(ChatRoomBean chatRoomBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("roomNo", Ints.checkedCast(chatRoomBean.getChatRoomNo()));
        bundle.putString("roomId", String.valueOf(chatRoomBean.getRid()));
        bundle.putString("roomType", String.valueOf(77));
        startActivity(ChatRoomActivity.class, bundle);
    }

    /**
     * Asks the server for the current user's alert count. A count of 3 shows the badge with "3"; 0
     * or less hides it. A failed request leaves the badge as it was.
     */
    private void updateCountAlert() {
        Api.gets(Api.getService().getCountOfAlertForBoRead(app.getUserNumber()), this, (isSuccess, call, response, res) -> {
            if (!isSuccess) return;

            NyanCat.e("AlertFragment:: updateCountAlert() requested");
            if (res.getEntity() > 0) {
                txtAlertNum.setVisibility(View.VISIBLE);
                txtAlertNum.setText(res.getEntity().toString());
            }
            else txtAlertNum.setVisibility(View.GONE);
        });
    }

    /**
     * Null data or null extras leave the previous filter in place; otherwise every returned extra
     * becomes the board filter.
     */
    private void processExtraLetsgo(Intent data) {
        if (data == null || data.getExtras() == null) return;

        letsgoExtrasMap = RichUtils.toMap(data.getExtras());
    }

    /**
     * Reads goBackPage, a one-based page: non-zero and not the drawer code jumps to that page, the
     * drawer code opens the drawer, and 0 stores all extras as the around filter. pageChanged(2,
     * true) then clears only the chat and board maps, so the new filter survives and reaches the
     * fragment.
     */
    private void processExtraAround(Intent data) {
        if (data == null || data.getExtras() == null) return;

        int goBackPage = data.getIntExtra("goBackPage", 0);
        if (goBackPage != 0 && goBackPage != AroundSearchActivity.RESULT_OPEN_DRAWER) {
            goToPage(goBackPage);
        } else if (goBackPage == AroundSearchActivity.RESULT_OPEN_DRAWER) {
            openDrawer();
        } else {
            aroundExtrasMap = RichUtils.toMap(data.getExtras());
            pageChanged(2, true);
        }
    }

    private void processExtraChat(Intent data) {
        if (data == null || data.getExtras() == null) return;

        // Replaces the chat filter with all returned extras; null data keeps the old one.
        chatExtrasMap = RichUtils.toMap(data.getExtras());
    }

    /**
     * A cancelled result never reaches the filter handlers. Past its early return, it refreshes
     * the chat fragment with a new empty map and leaves chatExtrasMap unchanged. Any other result
     * is routed to a tab's handler by request code.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == RESULT_OK) return;

            ChatMainFragment chatMainFragment = pagerAdapter.getRegisteredFragment(1);
            if (chatMainFragment != null) chatMainFragment.update(new HashMap<>());

        } else if (requestCode == NewMainFragment.SEARCH_REQUEST_CODE) {
            processExtraLetsgo(data);
        } else if (requestCode == AroundFragment.AROUND_REQUEST_CODE) {
            processExtraAround(data);
        } else if (requestCode == ChatFragment.CHAT_REQUEST_CODE) {
            processExtraChat(data);
        }
    }

    @OnClick(R.id.btnGoBackAtToolbar)
    private void clickGoMain(View view) {
        // One-based page 1 is the board tab, index 0.
        runOnUiThread(() -> goToPage(1));
    }

    @OnClick(R.id.btnRightAtToolbar)
    private void clickTitleRight(View view) {
        // The toolbar's right button only opens the drawer.
        openDrawer();
    }

    @Subscribe
    public void handleDarkBackground(BackgroundDarkEvent event) {
        // Shows the dimming view while the flag is true and removes it from layout otherwise.
        viewDarkBg.setVisibility(event.getDarkFlag() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void handleTitle(ChangeTitleEvent event) {
        // Only the board tab takes titles from this event; other tabs keep the titles set in
        // pageChanged.
        if (viewPager.getCurrentItem() == 0) {
            txtTitle.setText(getString(event.getTitleRes()));
        }
    }

    /**
     * As a sticky subscriber it also receives the last posted event when it registers, and
     * clearExtrasMap calls it directly. clear() empties the current map objects in place.
     */
    @Subscribe(sticky = true)
    public void handleRemoveExtrasMapEvent(RemoveExtrasMapEvent event) {
        switch (event.getExtrasMode()) {
            case LetsGo:
                letsgoExtrasMap.clear();
                break;
            case Chat:
                chatExtrasMap.clear();
                break;
            case Around:
                aroundExtrasMap.clear();
                break;
            default:
                chatExtrasMap.clear();
                letsgoExtrasMap.clear();
                aroundExtrasMap.clear();
                break;
        }
    }

    @Subscribe
    public void handleChatUnReadCount(UpdateChatUnReadCount event) {
        // Shows the chat badge with the unread count when it is above zero and hides it otherwise.
        if (event.getCount() > 0) {
            txtChatNum.setVisibility(View.VISIBLE);
            txtChatNum.setText(String.valueOf(event.getCount()));
        } else
            txtChatNum.setVisibility(View.GONE);
    }

    @Subscribe
    public void handleProgressShowEvent(ProgressShowEvent event) {
        // Shows or hides the progress overlay as the event asks.
        if (event.isShow())
            containerProgress.setVisibility(View.VISIBLE);
        else
            containerProgress.setVisibility(View.GONE);
    }

    /**
     * Null until setOnMainListener is called; init checks for null before calling onMain.
     */
    private OnMainListener onMainListener;
    public interface OnMainListener { void onMain(); }
    public void setOnMainListener(OnMainListener onMainListener) {
        this.onMainListener = onMainListener;
    }
}
