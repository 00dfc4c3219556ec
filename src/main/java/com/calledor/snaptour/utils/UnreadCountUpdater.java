/*
 * Sums unread messages across all rooms through TalkDao and posts the total on the default
 * EventBus; a null context, as from a detached fragment, posts nothing.
 */
package com.calledor.snaptour.utils;

import android.content.Context;

import com.calledor.snaptour.chat.model.UpdateChatUnReadCount;

import org.greenrobot.eventbus.EventBus;

import ra.genius.talk.client.dao.TalkDao;

/**
 * Posts the unread message count of all chat rooms.
 */
public class UnreadCountUpdater {

    public static void calculateAndUpdate(Context context) {
        if (context == null) {
            return;
        }
        EventBus.getDefault().post(new UpdateChatUnReadCount(TalkDao.instance(context).unreadCountOfAllRoom()));
    }
}
