/*
 * Hosts the chat tab, swapping one child fragment in its container between the user's own chat
 * list and the public chat screen, with arrow icons marking the active tab. The starting tab comes
 * from the fragmentKind argument, and MainActivity's listener reapplies that same tab when it
 * fires. update sends an extras map either to the current public screen or, by switching tabs, to
 * a newly created one that receives the map after a delay. When no map is passed, initView posts
 * an event to clear the chat extras, and a dark overlay follows BackgroundDarkEvent posts.
 */
package com.calledor.snaptour.chat.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.RemoveExtrasMapEvent;
import com.calledor.snaptour.main.ui.MainActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.pyxinjector.annotation.Argument;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ChatMainFragment extends BaseFragment {

    @Argument
    private FragmentKind fragmentKind = FragmentKind.My;

    @BindView
    private FrameLayout btnMyChat;
    @BindView
    private FrameLayout btnPublic;

    @BindView
    private ImageView imgMyChatArrow;
    @BindView
    private ImageView imgPublicChatArrow;

    @BindView
    private View viewDarkBg;

    private int titleRes;

    /**
     * The child most recently created by initView; update's routing and the delayed hand-off both
     * test its type.
     */
    private Fragment lastFragment = null;
    private FragmentKind lastFragmentType = FragmentKind.My;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (fragmentKind == FragmentKind.Public) {
            // getView is passed only because the click handlers need a View parameter; they ignore
            // it.
            clickPublic(getView());
        } else {
            clickMy(getView());
        }

        setOnMainListener();
    }

    private void setOnMainListener() {
        ((MainActivity)getActivity()).setOnMainListener(() -> {
            // Reapplies the fragmentKind argument, not the tab last tapped: with argument My while
            // the user sits on Public, the listener switches back to My.
            if (fragmentKind == FragmentKind.Public) {
                clickPublic(getView());
            } else {
                clickMy(getView());
            }
        });
    }

    public void update(Map<String, Object> map) {
        // Public screen with an empty map rebuilds My; public with any other map forwards it; my
        // list with a non-empty map opens Public and hands the map over; my list with a null map
        // does nothing.
        if (lastFragment instanceof ChatFragment && map.isEmpty()) {
            imgMyChatArrow.setVisibility(View.VISIBLE);
            imgPublicChatArrow.setVisibility(View.GONE);
            initView(FragmentKind.My);
        } else if (lastFragment instanceof ChatFragment) {
            ((ChatFragment) lastFragment).update(map);
        } else if (lastFragment instanceof MyChatListFragment && map != null && !map.isEmpty()) {
            imgMyChatArrow.setVisibility(View.GONE);
            imgPublicChatArrow.setVisibility(View.VISIBLE);
            initView(FragmentKind.Public, map);
        } else if (lastFragment instanceof MyChatListFragment && map != null && map.isEmpty()) {
            imgMyChatArrow.setVisibility(View.VISIBLE);
            imgPublicChatArrow.setVisibility(View.GONE);
            initView(FragmentKind.My);
        }
    }

    private void initView(FragmentKind fragmentKind) {
        initView(fragmentKind, null);
    }

    private void initView(FragmentKind fragmentKind, Map<String, Object> map) {

        titleRes = 0;

        BaseFragment fragment = null;
        // Each switch creates a fresh child, so the previous child's state is discarded, even when
        // reopening the same tab.
        switch (fragmentKind) {
            case My:
                fragment = new MyChatListFragment();
                break;
            case Public:
                fragment = new ChatFragment();
                break;
        }

        lastFragment = fragment;

        // commitAllowingStateLoss lets the switch run after the host has saved state, at the cost
        // that the change may be lost if that state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();

        lastFragmentType = fragmentKind;
        // Every switch clears the dark overlay.
        EventBus.getDefault().post(new BackgroundDarkEvent(false));

        if (map == null || map.isEmpty()) {
            EventBus.getDefault().post(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.Chat));
        } else {
            // give the new child fragment time to attach before passing the extras on
            RichUtils.runDelayedOnUiThread(() -> {
                // The type is checked again when the delay ends: if the user switched to My within
                // 500 ms, the map is dropped.
                if (lastFragment instanceof ChatFragment) {
                    ((ChatFragment)lastFragment).update(map);
                }
            }, 500);
        }
    }

    @Subscribe
    public void handleDarkBackground(BackgroundDarkEvent event) {
        // The overlay is shown or hidden only from this event's flag.
        viewDarkBg.setVisibility(event.getDarkFlag() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.fl_my_chat)
    private void clickMy(View view) {
        initView(FragmentKind.My);
        imgMyChatArrow.setVisibility(View.VISIBLE);
        imgPublicChatArrow.setVisibility(View.GONE);
    }

    @OnClick(R.id.fl_public)
    private void clickPublic(View view) {
        initView(FragmentKind.Public);
        imgMyChatArrow.setVisibility(View.GONE);
        imgPublicChatArrow.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_main;
    }

    /**
     * Both values map to exactly one child in initView: My to MyChatListFragment, Public to
     * ChatFragment.
     */
    public enum FragmentKind {
        My, Public
    }

}
