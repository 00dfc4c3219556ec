/*
 * Shows one tour plan, loaded by the plan number passed to the screen, and lets the viewer join,
 * chat, share, report, befriend, edit or delete it depending on who they are. init asks the server
 * for the plan with its writer and the viewer's join status, then fills every view from planBean
 * and memberBean, which all later handlers read. It also builds actionList, the options shown in
 * the title-bar action sheet, and onActionSheetResult routes the tapped option by matching the
 * button object. For the writer and approved members, bindSubmitedPeopleView loads the approved
 * member list that feeds both the member strip and the group chat.
 */
package com.calledor.snaptour.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.chat.PlanChatTool;
import com.calledor.snaptour.chat.PrivacyChatTool;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogAlert;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.dialog.ui.DialogSNS;
import com.calledor.snaptour.letsgo.InsPlanSet;
import com.calledor.snaptour.letsgo.ui.LetsgoDateActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.police.ui.BoardPoliceActivity;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.wantgo.ui.WantgoDateActivity;
import com.calledor.snaptour.widget.AdjustableGridItemDecoration;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.calledor.snaptour.widget.ViewPagerIndicator;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.primitives.Ints;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.richutilskt.widget.HTMLTextView;
import pyxis.uzuki.live.rollingbanner.RollingBanner;
import pyxis.uzuki.live.rollingbanner.RollingViewPagerAdapter;
import pyxis.uzuki.live.sociallogin.impl.SocialType;

public class TourDetailActivity extends BaseActivity {
    @BindView
    private TextView txtTitle;
    /**
     * Filled from the launching intent's extras; stays -1 if the extra is absent, and is the plan
     * number sent to the load and join requests.
     */
    @Extra
    private int planNo = -1;
    /**
     * Number of the plan's writer; stays -1 until the plan response arrives, so the profile tap
     * and chat lock calls before that use -1.
     */
    private int memNo = -1;
    @BindView
    private LinearLayout linearMoney, linearTerm;
    @BindView
    private TextView txtUserInfo, txtRatingBar, txtLetsgoTitle, txtContent, txtDate, txtGender, txtMoney, txtKeyword, txtInterested, txtLocationMoney;
    @BindView
    private ImageView imgMainPhoto, imgProfile;
    @BindView
    private FrameLayout frameSlide;
    @BindView
    private RollingBanner rollingBanner;
    @BindView
    private ViewPagerIndicator viewPagerIndicator;
    @BindView
    private DesignRatingBar ratingBar;
    @BindView
    private Button btnLetsgo, btnChat;
    @BindView
    private TextView txtLocation;
    private RollingAdapter rollingAdapter;
    /**
     * Options for the title-bar action sheet, filled once in the plan-load callback in display
     * order; the friend-request handler removes entries from it by index.
     */
    List<ActionButton> actionList = new ArrayList<>();
    private MemberBean memberBean;
    private PlanBean planBean;
    private int requestCode = 93;
    /**
     * Extra plan images (img2 to img5) for the slide banner; setPlanValue also copies them into
     * the edit data after the main image.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    private ArrayList<String> fileList = new ArrayList<>();
    private ActionSheet actionSheet;
    private ActionButton actionModify, actionDelete;
    private ActionButton actionReport, actionShare;
    private ActionButton actionAdd, actionChat;
    /**
     * Approved members of the plan; reassigned whole by bindSubmitedPeopleView, and both adapters
     * and startChat read the field at use time.
     */
    private List<MemberBean> submitedList = new ArrayList<>();
    RecyclerAdapter recyclerAdapter;
    @BindView
    private LinearLayout linearSubmitedPeople;
    @BindView
    private LinearLayout linearSubmitLetsgo;
    @BindView
    private TextView txtOtherPeople;
    @BindView
    private HTMLTextView txtSubmitPeopleNum;
    @BindView
    private TextView txtWaitingApprove;
    @BindView
    private RecyclerView recyclerSubmited;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_details);
        init();
    }

    /**
     * Each time the screen comes back to the front, it releases the chat locks held for this plan
     * and this writer. On the first resume, planBean is still null and memNo is still -1, because
     * they are set only when the load returns.
     */
    @Override protected void onResume() {
        super.onResume();

        PlanChatTool.releaseLock(planBean);
        PrivacyChatTool.releaseLock(memNo, app.getUserBean());
    }

    /**
     * Builds the sheet options, then loads the plan asynchronously; all view binding happens in
     * the response callback.
     */
    private void init() {
        // Each option is created once, and onActionSheetResult compares the tapped button against
        // these exact objects by reference.
        actionModify = getSheetButton(R.string.modify_post, Color.BLUE);
        actionDelete = getSheetButton(R.string.delete_post, Color.RED);
        actionReport = getSheetButton(R.string.report_post, Color.RED);
        actionShare = getSheetButton(R.string.dialog_sns_title);
        actionAdd = getSheetButton(R.string.writer_add_friend);
        actionChat = getSheetButton(getString(R.string.chat_writer));

        //Adapter 세팅
        rollingAdapter = new RollingAdapter(itemList);
        rollingBanner.setAdapter(rollingAdapter);

        //Plan정보 받아오기
        Api.gets(Api.getService().getPlanCooked(planNo, app.getUserNumber()), this, (isOk, call, response, res) -> {
            // On a failed load the screen keeps its layout defaults and no sheet options are
            // added.
            if (!isOk) return;

            final Bean bean = res.getEntity();
            memberBean = BeanUtils.conversionData(bean.getMemberBean());
            planBean = bean.getPlanBean();
            memNo = planBean.getMemFK();

            //Wantgo Letsgo구분
            if (planBean.getType() == 20) {
                sendTracker(GoogleAnalyticsType.Detail_Wantgo);
                linearTerm.setVisibility(View.GONE);
                imgProfile.setVisibility(View.GONE);
                txtTitle.setText(getString(R.string.fragment_main_wantgo));
                Glide().load(Api.getServerImagePath(memberBean.getImg1()))
                        .placeholder(R.drawable.bg_default_g)
                        .into(imgMainPhoto);

                frameSlide.setVisibility(View.GONE);
            } else {
                sendTracker(GoogleAnalyticsType.Detail_Letsgo);
                linearTerm.setVisibility(View.VISIBLE);
                imgProfile.setVisibility(View.VISIBLE);
                txtTitle.setText(getString(R.string.fragment_main_letsgo));

                // Skips starting image loads and building the banner when the activity has already
                // been destroyed by the time the response arrives.
                if (!isDestroyed()) {
                    Glide().load(Api.getServerImagePath(planBean.getImg1()))
                            .placeholder(R.drawable.bg_default_g)
                            .into(imgMainPhoto);
                    getImgList();
                }
            }

            //로그인 유저와 글 유저가 같다면
            if (memNo == app.getUserNumber()) {
                actionList.add(actionShare);
                actionList.add(actionModify);
                actionList.add(actionDelete);

                //확정된 인원이 보여지는 뷰 보여주기
                linearSubmitedPeople.setVisibility(View.VISIBLE);
                linearSubmitLetsgo.setVisibility(View.GONE);
                recyclerAdapter = new RecyclerAdapter();
                // Spacing for the horizontal member strip; the decoration is given the list and
                // the value 4, matching the four-item cap in RecyclerAdapter.
                RectF rect = AdjustableGridItemDecoration.getRectFObject(BaseApplication.getContext(), 10, 30, 10, 0);
                AdjustableGridItemDecoration adjustableGridItemDecoration = new AdjustableGridItemDecoration(rect, submitedList, 4);
                recyclerSubmited.addItemDecoration(adjustableGridItemDecoration);
                recyclerSubmited.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recyclerSubmited.setAdapter(recyclerAdapter);

                bindSubmitedPeopleView();
            } else {
                actionList.add(actionShare);

                // Friend status 100 or 10 both count as already friends, so the add-friend option
                // is left out for either.
                boolean isFriend = (planBean.getRsStatusOfFriend() == 100 || planBean.getRsStatusOfFriend() == 10);
                //친구가 아니라면
                if (!isFriend)
                    actionList.add(actionAdd);

                actionList.add(actionChat);

                //신고처리 된 상태가 아니라면
                if (planBean.getRsStatusOfPolice() != 1) {
                    actionList.add(actionReport);
                }

                //로그인유저 신청 여부의 상태 확인
                try {
                    // A viewer with no submission has no many-bean, so this call throws and
                    // control goes to the catch block, which shows the join button instead.
                    switch (bean.getManyBean().getStatus()) {
                        case 10: //신청
                            txtWaitingApprove.setVisibility(View.VISIBLE);
                            btnLetsgo.setVisibility(View.GONE);

                            // Plan status 110 replaces the waiting text with the final text, even
                            // for a pending applicant.
                            if (planBean != null && planBean.getStatus() == 110) {
                                txtWaitingApprove.setText(R.string.tour_detail_final);
                            } else {
                                txtWaitingApprove.setText(R.string.letsgo_approve_waiting);
                            }
                            break;
                        // An approved applicant sees the same member strip and chat button as the
                        // writer.
                        case 100: //승인
                            //확정된 인원이 보여지는 뷰 보여주기
                            linearSubmitedPeople.setVisibility(View.VISIBLE);
                            linearSubmitLetsgo.setVisibility(View.GONE);
                            recyclerAdapter = new RecyclerAdapter();
                            RectF rect = AdjustableGridItemDecoration.getRectFObject(BaseApplication.getContext(), 10, 30, 10, 0);
                            AdjustableGridItemDecoration adjustableGridItemDecoration = new AdjustableGridItemDecoration(rect, submitedList, 4);
                            recyclerSubmited.addItemDecoration(adjustableGridItemDecoration);
                            recyclerSubmited.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                            recyclerSubmited.setAdapter(recyclerAdapter);

                            bindSubmitedPeopleView();
                            break;
                    }
                } catch (NullPointerException e) {
                    btnLetsgo.setVisibility(View.VISIBLE);
                    txtWaitingApprove.setVisibility(View.GONE);

                    if (planBean != null && planBean.getStatus() == 110) {
                        txtWaitingApprove.setVisibility(View.VISIBLE);
                        txtWaitingApprove.setText(R.string.tour_detail_final);
                        btnLetsgo.setVisibility(View.GONE);
                    }
                }

             }

            //Default 값 사용자 확인후 채우기
            txtUserInfo.setText(BeanUtils.getMemberInfoString(memberBean));
            // A score of 0 is shown as "0"; any other score uses the member's preformatted score
            // string.
            txtRatingBar.setText(memberBean.getScore() == 0 ? "0" : String.valueOf(memberBean.getScoreStr()));
            RatingBarUtils.setRatingBarRes(ratingBar, memberBean);
            txtLetsgoTitle.setText(planBean.getTitle());
            txtContent.setText(planBean.getContents());

            //날자 채워지기
            String date = "";
            // Both ends are needed; if either is missing the date line is set empty.
            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                date = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
            }
            txtDate.setText(date);
            String gender;
            // 1 maps to man, 2 to woman, and any other value (including -1) to no preference; the
            // label is used only for type 10 plans below.
            switch (planBean.getPlanGender()) {
                case 1:
                    gender = getString(R.string.man);
                    break;
                case 2:
                    gender = getString(R.string.woman);
                    break;
                default:
                    gender = getString(R.string.not_care);
                    break;
            }

            // Currency "K" goes through a localized template; any other currency appends a dollar
            // sign, e.g. a cost of 1500 is shown as "1,500$".
            if (planBean.getCurrency().equals("K")){
                txtMoney.setText(String.format(Locale.getDefault(), getString(R.string.letsgo_detail_money_k), toNumFormat(String.valueOf(planBean.getNPlanCostPerPerson()))));
            } else {
                txtMoney.setText(String.format("%s$", toNumFormat(String.valueOf(planBean.getNPlanCostPerPerson()))));
            }

            txtKeyword.setText(planBean.getKeywords());
            // The interested count is narrowed to int to pick the plural form; checkedCast throws
            // if the long is outside int range.
            int interestedPeople = Ints.checkedCast(planBean.getNConcernPerson());

            String detailInterestedString = String.format(Locale.getDefault(), getResources().getQuantityString(R.plurals.tour_details_plurals, interestedPeople), planBean.getNConcernPerson());

            txtInterested.setText(detailInterestedString);

            // Type 10 shows nation and area as the location plus gender and head count. Other
            // types show the writer's distance in km, and reuse the money row, with a location
            // icon, to show nation and area.
            if (planBean.getType() == 10) {
                txtLocation.setText(String.format(Locale.getDefault(), "%s %s", planBean.getNation(), planBean.getArea()));
                txtGender.setText(String.format(Locale.getDefault(), getString(R.string.letsgo_detail_count), gender, planBean.getNPlanPerson()));
            } else {
                //글쓴이가 거리 숨김을 설정하지 않았다면 거리 표시
                if (memberBean.getBoHiddenDistance() != 1)
                    txtLocation.setText(String.format(Locale.getDefault(), "%skm", String.valueOf(memberBean.getDistanceStr())));

                txtGender.setText(BeanUtils.getPlanInfo(planBean));
                txtLocationMoney.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ico_save2), null, null, null);
                txtLocationMoney.setText(R.string.tour_location);
                txtMoney.setText(String.format(Locale.getDefault(), "%s %s", planBean.getNation(), planBean.getArea()));
            }

            // Without a writer image, the default circle drawable is loaded directly so the crop
            // still applies.
            if (!TextUtils.isEmpty(memberBean.getImg1())) {
                Glide().load(Api.getServerImagePath(memberBean.getImg1()))
                        .placeholder(R.drawable.bg_default_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgProfile);
            } else {
                Glide().load(R.drawable.bg_default_circle)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgProfile);
            }

            // A set plan gender (not -1) that differs from the viewer's gender disables joining.
            // For example, plan gender 2 and user gender 1 disables the button.
            if(app.getUserBean().getGender() != planBean.getPlanGender() && planBean.getPlanGender() != -1) {
                btnLetsgo.setEnabled(false);
                btnLetsgo.setText(R.string.gender_incorrect);
            }

            // Releases the chat locks again here because planBean and memNo become available only
            // now.
            PlanChatTool.releaseLock(planBean);
            PrivacyChatTool.releaseLock(memNo, app.getUserBean());
        });
    }

    /**
     * Formats a whole-number string with thousands separators, e.g. "1234567" becomes "1,234,567".
     * Long.parseLong throws NumberFormatException on non-numeric text or a value outside long
     * range.
     */
    public static String toNumFormat(String num) {
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(Long.parseLong(num));
    }

    /**
     * Fetches members with submit status 100 for this plan, refreshes the strip, and sets up the
     * chat button from the result.
     */
    private void bindSubmitedPeopleView() {
        Api.gets(Api.getService().getListOfMemberForPlanSubmit(planBean.getPlanNo(), 100), this, (isOk, call, response, res) -> {
            if (!isOk) return;
            submitedList = BeanUtils.conversionDataList(res.getEntity());
            // The adapter reads the submitedList field on each bind, so it picks up the reassigned
            // list after this refresh.
            recyclerAdapter.notifyDataSetChanged();

            // The strip shows at most four people, so the rest are summarized. With 6 members,
            // count is 2 and the "excluding" text shows 2; with 4 or fewer it is hidden.
            int count = submitedList.size() - 4;
            if (count > 0) {
                txtOtherPeople.setVisibility(View.VISIBLE);
                String excluding = String.format(Locale.getDefault(), getString(R.string.join_excluding_count), String.valueOf(count));
                txtOtherPeople.setText(excluding);
            } else {
                txtOtherPeople.setVisibility(View.GONE);
            }


            txtSubmitPeopleNum.setHtmlText(String.format(Locale.getDefault(), getString(R.string.submit_people_num), submitedList.size(), planBean.getNPlanPerson()));

            // Group chat needs at least one approved member; with none the button is disabled and
            // shows the unavailable text.
            if (submitedList.size() >= 1) {
                btnChat.setEnabled(true);
                btnChat.setText(R.string.tour_detail_chat);
            } else {
                btnChat.setEnabled(false);
                btnChat.setText(R.string.tour_detail_chat_not_available);
            }

            // The listener is attached only after this response arrives, so a tap on the chat
            // button before then does not start a chat.
            btnChat.setOnClickListener(v -> startChat());
        });
    }

    /**
     * Collects the non-empty extra images img2 to img5 in order; img1 is already the main photo,
     * so it is left out.
     */
    private void getImgList() {
        if (!TextUtils.isEmpty(planBean.getImg2())) {
            itemList.add(planBean.getImg2());
        }

        if (!TextUtils.isEmpty(planBean.getImg3())) {
            itemList.add(planBean.getImg3());
        }

        if (!TextUtils.isEmpty(planBean.getImg4())) {
            itemList.add(planBean.getImg4());
        }

        if (!TextUtils.isEmpty(planBean.getImg5())) {
            itemList.add(planBean.getImg5());
        }

        if (itemList.size() == 0) {
            frameSlide.setVisibility(View.GONE);
        } else {
            frameSlide.setVisibility(View.VISIBLE);
        }

        // A new adapter is built because the one from init was given the list before it was
        // filled; the banner's own indicator is turned off in favor of the separate
        // ViewPagerIndicator.
        rollingAdapter = new RollingAdapter(itemList);
        rollingBanner.setEnableIndicator(false);
        rollingBanner.setAdapter(rollingAdapter);
        viewPagerIndicator.setViewPager(rollingBanner.getViewPager(), 10);
        viewPagerIndicator.notifyDataSetChanged(R.drawable.ico_dots_selector);
    }

    /**
     * Converts the server's time value to a date string with RichUtils, parses it back, and
     * reformats it as yyyy.MM.dd; a null bean gives an empty string, which also leaves the date
     * line blank.
     */
    private String getPlanDate(DateBean bean) {
        if (bean == null) return "";
        Date date = RichUtils.parseDate(RichUtils.asDateString(bean.getTime()));

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }

    /**
     * Asks the server for a share link for this plan, then posts that link to the chosen service.
     * The image sent follows the main-photo rule: writer image for type 20, plan image otherwise.
     */
    private void shareSNS(SocialType type) {
        String title = String.format("%s (by %s)", planBean.getTitle(), memberBean.getNick());

        Api.gets(Api.getService().sharePlan(planBean.getWhereType(), planBean.getPlanNo(), title, (planBean.getType() == 20 ? memberBean.getImg1() : planBean.getImg1()), 1), this, (isOk, call, response, res) -> {
            if (!isOk) return;
            String link = res.getEntity();

            try {
                sendSNS(type, link);
            } catch (UnsupportedEncodingException e) {
                // An encoding failure while posting is only printed, so the share silently does
                // nothing.
                e.printStackTrace();
            }
        });

    }

    private void sendSNS(SocialType type, String link) throws UnsupportedEncodingException {
        // Only KAKAO, FACEBOOK and LINE are handled; any other SocialType posts nothing.
        switch (type) {
            case KAKAO:
                String title = String.format("%s (by %s)", planBean.getTitle(), memberBean.getNick());
                // Passes type=1 and the plan number as the Kakao description string.
                String description = String.format("type=%s&planNo=%s", 1, planBean.getPlanNo());
                String contents = link;

                postAsKakao("", Api.getServerImagePath(planBean.getType() == 20 ? memberBean.getImg1() : planBean.getImg1()), title, contents, description);
                break;

            case FACEBOOK:
                postAsFacebook("", link);
                break;
            case LINE:
                postAsLine(String.format("[SnapTour] %s (by %s) %s", planBean.getTitle(), memberBean.getNick(), link));
                break;
        }
    }

    /**
     * Holds one member cell; PyxInjector fills the annotated fields from the inflated item view.
     */
    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView
        private ImageView imgSubmitedProfile;
        @BindView
        private TextView txtSubmitedNick;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(TourDetailActivity.this, this, itemView);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TourDetailActivity.this).inflate(R.layout.item_submited_people, parent, false);
            return new ListHolder(view);
        }

        @Override public void onBindViewHolder(ListHolder holder, int position) {
            final MemberBean memberBean = submitedList.get(position);
            holder.txtSubmitedNick.setText(memberBean.getNick());

            Glide().load(Api.getServerImagePath(memberBean.getImg1()))
                    .placeholder(R.drawable.bg_default_circle)
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.imgSubmitedProfile);
        }

        /**
         * Caps the strip at four members; the overflow count is shown in txtOtherPeople instead.
         */
        @Override public int getItemCount() {
            if (submitedList.size() <= 4) {
                return submitedList.size();
            } else {
                return 4;
            }
        }
    }


    /**
     * Builds one banner page per image path, with a grey placeholder until the image loads.
     */
    private class RollingAdapter extends RollingViewPagerAdapter<String> {

        public RollingAdapter(ArrayList<String> list) {
            super(list);
        }

        @NotNull
        @Override public View getView(int position, String url) {
            View item = LayoutInflater.from(TourDetailActivity.this).inflate(R.layout.item_tour_detail, null, false);

            ImageView imgPicture = item.findViewById(R.id.imgPicture);

            Glide().load(Api.getServerImagePath(url))
                    .placeholder(R.drawable.bg_default_g)
                    .into(imgPicture);

            // Records each page's full server image path in fileList at that page's index.
            fileList.add(position, Api.getServerImagePath(url));
            return item;
        }
    }

    @OnClick(R.id.imgProfile)
    private void clickProfile(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("memNo", memNo);
        startActivity(ProfileActivity.class, bundle);
    }

    private long mLastClickTime = 0;
    private long mLastAdvise = 1000;

    /**
     * Submits the viewer's join request. On failure, the server message is shown when a response
     * body exists. On success, the waiting text replaces the button.
     */
    @OnClick(R.id.btnLetsgo)
    private void clickLetsgo(View view) {
        Api.gets(Api.getService().submitPlan(planNo, app.getUserNumber()), this, (isOk, call, response, res) -> {
            if (!isOk) {
                if (res != null) {
                    Toast.makeText(app, res.getRmsg(), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            txtWaitingApprove.setVisibility(View.VISIBLE);
            btnLetsgo.setVisibility(View.GONE);

            //관심 인원수 1 증가
            String detailInterestedString = String.format(Locale.getDefault(), getResources().getQuantityString(R.plurals.tour_details_plurals, Ints.checkedCast(planBean.getNConcernPerson())+1), planBean.getNConcernPerson() + 1);
            txtInterested.setText(detailInterestedString);
        });
    }

    @OnClick(R.id.txtTitleRight)
    private void clickTitleRight(View view) {
        // Shows the options built in init's load callback; before the plan loads the list is
        // empty.
        actionSheet = showSheet(actionList);
    }

    @OnClick(R.id.txtTitleBack)
    private void clickTitleBack(View view) {
        finish();
    }

    /**
     * Routes the tapped sheet option by object identity to the matching action.
     */
    @Override protected void onActionSheetResult(ActionButton button, int position) {
        if (button == actionChat) {
            //글쓴이와 채팅을 시도할시
            startChatForSecret();
        } else if (button == actionAdd) {
            //친구신청
            DialogConfirm.show(this,
                    getString(R.string.add_friend_title),
                    String.format(Locale.getDefault(), getString(R.string.add_friend_content), memberBean.getNick()),
                    false, () -> Api.get(Api.getService().requestFriend(memNo, app.getUserNumber()), TourDetailActivity.this, (isOk, call, response, res) -> {
                        if (!isOk) return;
                        Toast.makeText(app, R.string.tour_detail_send_friend_request, Toast.LENGTH_SHORT).show();
                        // Removes the add-friend option by its sheet index after the request
                        // succeeds, so it cannot be sent twice from this screen.
                        actionList.remove(position);
                    }));
        } else if (button == actionReport) {
            //신고하기
            Bundle bundle = new Bundle();
            bundle.putSerializable("planBean", planBean);
            bundle.putSerializable("memberBean", memberBean);
            startActivity(BoardPoliceActivity.class, bundle);
        } else if (button == actionShare) {
            DialogSNS.show(this, type -> shareSNS(type));
        } else if (button == actionModify) {
            //수정하기
            setPlanValue();
            final Bundle bundle = new Bundle();
            bundle.putBoolean("fromPost", true);
            startActivity(planBean.getType() == 10 ? LetsgoDateActivity.class : WantgoDateActivity.class, bundle);
        } else if (button == actionDelete) {
            //삭제하기
            DialogConfirm.show(this, R.string.delete_post, R.string.sure_to_delete_post, true, () ->
                    Api.get(Api.getService().delPlan(planBean.getPlanNo(), app.getUserNumber()), TourDetailActivity.this, (isOk, call, response, res) -> {
                        if (!isOk) return;
                        // After deletion, confirming the alert restarts MainActivity with a
                        // cleared task, so back navigation cannot return to the deleted plan.
                        DialogAlert.show(TourDetailActivity.this, R.string.delete_complete_title,R.string.delete_complete_content, () -> startActivity(MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }));
        }
    }

    /**
     * Copies the loaded plan into the InsPlanSet singleton for the edit screens; start and end
     * dates are copied only for type 10 plans, formatted by getPlanDate.
     */
    private void setPlanValue() {
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.type, Ints.checkedCast(planBean.getType()));
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.planNo, planBean.getPlanNo());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.whereType, planBean.getWhereType());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.nation, planBean.getNation());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.area, planBean.getArea());

        if (planBean.getType() == 10) {
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.startYMD, getPlanDate(planBean.getStartDT()));
            InsPlanSet.getInstance().setValue(InsPlanSet.Key.endYMD, getPlanDate(planBean.getEndDT()));
        }

        InsPlanSet.getInstance().setValue(InsPlanSet.Key.mainPicture, planBean.getImg1());

        InsPlanSet.getInstance().setValue(InsPlanSet.Key.nPlanPerson, planBean.getNPlanPerson());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.planGender, planBean.getPlanGender());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.nPlanCostPerPerson, planBean.getNPlanCostPerPerson());

        InsPlanSet.getInstance().setValue(InsPlanSet.Key.title, planBean.getTitle());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.contents, planBean.getContents());

        InsPlanSet.getInstance().setValue(InsPlanSet.Key.keywords, planBean.getKeywords());
        InsPlanSet.getInstance().setValue(InsPlanSet.Key.currency, planBean.getCurrency());
        // The picture list starts with the main image, followed by the extra images from itemList.
        // For type 10 that main image is the plan's img1; for other types it is the logged-in
        // user's img1.
        ArrayList<String> allImgList = new ArrayList<>();

        allImgList.add((planBean.getType() == 10 ? planBean.getImg1() : app.getUserBean().getImg1()));
        allImgList.addAll(itemList);

        InsPlanSet.getInstance().setValue(InsPlanSet.Key.pictures, allImgList);
    }

    /**
     * Starts a one-to-one chat with the writer and opens the chat room with the bundle the starter
     * hands back.
     */
    private void startChatForSecret() {
        sendTracker(GoogleAnalyticsType.Chat_Profile);
        PrivacyChatTool.startChat(new PrivacyChatTool.PrivacyChatStarter(this, memNo, app.getUserBean(), memberBean, bundle -> startActivity(ChatRoomActivity.class, bundle)));
    }

    /**
     * Debounces repeated taps: a tap within 1000 ms of the last accepted one is ignored. For
     * example, taps at 5000 ms and 5600 ms give 600 < 1000, so the second tap is dropped.
     */
    private void startChat() {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < mLastAdvise) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (planBean.getType() == 20)
            sendTracker(GoogleAnalyticsType.Chat_Wantgo);
        else
            sendTracker(GoogleAnalyticsType.Chat_Letsgo);

        // Starts the plan's group chat with the approved members loaded by bindSubmitedPeopleView.
        PlanChatTool.startChat(new PlanChatTool.PlanChatStarter(this, planBean, submitedList, bundle -> startActivity(ChatRoomActivity.class, bundle)));
    }
}
