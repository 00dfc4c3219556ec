/*
 * Builds the main side menu: a summary of the signed-in user (name info, rating bar, score and
 * photo) plus buttons that each start one screen, such as settings, profile edit, friend list,
 * FAQ, Q&A, notices, about and terms. Each time the view becomes visible it fetches the user's
 * member data again, stores it on the application object and redraws the summary. The close button
 * and any owner of the inherited OnCloseListener share closeDrawer from MenuViewImpl.
 */
package com.calledor.snaptour.main.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.more.ui.AboutActivity;
import com.calledor.snaptour.more.ui.FAQActivity;
import com.calledor.snaptour.more.ui.FriendListActivity;
import com.calledor.snaptour.more.ui.NoticeActivity;
import com.calledor.snaptour.more.ui.QNAActivity;
import com.calledor.snaptour.more.ui.SettingActivity;
import com.calledor.snaptour.more.ui.TermActivity;
import com.calledor.snaptour.more.ui.UserInfoModifyActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.widget.DesignRatingBar;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class MenuView extends MenuViewImpl {
    @BindView private ImageView imgUser;
    @BindView private TextView  txtUser, txtRateBar;
    @BindView private DesignRatingBar ratingBar;

    public MenuView(Context context) {
        super(context);
        init();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.menu_view, this);
        injector.execute(getContext(), this, this);
        app = (BaseApplication) getContext().getApplicationContext();
    }

    @OnClick(R.id.layoutBtnSetting) private void clickSetting(View v) {
        Intent setting = new Intent(getContext(), SettingActivity.class);
        getContext().startActivity(setting);
    }

    @OnClick(R.id.layoutUserModify) private void clickUserModify(View v) {
        Intent userModified = new Intent(getContext(), UserInfoModifyActivity.class);
        getContext().startActivity(userModified);
    }

    @OnClick(R.id.btnFriendList) private void clickFriendList(View v) {
        Intent friendList = new Intent(getContext(), FriendListActivity.class);
        getContext().startActivity(friendList);
    }

    @OnClick(R.id.btnFAQ) private void clickFAQ(View v) {
        Intent faq = new Intent(getContext(), FAQActivity.class);
        getContext().startActivity(faq);
    }

    /**
     * Tapping the user header opens ProfileActivity for the signed-in user, passing their own
     * member number as memNo.
     */
    @OnClick(R.id.layoutUser) private void clickUser(View v) {
        Intent profile = new Intent(getContext(), ProfileActivity.class);
        profile.putExtra("memNo", app.getUserNumber());
        getContext().startActivity(profile);
    }

    @OnClick(R.id.btnQNA) private void clickQNA(View v) {
        Intent qna = new Intent(getContext(), QNAActivity.class);
        getContext().startActivity(qna);
    }

    @OnClick(R.id.btnNotice) private void clickNotice(View v) {
        Intent notice = new Intent(getContext(), NoticeActivity.class);
        getContext().startActivity(notice);
    }

    @OnClick(R.id.btnAbout) private void clickAbout(View v) {
        Intent about = new Intent(getContext(), AboutActivity.class);
        getContext().startActivity(about);
    }

    @OnClick(R.id.btnTerm) private void clickTerm(View v) {
        Intent term = new Intent(getContext(), TermActivity.class);
        getContext().startActivity(term);
    }

    @Override
    public void setOnCloseListener(OnCloseListener closeListener) {
        // This stores the listener exactly as the base class does, so closeDrawer behaves the same
        // in both menus.
        this.closeListener = closeListener;
    }

    // 보여질 때마다 내 정보를 새로 받아와 갱신한다
    @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Only a change to VISIBLE triggers a refresh. Other states go to the superclass and
        // return.
        if (visibility != VISIBLE) {
            super.onVisibilityChanged(changedView, visibility);
            return;
        }
        // The signed-in user's number is passed as both arguments. On failure, bindData still runs
        // with the cached user bean, so the summary shows the last known data instead of staying
        // blank.
        Api.gets(Api.getService().getMemberCooked(app.getUserNumber(), app.getUserNumber()), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                bindData();
                return;
            }
            app.setUserBean(res.getEntity());
            bindData();
        });
    }

    /**
     * Everything here is read from app.getUserBean(), so the application must already hold a user
     * bean before this runs, even on the failure path.
     */
    private void bindData() {
        String userInfo = BeanUtils.getMemberInfoString(app.getUserBean());
        txtUser.setText(userInfo);
        RatingBarUtils.setRatingBarRes(ratingBar, app.getUserBean());
        // A score of 0 is shown as the literal "0". Any other score uses the text from getScoreStr
        // rather than formatting the number here.
        txtRateBar.setText(app.getUserBean().getScore() == 0 ? "0" : String.valueOf(app.getUserBean().getScoreStr()));

        Glide().load(Api.getServerImagePath(app.getUserBean().getImg1())).placeholder(R.drawable.bg_default_g).into(imgUser);
    }

    @OnClick(R.id.btnClose) private void clickClose(View view) { closeDrawer();}
}
