/*
 * Lets the user report another member: it shows that member's name, round profile image, rating
 * bar and score, and collects a written reason. The title bar's Next button stays disabled until
 * the reason field holds text. Pressing Next sends the report. On success it logs an analytics
 * event, opens the completion screen with the same member and closes this one. Both the hardware
 * back key and the title back button ask for confirmation before leaving.
 */
package com.calledor.snaptour.police.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;

/*
    회원 신고하기
 */
public class MemberPoliceActivity extends BaseActivity {

	/**
	 * Uses the same key string as the completion screen's constant.
	 */
	public static final String EXTRA_POLICE_MEMBER = "memberBean";

	@Extra
	private MemberBean memberBean;

	@BindView
	private ImageView imgProfile;
	@BindView
	private TextView txtName;
	@BindView
	private TextView txtRating;
	@BindView
	private DesignRatingBar ratingBar;
	@BindView
	private EditText editContent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_member);

		init();
	}

	private void init() {
		String name = BeanUtils.getMemberInfoString(memberBean);
		txtName.setText(name);
		Glide().load(Api.getServerImagePath(memberBean.getImg1()))
				.apply(new RequestOptions().circleCrop())
				.placeholder(R.drawable.bg_default_circle)
				.into(imgProfile);
		RatingBarUtils.setRatingBarRes(ratingBar, memberBean);

		// A zero score shows plainly as "0" instead of going through getScoreStr.
		String score = memberBean.getScore() == 0 ?
				"0" : String.valueOf(memberBean.getScoreStr());
		txtRating.setText(score);

        // Starts disabled so an empty report cannot be sent before the user types anything.
        titleView.setNextEnabled(false);

        titleView.setOnTitleBackClickListener(this::onBackPressed);

		titleView.setOnTitleNextClickListener(() -> {
			List<Integer> list = new ArrayList<>();
			list.add(memberBean.getMemNo());
			// The API takes a list of member numbers, so the single member is wrapped in a
			// one-element list before encoding.
			String no = Api.toEncode(list);
			Api.get(Api.getService().policeMember(no, app.getUserNumber(), 1, editContent.getText().toString()), (isSuccess, call, response, res) -> {
				// On failure the screen stays open with the typed reason kept, and no analytics
				// event is sent.
				if(!isSuccess) { return; }

				sendTracker(GoogleAnalyticsType.Police_Member);

				Bundle bundle = new Bundle();
				bundle.putSerializable(MemberPoliceCompleteActivity.EXTRA_POLICE_MEMBER, memberBean);
				startActivity(MemberPoliceCompleteActivity.class, bundle);
				// Finishing here means backing out of the completion screen does not return to
				// this form.
				finish();
			});
		});

		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the field's full text after every change, so deleting everything disables
				// Next again; whitespace-only text still enables it because isEmpty does not trim.
				titleView.setNextEnabled(!editContent.getText().toString().isEmpty());
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back never closes the screen directly; finish is handed to the
		// confirmation dialog, which names the member by nickname.
		DialogConfirm.show(this, getString(R.string.member_police_cancel_title), String.format(Locale.getDefault(), getString(R.string.member_police_cancel_content), memberBean.getNick()), true, this::finish);
	}
}
