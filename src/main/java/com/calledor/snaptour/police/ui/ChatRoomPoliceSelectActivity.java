/*
 * Lists the chat room's members other than the current user and lets the user pick any number of
 * them. Each row is bound from the room's contact list filtered by member number. Tapping a row
 * adds or removes that Bean in selectedBeans, which drives the row's check state and enables next
 * once at least one member is chosen. Next returns selectedBeans to ChatRoomPoliceActivity under
 * EXTRA_MEMBER with RESULT_OK and closes the screen.
 */
package com.calledor.snaptour.police.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;

public class ChatRoomPoliceSelectActivity extends BaseActivity {

    @BindView private RecyclerView recyclerPoliceMember;

    @Extra private ChatRoomBean chatBean;

    /**
     * Holds the chosen members in tap order; ArrayList.contains and remove match them by Bean's
     * equals.
     */
    private ArrayList<Bean> selectedBeans = new ArrayList<>();

    private RecyclerAdapter recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_select_member);
        init();
    }

    private void init() {
        titleView.setNextEnabled(false);

        recyclerAdapter = new RecyclerAdapter();
        recyclerPoliceMember.setLayoutManager(new LinearLayoutManager(this));
        recyclerPoliceMember.setAdapter(recyclerAdapter);

        titleView.setOnTitleNextClickListener(() -> {
            Intent intent = new Intent();
            // The list goes in as a Serializable extra, which ChatRoomPoliceActivity reads back
            // with getSerializableExtra.
            intent.putExtra(ChatRoomPoliceActivity.EXTRA_MEMBER, selectedBeans);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(ChatRoomPoliceSelectActivity.this).inflate(R.layout.activity_report_select_member_item, viewGroup, false);
            return new ListHolder(view);
        }

        /**
         * Position i indexes the filtered list, not the raw contact list, and the filter is
         * rebuilt on every bind; with contacts [user, A, B], position 0 binds A, the contact at
         * raw index 1.
         */
        @Override
        public void onBindViewHolder(ListHolder listHolder, int i) {

            // 본인을 제외한 채팅방 참여자 중 i 번째
            Bean data = Stream.of(chatBean.getRsContactList())
                    .filter(it -> it.getMemberBean().getMemNo() != app.getUserNumber())
                    .toList()
                    .get(i);

            // Selection state is read from selectedBeans, so a recycled row shows the correct check
            // state.
            listHolder.chkPoliceAgree.setSelected(selectedBeans.contains(data));

            MemberBean profile = BeanUtils.conversionData(data.getMemberBean());
            Glide()
                    .load(Api.getServerImagePath(profile.getImg1()))
                    .apply(new RequestOptions().circleCrop())
                    .placeholder(R.drawable.bg_default_circle)
                    .into(listHolder.imgProfile);

            listHolder.txtNick.setText(profile.getNick());
            listHolder.txtUserInfo.setText(BeanUtils.getMemberInfoStringWithoutNick(profile));

            listHolder.itemView.setOnClickListener(v -> {
                // Tapping toggles membership, and the check follows the list.
                if (selectedBeans.contains(data)) {
                    selectedBeans.remove(data);
                } else {
                    selectedBeans.add(data);
                }

                // Next is enabled while the selection is non-empty, so deselecting the last row
                // disables it again.
                if (selectedBeans.size() > 0)
                    titleView.setNextEnabled(true);
                else
                    titleView.setNextEnabled(false);

                listHolder.chkPoliceAgree.setSelected(selectedBeans.contains(data));
            });
        }

        /**
         * Reports one row fewer than the contact list, which matches the filtered list only when
         * the current user appears in it exactly once.
         */
        @Override
        public int getItemCount() {
            return chatBean.getRsContactList().size() - 1;
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView private ImageView chkPoliceAgree;
        @BindView private ImageView imgProfile;

        @BindView private TextView txtNick;
        @BindView private TextView txtUserInfo;


        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(ChatRoomPoliceSelectActivity.this, this, itemView);
        }
    }
}
