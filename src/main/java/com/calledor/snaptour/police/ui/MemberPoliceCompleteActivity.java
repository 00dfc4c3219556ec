/*
 * Shown after a member report succeeds. It loads the reported member, passed in as an extra, into
 * a round profile image, and the title back button simply closes the screen.
 */
package com.calledor.snaptour.police.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.bumptech.glide.request.RequestOptions;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

/*
    회원 신고 완료
 */
public class MemberPoliceCompleteActivity extends BaseActivity {

	public static final String EXTRA_POLICE_MEMBER = "memberBean";

	@Extra
	private MemberBean memberBean;

	@BindView
	private ImageView imgProfile;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_member_complete);

		init();
	}


	private void init() {
		// Shows the default circle drawable until the server image loads.
		Glide().load(Api.getServerImagePath(memberBean.getImg1()))
				.apply(new RequestOptions().circleCrop())
				.placeholder(R.drawable.bg_default_circle)
				.into(imgProfile);
	}


	@OnClick(R.id.title_back)
	private void clickBack() {
		// The report form finished itself before opening this screen, so closing here does not go
		// back to it.
		finish();
	}
}
