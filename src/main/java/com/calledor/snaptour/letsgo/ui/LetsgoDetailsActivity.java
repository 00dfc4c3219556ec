/*
 * Shows a read-only summary of the plan being built in the shared InsPlanSet singleton next to the
 * signed-in user's profile, and submits it when the title bar's next action is tapped. init fills
 * the text and image views once, wires the next listener and builds the extra-photo banner through
 * getImgList. Submission branches on planNo: a nonzero plan first looks up and updates its chat
 * room, and both paths end in makeInsPlanSetRequest, which opens LetsgoCompleteActivity on
 * success.
 */
package com.calledor.snaptour.letsgo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.calledor.snaptour.widget.SquareFrameLayout;
import com.calledor.snaptour.widget.TitleView;
import com.calledor.snaptour.widget.ViewPagerIndicator;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.primitives.Ints;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.rollingbanner.RollingBanner;
import pyxis.uzuki.live.rollingbanner.RollingViewPagerAdapter;

public class LetsgoDetailsActivity extends BaseActivity {

    @BindView
    protected TextView txtLocation, txtGender, txtMoney, txtLocationMoney;
    @BindView
    protected TitleView titleView;
    @BindView
    protected LinearLayout containerMoney, linearTerm, linearRate;
    @BindView
    private TextView txtKeyword, txtLetsgoTitle, txtContent, txtDate, txtUserInfo, txtRateBar;
    @BindView
    protected RollingBanner rollingBanner;
    @BindView
    protected ImageView imgUser, imgMainPhoto;
    @BindView
    private ImageView imgLetsgo;
    @BindView
    protected SquareFrameLayout frameBanner;
    @BindView
    private ViewPagerIndicator viewPagerIndicator;
    @BindView
    private DesignRatingBar ratingBar;

    /**
     * Extra photos for the banner; filled by getImgList and handed to RollingAdapter, so it must
     * be populated before the adapter is built.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    private RollingAdapter rollingAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letsgo_check);

        init();
    }

    /**
     * Groups the digits of a whole-number string with commas, e.g. "1500000" becomes "1,500,000".
     * Long.parseLong throws NumberFormatException on text that is not an integer, which is why
     * callers pass String.valueOf of a long.
     */
    public static String toNumFormat(String num) {
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(Long.parseLong(num));
    }


    protected void init() {
        titleView.setNextEnabled(true);
        // The profile image is loaded only when the user has one; otherwise imgUser keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(app.getUserBean().getImg1())) {
            Glide().load(Api.getServerImagePath(app.getUserBean().getImg1()))
                    .placeholder(R.drawable.bg_default_circle)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgUser);
        }
        Glide().load(Api.getServerImagePath(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.mainPicture)))
                .placeholder(R.drawable.bg_default_g)
                .into(imgMainPhoto);
        txtUserInfo.setText(BeanUtils.getMemberInfoString(app.getUserBean()));
        txtLetsgoTitle.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.title));
        txtContent.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.contents));
        txtLocation.setText(String.format(Locale.getDefault(), "%s %s",
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.nation),
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.area)));
        txtDate.setText(String.format(Locale.getDefault(), "%s ~ %s",
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.startYMD),
                InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.endYMD)));

        // A null currency leaves txtMoney untouched. "K" uses the won format string, and any other
        // code, such as "O" from LetsgoMoneyActivity, gets a trailing dollar sign, e.g. 1200
        // becomes "1,200$".
        if (InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.currency) != null) {
            if (InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.currency).equals("K")) {
                txtMoney.setText(String.format(Locale.getDefault(), getString(R.string.letsgo_detail_money_k),
                        toNumFormat(String.valueOf(InsPlanSet.getInstance().getLongValue(InsPlanSet.Key.nPlanCostPerPerson)))));
            } else {
                txtMoney.setText(String.format("%s$",
                        toNumFormat(String.valueOf(InsPlanSet.getInstance().getLongValue(InsPlanSet.Key.nPlanCostPerPerson)))));
            }
        }

        // planGender is turned into a string resource id by BeanUtils.getGender and combined with
        // the head count in the letsgo_detail_count format.
        txtGender.setText(String.format(Locale.getDefault(), getString(R.string.letsgo_detail_count),
                getString(BeanUtils.getGender(InsPlanSet.getInstance().getIntValue((InsPlanSet.Key.planGender)))),
                InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson)));

        //ratingbar 경과
        RatingBarUtils.setRatingBarRes(ratingBar, app.getUserBean());
        // A zero score is shown as plain "0"; any other score uses the string from getScoreStr.
        txtRateBar.setText(app.getUserBean().getScore() == 0 ? "0" : String.valueOf(app.getUserBean().getScoreStr()));

        txtKeyword.setText(InsPlanSet.getInstance().getStringValue(InsPlanSet.Key.keywords));
        // Stores the current user's number in the plan set under memNo before either submit path
        // can run.
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.memNo, app.getUserNumber());

        titleView.setOnTitleNextClickListener(() -> {

            // A nonzero planNo means an existing plan is being saved, so its chat room is synced
            // first; a zero planNo submits straight away.
            if (InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planNo) != 0) {
                checkChatRoomExists();
            } else {
                makeInsPlanSetRequest();
            }
        });

        getImgList();
    }

    /**
     * Fetches the user's chat rooms and keeps those whose contents equal the plan number as text,
     * e.g. planNo 42 matches contents "42". Only the first match is updated, keeping its title,
     * secrecy and gender settings and setting the member count to nPlanPerson plus one. The plan
     * request follows a successful update, or runs at once when no room matches; a failed call
     * stops the chain with no message.
     */
    private void checkChatRoomExists() {
        Api.gets(Api.getService().getListOfChatRoomForDefault(-1, -1, -1, Api.getStatus(), "", -1, -1d, -1, -1d, app.getUserNumber(), -1, -1, -1, -1, app.getUserNumber()), this, (ok, call, response, res) -> {
            if (!ok) {
                return;
            }

            List<ChatRoomBean> roomBeans = Stream.of(res.getEntity().getList())
                    .map(Bean::getChatRoomBean)
                    .filter(bean -> bean.getContents().equals(String.valueOf(InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.planNo))))
                    .toList();

            if (!roomBeans.isEmpty()) {
                ChatRoomBean chatRoomBean = roomBeans.get(0);
                // Ints.checkedCast throws IllegalArgumentException if the room number, secrecy or
                // gender value does not fit in an int.
                Api.get(Api.getService().uptChatRoom(
                        Ints.checkedCast(chatRoomBean.getChatRoomNo()),
                        app.getUserNumber(),
                        chatRoomBean.getTitle(),
                        InsPlanSet.getInstance().getIntValue(InsPlanSet.Key.nPlanPerson) + 1, //인원수
                        Ints.checkedCast(chatRoomBean.getBoSecret()),
                        Ints.checkedCast(chatRoomBean.getAvailGender())
                ), (ok1, call1, response1, res1) -> {
                    if (!ok1) {
                        return;
                    }

                    makeInsPlanSetRequest();
                });
            } else {
                makeInsPlanSetRequest();
            }

        });
    }

    /**
     * Sends the request InsPlanSet builds from its current values. On failure a toast shows the
     * server's rmsg when there is one, otherwise nothing is shown; on success the completion
     * screen opens.
     */
    private void makeInsPlanSetRequest() {
        Api.get(InsPlanSet.getInstance().getApiRequest(),
                (ok, call, response, res) -> {
                    if (!ok) {
                        if (res != null && !TextUtils.isEmpty(res.getRmsg())) {
                            Toast.makeText(LetsgoDetailsActivity.this, res.getRmsg(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    //네트워크 콜백 성공시 작업
                    startActivity(LetsgoCompleteActivity.class);
                }
        );
    }

    private void getImgList() {
        // addAll appends to the field, so this relies on init running once per activity.
        itemList.addAll(InsPlanSet.getInstance().getStringListValue(InsPlanSet.Key.pictures));

        // The first picture is left out of the banner, e.g. three stored pictures give two slides;
        // with one picture or none the banner is hidden.
        if (itemList.size() > 0)
            itemList.remove(0);

        if (itemList.size() == 0) {
            frameBanner.setVisibility(View.GONE);
        } else {
            frameBanner.setVisibility(View.VISIBLE);
            rollingAdapter = new RollingAdapter(itemList);
            rollingBanner.setAdapter(rollingAdapter);
            // The indicator is bound to the banner's own ViewPager so its dots follow the slide in
            // view.
            viewPagerIndicator.setViewPager(rollingBanner.getViewPager(), 10);
            viewPagerIndicator.notifyDataSetChanged(R.drawable.ico_dots_selector);
        }
    }

    /**
     * Builds one slide per picture path, loading each image through Api.getServerImagePath.
     */
    private class RollingAdapter extends RollingViewPagerAdapter<String> {

        public RollingAdapter(ArrayList<String> models) {
            super(models);
        }

        @NotNull
        @Override
        public View getView(int position, String url) {
            LayoutInflater inflater = LayoutInflater.from(LetsgoDetailsActivity.this);

            // Inflated without a parent, so no container layout params are applied; the lint
            // warning for that is suppressed.
            @SuppressLint("InflateParams") View convertView = inflater.inflate(R.layout.item_tour_detail, null, false);

            ImageView imgPicture = convertView.findViewById(R.id.imgPicture);
            Glide().load(Api.getServerImagePath(url)).into(imgPicture);

            return convertView;
        }
    }

}
