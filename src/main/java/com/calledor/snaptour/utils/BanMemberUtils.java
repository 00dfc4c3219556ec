/*
 * Keeps an in-memory set of banned member numbers behind a lazily created singleton. updateList
 * replaces the set from the server, and the containMember overloads check a member number, an id
 * string, or a talk message against it.
 */
package com.calledor.snaptour.utils;

import android.content.Context;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.MemberBaseBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pyxis.uzuki.live.richutilskt.impl.F0;

import ra.genius.talk.client.dao.bean.TalkMessageBean;

public class BanMemberUtils {
    private static BanMemberUtils instance;

    public static BanMemberUtils getInstance() {
        if (instance == null) {
            instance = new BanMemberUtils();
        }
        return instance;
    }

    /**
     * Holds member numbers as strings, so int numbers (through String.valueOf) and string uids
     * match in one set.
     */
    private Set<String> mBanMembers = new HashSet<>();

    public void updateList(Context context) {
        updateList(context, null);
    }

    /**
     * Requests the list with arguments 1 and -1 for the current user. On failure the old set is
     * kept and the callback is not invoked. On success the set is cleared and refilled, so the
     * callback sees only the new list.
     */
    public void updateList(Context context, F0 callback) {
        Api.gets(Api.getService().getListOfMyBanMember(1, -1, BaseApplication.getApplication(context).getUserNumber()),
                (success, call, response, res) -> {
            if(!success) {
                return;
            }

            List<String> members = Stream.of(res.getEntity().getList())
                    .map(BeanUtils::conversionData)
                    .map(Bean::getMemberBean)
                    .map(MemberBaseBean::getMemNo)
                    .map(String::valueOf)
                    .toList();

            mBanMembers.clear();
            mBanMembers.addAll(members);

            if(callback != null) callback.invoke();
        });
    }

    public boolean containMember(TalkMessageBean messageBean) {
        // A message counts as banned if either its uid or the sender's member number is in the
        // set.
        return containMember(messageBean.getUid()) || containMember(messageBean.getMsgDataBean().getSenderMemno());
    }

    public boolean containMember(int memberNo) {
        return containMember(String.valueOf(memberNo));
    }

    public boolean containMember(String id) {
        return mBanMembers.contains(id);
    }
}
