/*
 * Shows the signed-in member's five notification switches, saves them, and offers account removal
 * and logout. onCreate asks the server for the member record and stores it in the application. It
 * then fills each checkbox from the record's 1/0 flags. The title bar's next button runs onSubmit,
 * which sends one update call per switch; checkUpdateComplete counts the replies and, after the
 * fifth, reloads the member and closes the screen. Logout asks for confirmation, drops the OAuth
 * token off the main thread, then tells the server before clearing the local session.
 */
package com.calledor.snaptour.more.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.login.ui.CreateAccountActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.NoRes;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.nhn.android.naverlogin.OAuthLogin;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnCheckChanges;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

import retrofit2.Call;

public class SettingActivity extends BaseActivity {
	@BindView private CheckBox checkboxAlertSubmitter;
	@BindView private CheckBox checkboxAlertTogetherApproved;
	@BindView private CheckBox checkboxAlertNewChat;
	@BindView private CheckBox checkboxAlertNewFriend;
	@BindView private CheckBox checkboxAlertPromo;
	@BindView private TextView buttonWithdraw;
	@BindView private Button buttonLogout;

	/**
	 * Must match the number of calls onSubmit queues, because checkUpdateComplete only ends the
	 * save when its count reaches this value.
	 */
	private static final int SETTING_SIZE = 5;

	/**
	 * Read from the application when the activity is constructed, then replaced by the server copy
	 * once getUserInfo succeeds.
	 */
	private MemberBean mMemberBean = BaseApplication.getInstance().getUserBean();
	/**
	 * Blocks a second save while one is in flight; it is cleared only when all five replies have
	 * arrived.
	 */
	private boolean mApiRunning;
	private ProgressDialog mProgressDialog;
	/**
	 * Reset to 0 at the start of each submit, so the count covers only the current batch of five
	 * calls.
	 */
	private int counterApiCompleted = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		getUserInfo();
		titleView.setOnTitleNextClickListener(this::onSubmit);
	}

	@OnClick(R.id.button_withdraw)
	private void clickRemoveAccount(View view){
		startActivity(RemoveAccountActivity.class);
	}

	@OnClick(R.id.button_logout)
	private void clickLogOut(View view){
		DialogConfirm.show(this, getString(R.string.log_out), getString(R.string.log_out_content), true, () -> {
			new LogoutTask().execute();
		});
	}

	private void initView(){
		// Saving becomes possible only after the member loads successfully, just before bindData
		// fills the checkboxes from server values.
		titleView.setNextEnabled(true);
	}

	private void bindData(){
		// With no member record the checkboxes keep their layout defaults.
		if(mMemberBean == null) {
			return;
		}
		setCheckBox(checkboxAlertSubmitter, mMemberBean.getBoAlertSubmitter());
		setCheckBox(checkboxAlertTogetherApproved, mMemberBean.getBoAlertTogetherApproved());
		setCheckBox(checkboxAlertNewChat, mMemberBean.getBoAlertNewChat());
		setCheckBox(checkboxAlertNewFriend, mMemberBean.getBoAlertNewFriend());
		setCheckBox(checkboxAlertPromo, mMemberBean.getBoAlertPromo());
	}

	private void setCheckBox(CheckBox checkBox, int data){
		// Only a flag of exactly 1 shows as checked and "ON"; 0 or any other value shows as "OFF".
		checkBox.setChecked(data == 1);
		checkBox.setText(data == 1 ? "ON" : "OFF");
	}

	@OnCheckChanges({R.id.checkbox_alert_submitter, R.id.checkbox_alert_together_approved, R.id.checkbox_alert_new_chat,
		R.id.checkbox_alert_new_friend, R.id.checkbox_alert_promo })
	private void onViewChecked(CompoundButton view, boolean isChecked) {
		// Keeps the label in step when the user toggles a box, using the same ON/OFF text as
		// setCheckBox.
		view.setText(isChecked ? "ON" : "OFF");
	}


	/**
	 사용자 정보 얻기
	 */


	private void getUserInfo(){
		Api.gets(
			Api.getService().getMemberCooked(mMemberBean.getMemNo(), app.getUserNumber()),
				(isSuccess, call, response, res)  -> {
				// On failure nothing is bound and the next button is not enabled by this screen.
				if(!isSuccess) return;
					MemberBean memberBean = res.getEntity();
					BaseApplication.getInstance().setUserBean(memberBean);
					mMemberBean = BaseApplication.getInstance().getUserBean();
					initView();
					bindData();
				}
		);
	}

	private void onSubmit(){
		if(mApiRunning) return;

		mApiRunning = true;
		counterApiCompleted = 0;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.saving));
		// The user cannot close the spinner, so it stays up until checkUpdateComplete dismisses
		// it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();

		// Each call sends one flag for this member, as 1 when its box is checked and 0 otherwise.
		List<Call<NoRes>> callList = new ArrayList<>();
		callList.add(
				Api.getService().uptMemberForBoAlertSubmitter(mMemberBean.getMemNo(),checkboxAlertSubmitter.isChecked() ? 1 : 0));
		callList.add(
				Api.getService().uptMemberForBoAlertTogetherApproved(mMemberBean.getMemNo(),checkboxAlertTogetherApproved.isChecked() ? 1 : 0));
		callList.add(
				Api.getService().uptMemberForBoAlertNewChat(mMemberBean.getMemNo(),checkboxAlertNewChat.isChecked() ? 1 : 0));
		callList.add(
				Api.getService().uptMemberForBoAlertNewFriend(mMemberBean.getMemNo(),checkboxAlertNewFriend.isChecked() ? 1 : 0));
		callList.add(
				Api.getService().uptMemberForBoAlertPromo(mMemberBean.getMemNo(),checkboxAlertPromo.isChecked() ? 1 : 0));
		for( Call<NoRes> call : callList ) {
			Api.get(call,
				(isSuccess, call1, response, res) -> {
					// Counted whether the call succeeded or failed, so a failed update still lets
					// the save finish.
					checkUpdateComplete();
				});
		}
	}

	private void checkUpdateComplete(){
		counterApiCompleted++;
		// For example, four replies leave the count at 4 and nothing happens; the fifth makes it 5
		// and ends the save.
		if(counterApiCompleted == SETTING_SIZE){
			mApiRunning = false;
			mProgressDialog.dismiss();
			// Reloads the member so the application's copy holds the saved flags; the screen
			// closes only if this reload succeeds, otherwise it stays open with the spinner gone.
			Api.gets(
					Api.getService().getMemberCooked(app.getUserNumber(),  app.getUserNumber()),
					(isSuccess, call, response, res)  -> {
						if(!isSuccess) return;
							MemberBean memberBean = res.getEntity();
							app.setUserBean(memberBean);
							finish();
					});
		}
	}

	@SuppressLint("StaticFieldLeak")
	private class LogoutTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			// Runs in doInBackground so the token removal happens off the UI thread.
			OAuthLogin.getInstance().logoutAndDeleteToken(SettingActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// Replaces this user's Android registration key with "logout"; the local session is
			// cleared only if the server accepts this.
			Api.get(
					Api.getService().uptMemberForRegistrationKey(app.getUserNumber(), MemberBaseConstants.DEVICE_TYPE_ANDROID, "logout"),
					(isSuccess, call, response, res) -> {
						if (!isSuccess) return;
						app.logout();
						app.stopClient();
						// The new-task and clear-task flags drop this screen and the rest of the
						// back stack, so Back cannot return to the logged-in screens.
						startActivity(CreateAccountActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
			);
		}
	}
}
