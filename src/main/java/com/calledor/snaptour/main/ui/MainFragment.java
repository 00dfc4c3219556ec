/*
 * Hosts a two-tab board screen that swaps a LetsgoFragment or WantGoFragment into R.id.container
 * and keeps a gender filter in sync between the txtAll label and GenderHolder. onViewCreated picks
 * the first tab from the fragmentKind argument, and every tab switch runs through initView.
 * initView replaces the child, records lastFragment and lastFragmentType, and posts title,
 * background and map-extras events on the EventBus. The gender action sheet writes its choice to
 * both the label and GenderHolder, then asks the current child to refresh.
 */
package com.calledor.snaptour.main.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.ChangeTitleEvent;
import com.calledor.snaptour.main.event.CloseFloatEvent;
import com.calledor.snaptour.main.event.RemoveExtrasMapEvent;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.ProgressDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.pyxinjector.annotation.Argument;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

@Deprecated
public class MainFragment extends BaseFragment {

    //region VARIABLE
    public enum FragmentKind {
        /**
         * All is accepted as an argument value, but initView only builds a child for Letsgo and
         * Wantgo.
         */
        Letsgo, Wantgo, All
    }

    @Argument
    private FragmentKind fragmentKind = FragmentKind.Letsgo;

    /**
     * Title string resource most recently posted in a ChangeTitleEvent, set by initView and
     * onResume.
     */
    private int titleRes;

    @BindView
    private FrameLayout btnLetsgo, btnWantgo, btnAll;
    @BindView
    private ImageView imgLetsgoArrow, imgWantgoArrow, imgAllArrow;
    @BindView
    private TextView txtAll;
    @BindView
    private View viewDarkBg;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    /**
     * Current child, used by update and onActionSheetResult to route refresh calls to the right
     * type.
     */
    private Fragment lastFragment = null;
    /**
     * Mirrors the kind of lastFragment so onResume can repost the matching title.
     */
    private FragmentKind lastFragmentType = FragmentKind.Letsgo;
    private ActionSheet actionSheet;
    //endregion

    //region FRAGMENT OVERRIDE METHODS
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only Wantgo opens the want-go tab; both Letsgo and All fall through to lets-go.
        if (fragmentKind == FragmentKind.Wantgo) {
            moveToWantgo();
        } else {
            moveToLetsgo();
        }
        // Registered after the first tab is shown, so the activity callback always finds a child
        // in place.
        setOnMainListener();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts the title on every resume so the host's title matches the visible child after
        // returning to this screen.
        switch (lastFragmentType) {
            case Wantgo:
                titleRes = R.string.fragment_main_wantgo;
                break;
            case Letsgo:
                titleRes = R.string.fragment_main_letsgo;
        }
        EventBus.getDefault().post(new ChangeTitleEvent(titleRes));
    }
    //endregion

    //region UPDATE GENDER
    public void update(Map<String, Object> filterMap) {
        // gender: -1 = all, 1 = man, 2 = woman
        int gender = GenderHolder.getGender();
        // Maps the stored gender code to the label; any code other than -1, 1 or 2 leaves the
        // label unchanged.
        switch (gender) {
            case -1:
                txtAll.setText(getString(R.string.all));
                break;
            case 1:
                txtAll.setText(getString(R.string.man));
                break;
            case 2:
                txtAll.setText(getString(R.string.woman));
                break;
        }
        // Forwards the filter only to the current child; with no child of either type, nothing is
        // forwarded.
        if (lastFragment instanceof WantGoFragment) {
            ((WantGoFragment) lastFragment).update(filterMap);
        } else if (lastFragment instanceof LetsgoFragment) {
            ((LetsgoFragment) lastFragment).update(filterMap);
        }
    }

    private void setOnMainListener() {
        ((MainActivity) getActivity()).setOnMainListener(() -> {
            // Reopens the tab named by the argument, not the one currently shown, and shows
            // progress first as a click would.
            if (fragmentKind == FragmentKind.Wantgo) {
                clickWantgo(getView());
            } else {
                clickLetsgo(getView());
            }
        });
    }
    //endregion

    //region VIEW METHODS
    private void initView(FragmentKind kind, Bundle bundle) {
        Fragment f = null;
        // Cleared so a kind with no case posts a zero title instead of a stale one.
        titleRes = 0;
        switch (kind) {
            case Letsgo:
                f = new LetsgoFragment();
                titleRes = R.string.fragment_main_letsgo;
                sendTracker(GoogleAnalyticsType.Board_Letsgo);
                break;
            case Wantgo:
                f = new WantGoFragment();
                titleRes = R.string.fragment_main_wantgo;
                sendTracker(GoogleAnalyticsType.Board_Wantgo);
                break;
        }
        // Both moveTo methods pass a fresh empty Bundle, so the child always gets an arguments
        // object.
        if (bundle != null) f.setArguments(bundle);
        lastFragment = f;
        // commitAllowingStateLoss lets the swap proceed even after state was saved, at the cost of
        // the change being lost if state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.container, f).commitAllowingStateLoss();
        lastFragmentType = kind;
        EventBus.getDefault().post(new ChangeTitleEvent(titleRes));
        // Each tab switch clears the dark overlay and removes map extras in LetsGo mode, whichever
        // tab was chosen.
        EventBus.getDefault().post(new BackgroundDarkEvent(false));
        EventBus.getDefault().post(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.LetsGo));
    }

    @Subscribe
    public void handleDarkBackground(BackgroundDarkEvent event) {
        // Shows or hides the dimming overlay as the event asks.
        viewDarkBg.setVisibility(event.getDarkFlag() ? View.VISIBLE : View.GONE);
    }
    //endregion

    //region CLICK LISTENERS
    @OnClick(R.id.btn_letsgo)
    private void clickLetsgo(View v) {
        displayProgress();
        moveToLetsgo();
    }

    private void moveToLetsgo() {
        // Gender is re-read from the label text, so the label decides the filter on a switch; for
        // example, the woman string gives 2, and any other text, the all string included, gives
        // -1.
        if (txtAll.getText().toString().equals(getString(R.string.man))) {
            GenderHolder.setGender(1);
        } else if (txtAll.getText().toString().equals(getString(R.string.woman))) {
            GenderHolder.setGender(2);
        } else {
            GenderHolder.setGender(-1);
        }
        initView(FragmentKind.Letsgo, new Bundle());
        // Arrow visibility marks the active tab; onActionSheetResult reads imgLetsgoArrow to tell
        // which tab is showing.
        imgLetsgoArrow.setVisibility(View.VISIBLE);
        imgWantgoArrow.setVisibility(View.GONE);
        imgAllArrow.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_wantgo)
    private void clickWantgo(View v) {
        displayProgress();
        moveToWantgo();
    }

    private void displayProgress() {
        // On Android O and newer, the dialog is posted to run after the current message finishes;
        // older versions show it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            btnWantgo.post(() -> ProgressDialogManager.getInstance().show());
        } else {
            ProgressDialogManager.getInstance().show();
        }
    }

    private void moveToWantgo() {
        if (txtAll.getText().toString().equals(getString(R.string.man))) {
            GenderHolder.setGender(1);
        } else if (txtAll.getText().toString().equals(getString(R.string.woman))) {
            GenderHolder.setGender(2);
        } else {
            GenderHolder.setGender(-1);
        }
        initView(FragmentKind.Wantgo, new Bundle());
        imgLetsgoArrow.setVisibility(View.GONE);
        imgWantgoArrow.setVisibility(View.VISIBLE);
        imgAllArrow.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_all)
    private void clickAll(View v) {
        // Closes any floating UI before the sheet opens.
        EventBus.getDefault().post(new CloseFloatEvent());
        List<ActionButton> buttons = new ArrayList<>();
        // Button order fixes the sheet index: 0 all, 1 man, 2 woman, as onActionSheetResult
        // expects.
        buttons.add(new ActionButton(getString(R.string.all), Color.BLACK));
        buttons.add(new ActionButton(getString(R.string.man), Color.BLACK));
        buttons.add(new ActionButton(getString(R.string.woman), Color.BLACK));
        // Kept so onDestroy can dismiss a sheet that is still open.
        actionSheet = showSheet(buttons);
    }
    //endregion

    //region SHEET METHODS
    @Override
    protected void onActionSheetResult(ActionButton actionButton, int which) {
        Bundle bundle = new Bundle();
        // sheet index 0 (all) maps to gender -1
        bundle.putInt("gender", which == 0 ? -1 : which);
        bundle.putInt("type", imgLetsgoArrow.getVisibility() == View.VISIBLE ? 10 : 20);
        // Indexes 1 and 2 equal the gender codes, and index 0 maps to -1; the label and
        // GenderHolder are set together so moveTo methods later read the same choice back.
        switch (which) {
            case 0:
                txtAll.setText(getString(R.string.all));
                GenderHolder.setGender(-1);
                break;
            case 1:
                txtAll.setText(getString(R.string.man));
                GenderHolder.setGender(1);
                break;
            case 2:
                txtAll.setText(getString(R.string.woman));
                GenderHolder.setGender(2);
                break;
        }
        // The child is refreshed only after the label and GenderHolder already hold the new
        // gender.
        if (lastFragment instanceof WantGoFragment) {
            ((WantGoFragment) lastFragment).updateWithoutBundle();
        } else if (lastFragment instanceof LetsgoFragment) {
            ((LetsgoFragment) lastFragment).updateWithoutBundle();
        }
    }
    //endregion

    //region LIFECYCLE
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a sheet that is still showing so it does not outlive the fragment.
        if (actionSheet != null) actionSheet.dismiss();
    }
    //endregion
}
