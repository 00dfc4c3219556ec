/*
 * Shows one member's profile, picked by the memNo extra, and lets the viewer like, dislike,
 * befriend, ban, report or chat with that member. init wires the adapters and sheet buttons once,
 * and onResume then calls bindView every time. bindView sends three independent requests: the
 * member data, and two plan lists that fill the RecyclerViews. The member callback stores
 * memberBean and the friend, ban and favor statuses, which the status text, the action sheet and
 * the action handlers later read. Each confirmed action calls the server and then runs bindView
 * again to redraw from fresh data.
 */
package com.calledor.snaptour.profile.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.chat.PrivacyChatTool;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.police.ui.MemberPoliceActivity;
import com.calledor.snaptour.utils.BanMemberUtils;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.calledor.snaptour.widget.SquareBaseViewPager;
import com.calledor.snaptour.widget.SquareImageView;
import com.calledor.snaptour.widget.ViewPagerIndicator;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ProfileActivity extends BaseActivity {
	/*
	 *  친구추가, 싫어요, 신고하기, 친구해제, 차단해제
	 */
	
	@BindView private ViewPagerIndicator indiProfile;

	@BindView private SquareBaseViewPager viewPagerUser;
	
	@BindView private Button btnChat;

	@BindView private TextView txtUser, txtIntroduce,
	txtRateUser, txtDistance, txtStatus, txtLocation;
	
	@BindView private DesignRatingBar rateUser;
	
	@BindView private ImageView imgArrowLeft, imgArrowRight, btnTitleRight,
	btnLike, btnDisLike, imgDistance;
	
	@BindView private RecyclerView   wantgoList, letsgoList;
	
	@BindView private LinearLayout   linearRegisterList, linearMyPlan, linearWantPlan;
	
	/**
	 * Reads profileList directly, so each change to that list must be followed by
	 * notifyDataSetChanged on both this adapter and the indicator.
	 */
	private ProfilePagerAdapter profilePagerAdapter;

	/**
	 * Filled only while empty, so repeated bindView calls never append the same images twice.
	 */
	private List<String> profileList = new ArrayList<>();

	/**
	 * Kept so onDestroy can dismiss a sheet that is still open.
	 */
	private ActionSheet     actionSheet;

	private List<ActionButton> actionList;

	/**
	 * Built once in init and reused; addActionList picks which of them appear each time the sheet
	 * opens.
	 */
	private ActionButton     actionAddFriend, actionDislike,
	actionReport, actionDelete, actionBanOff;

	/**
	 * Resolved from string resources through the application context when the class loads;
	 * onActionSheetResult compares the tapped button's title text with these, so the sheet buttons
	 * must carry the same strings.
	 */
	public static final String userAddFriend = getStringValue(R.string.user_add_friend);
	public static final String dislike       = getStringValue(R.string.dislike);
	public static final String reportUser    = getStringValue(R.string.report_user);

	private MemberBean memberBean;

	/**
	 * Uses the application context instead of an activity, so it works in the static initializers
	 * above before any activity exists.
	 */
	public static String getStringValue(@StringRes int id) {
		return BaseApplication.getContext().getString(id);
	}

	/**
	 * Copied from each member response; the zeros only hold until the first response arrives.
	 */
	private int friendStatus = 0;
	private int banStatus    = 0;
	private int favorStatus  = 0;

	@Extra private int memNo = -1;

	/**
	 * Each entry supplies its plan through getPlanBean, and the want-to-go entries also supply a
	 * member through getMemberBean; the plan callbacks clear and refill the lists.
	 */
	private ArrayList<Bean> letsgoItemList        = new ArrayList<Bean>();
	private ArrayList<Bean> wantgoItemList        = new ArrayList<Bean>();
	private LetsgoListAdapter letsgoAdapter       = new LetsgoListAdapter();
	private WantgoListAdapter wantgoAdapter       = new WantgoListAdapter();
	/**
	 * Chat taps within mLastAdvise milliseconds of the last accepted tap are ignored: one accepted
	 * at 5000 ms makes a tap at 5600 ms give 600 < 1000, so it returns.
	 */
	private long    mLastClickTime   = 0;
	private long    mLastAdvise      = 1000;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		// Must run before onResume, because bindView's callbacks use the adapters and sheet
		// buttons created here.
		init();

	}

	private void init() {

		actionAddFriend  = getSheetButton(R.string.user_add_friend);
		actionDislike    = getSheetButton(R.string.dislike, Color.RED);
		actionReport     = getSheetButton(R.string.report_user, Color.RED);
		actionDelete     = getSheetButton(R.string.delete_friend, Color.RED);
		actionBanOff     = getSheetButton(R.string.member_ban_off, Color.BLUE);

		profilePagerAdapter = new ProfilePagerAdapter();
		viewPagerUser.setAdapter(profilePagerAdapter);

		// The 10 dp dot spacing is converted to pixels; the indicator is notified now while the
		// list is empty, and again after getProfileImg fills it.
		indiProfile.setViewPager(viewPagerUser, RichUtils.dip2px(this, 10));
		indiProfile.notifyDataSetChanged(R.drawable.ico_dots_selector);

		letsgoList.setLayoutManager(new LinearLayoutManager(this));
		wantgoList.setLayoutManager(new LinearLayoutManager(this));
		letsgoList.setAdapter(letsgoAdapter);
		wantgoList.setAdapter(wantgoAdapter);
		// Turns off nested scrolling for both lists, so they do not take part in nested scrolling
		// with a parent.
		letsgoList.setNestedScrollingEnabled(false);
		wantgoList.setNestedScrollingEnabled(false);

		BanMemberUtils.getInstance().updateList(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so changes made in screens opened from here show up on
		// return.
		bindView();
	}

	@SuppressLint("DefaultLocale")
	private void bindView() {
        // The three callbacks may finish in any order, so each one checks the section visibility
        // against whatever the others have already stored.
        Api.gets(Api.getService().getMemberCooked(memNo, app.getUserNumber()), (isSuccess, call, response, res) -> {
            if (!isSuccess) { return; }
            // Set here first; the plan callbacks check it for null because they can finish before
            // this one.
            this.memberBean = BeanUtils.conversionData(res.getEntity());

            // A section shows again when the member's setting allows it and its list has plans.
            if (memberBean.getBoTogether() == 0) { linearMyPlan.setVisibility(View.GONE); }
            else if (!letsgoItemList.isEmpty()) { linearMyPlan.setVisibility(View.VISIBLE); }
            if (memberBean.getBoWantgo() == 0) { linearWantPlan.setVisibility(View.GONE); }
            else if (!wantgoItemList.isEmpty()) { linearWantPlan.setVisibility(View.VISIBLE); }

            String info = BeanUtils.getMemberInfoString(memberBean);
            RatingBarUtils.setRatingBarRes(rateUser, memberBean);
            // A zero score shows a plain "0" instead of the formatted score string.
            txtRateUser.setText(memberBean.getScore() == 0 ? "0" : memberBean.getScoreStr());
            txtUser.setText(info);
            txtIntroduce.setText(memberBean.getIntro());
            // When the hide flag is 1 the distance text is left as it was.
            if (memberBean.getBoHiddenDistance() != 1) {
                txtDistance.setText(String.format(Locale.getDefault(), "%skm",
                        BeanUtils.getDistancePart(memberBean)));
            }
            // Images load only on the first successful response; later refreshes keep the pages
            // already built.
            if (profileList.size() == 0) {
                getProfileImg(memberBean);
            }

            friendStatus = memberBean.getRsStatusOfFriend();
            banStatus = memberBean.getRsStatusOfBanMember();
            favorStatus = memberBean.getRsStatusOfFavor();

            // 0: none, 1: like, 2: dislike
            switch (favorStatus) {
                case 0:
                    btnDisLike.setSelected(false);
                    btnLike.setSelected(false);
                    break;
                case 1:
                    btnDisLike.setSelected(false);
                    btnLike.setSelected(true);
                    break;
                case 2:
                    btnLike.setSelected(false);
                    btnDisLike.setSelected(true);
                    break;
            }

            // The statuses must be stored before this call, because bindViewWithBanFriendStatus
            // reads them together with memberBean.
            PrivacyChatTool.releaseLock(memNo, app.getUserBean());
            bindViewWithBanFriendStatus();
        });

        // The request with 20 fills the want-to-go list, and the one with 10 below fills the
        // lets-go list.
        Api.gets(Api.getService().getListOfMyPlan(1, -1, memNo, 20), (isSuccess, call, response, res) -> {
            if (!isSuccess) { return; }
            // An empty result hides the section and leaves any previously loaded items in the
            // list.
            if (res.getEntity().getList().size() == 0) {
                linearWantPlan.setVisibility(View.GONE);
                return;
            }
            wantgoItemList.clear();
            wantgoItemList.addAll(res.getEntity().getList());
            wantgoAdapter.notifyDataSetChanged();
            // Shows the section only if the member response already arrived and allows it;
            // otherwise the member callback shows it later.
            if (memberBean != null && memberBean.getBoWantgo() != 0) linearWantPlan.setVisibility(View.VISIBLE);
        });

        Api.gets(Api.getService().getListOfMyPlan(1, -1, memNo, 10), (isSuccess, call, response, res) -> {
            if (!isSuccess) { return; }
            if (res.getEntity().getList().size() == 0) {
                linearMyPlan.setVisibility(View.GONE);
                return;
            }
            letsgoItemList.clear();
            letsgoItemList.addAll(res.getEntity().getList());
            letsgoAdapter.notifyDataSetChanged();
            if (memberBean != null && memberBean.getBoTogether() != 0) linearMyPlan.setVisibility(View.VISIBLE);
        });
	}
	
	/**
	 * Ban takes precedence, then viewing yourself (when friendStatus is not 100), then friendship
	 * at 100. Chat is made visible first on every call, so an earlier hide is undone when the ban
	 * is lifted. Viewing yourself also hides the menu, like, dislike and distance views, and no
	 * branch shows them again.
	 */
	private void bindViewWithBanFriendStatus() {
		if (friendStatus == 100) {
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setTextColor(Color.parseColor("#00A1E5"));
			txtStatus.setText(String.format(Locale.getDefault(),getString(R.string.status_friend),memberBean.getNick()));
		}
		btnChat.setVisibility(View.VISIBLE);
		if (banStatus == 1) {
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText(getString(R.string.status_ban));
			btnChat.setVisibility(View.GONE);
			txtStatus.setTextColor(Color.parseColor("#E30021"));
		} else if (friendStatus != 100 && memNo == app.getUserNumber()) {
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setText(getString(R.string.status_me));
			btnChat.setVisibility(View.GONE);
			txtStatus.setTextColor(Color.parseColor("#00A1E5"));

			btnTitleRight.setVisibility(View.GONE);
			btnDisLike.setVisibility(View.GONE);
			btnLike.setVisibility(View.GONE);
			imgDistance.setVisibility(View.GONE);
			txtDistance.setVisibility(View.GONE);
		} else if (friendStatus == 100) {
			txtStatus.setVisibility(View.VISIBLE);
			txtStatus.setTextColor(Color.parseColor("#00A1E5"));
			txtStatus.setText(String.format(Locale.getDefault(),getString(R.string.status_friend),memberBean.getNick()));
		} else {
			txtStatus.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Turns the bean's time into a Date via RichUtils and formats it as month.day, so March 7
	 * gives "03.07".
	 */
	private String getPlanDate(DateBean dateBean) {
		Date date = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
		return new SimpleDateFormat("MM.dd").format(date);
	}

	private void getProfileImg(MemberBean memberBean) {
		// The first image is always added, even when empty; slots 2 to 6 are skipped when empty or
		// equal to "deleted". With img2 "deleted" and img3 "a.jpg", the list is [img1, a.jpg].
		profileList.add(memberBean.getImg1());
		if (!TextUtils.isEmpty(memberBean.getImg2()) && !memberBean.getImg2().equals("deleted")) {
			profileList.add(memberBean.getImg2());
		}
		if (!TextUtils.isEmpty(memberBean.getImg3()) && !memberBean.getImg3().equals("deleted")) {
			profileList.add(memberBean.getImg3());
		}
		if (!TextUtils.isEmpty(memberBean.getImg4()) && !memberBean.getImg4().equals("deleted")) {
			profileList.add(memberBean.getImg4());
		}
		if (!TextUtils.isEmpty(memberBean.getImg5()) && !memberBean.getImg5().equals("deleted")) {
			profileList.add(memberBean.getImg5());
		}
		if (!TextUtils.isEmpty(memberBean.getImg6()) && !memberBean.getImg6().equals("deleted")) {
			profileList.add(memberBean.getImg6());
		}
		profilePagerAdapter.notifyDataSetChanged();
		indiProfile.notifyDataSetChanged(R.drawable.ico_dots_selector);	
	}

	@OnClick(R.id.btnDisLike)
	private void clickDisLike(View v) {
		// Tapping while dislike is selected sends 0 to clear it; otherwise it sends 2, even when
		// like is currently selected.
		setFavor(btnDisLike.isSelected() ? 0 : 2);
	}

	@OnClick(R.id.btnLike)
	private void clickLike(View v) {
		setFavor(!btnLike.isSelected() ? 1 : 0);
	}
	
	/**
	 * The button states are not changed here; they are redrawn from the server's favor status once
	 * bindView runs again after a successful call.
	 */
	private void setFavor(int favor) {
        Api.get(Api.getService().favorMember(memNo, app.getUserNumber(), favor), this, (isSuccess, call, response, res) -> {
            if (!isSuccess) { return; }

            runOnUiThread(this::bindView);
        });
	}

	@OnClick(R.id.btnTitleBack)
	private void clickTitleBack(View v) {
		finish();
	}

	@OnClick(R.id.btnTitleRight)
	private void clickTitleRight(View v) {
		// Does nothing before the first member response; the sheet is rebuilt from the current
		// statuses each time it opens.
		if (memberBean == null) return;

		actionList = addActionList();
		actionSheet = showSheet(actionList);
	}
	@OnClick(R.id.imgArrowLeft)
	private void clickArrowLeft(View v) {
		// Stays on the first page instead of wrapping around.
		if (viewPagerUser.getCurrentItem() != 0) {
			viewPagerUser.setCurrentItem(viewPagerUser.getCurrentItem() - 1);
		}
	}

	@OnClick(R.id.imgArrowRight)
	private void clickArrowRight(View v) {
		// Stays on the last page; with an empty list getCount() - 1 is -1, so any current index
		// leads to a move.
		if (viewPagerUser.getCurrentItem() != profilePagerAdapter.getCount() - 1) {
			viewPagerUser.setCurrentItem(viewPagerUser.getCurrentItem() + 1);
		}
	}

	@OnClick(R.id.btnChat)
	private void clickChat(View v) {
		// Both clock reads use elapsedRealtime, which keeps counting through sleep and ignores
		// wall clock changes.
		if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) return;
		mLastClickTime = SystemClock.elapsedRealtime();

		startChat();
		// Refreshes right after starting the chat so the screen reflects any change the chat start
		// made.
		bindView();
	}

	/**
	 * A ban gives ban-off and report; friendStatus 100 gives delete friend, dislike and report; 10
	 * gives dislike and report; 99 and every other value give add friend, dislike and report.
	 */
	private List<ActionButton> addActionList() {
		List<ActionButton> actionList = new ArrayList<>();
		if (banStatus == 1) {
			actionList.add(actionBanOff);
			actionList.add(actionReport);
		} else if (friendStatus == 100) {
			actionList.add(actionDelete);
			actionList.add(actionDislike);
			actionList.add(actionReport);
		} else if (friendStatus == 10) {
			actionList.add(actionDislike);
			actionList.add(actionReport);
		} else if (friendStatus == 99) {
			actionList.add(actionAddFriend);
			actionList.add(actionDislike);
			actionList.add(actionReport);
		} else {
			actionList.add(actionAddFriend);
			actionList.add(actionDislike);
			actionList.add(actionReport);
		}
		return actionList;
	}

	@Override
	protected void onActionSheetResult(ActionButton sheetButton, int position) {
		// Chooses the action by matching the button title text, not by position, so titles must
		// match the resource strings exactly.
		String result = sheetButton.getTitle();
		if (result.equals(userAddFriend)) {
			DialogConfirm.show(this,
				getString(R.string.friend_add),
				String.format(getString(R.string.sure_to_like), memberBean.getNick()), false,
				() -> {
				    // Runs only after the user confirms; on success it records the tracker event,
				    // shows a toast and refreshes.
				    Api.get(Api.getService().requestFriend(memNo, app.getUserNumber()), (isSuccess, call, response, res) -> {
                        if (!isSuccess) { return; }
                        sendTracker(GoogleAnalyticsType.Member_Friend);
                        Toast.makeText(app, R.string.profile_success_friend, Toast.LENGTH_SHORT).show();
                        bindView();
                    });
			});
		} else if (result.equals(dislike)) {
            DialogConfirm.show(this, getString(R.string.dislike),
				String.format(getString(R.string.sure_to_dislike), memberBean.getNick()), true,
				() -> {
                    // Sends ban value 1; on success it also cancels the friendship with the friend
                    // key when friendStatus is 100, then refreshes the local ban list.
                    Api.get(Api.getService().banMember(memNo, app.getUserNumber(), 1), (isSuccess, call, response, res) -> {
                        if (!isSuccess) { return; }

                        if (friendStatus == 100) {
                            Api.get(Api.getService().cancelFriend(memberBean.getRsFriendKey()), (isSuccess2, call2, response2, res2) -> {
                                if (!isSuccess) { return; }
                            });
                        }

                        BanMemberUtils.getInstance().updateList(this);
                        // Shows the ban status right away, before the refreshed member data comes
                        // back through bindView.
                        txtStatus.setVisibility(View.VISIBLE);
                        txtStatus.setText(getString(R.string.status_ban));
                        txtStatus.setTextColor(Color.parseColor("#E30021"));

                        bindView();
                    });
			});

		} else if (result.equals(reportUser)) {
			Bundle bundle = new Bundle();
			// The whole member bean is passed under the key "memberBean" for the report screen.
			bundle.putSerializable("memberBean", memberBean);
			startActivity(MemberPoliceActivity.class, bundle);

		} else if (result.equals(getString(R.string.delete_friend))) {
            DialogConfirm.show(this, getString(R.string.friend_cancel),
				String.format(getString(R.string.sure_to_like_cancel), memberBean.getNick()), true,
				() -> {
			        // Cancels by the friend key from memberBean, then shows a toast and refreshes.
			        Api.get(Api.getService().cancelFriend(memberBean.getRsFriendKey()), (isSuccess, call, response, res) -> {
			            if (!isSuccess) { return; }

                        Toast.makeText(app, R.string.profile_success_delete_friend, Toast.LENGTH_SHORT).show();
                        bindView();
                    });
		    });

		} else if (result.equals(getString(R.string.chat_user))) {
			startChat();
			bindView();
			
		} else if (result.equals(getString(R.string.member_ban_off))) {
            DialogConfirm.show(this, getString(R.string.member_ban_off),
                getString(R.string.ban_off_content), false,
                () -> {
                    // Sends ban value 0 to lift the ban, refreshes the local ban list and hides
                    // the status text before bindView redraws it.
                    Api.get(Api.getService().banMember(memNo, app.getUserNumber(), 0), (isSuccess, call, response, res) -> {
                        if (!isSuccess) { return; }

                        BanMemberUtils.getInstance().updateList(this);
                        Toast.makeText(app, R.string.profile_success_revert_ban, Toast.LENGTH_SHORT).show();
                        txtStatus.setVisibility(View.GONE);

                        bindView();
                    });
            });
		}
	}

	/**
	 * Records a tracker event, then hands this activity, the member number, the viewer and
	 * memberBean to PrivacyChatTool; its callback opens the chat room with the bundle it provides.
	 */
	private void startChat() {
		sendTracker(GoogleAnalyticsType.Chat_Profile);

		PrivacyChatTool.startChat(new PrivacyChatTool.PrivacyChatStarter(this, memNo, app.getUserBean(), memberBean, bundle ->
				startActivity(ChatRoomActivity.class, bundle)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so an open sheet does not outlive the activity that showed it.
		if (actionSheet != null) {
			actionSheet.dismiss();
		}
		
	}

	/**
	 * One page per profileList entry: a page is inflated when the pager asks for it and removed
	 * when released. isViewFromObject compares by identity because instantiateItem returns the
	 * page view itself.
	 */
	private class ProfilePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return profileList.size();
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
			View view = inflater.inflate(R.layout.item_user_profile, container, false);
			ImageView imgProfile = view.findViewById(R.id.imgUserProfile);

			// Loads from the server path with a placeholder and 6 dp rounded corners.
			Glide().load(Api.getServerImagePath(profileList.get(position)))
				   .placeholder(R.drawable.bg_default_g)
				   .apply(new RequestOptions().transform(new RoundedCornersTransformation(RichUtils.dip2px(container.getContext(), 6), 0)))
				   .into(imgProfile);

			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

	}

	/**
	 * Binds each lets-go plan's image, location, date range and title; tapping a row opens
	 * TourDetailActivity for that planNo and waits for a result.
	 */
	private class LetsgoListAdapter extends RecyclerView.Adapter<LetsgoListAdapter.LetsgoListHolder> {
		@NonNull
		@Override
		public LetsgoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_register_list, parent, false);

			return new LetsgoListHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull LetsgoListHolder holder, int position) {
			//noinspection ConstantConditions
			PlanBean planBean = letsgoItemList.get(position).getPlanBean();

			Glide().load(Api.getServerImagePath(planBean.getImg1()))
				   .placeholder(R.drawable.bg_default_g)
				   .into(holder.imgLetsgo);

			// whereType 1 takes the in-country label and any other value the out-country label,
			// giving text such as "[label] nation area".
			holder.txtLocation.setText(String.format(Locale.getDefault(), "[%s] %s %s",
						planBean.getWhereType() == 1 ? getString(R.string.in_country) : getString(R.string.out_country),
						planBean.getNation(), planBean.getArea()));

			// Shows this literal text unless both the start and end dates are present.
			String date = "null ~ null";

			if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
				date = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
			}

			holder.txtLetsgoDate.setText(date);
			holder.txtLetsgoTitle.setText(planBean.getTitle());

			holder.itemView.setOnClickListener(v -> {
				Intent intent = new Intent(ProfileActivity.this, TourDetailActivity.class);
				intent.putExtra("planNo", planBean.getPlanNo());
				startActivityForResult(intent, 0x2f4);
			});
		}

		@Override
		public int getItemCount() {
			return letsgoItemList.size();
		}

		class LetsgoListHolder extends RecyclerView.ViewHolder {

			@BindView private TextView txtLetsgoTitle, txtLetsgoDate, txtLocation;

			@BindView private SquareImageView imgLetsgo;

			@BindView private LinearLayout linearRegisteredPeople;

			public LetsgoListHolder(View itemView) {
				super(itemView);
				// Fills the holder's @BindView fields from this row view.
				PyxInjector.getInstance().execute(ProfileActivity.this, this, itemView);
			}
		}
	}

	/**
	 * Like the lets-go adapter, except that the image comes from the entry's member and no date is
	 * shown.
	 */
	private class WantgoListAdapter extends RecyclerView.Adapter<WantgoListAdapter.WantgoListHolder> {
		@NonNull
		@Override
		public WantgoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_want_plan, parent, false);

			return new WantgoListHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull WantgoListHolder holder, int position) {
			//noinspection ConstantConditions
			PlanBean planBean = wantgoItemList.get(position).getPlanBean();
			// This local shadows the activity's memberBean; it is the member attached to the
			// entry, whose first image is shown.
			MemberBean memberBean = wantgoItemList.get(position).getMemberBean();

			Glide().load(Api.getServerImagePath(memberBean.getImg1()))
				   .placeholder(R.drawable.bg_default_g)
				   .into(holder.imgWantgo);

			holder.txtWantLocation.setText(String.format(Locale.getDefault(), "[%s] %s %s",
					planBean.getWhereType() == 1 ? getString(R.string.in_country) : getString(R.string.out_country),
					planBean.getNation(), planBean.getArea()));

			holder.txtWantgoTitle.setText(planBean.getTitle());

			holder.itemView.setOnClickListener(v -> {
				Intent intent = new Intent(ProfileActivity.this, TourDetailActivity.class);
				intent.putExtra("planNo", planBean.getPlanNo());
				startActivityForResult(intent, 0x2f4);
			});
		}

		@Override
		public int getItemCount() {
			return wantgoItemList.size();
		}

		class WantgoListHolder extends RecyclerView.ViewHolder {

			@BindView private ImageView imgWantgo;

			@BindView private TextView txtWantgoTitle, txtWantLocation;

			public WantgoListHolder(View itemView) {
				super(itemView);
				PyxInjector.getInstance().execute(ProfileActivity.this, this, itemView);
			}
		}
	}
}
