/*
 * Opens or creates the group chat room tied to a plan and hands the caller a Bundle that describes
 * it. A server-side lock keyed by the plan owner's number and the plan number is taken first. Then
 * the user's rooms are listed and matched to the plan by their contents field. A matching room
 * gets only the members it still lacks; without one, a new room is created and the whole list is
 * invited. Once the lock is held, each failure path releases it, directly or from the alert's
 * callback, and enterChat releases it before passing the Bundle on. PlanChatStarter carries the
 * per-run state: startChat fills its modified member list, and later steps read it.
 */
package com.calledor.snaptour.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBaseBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.impl.F1;

import ra.genius.talk.client.util.ID;

/**
 * All methods are static, so the state of one run lives only in the PlanChatStarter passed from
 * step to step.
 */
public class PlanChatTool {

    /**
     * Network steps run in order: lock, compute the member list, find the plan's room, then either
     * invite into it or create it, refetch it and enter. Each step starts from the previous step's
     * success callback.
     */
    public static void startChat(PlanChatStarter planChatStarter) {

        lockButton(planChatStarter, () -> {
            // Member numbers are handled as strings from here on, so that contains and remove
            // compare by value. The list is then changed in place by add and remove, so it has to
            // be mutable.
            List<String> plainMemberNos = Stream.of(planChatStarter.submitedList).map(MemberBaseBean::getMemNo).map(String::valueOf).toList();
            int userNumber = getApplication(planChatStarter.getActivity()).getUserNumber();
            // Example: submitted members 5 and 7, current user 9 and owner 7 give ["5", "7", "9"]
            // after this step and ["5", "9"] after the owner step below.
            if (!plainMemberNos.contains(String.valueOf(userNumber)))
                plainMemberNos.add(String.valueOf(userNumber));
            int planOwnerMemberNo = planChatStarter.getPlanBean().getMemFK();
            // The owner is taken out because insChat passes the owner's number to insChatRoom as
            // its first argument. For an existing room, excludedAlreadyChatPeople adds the owner
            // back when the room lacks them.
            if (plainMemberNos.contains(String.valueOf(planOwnerMemberNo)))
                plainMemberNos.remove(String.valueOf(planOwnerMemberNo));

            // Stored on the starter because invitePeople and excludedAlreadyChatPeople read this
            // list later, not the original submitted beans.
            planChatStarter.setModifiedSubmitedList(plainMemberNos);
            // The current user's number fills two argument positions of the room query. The other
            // literal arguments are passed as they stand.
            Api.gets(Api.getService().getListOfChatRoomForDefault(
                    -1, -1, -1, Api.getStatus(10), "", -1, -1,
                    -1, -1, userNumber, -1, -1, -1, -1, userNumber
            ), planChatStarter.getActivity(), (success, call, response, res) -> {
                if (success) {
                    // A room belongs to this plan when its contents equal the plan number as text.
                    // insChat writes exactly that, so plan 42 matches contents "42".
                    List<ChatRoomBean> planRooms =
                            Stream.of(res.getEntity().getList())
                                    .map(Bean::getChatRoomBean)
                                    .filter(bean -> bean.getContents().equals(String.valueOf(planChatStarter.getPlanBean().getPlanNo())))
                                    .toList();
                    // When more than one room matches, only the first is used.
                    if (!planRooms.isEmpty())
                        excludedAlreadyChatPeople(planRooms.get(0), planChatStarter);
                    else
                        insChat(planChatStarter);
                } else {
                    // The lock is released before the server's message is shown.
                    releaseLock(planChatStarter);
                    if (res != null) {
                        DialogAlert.show(planChatStarter.getActivity(), planChatStarter.getActivity().getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), null);
                    }
                }
            });
        });
    }

    /**
     * Brings an existing plan room up to date: it fetches the room's member list and invites only
     * those on the starter's list who are missing, adding the owner if absent.
     */
    private static void excludedAlreadyChatPeople(ChatRoomBean alreadyChatRoomBean, PlanChatStarter planChatStarter) {
        Api.gets(Api.getService().getChatRoomCooked(
                Ints.checkedCast(alreadyChatRoomBean.getChatRoomNo()),
                getApplication(planChatStarter.getActivity()).getUserNumber()
        ), planChatStarter.getActivity(), (success, call, response, res) -> {
            if (success) {
                ChatRoomBean chatRoomBean = res.getEntity().getChatRoomBean();
                //채팅에 이미 참여했는지 검사한다.
                List<String> alreadyChatPeople =
                        Stream.of(chatRoomBean.getRsContactList())
                                .map(contactBean -> contactBean.getMemberBean().getMemNo())
                                .map(String::valueOf)
                                .toList();
                // A copy is changed so that the starter's own list stays as startChat left it.
                List<String> modifiedSubmitedList = new ArrayList(planChatStarter.modifiedSubmitedList);
                modifiedSubmitedList.removeAll(alreadyChatPeople);

                //여행 만든 사람이 방에 없으면 초대 목록에 넣는다.
                String planOwnerMemberNo = String.valueOf(planChatStarter.getPlanBean().getMemFK());
                if (!alreadyChatPeople.contains(planOwnerMemberNo))
                    modifiedSubmitedList.add(planOwnerMemberNo);


                // Example: the list is ["5", "9"] and the room holds 5, 7 and 9, so nothing is
                // left and the room is entered directly. If the room held only 9, the invite list
                // would be ["5", "7"].
                if (modifiedSubmitedList.isEmpty()) {
                    enterChat(chatRoomBean, planChatStarter);
                } else {
                    inviteChatRoom(chatRoomBean, modifiedSubmitedList, planChatStarter, false);
                }

            } else {
                releaseLock(planChatStarter);
                if (res != null) {
                    DialogAlert.show(planChatStarter.getActivity(), planChatStarter.getActivity().getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), null);
                }
            }
        });
    }

    /**
     * Creates a new room for the plan, with the plan title as its name and the plan number as its
     * contents, then invites the starter's modified list.
     */
    private static void insChat(PlanChatStarter planChatStarter) {
        // The same 77 is written as roomType into the Bundle by enterChat.
        int type = 77;
        // Ints.checkedCast throws IllegalArgumentException if the plan type does not fit in an
        // int.
        int chatRoomType = Ints.checkedCast(planChatStarter.getPlanBean().getType());
        // The room id is generated from the chat client's pid and the current user's number.
        String id = ID.generateMultiRoomId(getApplication(planChatStarter.getActivity()).getClient().getPid(), String.valueOf(getApplication(planChatStarter.getActivity()).getUserNumber()));
        short vid = getApplication(planChatStarter.getActivity()).getClient().getVid();
        String name = planChatStarter.getPlanBean().getTitle();
        String contents = String.valueOf(planChatStarter.getPlanBean().getPlanNo());
        // Example: a plan for 4 people gives a room limit of 5.
        int maxPerson = planChatStarter.getPlanBean().getNPlanPerson() + 1;
        Api.gets(Api.getService().insChatRoom(
                planChatStarter.getPlanBean().getMemFK(),
                chatRoomType,
                type,
                id,
                vid,
                name,
                contents,
                maxPerson,
                1,
                -1
        ), planChatStarter.getActivity(), (success, call, response, res) -> {
            if (success) {
                // The entity of a successful insert is the new room's bean, which supplies the
                // room number for the invite.
                invitePeople(res.getEntity(), planChatStarter, true);
            } else {
                releaseLock(planChatStarter);
                if (res != null) {
                    DialogAlert.show(planChatStarter.getActivity(), planChatStarter.getActivity().getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), null);
                }
            }
        });
    }

    /**
     * Forwards the starter's modified list, computed in startChat, as the members to invite.
     */
    private static void invitePeople(ChatRoomBean chatRoomBean, PlanChatStarter planChatStarter, boolean isNew) {
        inviteChatRoom(chatRoomBean, planChatStarter.modifiedSubmitedList, planChatStarter, isNew);
    }

    private static void inviteChatRoom(ChatRoomBean chatRoomBean, List<String> memberNos, PlanChatStarter planChatStarter, boolean isNew) {
        // The strings came from String.valueOf of ints, so parseInt turns them back into the same
        // numbers.
        List<Integer> invited = Stream.of(memberNos).map(Integer::parseInt).toList();
        Api.gets(Api.getService().inviteChatRoomWithoutPushAndException(
                Ints.checkedCast(chatRoomBean.getChatRoomNo()),
                Api.toEncode(invited)
        ), planChatStarter.getActivity(), (success, call, response, res) -> {
            if (success) {

                if (res != null) {
                    // A status of 99 stops the flow. An alert shows the transaction-invalid text
                    // and releases the lock from its callback, and the early return keeps the room
                    // from being entered.
                    int statusCode = res.getEntity();
                    if (statusCode == 99) {
                        DialogAlert.show(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.chat_fragment_not_match_gender_title), BaseApplication.getContext().getString(R.string.chat_transaction_invalid), () -> releaseLock(planChatStarter));
                        return;
                    }
                }

                // The room is fetched again after the invite, so the Bundle is built from the
                // updated bean rather than the one from before the invite.
                Api.gets(Api.getService().getChatRoomCooked(
                        Ints.checkedCast(chatRoomBean.getChatRoomNo()),
                        getApplication(planChatStarter.getActivity()).getUserNumber()
                ), planChatStarter.getActivity(), (success2, call2, response2, res2) -> {
                    if (success2) {
                        ChatRoomBean newChatRoomBean = res2.getEntity().getChatRoomBean();
                        enterChat(newChatRoomBean, planChatStarter);
                    } else {
                        releaseLock(planChatStarter);
                        if (res2 != null) {
                            DialogAlert.show(planChatStarter.getActivity(), planChatStarter.getActivity().getString(R.string.chat_fragment_not_match_gender_title), res2.getRmsg(), null);
                        }
                    }
                });

            } else {
                releaseLock(planChatStarter);
                if (res != null) {
                    DialogAlert.show(planChatStarter.getActivity(), planChatStarter.getActivity().getString(R.string.chat_fragment_not_match_gender_title), res.getRmsg(), null);
                }
            }
        });
    }

    /**
     * The lock is released before the caller gets the bundle. The callback runs once that
     * release has answered, whether or not it succeeded.
     */
    private static void enterChat(ChatRoomBean chatRoomBean, PlanChatStarter planChatStarter) {
        releaseLock(planChatStarter, () -> {
            Bundle bundle = new Bundle();
            // These four keys are what the caller's callback receives. checkedCast throws if the
            // room number or person count does not fit in an int.
            bundle.putInt("roomNo", Ints.checkedCast(chatRoomBean.getChatRoomNo()));
            bundle.putString("roomId", String.valueOf(chatRoomBean.getRid()));
            bundle.putString("roomType", String.valueOf(77));
            bundle.putInt("roomUserCount", Ints.checkedCast(chatRoomBean.getCurPerson()));
            planChatStarter.mCallback.invoke(bundle);
        });

    }

    private static BaseApplication getApplication(Context context) {
        return BaseApplication.getApplication(context);
    }

    /**
     * Used on failure paths, where nothing follows the release.
     */
    private static void releaseLock(PlanChatStarter planChatStarter) {
        releaseLock(planChatStarter, null);
    }

    /**
     * A failed release is not retried: the plan screens release the lock again when they resume.
     * successCallback runs either way, so the chat is still entered.
     */
    private static void releaseLock(PlanChatStarter planChatStarter, F0 successCallback) {
        Api.get(Api.getService().releaseLock(
                planChatStarter.mPlanBean.getMemFK(), planChatStarter.mPlanBean.getPlanNo()
        ), planChatStarter.getActivity(), (success, call, response, res) -> {
            // The callback runs on both success and failure of the release request.
            if (successCallback != null)
                successCallback.invoke();
        });
    }


    /**
     * Tries to take the lock keyed by the plan owner and plan number. successCallback runs only
     * when the server answers 1. Any other answer shows the locking alert. A failed request shows
     * nothing and runs nothing, so the flow just stops.
     */
    private static void lockButton(PlanChatStarter planChatStarter, F0 successCallback) {
        Api.gets(Api.getService().requireLock(
                planChatStarter.mPlanBean.getMemFK(), planChatStarter.mPlanBean.getPlanNo()
        ), planChatStarter.mActivity, (success, call, response, res) -> {
            if (success) {
                int lockResult = res.getEntity();
                if (lockResult == 1) {
                    successCallback.invoke();
                } else {
                    //lock 획득을 실패하면
                    DialogAlert.show(planChatStarter.mActivity, planChatStarter.mActivity.getString(R.string.alert), planChatStarter.mActivity.getString(R.string.letsgo_chat_locking), null);
                }
            }
        });
    }

    /**
     * Releases the same lock from outside a chat run. A null plan does nothing, and the result is
     * ignored.
     */
    public static void releaseLock(PlanBean planBean) {
        if (planBean != null) {
            Api.get(Api.getService().releaseLock(
                    planBean.getMemFK(), planBean.getPlanNo()
            ), (success, call, response, res) -> {
                if (success) {
                } else {
                }
            });
        }
    }

    /**
     * Holds one chat run's inputs and the member list derived from them. The outer class reads its
     * private fields directly.
     */
    public static class PlanChatStarter {
        /**
         * Stays null until startChat sets it, so invitePeople and excludedAlreadyChatPeople depend
         * on startChat running first.
         */
        private List<String> modifiedSubmitedList;
        private Activity mActivity;
        private PlanBean mPlanBean;
        /**
         * Read only in startChat, to build the member-number list.
         */
        private List<MemberBean> submitedList;
        /**
         * Called once with the room Bundle when the room is entered, after the lock release has
         * answered.
         */
        private F1<Bundle> mCallback;

        public PlanChatStarter(Activity activity, PlanBean planBean, List<MemberBean> submitedList, F1<Bundle> callback) {
            this.mActivity = activity;
            this.mPlanBean = planBean;
            this.submitedList = submitedList;
            this.mCallback = callback;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public PlanBean getPlanBean() {
            return mPlanBean;
        }

        List<MemberBean> getSubmitedList() {
            return submitedList;
        }

        public F1<Bundle> getCallback() {
            return mCallback;
        }

        public void setSubmitedList(List<MemberBean> submitedList) {
            this.submitedList = submitedList;
        }

        public void setModifiedSubmitedList(List<String> modifiedSubmitedList) {
            this.modifiedSubmitedList = modifiedSubmitedList;
        }

        public List<String> getModifiedSubmitedList() {
            return modifiedSubmitedList;
        }
    }
}
