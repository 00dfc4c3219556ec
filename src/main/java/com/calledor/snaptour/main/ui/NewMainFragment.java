/*
 * Shows the main board of travel plans for the current board type, where type 20 selects the
 * wantgo activities and strings and any other value the letsgo ones. getData posts a progress
 * event and a title change, then requests the plan list with the stored search filters and the
 * GenderHolder gender. On success it takes the first plan flagged as recommended and, on a
 * background thread, groups all plans, deduplicated by plan number, under a formatted registration
 * date. bindData then runs on the UI thread to fill the recommended card and rebuild one TourView
 * per date group. Filters arrive through update; switching board type or gender reloads the list.
 */
package com.calledor.snaptour.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.letsgo.ui.LetsgoAgreementActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoSearchActivity;
import com.calledor.snaptour.letsgo.ui.MyPostListActivity;
import com.calledor.snaptour.main.ProgressShowEvent;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.ChangeTitleEvent;
import com.calledor.snaptour.main.event.CloseFloatEvent;
import com.calledor.snaptour.main.event.RemoveExtrasMapEvent;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.PagingBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.LastTypeHolder;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.wantgo.ui.MyWantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;
import com.calledor.snaptour.wantgo.ui.WantgoListActivity;
import com.calledor.snaptour.wantgo.ui.WantgoSearchActivity;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.calledor.snaptour.widget.TourView;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.tuple.MutablePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class NewMainFragment extends BaseFragment implements TourView.OnItemClickListener {

    /**
     * The search activity is started from the host activity, so this code comes back to the
     * activity's onActivityResult, not to this fragment's.
     */
    public static final int SEARCH_REQUEST_CODE = 23523;
    @BindView private TextView txtRecommTitle;
    @BindView private TextView txtRecommUserInfo;
    @BindView private TextView txtRecommLocation;
    @BindView private TextView txtRecommDate;
    @BindView private RoundedImageView imgRecommProfile;
    @BindView private DesignRatingBar ratingBar;
    @BindView private FrameLayout frameRecomm;
    @BindView private FrameLayout frameRecommPlan;
    @BindView private ImageView imgRecomm;
    @BindView private LinearLayout containerTourView;
    @BindView private PullToRefreshNestedScrollView scrollView;
    @BindView private FabSpeedDial fabSpeedDial;
    @BindView private TextView txtAll;
    @BindView private TextView txtNoData;
    @BindView private LinearLayout linearNoData;
    @BindView private ImageView imgWantgoArrow;
    @BindView private ImageView imgLetsgoArrow;

    @BindView private TextView txtRecommRate;

    private ActionSheet actionSheet;

    /**
     * Converted copy of the first plan flagged as recommended in the latest response, or null when
     * there is none; each response callback resets it before anything else.
     */
    private Bean recommBean;
    /**
     * Search filters sent with every list request; update puts back these empty strings and -1
     * values when it gets an empty map.
     */
    private String keyword = "",
            startYMD = "",
            endYMD = "";
    private int whereType = -1, endAge = -1, startAge = -1, planGender = -1;
    /**
     * Once update has run, init no longer schedules its own delayed first load, because update has
     * already requested data.
     */
    private boolean callFromUpdate = false;
    private double minRate = -1;

    /**
     * Linked multimap keeps insertion order and holds several plans under one date key; a new one
     * for each response, filled on a background thread.
     */
    private Multimap<String, Bean> dateMap = LinkedListMultimap.create();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the views already built on each resume without sending a new request.
        processNotifyDataSet();
    }

    // Notify Data Set Change
    private void processNotifyDataSet() {
        if (containerTourView != null) {
            List<?> chList = RichUtils.convertChildrenList(containerTourView);
            // An empty container returns here, so the recommended card is not rebound either.
            if (chList.isEmpty()) return;

            Stream.of(chList)
                    .filter(o -> o instanceof TourView)
                    .map(o -> (TourView) o)
                    .forEach(TourView::notifyDataSetChanged);
        }
        if (recommBean != null) {
            // Passing null rebinds only the card and clears the progress; the TourViews are left
            // in place.
            bindData(null);
        }
    }

    private void init() {
        // While the speed dial is open the background is darkened and the icon becomes a close
        // button; HIDE restores the logo, and other states change nothing.
        fabSpeedDial.setVisibleListener(state -> {
            switch (state) {
                case SHOW: {
                    EventBus.getDefault().post(new BackgroundDarkEvent(true));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.btn_close));
                    break;
                }
                case HIDE: {
                    EventBus.getDefault().post(new BackgroundDarkEvent(false));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.logo3_in));
                    break;
                }
                default:
                    break;
            }
        });
        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {

                sendTracker(GoogleAnalyticsType.Floating_Board);

                // Each item opens the wantgo activity when the board type is 20, else the letsgo
                // one.
                switch (menuItem.getItemId()) {
                    case R.id.action_history: {
                        startActivity(LastTypeHolder.getType() == 20? MyWantgoListActivity.class: MyPostListActivity.class);
                        break;
                    }
                    case R.id.action_my_board: {
                        startActivity(LastTypeHolder.getType() == 20? WantgoListActivity.class: LetsgoListActivity.class);
                        break;
                    }
                    case R.id.action_search: {
                        Intent i = new Intent(getActivity(), LastTypeHolder.getType() == 20? WantgoSearchActivity.class: LetsgoSearchActivity.class);
                        getActivity().startActivityForResult(i, SEARCH_REQUEST_CODE);
                        break;
                    }
                    case R.id.action_write: {
                        startActivity(LastTypeHolder.getType() == 20? WantgoAgreementActivity.class: LetsgoAgreementActivity.class);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });

        scrollView.setFriction(5);
        // Pull-to-refresh reloads with the current filters and gender.
        scrollView.setOnRefreshListener(base -> getData());
        // The first load is posted 200 ms later on the scroll view's queue, and is skipped when
        // update has already requested data.
        if (!callFromUpdate) scrollView.postDelayed(this::getData, 200);
    }

    public void update(Map<String, Object> map) {
        update(map, false);
    }

    /**
     * A non-empty map must hold every key read below with the matching boxed type: keyword,
     * startDay and endDay as String, nation, planGender, startAge and endAge as Integer, and rate
     * as Double. The unboxing casts throw on a missing key or a different type.
     */
    public void update(Map<String, Object> map, boolean questionReset) {
        callFromUpdate = true;
        // An empty map clears every filter; with questionReset the card is also hidden and the
        // board emptied before the reload, otherwise the old content stays until the response
        // arrives.
        if (map.isEmpty()) {
            keyword = "";
            whereType = -1;
            startYMD = "";
            endYMD = "";
            minRate = -1;
            planGender = -1;
            startAge = -1;
            endAge = -1;

            if (questionReset) {
                frameRecomm.setVisibility(View.GONE);
                containerTourView.removeAllViews();
            }
        }
        else {
            keyword = (String) map.get("keyword");
            whereType = (int) map.get("nation");
            startYMD = (String) map.get("startDay");
            endYMD = (String) map.get("endDay");
            minRate = (double) map.get("rate");
            planGender = (int) map.get("planGender");
            startAge = (int) map.get("startAge");
            endAge = (int) map.get("endAge");
        }

        getData();
    }

    private void getData() {
        displayProgress();

        int title, noData;
        if (LastTypeHolder.getType() == 20) {
            title = R.string.fragment_main_wantgo;
            noData = R.string.wantgo_no_data;
            imgLetsgoArrow.setVisibility(View.GONE);
            imgWantgoArrow.setVisibility(View.VISIBLE);
        }
        else {
            title = R.string.fragment_main_letsgo;
            noData = R.string.letsgo_no_data;
            imgLetsgoArrow.setVisibility(View.VISIBLE);
            imgWantgoArrow.setVisibility(View.GONE);
        }

        txtNoData.setText(noData);
        EventBus.getDefault().post(new ChangeTitleEvent(title));

        int gender = GenderHolder.getGender();
        // Values other than -1, 1 and 2 leave the label as it was.
        switch(gender) {
            case -1 :
                txtAll.setText(getString(R.string.all));
                break;
            case 1 :
                txtAll.setText(getString(R.string.man));
                break;
            case 2 :
                txtAll.setText(getString(R.string.woman));
                break;
            default:
                break;
        }

        // Every request carries the board type, the GenderHolder gender (planGender is a separate
        // filter) and all stored filters unchanged.
        Call<Res<PagingBean<Bean>>> call = Api.getService().getListOfPlanForDefault(-1, -1, -1, LastTypeHolder.getType(), Api.getStatus(), GenderHolder.getGender(), keyword, whereType, startYMD, endYMD, planGender, startAge, endAge, minRate, app.getUserNumber());
        Api.gets(call, (isSuccess, call1, response, res) -> {
            // Cleared first, so a failed or empty response leaves no recommended plan for a later
            // rebind from onResume.
            recommBean = null;
            if (isSuccess) {
                // An empty result clears the board, shows the no-data view and ends the progress
                // and refresh here, without grouping.
                if (res.getEntity().getList().isEmpty()) {// no result
                    containerTourView.removeAllViews();
                    frameRecomm.setVisibility(View.GONE);
                    linearNoData.setVisibility(View.VISIBLE);
                    ProgressShowEvent.clear();
                    scrollView.onRefreshComplete();
                    return;
                }

                // Each response is grouped in a map of its own, so a second load can't mix in.
                Multimap<String, Bean> dateMap = this.dateMap = LinkedListMultimap.create();
                RichUtils.runAsync(5, () -> {
                    // sort data as by date
                    Optional<Bean> op = Stream.of(res.getEntity().getList())
                            .filter(e -> e.getPlanBean().getBoRecomm() == 1)
                            .findFirst();
                    if (op.isPresent()) recommBean = BeanUtils.conversionData(op.get());

                    // distinctBy keeps the first bean for each plan number, so beans with plan
                    // numbers 4, 4, 7 give two entries. The key is the registration time formatted
                    // with the pattern from a string resource, and the linked multimap keeps
                    // arrival order within each key.
                    Stream.of(res.getEntity().getList())
                            .distinctBy(value -> value.getPlanBean().getPlanNo())
                            .forEach(letsgoBean -> {
                                String date = RichUtils.asDateString(letsgoBean.getPlanBean().getRegDT().getTime(), BaseApplication.getContext().getString(R.string.main_fragment_new_format));
                                dateMap.put(date, letsgoBean);
                            });

                    // keys() repeats a key once per value, so distinct is needed: two plans on
                    // date A and one on B give A, A, B and then A, B. Each group's beans are
                    // converted, and the pairs are sorted by key in descending String.compareTo
                    // order.
                    Stream<MutablePair<String, Collection<Bean>>> pair = Stream.of(dateMap.keys())
                            .distinct()
                            .map(key -> new MutablePair<>(key, dateMap.get(key)))
                            .filter(list -> list.getRight() != null)
                            .map(p -> {
                                p.setRight(Stream.of(p.getRight()).map(BeanUtils::conversionData).toList());
                                return p;
                            })
                            .sorted((o1, o2) -> o2.getLeft().compareTo(o1.getLeft()));

                    // The views may only be touched on the UI thread, so binding is posted back
                    // there.
                    RichUtils.runOnUiThread(() -> bindData(pair));
                });
            }
            else {
                // On failure only the progress and refresh indicator end; the board, card and
                // no-data views keep their previous state.
                ProgressShowEvent.clear();
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * A null pair means only the card is rebound and the board is left untouched.
     */
    private void bindData(@Nullable Stream<MutablePair<String, Collection<Bean>>> pair) {
        // Binding is skipped once the fragment is detached or its activity is destroyed or finishing.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) return;
        if (recommBean == null) {
            frameRecomm.setVisibility(View.GONE);
            if (pair != null) {
                addTourViewSet(pair);
            }
            else ProgressShowEvent.clear();
        }
        else {
            frameRecomm.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(Api.getServerImagePath(recommBean.getMemberBean().getImg1()))
                    .placeholder(R.drawable.bg_default_circle)
                    .into(imgRecommProfile);
            // For type 20 the large image shows the member's picture and the round profile is
            // hidden. Location is the member's distance in km, or blank when the member hides
            // distance. Other types show the plan image, the profile, and "nation area".
            if (LastTypeHolder.getType() == 20) {
                imgRecommProfile.setVisibility(View.GONE);
                Picasso.get()
                        .load(Api.getServerImagePath(recommBean.getMemberBean().getImg1()))
                        .placeholder(R.drawable.bg_default_g)
                        .into(imgRecomm);

                if (recommBean.getMemberBean() != null && recommBean.getMemberBean().getBoHiddenDistance() != 1) {
                    txtRecommLocation.setText(String.format(Locale.getDefault(), "%skm", recommBean.getMemberBean().getDistanceStr()));
                }
                else {
                    txtRecommLocation.setText("");
                }
            }
            else {
                imgRecommProfile.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load(Api.getServerImagePath(recommBean.getPlanBean().getImg1()))
                        .placeholder(R.drawable.bg_default_g)
                        .into(imgRecomm);
                txtRecommLocation.setText(String.format(Locale.getDefault(), "%s %s", recommBean.getPlanBean().getNation(), recommBean.getPlanBean().getArea()));
            }
            // The date range is shown only when both ends exist, each formatted MM.dd, for example
            // "03.01 ~ 03.05"; otherwise the row is hidden.
            if (recommBean.getPlanBean().getStartDT() != null && recommBean.getPlanBean().getEndDT() != null) {
                txtRecommDate.setVisibility(View.VISIBLE);
                String date = String.format("%s ~ %s",
                        getPlanDate(recommBean.getPlanBean().getStartDT()),
                        getPlanDate(recommBean.getPlanBean().getEndDT()));
                txtRecommDate.setText(date);
            }
            else txtRecommDate.setVisibility(View.GONE);
            txtRecommUserInfo.setText(BeanUtils.getMemberInfoString(recommBean.getMemberBean()));
            RatingBarUtils.setRatingBarRes(ratingBar, recommBean.getMemberBean());
            // A score of exactly 0 is shown as "0"; any other score uses the member's score
            // string.
            txtRecommRate.setText(recommBean.getMemberBean().getScore() == 0 ? "0" : String.valueOf(recommBean.getMemberBean().getScoreStr()));
            txtRecommTitle.setText(recommBean.getPlanBean().getTitle());

            // The click opens the plan bound here, even after a later response cleared recommBean;
            // a rebind sets a new listener. Code 756 is shared with list item clicks.
            Bean shown = recommBean;
            frameRecomm.setOnClickListener(view -> {
                Intent i = new Intent(getActivity(), TourDetailActivity.class);
                i.putExtra("planNo", shown.getPlanBean().getPlanNo());
                i.putExtra("type", LastTypeHolder.getType());
                getActivity().startActivityForResult(i, 756);
            });

            if (pair != null) {
                addTourViewSet(pair);
            }
            else ProgressShowEvent.clear();
        }
    }

    private void addTourViewSet(Stream<MutablePair<String, Collection<Bean>>> pair) {
        // The container is cleared first so repeated loads do not stack groups.
        containerTourView.removeAllViews();
        try {
            // An exception while building a group stops further groups but keeps those already
            // added, and the steps below still run.
            pair.forEach(p -> {
                TourView tourView = addTourView(p.getLeft(), p.getRight());
                containerTourView.addView(tourView);
            });
        }
        catch (Exception ignored) {}
        // Scrolling is posted so it runs after the new children are laid out, returning the board
        // to the top.
        scrollView.post(() ->
                scrollView.getRefreshableView().scrollTo(0, 0));
        // Hides the no-data view and ends the progress and refresh; posted through runOnUiThread,
        // so the calls run on the UI thread.
        RichUtils.runOnUiThread(() -> {
            linearNoData.setVisibility(View.GONE);
            ProgressShowEvent.clear();
            scrollView.onRefreshComplete();
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String getPlanDate(DateBean date) {
        // For example, the first of March gives "03.01".
        return RichUtils.asDateString(date.getTime(), "MM.dd");
    }

    private TourView addTourView(String title, Collection<Bean> collection) {
        // Each date group gets its own TourView titled with its date key; item clicks come back to
        // onItemClick.
        TourView tourView = new TourView(activity);
        tourView.addAll(title, collection);
        tourView.setOnItemClickListener(this);
        return tourView;
    }

    private void displayProgress() {
        ProgressShowEvent.show();
    }

    @Override
    public void onItemClick(int position, Object object) {
        Intent i = new Intent(getActivity(), TourDetailActivity.class);
        i.putExtra("planNo", (int) object);
        i.putExtra("type", LastTypeHolder.getType());
        getActivity().startActivityForResult(i, 756);

    }

    @Subscribe
    public void handleCloseFloatEvent(CloseFloatEvent event) {
        // Any CloseFloatEvent, including the one clickAll posts, collapses the speed dial.
        fabSpeedDial.closeMenu();
    }

    @OnClick(R.id.frame_all)
    private void clickAll(View view) {
        EventBus.getDefault().post(new CloseFloatEvent());

        // Button order must match the indices 0, 1 and 2 that onActionSheetResult maps to genders
        // -1, 1 and 2.
        List<ActionButton> buttons = new ArrayList<>();
        buttons.add(new ActionButton(getString(R.string.all), Color.BLACK));
        buttons.add(new ActionButton(getString(R.string.man), Color.BLACK));
        buttons.add(new ActionButton(getString(R.string.woman), Color.BLACK));
        actionSheet = showSheet(buttons);
    }

    @OnClick(R.id.rltLetsgo)
    private void clickLetsgo(View view) {
        // Switching board sets type 10 before update, so the reload and the title use the new
        // type; the empty map clears every filter without removing the old board first.
        EventBus.getDefault().post(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.LetsGo));
        displayProgress();
        imgLetsgoArrow.setVisibility(View.VISIBLE);
        imgWantgoArrow.setVisibility(View.GONE);
        sendTracker(GoogleAnalyticsType.Board_Letsgo);
        LastTypeHolder.setType(10);
        update(new HashMap<>());
    }

    @OnClick(R.id.rltWantgo)
    private void clickWantgo(View view) {
        // Same steps as clickLetsgo, but the board type becomes 20.
        EventBus.getDefault().post(new RemoveExtrasMapEvent(RemoveExtrasMapEvent.ExtrasMode.LetsGo));
        displayProgress();
        imgLetsgoArrow.setVisibility(View.GONE);
        imgWantgoArrow.setVisibility(View.VISIBLE);
        sendTracker(GoogleAnalyticsType.Board_Wantgo);
        LastTypeHolder.setType(20);
        update(new HashMap<>());
    }

    @Override
    protected void onActionSheetResult(ActionButton button, int which) {
        // An index outside 0 to 2 keeps the current gender but still reloads.
        switch (which) {
            case 0 :
                txtAll.setText(getString(R.string.all));
                GenderHolder.setGender(-1);
                break;
            case 1 :
                txtAll.setText(getString(R.string.man));
                GenderHolder.setGender(1);
                break;
            case 2 :
                txtAll.setText(getString(R.string.woman));
                GenderHolder.setGender(2);
        }
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A sheet still showing is dismissed so it does not outlive the fragment.
        if (actionSheet != null) actionSheet.dismiss();
    }
}
