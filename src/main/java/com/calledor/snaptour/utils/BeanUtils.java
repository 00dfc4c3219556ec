/*
 * Fills derived display fields on member beans, namely age, a score string and a distance string,
 * and builds display text from member, plan and user-list data. It also converts chat room beans
 * into talk room beans, writing member numbers as a JSON array. getMemberInfoString runs
 * conversionData first, so the parts it joins read freshly derived fields.
 */
package com.calledor.snaptour.utils;

import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.MemberBaseBean;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.bean.TalkRoomBean;

public class BeanUtils {

    /**
     * Mutates and returns the same bean, and null stays null. The score is truncated to an int, so
     * 4.7 becomes "4" and the score is stored back as 4. Distance is given two decimals in the
     * default locale, so 1.5 becomes "1.50".
     */
    public static MemberBean conversionData(MemberBean item) {
        if(item == null) {
            return null;
        }
        item.setAge(Utils.getAge(item.getBirth()));

        int score = (int) item.getScore();

        item.setScoreStr(String.valueOf(score));

        double distance = item.getDistance();

        item.setDistanceStr(String.format(Locale.getDefault(), "%.02f", distance));

        item.setScore(score);

        return item;
    }

    public static Bean conversionData(Bean item) {
        MemberBean memberBean = item.getMemberBean();
        if(memberBean != null) {
            item.setMemberBean(conversionData(memberBean));
        }

        return item;
    }

    public static List<MemberBean> conversionDataList(List<MemberBean> list) {
        return Stream.of(list).map(BeanUtils::conversionData).toList();
    }

    public static List<Bean> conversionDataFromBean(List<Bean> list) {
        return Stream.of(list).map(BeanUtils::conversionData).toList();
    }

    /**
     * A null input yields an empty TalkRoomBean. memFK fills both owner and cid. Ints.checkedCast
     * throws IllegalArgumentException for a value outside int range. memberData becomes a JSON
     * array of contact member numbers, such as [12,34].
     */
    public static TalkRoomBean convertChatRoomBeanToTalkRoomBean(ChatRoomBean chatRoomBean) {
        if(chatRoomBean == null) {
            return new TalkRoomBean();
        }

        TalkRoomBean talkRoomBean = new TalkRoomBean();
        talkRoomBean.setOwner(String.valueOf(chatRoomBean.getMemFK()));
        talkRoomBean.setRid(chatRoomBean.getRid());
        talkRoomBean.setChatRoomNo(Ints.checkedCast(chatRoomBean.getChatRoomNo()));
        talkRoomBean.setCid(String.valueOf(chatRoomBean.getMemFK()));
        talkRoomBean.setTitle(chatRoomBean.getTitle());
        talkRoomBean.setBoSecret(Ints.checkedCast(chatRoomBean.getBoSecret()));
        talkRoomBean.setMaxPerson(Ints.checkedCast(chatRoomBean.getMaxPerson()));

        JSONArray array = new JSONArray();

        Stream.of(chatRoomBean.getRsContactList())
                .map(Bean::getMemberBean)
                .map(MemberBaseBean::getMemNo)
                .forEach(memNo -> RichUtils.put(array, memNo));
        talkRoomBean.setMemberData(array.toString());
        return talkRoomBean;
    }

    public static List<TalkRoomBean> convertBeanToTalkRoomBeans(List<Bean> lists) {
        // Each bean's chat room is converted separately, so a bean without one maps to an empty
        // TalkRoomBean.
        return Stream.of(lists).map(bean -> BeanUtils.convertChatRoomBeanToTalkRoomBean(bean.getChatRoomBean())).toList();
    }

    public static String getMemberInfoString(MemberBean memberBean) {
        return getMemberInfoString(memberBean, true, true, false);
    }

    public static String getMemberInfoStringWithoutNick(MemberBean memberBean) {
        return getMemberInfoString(memberBean, false, true, false);
    }

    @Deprecated
    public static String getMemberInfoStringIncludeLocation(MemberBean memberBean) {
        return getMemberInfoString(memberBean, true, true, true);
    }

    /**
     * Fills letsgo_detail_count with the gender label from getGender and the planned person count.
     */
    public static String getPlanInfo(PlanBean planBean) {
        Context context = BaseApplication.getContext();
        return String.format(Locale.getDefault(), context.getString(R.string.letsgo_detail_count),
                context.getString(getGender(planBean.getPlanGender())),
                planBean.getNPlanPerson());
    }

    /**
     * Returns "??" when distance is hidden, and otherwise returns distanceStr as conversionData
     * last set it.
     */
    public static String getDistancePart(MemberBean memberBean) {
        if(memberBean.getBoHiddenDistance() == 1) {
            return String.format("%s", "??");
        }

        return String.format(Locale.getDefault(), "%s", memberBean.getDistanceStr());
    }

    /**
     * Appends the parts in a fixed order: nick plus a space, the age part, the gender in
     * parentheses, then ", " and the city. For example, includeNick with no location gives nick, a
     * space, the age text, then "(man)" or "(woman)".
     */
    public static String getMemberInfoString(MemberBean memberBean, boolean includeNick, boolean includeAge, boolean includeLocation) {
        if(memberBean == null) {
            return "";
        }

        memberBean = BeanUtils.conversionData(memberBean);

        StringBuilder builder = new StringBuilder();
        if (includeNick) {
            builder.append(memberBean.getNick());
            builder.append(" ");
        }

        if(includeAge) {
            builder.append(getAgePart(memberBean));
        }

        builder.append(getGenderPart(memberBean));

        if(includeLocation) {
            builder.append(getCityPart(memberBean));
        }

        return builder.toString();
    }

    //users 사용시 exclusion 인원 이후로는 생략해준다.
    public static String joinExcluding(ArrayList<Bean> users, int exclusion) {
        if(users.size() <= exclusion) {
            exclusion = users.size();
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < exclusion; i++) {
            builder.append(users.get(i).getMemberBean().getNick());
            if(i != exclusion - 1) {
                builder.append(", ");
            }
        }
        if(users.size() > exclusion) {
            builder.append(String.format(BaseApplication.getContext().getString(R.string.join_excluding_count), String.valueOf(users.size() - exclusion)));
        }
        return builder.toString();
    }

    /**
     * Keeps only the first two characters of addr2, so "Seoul" yields ", Se". An empty or null
     * addr2 yields "".
     */
    private static String getCityPart(MemberBean memberBean) {
        String city = memberBean.getAddr2();

        if(!TextUtils.isEmpty(city) && !city.equals("")) {
            String cityPart = city;
            if(city.length() > 2) {
                cityPart = city.substring(0, 2);
            }
            return String.format(", %s", cityPart);
        } else {
            return "";
        }
    }

    /**
     * A hidden birth date gives an empty part. The zero-age branch passes "0", the same text the
     * general branch would produce.
     */
    private static String getAgePart(MemberBean memberBean) {
        Context context = BaseApplication.getContext();
        if(memberBean.getBoHiddenBirth() == 1) {
            return "";
        }

        if(memberBean.getAge() == 0) {
            return String.format(context.getString(R.string.age_part), "0");
        }

        return String.format(context.getString(R.string.age_part), String.valueOf(memberBean.getAge()));
    }

    /**
     * Any gender other than GENDER_MALE is shown with the woman label, unlike getGender, which has
     * a separate not_care case.
     */
    private static String getGenderPart(MemberBean memberBean) {
        return String.format("(%s)", BaseApplication.getContext().getString(
                memberBean.getGender() == MemberBaseConstants.GENDER_MALE
                        ? R.string.man
                        : R.string.woman));
    }

    /**
     * Returns a string resource id, not text. Any value other than the two gender constants maps
     * to not_care.
     */
    public static int getGender(int gender) {
        switch (gender) {
            case MemberBaseConstants.GENDER_MALE:
                return R.string.man;
            case MemberBaseConstants.GENDER_FEMALE:
                return R.string.woman;
            default:
                return R.string.not_care;
        }
    }
}
