/*
 * Builds the chat room side menu: a header with the room title and member count, owner-only and
 * non-owner buttons, and a member list with bulk friend and favorite actions, reporting and
 * exiting. Calling setChatRoomBean runs bindData, which fills the header, works out whether the
 * current user owns the room and then rebuilds dataList through processData. The private
 * ListAdapter renders dataList. The current user comes first, the other members follow sorted by
 * nickname, and an optional invite row sits last. Most actions close the drawer through the
 * inherited closeDrawer and then either start an activity or call the server through Api.
 */
package com.calledor.snaptour.main.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.chat.FinishEvent;
import com.calledor.snaptour.chat.KickEvent;
import com.calledor.snaptour.chat.ui.ChatInviteActivity;
import com.calledor.snaptour.chat.ui.MakeChatActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.police.ui.ChatRoomPoliceActivity;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.OrderingByKorean;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

import ra.genius.talk.client.dao.TalkDao;

public class ChatMenuView extends MenuViewImpl {
    @BindView private RecyclerView recyclerView;
    /**
     * All of these views are filled in by the injector in init, so none of them can be used before
     * the layout has been inflated.
     */
    @BindView private TextView txtTitle, txtCurPerson, txtMaxPerson, btnPolice;
    @BindView private ImageView btnSetting;
    @BindView private LinearLayout btnAllFriend, btnAllLike;

    /**
     * The adapter reads dataList and isMeAsOwner directly from the enclosing view, so both must be
     * up to date before it is notified.
     */
    private ListAdapter adapter = new ListAdapter();
    private ArrayList<Bean> dataList = new ArrayList<>();
    /**
     * This is only set in bindData. Rows bound before the first setChatRoomBean call see false,
     * which hides every kick button.
     */
    private boolean isMeAsOwner;

    public ChatMenuView(Context context) {
        super(context);
        init();
    }

    public ChatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.menu_view_chat, this);
        injector.execute(getContext(), this, this);
        app = (BaseApplication) getContext().getApplicationContext();
    }

    @Override public void setChatRoomBean(ChatRoomBean chatRoomBean) {
        super.setChatRoomBean(chatRoomBean);
        bindData();
    }

    /**
     * The layout manager and adapter are reattached on every call, so calling setChatRoomBean
     * again with a new room rebinds the same list.
     */
    private void bindData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        txtTitle.setText(mChatRoomBean.getTitle());
        txtCurPerson.setText(String.valueOf(mChatRoomBean.getCurPerson()));
        txtMaxPerson.setText(String.format("/%s", mChatRoomBean.getMaxPerson()));

        // This is computed before processData so the adapter's kick-button check sees the current
        // ownership. For example, user 12 in a room with memFK 12 counts as the owner.
        isMeAsOwner = app.getUserNumber() == mChatRoomBean.getMemFK();

        // 방장이고 사적인 채팅방인 경우에 나타남
        btnSetting.setVisibility(isMeAsOwner && mChatRoomBean.getType() == -1 ? VISIBLE : GONE);
        // An rtype of 83 overrides the line above, so the settings button is hidden even for the
        // owner of a type -1 room.
        if (mChatRoomBean.getRtype() == 83) btnSetting.setVisibility(GONE);
        btnPolice.setVisibility(isMeAsOwner ? GONE : VISIBLE);

        processData();
    }

    private void processData() {
        // The list is cleared before the membership check below. If the current user is missing
        // from the room, dataList is left empty and the method returns without notifying the
        // adapter.
        if (dataList.size() != 0) dataList.clear();

        // Every entry is expected to carry a MemberBean. The filters below call
        // getMemberBean().getMemNo() without a null check.
        List<Bean> serverList = mChatRoomBean.getRsContactList();
        // 내 유저넘버를 포함하지 않는다면 돌아간다
        if (Stream.of(serverList).noneMatch(s -> s.getMemberBean().getMemNo() == app.getUserNumber())) return;

        // 나
        Bean me = Stream.of(serverList)
                .filter(bean -> bean.getMemberBean().getMemNo() == app.getUserNumber())
                .map(BeanUtils::conversionData).findSingle().get();

        // 내가 아닌 다른 애들
        List<Bean> others = Stream.of(serverList)
                .filter(bean -> bean.getMemberBean().getMemNo() != app.getUserNumber())
                .map(BeanUtils::conversionData)
                .sorted((o1, o2) -> OrderingByKorean.compare(o1.getMemberBean().getNick(), o2.getMemberBean().getNick()))
                .collect(Collectors.toList());

        // Order matters here: the current user is always row 0 and the sorted others follow. For
        // example, members B(7), me(3) and A(5) become me, A, B.
        dataList.add(me);
        dataList.addAll(others);

        // 사적인 채팅방이고 rtype이 83이 아니면 초대하기 버튼을 넣어준다
        if (mChatRoomBean.getType() == -1 || mChatRoomBean.getRtype() == 83) {
            // Case trace: type -1 with rtype 83 and any type with rtype 83 both land here and get
            // no invite row. Type -1 with any other rtype appends the invite row. Any other type
            // with any other rtype skips the whole block.
            if (mChatRoomBean.getRtype() == 83) {
                adapter.notifyDataSetChanged();
                return;
            }
            Bean invite = new Bean();
            MemberBean systemMember = new MemberBean();
            // memNo -9999 is the marker that onBindViewHolder checks to draw this entry as the
            // invite row rather than a member.
            systemMember.setMemNo(-9999);
            invite.setMemberBean(systemMember);
            dataList.add(invite);
        }
        adapter.notifyDataSetChanged();
    }

    // - 즐겨찾기가 아닌 멤버들을 스트링으로 합치기 (자기 자신 제외)
    private String getNotFavorMembers() {
        // The result keeps every member other than the current user whose favor status is exactly
        // 0. The collected member numbers are then passed through Api.toEncode to produce the
        // string the favorMembers request expects.
        return Api.toEncode(Stream.of(mChatRoomBean.getRsContactList())
                .filter(a -> a.getMemberBean().getMemNo() != app.getUserNumber() && a.getMemberBean().getRsStatusOfFavor() == 0)
                .map(a -> a.getMemberBean().getMemNo())
                .collect(Collectors.toList()));
    }

    // - 친구가 아닌 멤버들을 스트링으로 합치기 (자기 자신 제외)
    private String getNotFriendMembers(List<Integer> friendList) {
        // friendList holds boxed Integers, so contains compares by value against each memNo. For
        // example, with members 3 (me), 5 and 7 and friends [5], only 7 is encoded.
        return Api.toEncode(Stream.of(mChatRoomBean.getRsContactList())
                .filter(a -> a.getMemberBean().getMemNo() != app.getUserNumber() && !friendList.contains(a.getMemberBean().getMemNo()))
                .map(a -> a.getMemberBean().getMemNo())
                .collect(Collectors.toList()));
    }

    /**
     * The owner edits the room by reopening MakeChatActivity with the current bean and isModifying
     * set to true.
     */
    @OnClick(R.id.layoutBtnSetting) private void clickSetting(View view) {
        Intent intent = new Intent(getContext(), MakeChatActivity.class);
        intent.putExtra("chatRoomBean", mChatRoomBean);
        intent.putExtra("isModifying", true);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.btnClose) private void clickClose(View view) { closeDrawer();}

    /**
     * The drawer closes before the confirm dialog appears. On success it is closed again, which
     * does nothing extra when the listener already closed it.
     */
    @OnClick(R.id.btnAllFriend) private void clickAllFriend() {
        closeDrawer();
        // This runs in two steps. It first fetches the user's friend list, then sends a friend
        // request for every room member who is not in that list. A failure at either step returns
        // silently and leaves the button visible.
        DialogConfirm.show(getContext(), getContext().getString(R.string.chat_menu_all_friend_title),
                getContext().getString(R.string.chat_menu_all_friend_content), false, () -> Api.gets(Api.getService().getListOfMyFriend(1, -1, app.getUserNumber()), (isSuccess, call, response, res) -> {
                    if (!isSuccess) return;
                    // 친구인 멤버 사람들 리스트
                    List<Integer> friendMembers = Stream.of(res.getEntity().getList()).map(a -> a.getMemberBean().getMemNo()).collect(Collectors.toList());
                    // 친구로 등록
                    Api.get(Api.getService().requestFriends(
                            getNotFriendMembers(friendMembers), app.getUserNumber()), (isSuccess1, call1, response1, res1) -> {
                        if (!isSuccess1) return;
                        // INVISIBLE rather than GONE hides the button while keeping its space in
                        // the layout. It comes back only when the view is recreated.
                        btnAllFriend.setVisibility(INVISIBLE);
                        Toast.makeText(app, R.string.chat_menu_success_friend, Toast.LENGTH_SHORT).show();
                        closeDrawer();
                    });
                }));
    }

    @OnClick(R.id.btnAllLike) private void clickAllLike() {
        closeDrawer();
        // Unlike the bulk friend action, this sends the request at once without a confirm dialog,
        // with the final argument fixed at 1.
        Api.get(Api.getService().favorMembers(getNotFavorMembers(), app.getUserNumber(), 1), (isSuccess, call, response, res) -> {
            if (!isSuccess) return;
            btnAllLike.setVisibility(INVISIBLE);
            DialogAlert.show(getContext(), getContext().getString(R.string.alert),
                    getContext().getString(R.string.chat_menu_success_like), false, this::closeDrawer);
        });

    }

    @OnClick(R.id.btnPolice) private void clickPolice() {
        closeDrawer();
        Intent intent = new Intent(getContext(), ChatRoomPoliceActivity.class);
        intent.putExtra("chatBean", mChatRoomBean);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.btnExit) private void clickExit() {
        DialogConfirm.show(getContext(), getContext().getString(R.string.chat_room_exit_title),
                getContext().getString(R.string.chat_room_exit_content), true,
                () -> Api.gets(Api.getService().exitChatRoom(Ints.checkedCast(mChatRoomBean.getChatRoomNo()), app.getUserNumber()), (isSuccess, call, response, res) -> {
                    if (!isSuccess) return;
                    // A response entity of 99 shows the invalid-transaction toast and stops, so no
                    // tracking, finish event or local cleanup happens.
                    if (res != null && res.getEntity() == 99) {
                        Toast.makeText(getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The order is analytics, then FinishEvent for subscribers on the default
                    // EventBus, then local cleanup, then the drawer close.
                    sendTracker(GoogleAnalyticsType.Chat_Quit);
                    EventBus.getDefault().post(new FinishEvent());
                    // Any exception from removing the room from the local talk store is swallowed,
                    // so the drawer still closes after a successful server exit.
                    try {
                        TalkDao.instance(getContext()).deleteRoom(mChatRoomBean.getRid());
                    } catch (Exception ex) {
                        // 로컬 방 삭제 실패는 무시한다
                    }
                    closeDrawer();
                })
        );
    }

    /**
     * Each event is logged as a screen view named after the enum constant. dispatchLocalHits then
     * sends queued hits right away instead of waiting for the next scheduled dispatch.
     */
    public void sendTracker(GoogleAnalyticsType type) {
        Tracker tracker = app.getDefaultTracker();
        tracker.setScreenName(type.toString());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(getContext()).dispatchLocalHits();
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(getContext()).inflate(R.layout.menu_view_chat_item, parent, false));
        }

        /**
         * Holders are recycled, so each branch resets visibility, text, text color and click
         * listeners. A holder that last showed the invite row does not keep its layout when reused
         * for a member, or the reverse.
         */
        @Override public void onBindViewHolder(ListHolder holder, int position) {
            MemberBean member = dataList.get(position).getMemberBean();
            boolean isMe = member.getMemNo() == app.getUserNumber();
            boolean isInvite = member.getMemNo() == -9999;
            if (isInvite) {
                holder.containerMe.setVisibility(GONE);
                holder.btnCut.setVisibility(GONE);
                holder.containerPlus.setVisibility(VISIBLE);
                holder.txtUserInfo.setText(R.string.chat_menu_invite);
                holder.txtUserInfo.setTextColor(Color.parseColor("#BE1D2C"));
                // The kick button is hidden on the invite row, and its listener is also cleared so
                // a recycled holder cannot post a KickEvent from a previous member.
                holder.btnCut.setOnClickListener(null);

                holder.itemView.setOnClickListener(v -> {
                    closeDrawer();
                    Intent intent = new Intent(getContext(), ChatInviteActivity.class);
                    // ChatInviteActivity receives the room number as an int, narrowed with the
                    // same checked cast used for exit and kick.
                    intent.putExtra("chatRoomNo", Ints.checkedCast(mChatRoomBean.getChatRoomNo()));
                    getContext().startActivity(intent);
                });
            } else {
                holder.txtUserInfo.setTextColor(Color.BLACK);
                holder.containerPlus.setVisibility(GONE);
                holder.containerMe.setVisibility(isMe ? VISIBLE : GONE);
                holder.txtUserInfo.setText(BeanUtils.getMemberInfoString(member));

                // 방장이고 대상이 본인이 아니며 rtype이 83이 아닌 경우
                holder.btnCut.setVisibility(isMeAsOwner && member.getMemNo() != app.getUserNumber() && mChatRoomBean.getRtype() != 83 ? VISIBLE : GONE);
                Glide().load(Api.getServerImagePath(member.getImg1())).placeholder(R.drawable.bg_default_circle).apply(new RequestOptions().circleCrop()).into(holder.imgProfile);

                holder.itemView.setOnClickListener(v -> {
                    Intent profile = new Intent(getContext(), ProfileActivity.class);
                    profile.putExtra("memNo", member.getMemNo());
                    // friendKey is added only when the entry has a FriendBean. Otherwise
                    // ProfileActivity gets just memNo.
                    if (dataList.get(position).getFriendBean() != null) {
                        profile.putExtra("friendKey", dataList.get(position).getFriendBean().getFriendKey());
                    }
                    getContext().startActivity(profile);
                });

                // 유저 쫓아냄
                holder.btnCut.setOnClickListener(v -> {
                    // Kicking is not done here. A KickEvent with the room and member numbers is
                    // posted on the default EventBus for a subscriber to handle, and the drawer
                    // closes.
                    KickEvent event = new KickEvent(Ints.checkedCast(mChatRoomBean.getChatRoomNo()), member.getMemNo());
                    EventBus.getDefault().post(event);
                    closeDrawer();
                });
            }
        }

        @Override public int getItemCount() {
            return dataList.size();
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView private ImageView imgProfile, btnCut;
        @BindView private TextView txtUserInfo;
        @BindView private FrameLayout containerPlus, containerMe;

        public ListHolder(View itemView) {
            super(itemView);
            // Binding uses the shared PyxInjector instance rather than the menu's own injector,
            // and resolves the holder's fields from itemView.
            PyxInjector.getInstance().execute(getContext(), this, itemView);
        }
    }
}
