/*
 * Lets the user pick friends to add to an existing chat room, then sends the invitation. On create
 * it sets up a three-column grid and loads the user's friend list. It then fetches the room and
 * keeps only friends whose member number is not among the room's contacts, appending them to
 * beanList, which both the adapter and the grid decoration read. Tapping a cell toggles that
 * friend's number in memNoList and keeps friendCount and the title's next button in step. The next
 * button fetches the room again, syncs it into the local talk store, checks free seats against the
 * pick count, and only then posts the invitation.
 */
package com.calledor.snaptour.chat.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.widget.AdjustableGridItemDecoration;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.TalkDao;

public class ChatInviteActivity extends BaseActivity {

    /**
     * Room number read from the launching intent; it stays -1 when the extra is absent and is
     * passed unchanged to every room fetch and to the invite call.
     */
    @Extra
    private int chatRoomNo = -1;

    @BindView
    private RecyclerView recyclerFriend;

    private RecyclerAdapter recyclerAdapter;

    /**
     * The same list instance is handed to the grid decoration and read by the adapter, so it is
     * filled in place with addAll rather than reassigned; a new list would leave the decoration
     * holding the old one.
     */
    private List<Bean> beanList = new ArrayList<>();
    /**
     * Member numbers of the picked friends, in pick order; this list is what gets encoded for the
     * invite call, and bind uses it to decide whether the check mark shows.
     */
    private List<Integer> memNoList = new ArrayList<>();

    /**
     * Kept equal to memNoList's size by the click handler, which changes both together; it drives
     * the title text, the next button and the seat check.
     */
    private int friendCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        init();
    }

    private void init() {
        titleView.setTitle(getString(R.string.chat_menu_invite));
        titleView.setTitleBackText(getString(R.string.close));
        titleView.setTitleNextText(getString(R.string.chat_menu_invite));
        // Next stays disabled until at least one friend is picked; only the adapter's click
        // handler turns it back on.
        titleView.setNextEnabled(false);
        titleView.setOnTitleNextClickListener(this::clickNextButton);

        RectF rect = AdjustableGridItemDecoration.getRectFObject(BaseApplication.getContext(), 6, 30, 6, 0);
        // The column count 3 matches the GridLayoutManager span below, so spacing lines up with
        // the real columns.
        AdjustableGridItemDecoration decoration = new AdjustableGridItemDecoration(rect, beanList, 3);

        recyclerAdapter = new RecyclerAdapter();
        recyclerFriend.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerFriend.addItemDecoration(decoration);
        recyclerFriend.setAdapter(recyclerAdapter);

        // The room request is made only from this success callback, because the filter needs both
        // lists; on failure nothing loads and the grid stays empty.
        Api.gets(Api.getService().getListOfMyFriend(1, -1, app.getUserNumber()), (isSuccess, call, response, result) -> {
            if (!isSuccess) {
                return;
            }
            getChatRoomInfo(BeanUtils.conversionDataFromBean(result.getEntity().getList()));
        });
    }

    /**
     * The parameter shadows the field, so the filtered result is written through this.beanList.
     */
    private void getChatRoomInfo(List<Bean> beanList) {
        Api.gets(Api.getService().getChatRoomCooked(chatRoomNo, app.getUserNumber()), this, (isSuccess, call, response, result) -> {
            if (!isSuccess) return;
            final Bean chatRoomBeanC = result.getEntity();
            // friends who are already in the room are not offered again
            List<Integer> memNos = Stream.of(chatRoomBeanC.getChatRoomBean().getRsContactList())
                    .map(contactBean -> contactBean.getMemberBean().getMemNo())
                    .toList();
            List<Bean> filteredList = new ArrayList<>();
            for (Bean bean : beanList) {
                // Friends already in the room are dropped: with friends 5, 7 and 9 and room
                // contacts 7 and 12, only 5 and 9 are added.
                if (!memNos.contains(bean.getMemberBean().getMemNo())) {
                    filteredList.add(bean);
                }
            }

            this.beanList.addAll(filteredList);
            recyclerAdapter.notifyDataSetChanged();
        });
    }

    private long mLastClickTime = 0;
    private long mLastAdvise = 2000;

    private void clickNextButton() {
        // Taps within 2000 ms of the last accepted tap are ignored: last accepted at 10000 ms and
        // a tap at 11500 ms gives 1500, which is below 2000, so it is dropped.
        if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) {
            return;
        }

        // The time is stored before the request starts, so repeated taps while it is still in
        // flight also fall inside the window.
        mLastClickTime = SystemClock.elapsedRealtime();

        Api.gets(Api.getService().getChatRoomCooked(chatRoomNo, app.getUserNumber()), this, (isSuccess, call, response, result) -> {
            if (!isSuccess) return;
            final Bean chatRoomBeanC = result.getEntity();
            final ChatRoomBean chatRoomBean = chatRoomBeanC.getChatRoomBean();
            
            // The local sync runs before the seat check, so even an invite refused for lack of
            // seats refreshes the stored room.
            TalkDao.instance(this).syncRoom(BeanUtils.convertChatRoomBeanToTalkRoomBean(chatRoomBean));
            
            // With maxPerson 10 and curPerson 8 there are 2 free seats; picking 3 friends shows
            // the alert and sends nothing.
            long invitableFriendCount = chatRoomBean.getMaxPerson() - chatRoomBean.getCurPerson();
            if (friendCount > invitableFriendCount) {
                DialogAlert.show(this, R.string.max_person_title, R.string.max_person_content, () -> {

                });
                return;
            }
            
            Api.gets(Api.getService().inviteChatRoom(chatRoomNo, Api.toEncode(memNoList)), this, (isSuccess2, call2, response2, result2) -> {
                if (!isSuccess2) {
                    // A failure that carries a response body shows the server's message; a failure
                    // without one ends silently.
                    if (result2 != null) {
                        DialogAlert.show(this, getString(R.string.chat_fragment_not_match_gender_title), result2.getRmsg(), () -> {
    
                        });
                    }
                    return;
                }
    
                // An entity value of 99 shows the invalid-transaction toast and closes the screen,
                // skipping tracking and the success dialog.
                if (result2 != null && result2.getEntity() == 99) {
                    Toast.makeText(BaseApplication.getContext(), R.string.chat_transaction_invalid, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
    
                sendTracker(GoogleAnalyticsType.Chat_Invite);
    
                try {
                    // The returned entity is formatted into the success text, and closing the
                    // dialog finishes the screen; any exception while building or showing it is
                    // swallowed and the screen stays open.
                    DialogAlert.show(this, getString(R.string.chat_invite_success), String.format(Locale.getDefault(), getString(R.string.chat_invite_success_content), result2.getEntity()), false, () -> finish());
                } catch (Exception ignored) {}
            });
        });
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ChatInviteActivity.this).inflate(R.layout.item_friend_list, parent, false);
            return new ListHolder(v);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            final MemberBean memberBean = beanList.get(position).getMemberBean();
            // The check mark is recomputed from memNoList on every bind, so a recycled view never
            // keeps another friend's mark.
            holder.imgFriendCheck.setVisibility(memNoList.contains(memberBean.getMemNo()) ? View.VISIBLE : View.GONE);

            holder.txtNick.setText(memberBean.getNick());
            holder.txtUserInfo.setText(BeanUtils.getMemberInfoStringWithoutNick(memberBean));
            Glide().load(Api.getServerImagePath(memberBean.getImg1()))
                    .apply(new RequestOptions().transform(new RoundedCornersTransformation(RichUtils.dip2px(holder.itemView.getContext(), 6), 0)))
                    .placeholder(R.drawable.bg_default_g).into(holder.imgFriend);

            holder.itemView.setOnClickListener(v -> {

                // Membership in memNoList decides the direction of the toggle; removal goes by the
                // position found with indexOf.
                if (memNoList.contains(memberBean.getMemNo())) {
                    friendCount--;
                    titleView.setTitleNextText(String.format(Locale.getDefault(), getString(R.string.chat_menu_invite_num), friendCount));

                    int index = memNoList.indexOf(memberBean.getMemNo());
                    memNoList.remove(index);
                } else {
                    friendCount++;
                    titleView.setTitleNextText(String.format(Locale.getDefault(), getString(R.string.chat_menu_invite_num), friendCount));

                    memNoList.add(memberBean.getMemNo());
                }

                // The button is enabled for any count above zero, so dropping the last pick
                // disables it again.
                if (friendCount > 0) {
                    titleView.setNextEnabled(true);
                } else {
                    titleView.setNextEnabled(false);
                }

                // The check mark is shown while the friend is picked.
                holder.imgFriendCheck.setVisibility(memNoList.contains(memberBean.getMemNo()) ? View.VISIBLE : View.GONE);
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }


    /**
     * The four views are bound by PyxInjector from the item view in the constructor, so they are
     * ready before the first bind.
     */
    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView
        private ImageView imgFriend;
        @BindView
        private TextView txtNick;
        @BindView
        private TextView txtUserInfo;
        @BindView
        private ImageView imgFriendCheck;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(ChatInviteActivity.this, this, itemView);
        }
    }
}
