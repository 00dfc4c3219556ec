/*
 * Opens or creates a one-to-one chat between the current member and a target member, then hands
 * the caller a Bundle for the room. A server lock keyed by both members' numbers is taken first.
 * Then the target is fetched, and a banned target ends the run with an alert. Otherwise the
 * member's rooms are searched for the pair's title: a room holding both members is entered, a room
 * lacking one side invites that side, and without a room a two-person room is created and the
 * target invited. Each failure after the lock releases it, and enterChat releases it before
 * passing the Bundle on.
 */
package com.calledor.snaptour.chat;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.google.common.primitives.Ints;

import java.util.List;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.impl.F1;

import ra.genius.talk.client.util.ID;

public class PrivacyChatTool {

    public static void startChat(PrivacyChatStarter privacyChatStarter) {
        // Everything after this runs only once the lock has been granted with result 1.
        lockButton(privacyChatStarter, () -> {
            // The target is looked up with the own member number passed as well, and memNo
            // identifies the target.
            Api.gets(Api.getService().getMemberCooked(
                    privacyChatStarter.mOwnMemberBean.getMemNo(), privacyChatStarter.memNo
            ), privacyChatStarter.mActivity, (success, call, response, res) -> {
                if (success) {
                    MemberBean memberBean = res.getEntity();
                    // A ban status of 1 ends the run: the lock is released and the not-available
                    // alert shown, with no room lookup.
                    if (memberBean.getRsStatusOfBanMember() == 1) {
                        releaseLock(privacyChatStarter);
                        DialogAlert.show(privacyChatStarter.mActivity,
                                privacyChatStarter.mActivity.getString(R.string.privacy_chat_tool_not_available_talk_title)
                                , privacyChatStarter.mActivity.getString(R.string.privacy_chat_tool_not_available_talk_content), null);
                    } else {
                        //이미 채팅방 listing 해서 했는지 검사한다.
                        Api.gets(Api.getService().getListOfChatRoomForDefault(
                                1, -1, -1, Api.getStatus(), "",
                                -1, -1, -1, -1, privacyChatStarter.mOwnMemberBean.getMemNo(), 1,
                                0, -1, -1, privacyChatStarter.mOwnMemberBean.getMemNo()

                        ), privacyChatStarter.mActivity, (success2, call2, response2, res2) -> {
                            if (success2) {
                                // An existing room is found by its title being the "target - own"
                                // name that insChat builds, from either side. A nick change makes
                                // the old room unfindable.
                                String target = privacyChatStarter.mTargetMemberBean.getNick(), own = privacyChatStarter.mOwnMemberBean.getNick();
                                Optional<ChatRoomBean> existingRoom =
                                        Stream.of(res2.getEntity().getList())
                                                .map(Bean::getChatRoomBean)
                                                .filter(bean -> bean.getTitle().equals(target + " - " + own) || bean.getTitle().equals(own + " - " + target))
                                                .findFirst();
                                // Only the first room with a matching title is used.
                                if (existingRoom.isPresent())
                                    excludedAlreadyChatPeople(existingRoom.get(), privacyChatStarter);
                                else
                                    insChat(privacyChatStarter);
                            } else {
                                // This failure only releases the lock and shows no alert, as do
                                // several failure paths below.
                                releaseLock(privacyChatStarter);
                            }
                        });
                    }
                } else {
                    releaseLock(privacyChatStarter);
                }
            });
        });
    }

    /**
     * Decides from the existing room's current members whether it can be entered as it is or one
     * side must be invited again.
     */
    private static void excludedAlreadyChatPeople(ChatRoomBean alreadyChatRoomBean, PrivacyChatStarter privacyChatStarter) {

        BaseApplication baseApplication = BaseApplication.getApplication(privacyChatStarter.mActivity);

        Api.gets(Api.getService().getChatRoomCooked(
                Ints.checkedCast(alreadyChatRoomBean.getChatRoomNo()),
                baseApplication.getUserNumber()
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {
                ChatRoomBean chatRoomBean = res.getEntity().getChatRoomBean();
                //채팅에 이미 참여했는지 검사한다.
                List<String> alreadyChatPeople =
                        Stream.of(chatRoomBean.getRsContactList())
                                .map(contactBean -> contactBean.getMemberBean().getMemNo())
                                .map(String::valueOf)
                                .toList();

                // Debug log of the member numbers found in the room, comma-joined.
                NyanCat.d("excludedAlreadyChatPeople => %s", TextUtils.join(",", alreadyChatPeople));

                // Exactly two members means both sides are present, because the room was found by
                // the pair's title. Any other count, including 0 or 1, goes to the invite path.
                if (alreadyChatPeople.size() == 2) {


                    //두명이 있다.
                    enterChat(privacyChatStarter, chatRoomBean);
                } else {

                    //두명이 아니다. 상대 멤버가 없으면 멤버를 다시 초대해야 된다.
                    inviteChatRoom(chatRoomBean, alreadyChatPeople, privacyChatStarter);
                }
            } else {
                releaseLock(privacyChatStarter);
                if (res != null) {
                    DialogAlert.show(privacyChatStarter.mActivity, privacyChatStarter.mActivity.getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), null);
                }
            }
        });
    }

    /**
     * Invites the one missing side of an existing pair room, then refetches the room and enters
     * it.
     */
    private static void inviteChatRoom(ChatRoomBean chatRoomBean, List<String> alreadyChatPeople, PrivacyChatStarter privacyChatStarter) {

        BaseApplication baseApplication = BaseApplication.getApplication(privacyChatStarter.mActivity);
        //내가 이미 방에 있으면 상대를, 아니면 나를 초대한다.
        int inviteeNo = alreadyChatPeople.contains(String.valueOf(baseApplication.getUserNumber())) ? privacyChatStarter.memNo : baseApplication.getUserNumber();

        Api.gets(Api.getService().inviteChatRoom(
                Ints.checkedCast(chatRoomBean.getChatRoomNo()), Api.getStatus(inviteeNo)
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {

                if (res != null) {
                    int statusCode = res.getEntity();
                    // A status of 99 shows the transaction-invalid alert, releases the lock from
                    // its callback and stops before the room is entered.
                    if (statusCode == 99) {
                        DialogAlert.show(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.chat_fragment_not_match_gender_title), BaseApplication.getContext().getString(R.string.chat_transaction_invalid), () -> releaseLock(privacyChatStarter));
                        return;
                    }
                }


                // The room is refetched for the own member so that the Bundle reflects the invite.
                Api.gets(Api.getService().getChatRoomCooked(
                        Ints.checkedCast(chatRoomBean.getChatRoomNo()), privacyChatStarter.mOwnMemberBean.getMemNo()
                ), privacyChatStarter.mActivity, (success2, call2, response2, res2) -> {
                    if (success2) {
                        ChatRoomBean newChatRoomBean = res2.getEntity().getChatRoomBean();
                        enterChat(privacyChatStarter, newChatRoomBean);
                    } else {
                        releaseLock(privacyChatStarter);
                    }
                });
            } else {
                releaseLock(privacyChatStarter);
            }
        });
    }

    /**
     * Creates a new two-person room owned by the current member, named with both nicks, and then
     * invites the target.
     */
    private static void insChat(PrivacyChatStarter privacyChatStarter) {
        int type = 83;
        BaseApplication baseApplication = BaseApplication.getApplication(privacyChatStarter.mActivity);
        // The room id is generated from the client's pid and the own member's number.
        String id = ID.generateMultiRoomId(baseApplication.getClient().getPid(), String.valueOf(privacyChatStarter.mOwnMemberBean.getMemNo()));
        short vid = baseApplication.getClient().getVid();
        // Example: target nick "A" and own nick "B" give "A - B". The title check in startChat
        // looks for exactly this name.
        String name = privacyChatStarter.mTargetMemberBean.getNick() + " - " + baseApplication.getUserBean().getNick();
        String contents = "";
        // The pair room holds at most two people, which is also the count
        // excludedAlreadyChatPeople checks for.
        int maxPerson = 2;
        Api.gets(Api.getService().insChatRoom(
                privacyChatStarter.mOwnMemberBean.getMemNo(),
                -1,
                type,
                id,
                vid,
                name,
                contents,
                maxPerson,
                1,
                -1
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {
                // The entity of a successful insert is the new room's bean.
                invitePeople(privacyChatStarter, res.getEntity());
            } else {
                releaseLock(privacyChatStarter);
            }
        });
    }

    /**
     * Invites only the target, memNo, into a newly created room, then refetches the room and
     * enters it. A status of 99 stops the run as in inviteChatRoom.
     */
    private static void invitePeople(PrivacyChatStarter privacyChatStarter, ChatRoomBean chatRoomBean) {
        Api.gets(Api.getService().inviteChatRoom(
                Ints.checkedCast(chatRoomBean.getChatRoomNo()), Api.getStatus(privacyChatStarter.memNo)
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {

                if (res != null) {
                    int statusCode = res.getEntity();
                    if (statusCode == 99) {
                        DialogAlert.show(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.chat_fragment_not_match_gender_title), BaseApplication.getContext().getString(R.string.chat_transaction_invalid), () -> releaseLock(privacyChatStarter));
                        return;
                    }
                }

                Api.gets(Api.getService().getChatRoomCooked(
                        Ints.checkedCast(chatRoomBean.getChatRoomNo()), privacyChatStarter.mOwnMemberBean.getMemNo()
                ), privacyChatStarter.mActivity, (success2, call2, response2, res2) -> {
                    if (success2) {
                        ChatRoomBean newChatRoomBean = res2.getEntity().getChatRoomBean();
                        enterChat(privacyChatStarter, newChatRoomBean);
                    } else {
                        releaseLock(privacyChatStarter);
                    }
                });
            } else {
                releaseLock(privacyChatStarter);
            }
        });
    }

    /**
     * Releases the lock first and builds the Bundle in the release's callback, so the caller gets
     * it only after the release has answered.
     */
    private static void enterChat(PrivacyChatStarter privacyChatStarter, ChatRoomBean chatRoomBean) {
        releaseLock(privacyChatStarter, () -> {
            Bundle bundle = new Bundle();
            bundle.putInt("roomNo", Ints.checkedCast(chatRoomBean.getChatRoomNo()));
            bundle.putString("roomId", String.valueOf(chatRoomBean.getRid()));
            // The roomType key gets "77" here as well, while insChat creates this room with type
            // 83.
            bundle.putString("roomType", String.valueOf(77));
            bundle.putInt("roomUserCount", Ints.checkedCast(chatRoomBean.getCurPerson()));
            privacyChatStarter.mCallback.invoke(bundle);
        });
    }

    /**
     * Used on failure paths, where nothing follows the release.
     */
    private static void releaseLock(PrivacyChatStarter privacyChatStarter) {

        releaseLock(privacyChatStarter, null);
    }

    /**
     * successCallback runs whether or not the release succeeds, so enterChat hands the bundle to
     * the caller either way; the profile and plan screens release the lock again when they resume.
     */
    private static void releaseLock(PrivacyChatStarter privacyChatStarter, F0 successCallback) {
        // The key is the own member's number and then the target's, the same order that lockButton
        // requests.
        Api.get(Api.getService().releaseLock(
                privacyChatStarter.mOwnMemberBean.getMemNo(), privacyChatStarter.memNo
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            // Runs on both success and failure of the release.
            if (successCallback != null)
                successCallback.invoke();
        });

    }


    /**
     * Requests the lock for this pair. successCallback runs only when the answer is 1, and any
     * other answer shows the profile locking alert. A failed request does nothing at all.
     */
    private static void lockButton(PrivacyChatStarter privacyChatStarter, F0 successCallback) {
        Api.gets(Api.getService().requireLock(
                privacyChatStarter.mOwnMemberBean.getMemNo(), privacyChatStarter.memNo
        ), privacyChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {
                int lockResult = res.getEntity();
                if (lockResult == 1) {
                    successCallback.invoke();
                } else {
                    //lock 획득을 실패하면
                    DialogAlert.show(privacyChatStarter.mActivity, BaseApplication.getContext().getString(R.string.chat_fragment_not_match_gender_title), privacyChatStarter.mActivity.getString(R.string.profile_chat_locking), null);
                }
            }
        });
    }

    /**
     * Does nothing when targetMemNo is 0 or the bean is null. The bean's member number goes first
     * and targetMemNo second, the same argument order as the private release. The result is not
     * checked.
     */
    public static void releaseLock(int targetMemNo, MemberBean ownMemberBean) {
        // Both values are needed to form the lock key, so a missing one skips the call entirely.
        if (targetMemNo != 0 && ownMemberBean != null) {
            Api.get(Api.getService().releaseLock(
                    ownMemberBean.getMemNo(), targetMemNo
            ), (success, call, response, res) -> {
                if (success) {
                } else {
                }
            });
        }
    }

    /**
     * Holds one run's inputs. The outer class reads its private fields directly.
     */
    public static class PrivacyChatStarter {
        private Activity mActivity;
        /**
         * The target's number, used for the lock, the member lookup and the invites. The target
         * bean is read only for its nick.
         */
        private int memNo;
        /**
         * The current member. Its number keys the lock, owns a new room and is passed to the room
         * fetches.
         */
        private MemberBean mOwnMemberBean;
        private MemberBean mTargetMemberBean;
        private F1<Bundle> mCallback;

        public PrivacyChatStarter(Activity mActivity, int memNo, MemberBean mOwnMemberBean, MemberBean mTargetMemberBean, F1<Bundle> mCallback) {
            this.mActivity = mActivity;
            this.memNo = memNo;
            this.mOwnMemberBean = mOwnMemberBean;
            this.mTargetMemberBean = mTargetMemberBean;
            this.mCallback = mCallback;
        }
    }
}
