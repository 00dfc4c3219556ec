/*
 * Lists open chat rooms from the server and lets the user join one. init wires the pull-to-refresh
 * list and the floating menu, syncs the user's rooms into the local TalkDao, then calls getData.
 * getData rebuilds dataList from the server using the current filter fields, and it runs again on
 * each pull, each search update and each RefreshChatListEvent. Tapping a row runs
 * processingEntrance, which re-reads the room, checks gender and capacity, calls the entrance API
 * for non-members, and opens ChatRoomActivity through enterChatRoom. While resumed, the fragment
 * is a talk UI callback, so message events recount unread messages and redraw the rows.
 */
package com.calledor.snaptour.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.chat.RefreshChatListEvent;
import com.calledor.snaptour.chat.UIUpdateCallback;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.CloseFloatEvent;
import com.calledor.snaptour.manager.TalkUserCache;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.UnreadCountUpdater;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.primitives.Ints;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;

public class ChatFragment extends BaseFragment implements UIUpdateCallback {
    /**
     * The search screen is started through the host activity's startActivityForResult, so its
     * result goes to that activity, not to this fragment.
     */
    public static final int CHAT_REQUEST_CODE = 14124;
    @BindView
    private PullToRefreshRecyclerView recyclerChat;
    @BindView
    private FabSpeedDial fabSpeedDial;
    @BindView
    private ImageView btnBack;
    @BindView
    private LinearLayout linearSearchResult;
    @BindView
    private TextView txtSearchResult;
    @BindView
    private TextView btnSearch;
    private RecyclerAdapter adapter = new RecyclerAdapter();
    /**
     * Backs the adapter. getData clears and refills it, and removeRoom drops single rows from it.
     */
    private ArrayList<Bean> dataList = new ArrayList<>();
    private TalkDao mTalkDao;
    /**
     * True after update receives a non-empty map; it decides whether getData shows the search
     * result bar.
     */
    private boolean mSearchMode;
    private String mTitle = "";
    /**
     * These filter fields are sent by getData. The value -1, or an empty title, is what update's
     * reset branch stores when no search is active.
     */
    private int mGender = -1;
    private double mRate = -1;
    private int mDistance = -1;
    private int endAge = -1;
    private int startAge = -1;
    private int mMaxPerson = -1;

    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView
        private ImageView imgGenerator;
        @BindView
        private TextView txtDistance;
        @BindView
        private TextView txtLimit;
        @BindView
        private TextView txtRecruiter;
        @BindView
        private TextView txtTitle;
        @BindView
        private TextView txtUserInfo;
        @BindView
        private TextView txtUserRate;

        public ListHolder(View itemView) {
            super(itemView);
            // The injector binds the holder's annotated views from itemView using getActivity(),
            // so holders must be created while the fragment is attached.
            PyxInjector.getInstance().execute(getActivity(), this, itemView);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            MemberBean memberBean = dataList.get(position).getMemberBean();
            ChatRoomBean chatRoomBean = dataList.get(position).getChatRoomBean();
            holder.txtRecruiter.setText(String.valueOf(chatRoomBean.getCurPerson()));
            holder.txtLimit.setText(String.format("/%s", chatRoomBean.getMaxPerson()));
            holder.txtTitle.setText(chatRoomBean.getTitle());
            holder.txtUserInfo.setText(BeanUtils.getMemberInfoString(memberBean));
            // A score of 0 is shown as plain "0"; any other score uses the member's formatted
            // score string.
            holder.txtUserRate.setText(memberBean.getScore() == 0 ? "0" : String.valueOf(memberBean.getScoreStr()));

            // A hidden-distance flag equal to 1 shows "??km". Any other value shows the distance
            // string plus "km", for example "3.2" becomes "3.2km".
            if (memberBean.getBoHiddenDistance() != 1) {
                holder.txtDistance.setText(String.format("%skm", memberBean.getDistanceStr()));
            } else {
                holder.txtDistance.setText("??km");
            }

            Glide().load(Api.getServerImagePath(memberBean.getImg1())).placeholder(R.drawable.bg_default_circle).apply(new RequestOptions().circleCrop()).into(holder.imgGenerator);
            // The listener is set again on every bind, so a recycled holder opens the room and
            // member of its current position.
            holder.itemView.setOnClickListener(view -> processingEntrance(chatRoomBean, memberBean));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setRoomId("");
        // Registered on every resume and removed on pause, so read, sent, received, fail and kick
        // callbacks redraw the list while it is shown.
        app.getTalkUiManager().addCallback(this);
    }

    @Override
    public void onPause() {
        // The callback is removed before super.onPause, so talk events stop redrawing the list
        // once it is paused.
        app.getTalkUiManager().removeCallback(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Subscribe
    public void onRefreshChatListEvent(RefreshChatListEvent event) {
        // The event may be posted from any thread, so the reload is moved to the UI thread before
        // getData runs.
        RichUtils.runOnUiThread(this::getData);
    }

    /**
     * Applies or clears search filters and then reloads. A non-empty map must hold all seven keys
     * with these boxed types. A missing key unboxes null and throws NullPointerException. A rate
     * stored as an Integer, such as 3 instead of 3.0, throws ClassCastException. An empty map, as
     * sent by clickBack, resets every filter to its no-filter value.
     */
    public void update(Map<String, Object> map) {
        mSearchMode = !map.isEmpty();
        if (!map.isEmpty()) {
            mTitle = (String) map.get("keyword");
            mDistance = (int) map.get("nation");
            mGender = (int) map.get("gender");
            mRate = (double) map.get("rate");
            mMaxPerson = (Integer) map.get("person");
            startAge = (int) map.get("startAge");
            endAge = (int) map.get("endAge");
        } else {
            mGender = -1;
            mRate = -1;
            mDistance = -1;
            mTitle = "";
            mMaxPerson = -1;
            startAge = -1;
            endAge = -1;
        }
        getData();
    }

    private void init() {
        mTalkDao = TalkDao.instance(getActivity());
        recyclerChat.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerChat.getRefreshableView().setAdapter(adapter);
        recyclerChat.setFriction(5);
        recyclerChat.setOnRefreshListener(base -> getData());
        // Opening the speed dial posts a darken-background event and swaps in the close icon.
        // Hiding it undoes both.
        fabSpeedDial.setVisibleListener(value -> {
            switch (value) {
                case SHOW:
                    EventBus.getDefault().post(new BackgroundDarkEvent(true));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.btn_close));
                    break;
                case HIDE:
                    EventBus.getDefault().post(new BackgroundDarkEvent(false));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ico_nav2));
                    break;
            }
        });
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // The analytics event is sent for every menu selection, before the switch on the
                // chosen item.
                sendTracker(GoogleAnalyticsType.Floating_Chat);
                switch (menuItem.getItemId()) {
                    case R.id.action_chat_list:
                        Intent intent = new Intent(getActivity(), ChatSearchActivity.class);
                        getActivity().startActivityForResult(intent, CHAT_REQUEST_CODE);
                        // Passing 0 for both animations opens the search screen with no
                        // transition.
                        getActivity().overridePendingTransition(0, 0);
                        break;
                    case R.id.action_make_chat:
                        startActivity(MakeChatActivity.class);
                        break;
                }
                return false;
            }
        });

        // This request's result only feeds TalkDao.syncRooms, keeping local room records in step.
        // The visible list is filled separately by getData below.
        Api.gets(Api.getService().getListOfChatRoomForDefault(1, -1, -1, Api.getStatus(), "", -1, -1, -1, -1, app.getUserNumber(), 1, 0, -1, -1, app.getUserNumber()), getActivity(), (success, call, response, res) -> {
            if (!success) return;

            ArrayList<TalkRoomBean> rooms = new ArrayList<>();
            rooms.addAll(BeanUtils.convertBeanToTalkRoomBeans(res.getEntity().getList()));
            TalkDao.instance(getActivity()).syncRooms(rooms);
        });
        getData();
    }

    private void getData() {
        // A rate of 0 is treated as no rating filter. For example, 0.0 from a search is stored
        // back as -1 and sent that way on later reloads too.
        if (mRate == 0) {
            mRate = -1;
        }

        Api.gets(Api.getService().getListOfChatRoomForDefault(1, -1, -1, Api.getStatus(10), mTitle, mGender, mRate, mMaxPerson, mDistance, -1, -1, 0, startAge, endAge, app.getUserNumber()), getActivity(), (success, call, response, res) -> {
            if (!success) return;
            dataList.clear();
            // Rooms with zero current members are dropped. The result text counts this filtered
            // list, so 5 returned rooms with 1 empty one reads 4.
            List<Bean> list = Stream.of(res.getEntity().getList()).filter(value -> value.getChatRoomBean().getCurPerson() != 0).toList();
            dataList.addAll(BeanUtils.conversionDataFromBean(list));
            txtSearchResult.setText(String.format(Locale.getDefault(), BaseApplication.getInstance().getString(R.string.chat_search_result), list.size()));

            adapter.notifyDataSetChanged();
            // Ending the pull indicator is posted to the view's queue instead of being called
            // inline.
            recyclerChat.post(() -> recyclerChat.onRefreshComplete());

            if (mSearchMode)
                linearSearchResult.setVisibility(View.VISIBLE);
            else
                linearSearchResult.setVisibility(View.GONE);
        });
    }

    /**
     * 목록을 클릭하면서 게스트로 입장하는지 여부 체크
     */
    private void processingEntrance(ChatRoomBean chatRoomBean, MemberBean memberBean) {
        // The room is fetched again rather than trusting the row's data. Ints.checkedCast throws
        // IllegalArgumentException if the room number exceeds the int range. The fresh room is
        // synced into TalkDao and the rows are redrawn before any entry check.
        Api.gets(Api.getService().getChatRoomCooked(Ints.checkedCast(chatRoomBean.getChatRoomNo()), app.getUserNumber()), getActivity(), false, (success, roomCall, roomResponse, res) -> {
            // 입장이 불가할 경우
            if (!success) return;
            ChatRoomBean bean = res.getEntity().getChatRoomBean();

            TalkRoomBean roomBean = BeanUtils.convertChatRoomBeanToTalkRoomBean(bean);
            TalkDao.instance(getActivity()).syncRoom(roomBean);

            recyclerChat.post(() -> adapter.notifyDataSetChanged());

            // 성별이 맞지 않을 경우
            if (bean.getAvailGender() != -1 && bean.getAvailGender() != app.getUserBean().getGender() && bean.getMemFK() != app.getUserBean().getMemNo()) {
                DialogAlert.show(getActivity(), getString(R.string.chat_fragment_not_match_gender_title), getString(R.string.chat_fragment_not_match_gender_content), this::getData);
                return;
            }

            // 게스트로 들어왔다면
            if (Stream.of(bean.getRsContactList()).filter(contact -> contact.getMemberBean().getMemNo() == app.getUserNumber()).toList().isEmpty()) {
                // The counts are compared with intValue because == on two Integer objects compares
                // references. For example, 4 of 4 shows the full-room dialog and skips the
                // entrance call.
                if (bean.getCurPerson().intValue() == bean.getMaxPerson().intValue()) {
                    DialogAlert.show(getActivity(), getString(R.string.max_person_title), getString(R.string.max_person_content), this::getData);
                    return;
                }

                // Server code 1007 shows the server's message under the gender-mismatch title,
                // whether the call failed or succeeded. On a failure with any other code, nothing
                // is shown.
                Api.gets(Api.getService().entranceChatRoom(Ints.checkedCast(chatRoomBean.getChatRoomNo()), app.getUserNumber()), getActivity(), false, (result, call, response, it) -> {
                    if (!result) {
                        if (it != null) {
                            if (it.getRcode() == 1007) {
                                DialogAlert.show(getActivity(), getString(R.string.chat_fragment_not_match_gender_title), it.getRmsg(), this::getData);
                            }
                        }
                        return;
                    }

                    if (it != null) {
                        if (it.getRcode() == 1007) {
                            DialogAlert.show(getActivity(), getString(R.string.chat_fragment_not_match_gender_title), it.getRmsg(), this::getData);
                            return;
                        }
                        // The entity is unboxed to int, so it must be an Integer on this path.
                        if (it.getEntity() == 99) {
                            Toast.makeText(getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // justJoined is true here because the room's curPerson was read before this
                    // user was added by the entrance call.
                    enterChatRoom(bean, true);
                });
            } else {
                enterChatRoom(bean, false);
            }
        });
    }

    private void enterChatRoom(ChatRoomBean bean, boolean justJoined) {
        // The room's contacts are cached before the chat room opens.
        TalkUserCache.insert(bean.getRsContactList());

        Bundle bundle = new Bundle();
        bundle.putInt("roomNo", Ints.checkedCast(bean.getChatRoomNo()));
        bundle.putString("roomId", String.valueOf(bean.getRid()));
        bundle.putString("roomType", String.valueOf(77));
        // One is added for a fresh join, so a room read with 3 members opens with a count of 4.
        bundle.putInt("roomUserCount", Ints.checkedCast(bean.getCurPerson()) + (justJoined ? 1 : 0));
        startActivity(ChatRoomActivity.class, bundle);
    }

    @Override
    public void read(List<TalkMessageBean> messageBeans) {
        // Every message callback goes through refreshList, which recounts unread messages and
        // redraws the rows without refetching rooms.
        refreshList();
    }


    @Override
    public void sent(List<TalkMessageBean> messageBeans) {
        refreshList();
    }

    @Override
    public void recvMessage(List<TalkMessageBean> messageBeans) {
        refreshList();
    }

    @Override
    public void fail(List<Long> failed) {
        refreshList();
    }

    @Override
    public void kick(List<String> memberNos) {
        refreshList();
    }

    @Override
    public void destroy(String roomId) {
        // A destroyed room is removed locally, without a server reload or an unread recount.
        removeRoom(roomId);
    }

    /**
     * The id must be non-null because equals is called on it. Only the first matching row is
     * removed, and the loop breaks right after the removal, so the for-each never advances over
     * the modified list and avoids a ConcurrentModificationException.
     */
    private void removeRoom(String id) {
        for (Bean bean : dataList) {
            if (id.equals(bean.getChatRoomBean().getRid())) {
                dataList.remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void refreshList() {
        // The unread total is recalculated from the activity before the rows are redrawn.
        UnreadCountUpdater.calculateAndUpdate(getActivity());
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void handleCloseFloatEvent(CloseFloatEvent event) {
        // Closes the speed dial menu when another screen posts a CloseFloatEvent.
        fabSpeedDial.closeMenu();
    }

    @OnClick(R.id.btnBack)
    public void clickBack(View view) {
        // The empty map clears all filters, turns off search mode and hides the result bar on the
        // next load.
        update(new HashMap<>());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat;
    }
}
