/*
 * Lists the user's chat rooms from two sources: getData fetches them from the server, syncs them
 * into TalkDao and sorts by TalkDao's last message time, while each row takes its title and image
 * from the server bean and its message, time and unread count from TalkDao. Because rows read
 * TalkDao at bind time, message callbacks only redraw, while membership callbacks refetch.
 * Callbacks arrive only while resumed. A tap loads the room's details, caches its contacts and
 * opens ChatRoomActivity.
 */
package com.calledor.snaptour.chat.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.chat.RefreshChatListEvent;
import com.calledor.snaptour.chat.UIUpdateCallback;
import com.calledor.snaptour.manager.TalkUserCache;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RelativeTimeUtil;
import com.calledor.snaptour.utils.UnreadCountUpdater;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;

/**
 * The "My" tab of the chat page: the rooms the user is in, each with its last message and unread
 * count from TalkDao, newest first. A tap enters the room.
 */
public class MyChatListFragment extends BaseFragment implements UIUpdateCallback {
    @BindView
    private RecyclerView recyclerMyChat;
    @BindView
    private TextView txtNoChat;

    private RecyclerAdapter adapter = new RecyclerAdapter();
    /**
     * Replaced as a whole by each successful getData; it stays empty until the first answer, so no
     * rows show.
     */
    private List<Bean> dataList = new ArrayList<>();

    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView
        private ImageView imgRoom;
        @BindView
        private TextView txtTitle;
        @BindView
        private TextView txtRecentMsg;
        @BindView
        private TextView txtTime;
        @BindView
        private TextView txtUnread;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(getActivity(), this, itemView);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_chat, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            ChatRoomBean chatRoomBean = dataList.get(position).getChatRoomBean();
            // Null when TalkDao has no room for the rid yet; the row then shows a blank message
            // and time and no unread badge.
            TalkRoomBean room = getRoom(chatRoomBean);

            holder.txtTitle.setText(chatRoomBean.getTitle());
            holder.txtRecentMsg.setText(room == null ? "" : room.getRecentMsg());
            // A zero time is treated as no message and left blank rather than converted.
            holder.txtTime.setText(room == null || room.getRecentMsgTime() == 0 ? "" : RelativeTimeUtil.convert(getActivity(), room.getRecentMsgTime()));
            int unread = room == null ? 0 : room.getUnreadMsgCount();
            holder.txtUnread.setText(String.valueOf(unread));
            holder.txtUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

            // The row image is img1 of the row's member bean, circle-cropped, with the default
            // circle while loading.
            Glide().load(Api.getServerImagePath(dataList.get(position).getMemberBean().getImg1())).placeholder(R.drawable.bg_default_circle).apply(new RequestOptions().circleCrop()).into(holder.imgRoom);
            holder.itemView.setOnClickListener(view -> enter(chatRoomBean));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerMyChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerMyChat.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setRoomId("");
        // Registered only between onResume and onPause; changes made while paused are picked up by
        // the getData call below.
        app.getTalkUiManager().addCallback(this);
        getData();
    }

    @Override
    public void onPause() {
        app.getTalkUiManager().removeCallback(this);
        super.onPause();
    }

    @Subscribe
    public void onRefreshChatListEvent(RefreshChatListEvent event) {
        // The event can arrive off the main thread, so getData is started on the UI thread.
        RichUtils.runOnUiThread(this::getData);
    }

    /**
     * Loads the rooms the user is in (the query ChatFragment syncs TalkDao with), syncs them and
     * orders them by their last message.
     */
    private void getData() {
        Api.gets(Api.getService().getListOfChatRoomForDefault(1, -1, -1, Api.getStatus(), "", -1, -1, -1, -1, app.getUserNumber(), 1, 0, -1, -1, app.getUserNumber()), getActivity(), (success, call, response, res) -> {
            // Ignored once the fragment has no activity, since TalkDao and the views below need
            // it.
            if (!success || getActivity() == null) return;

            List<Bean> list = BeanUtils.conversionDataFromBean(res.getEntity().getList());
            // Synced before sorting, so the sort key and the bound rows read the rooms just
            // returned.
            TalkDao.instance(getActivity()).syncRooms(new ArrayList<>(BeanUtils.convertBeanToTalkRoomBeans(list)));

            dataList = Stream.of(list)
                    .sortBy(bean -> {
                        TalkRoomBean room = getRoom(bean.getChatRoomBean());
                        // The negated time makes the ascending sort newest first, and a room
                        // missing from TalkDao gets 0 and goes last; times 300 and 100 plus a
                        // missing room give keys -300, -100, 0.
                        return room == null ? 0L : -room.getRecentMsgTime();
                    })
                    .toList();
            refreshList();
        });
    }

    private TalkRoomBean getRoom(ChatRoomBean chatRoomBean) {
        // TalkDao rooms are looked up by the server room's rid, not by its room number.
        return TalkDao.instance(getActivity()).getRoom(chatRoomBean.getRid());
    }

    /**
     * Enters the room as a member, the way ChatFragment does after its checks.
     */
    private void enter(ChatRoomBean chatRoomBean) {
        // checkedCast throws if the room number does not fit an int; a failed request leaves the
        // list as it is.
        Api.gets(Api.getService().getChatRoomCooked(Ints.checkedCast(chatRoomBean.getChatRoomNo()), app.getUserNumber()), getActivity(), false, (success, call, response, res) -> {
            if (!success) return;
            ChatRoomBean bean = res.getEntity().getChatRoomBean();
            // Filled before startActivity, so the contacts are already cached when
            // ChatRoomActivity is launched.
            TalkUserCache.insert(bean.getRsContactList());

            Bundle bundle = new Bundle();
            bundle.putInt("roomNo", Ints.checkedCast(bean.getChatRoomNo()));
            bundle.putString("roomId", String.valueOf(bean.getRid()));
            bundle.putString("roomType", String.valueOf(77));
            bundle.putInt("roomUserCount", Ints.checkedCast(bean.getCurPerson()));
            startActivity(ChatRoomActivity.class, bundle);
        });
    }

    private void refreshList() {
        // Posts the total unread count of all rooms, then toggles the empty label and redraws the
        // rows from TalkDao without refetching.
        UnreadCountUpdater.calculateAndUpdate(getActivity());
        txtNoChat.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void read(List<TalkMessageBean> messageBeans) {
        // Message changes alter only TalkDao's texts and counts, which rows read at bind, so a
        // redraw is enough.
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
        // A kick or a destroyed room changes which rooms the user is in, so the list is refetched.
        getData();
    }

    @Override
    public void destroy(String roomId) {
        getData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_chat_list;
    }
}
