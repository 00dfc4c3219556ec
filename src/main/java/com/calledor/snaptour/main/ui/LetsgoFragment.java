/*
 * Lists tour plans grouped by registration day, with one featured plan in a card above the list. A
 * load runs callListOfPlanApi, started by init's delayed first call, by pull-to-refresh, or by
 * update or updateWithoutBundle. The response is deduplicated and grouped on a background task.
 * Back on the UI thread the result replaces dateMap, bindRecomm fills the featured card, and
 * bindData rebuilds one TourView per day. A speed-dial menu opens the write, search, history and
 * my-board screens and posts BackgroundDarkEvent as it shows and hides.
 */
package com.calledor.snaptour.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.letsgo.ui.LetsgoAgreementActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.letsgo.ui.LetsgoSearchActivity;
import com.calledor.snaptour.letsgo.ui.MyPostListActivity;
import com.calledor.snaptour.main.event.BackgroundDarkEvent;
import com.calledor.snaptour.main.event.CloseFloatEvent;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.GenderHolder;
import com.calledor.snaptour.utils.ProgressDialogManager;
import com.calledor.snaptour.utils.RatingBarUtils;
import com.calledor.snaptour.widget.DesignRatingBar;
import com.calledor.snaptour.widget.TourView;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pyxis.uzuki.live.naraeimagepicker.utils.TimeLogger;
import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

@Deprecated
public class LetsgoFragment extends BaseFragment implements TourView.OnItemClickListener {
    /**
     * The search screen is started through the host activity, so the result arrives in the
     * activity's onActivityResult, not in this fragment's.
     */
    public static final int SEARCH_REQUEST_CODE = 23523;

    /**
     * Maps each day key to the plans registered that day. Each successful load replaces this map
     * on the UI thread instead of filling it from the background task.
     */
    private HashMap<String, List<Bean>> dateMap = new HashMap<>();

    /**
     * Filters sent with every load. -1 and the empty string are both the starting values and the
     * values update restores when it gets an empty map.
     */
    private String keyword = "";
    private int whereType = -1;
    private String startYMD = "";
    private String endYMD = "";
    private int endAge = -1;
    private int startAge = -1;
    private int planGender = -1;
    /**
     * Set by update. If update runs before init, init skips its own delayed first load.
     */
    private boolean callFromUpdate = false;
    private double minRate = -1;
    private String dateString;

    @BindView
    private FabSpeedDial fabSpeedDial;

    @BindView
    private LinearLayout containerTourView;

    @BindView
    private FrameLayout frameRecomm, frameRecommPlan;

    @BindView
    private TextView txtRecommTitle, txtRecommLocation, txtRecommDate, txtRecommUserInfo, txtRecommRate;

    @BindView
    private ImageView imgRecomm, imgRecommProfile;

    @BindView
    private DesignRatingBar ratingBar;

    @BindView
    private PullToRefreshNestedScrollView scrollView;

    @BindView
    private LinearLayout linearNoData;

    /**
     * Timing log for one load. It is created only when a successful response arrives, so it stays
     * null until then, which is why bindData checks it.
     */
    private TimeLogger logger;

    /**
     * Holds the featured plan from the latest load. It is null when the response had none or the
     * load failed, and both card click handlers ignore clicks while it is null.
     */
    private Bean recommBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_letsgo;
    }

    /**
     * These overridable getters supply the speed-dial targets; here they name the letsgo
     * activities.
     */
    protected Class<?> getWriteClass() {
        return LetsgoAgreementActivity.class;
    }

    protected Class<?> getSearchClass() {
        return LetsgoSearchActivity.class;
    }

    protected Class<?> getMyPostClass() {
        return MyPostListActivity.class;
    }

    protected Class<?> getRegisterClass() {
        return LetsgoListActivity.class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted to the container's queue, this redraws the last loaded map. Before the first load
        // that map is empty, but bindData still clears the progress dialog a second later.
        containerTourView.post(() -> bindData(dateMap));
    }

    /**
     * This type code is sent to the server and passed to the detail screen. With 10 here,
     * bindRecomm takes its plan-image branch; 20 would select the member-image branch.
     */
    protected int getType() {
        return 10;
    }

    /**
     * Expects all eight keys with exact boxed types: Strings for keyword, startDay and endDay, a
     * Double for rate, and Integers for the rest. A missing numeric key fails on unboxing, and a
     * wrong type fails the cast. In either branch a load starts at once.
     */
    public void update(Map<String, Object> param) {
        callFromUpdate = true;
        if (!param.isEmpty()) {
            keyword = (String) param.get("keyword");
            whereType = (int) param.get("nation");
            startYMD = (String) param.get("startDay");
            endYMD = (String) param.get("endDay");
            minRate = (double) param.get("rate");
            planGender = (int) param.get("planGender");
            startAge = (int) param.get("startAge");
            endAge = (int) param.get("endAge");
        } else {
            keyword = "";
            whereType = -1;
            startYMD = "";
            endYMD = "";
            minRate = -1;
            planGender = -1;
            startAge = -1;
            endAge = -1;
        }
        NyanCat.d("callListOfPlanApi :: from update");
        callListOfPlanApi();
    }

    public void updateWithoutBundle() {
        callListOfPlanApi();
    }

    private DialogInterface mDialogInterface;

    private void init() {
        // SHOW swaps the fab icon to a close image and posts true; HIDE restores the logo and
        // posts false. Other states are ignored.
        fabSpeedDial.setVisibleListener(state -> {
            switch (state) {
                case SHOW:
                    EventBus.getDefault().post(new BackgroundDarkEvent(true));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.btn_close));
                    break;
                case HIDE:
                    EventBus.getDefault().post(new BackgroundDarkEvent(false));
                    fabSpeedDial.setFabDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.logo3_in));
                    break;
            }
        });

        fabSpeedDial.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Every selection is tracked before dispatch. The method returns true for all
                // items, including ids not handled below.
                sendTracker(GoogleAnalyticsType.Floating_Board);
                switch (menuItem.getItemId()) {
                    case R.id.action_write:
                        startActivity(getWriteClass());
                        break;

                    case R.id.action_search:
                        // Search is the only entry started for a result.
                        Intent intent = new Intent(getActivity(), getSearchClass());
                        getActivity().startActivityForResult(intent, SEARCH_REQUEST_CODE);
                        break;

                    case R.id.action_history:
                        startActivity(getMyPostClass());
                        break;

                    case R.id.action_my_board:
                        startActivity(getRegisterClass());
                        break;

                }
                return true;
            }
        });


        scrollView.setFriction(5f);
        // Pull-to-refresh reruns the load with the stored filters. The callback ends the refresh
        // at once on failure, or after a success once the new map is swapped in.
        scrollView.setOnRefreshListener(refreshView -> callListOfPlanApi());
        if (!callFromUpdate) {
            scrollView.postDelayed(this::callListOfPlanApi, 200);
        }
    }

    private void callListOfPlanApi() {
        Api.gets(Api.getService().getListOfPlanForDefault(-1, -1, -1,
                        getType(), Api.getStatus(), GenderHolder.getGender(), keyword, whereType,
                        startYMD, endYMD, planGender, startAge, endAge, minRate, app.getUserNumber()),
                (isSuccess, call, response, res) -> {
                    // Cleared even when the request fails, so the featured card ignores clicks
                    // until a load succeeds. A failure still ends the pull-to-refresh.
                    recommBean = null;
                    if (!isSuccess) {
                        scrollView.onRefreshComplete();
                        return;
                    }
                    // With an empty list the background task still runs and yields an empty map,
                    // so the day list is cleared as well.
                    if (res.getEntity().getList().size() == 0) {
                        linearNoData.setVisibility(View.VISIBLE);
                    } else {
                        linearNoData.setVisibility(View.GONE);
                    }
                    // Cleared on this thread; the background job's new map then replaces it.
                    if (dateMap.size() != 0) dateMap.clear();

                    logger = new TimeLogger("distSortAlgo", "startToEnd");
                    logger.addPart("pre-processing -> clear dateMap");

                    // Grouping runs off the UI thread into a map of this load's own, which becomes
                    // dateMap on the UI thread. recommBean is written here and read back there.
                    RichUtils.runAsync(5, () -> {
                        // This local map hides the field, so nothing below touches dateMap until
                        // the UI-thread step assigns it.
                        HashMap<String, List<Bean>> dateMap = new HashMap<>();
                        // Takes the first Bean in response order whose plan has boRecomm equal to
                        // 1. If there is none, recommBean stays null from the start of the
                        // callback.
                        Optional<Bean> optionalRecommBean =
                                Stream.of(res.getEntity().getList())
                                        .filter(b -> b.getPlanBean().getBoRecomm() == 1)
                                        .findFirst();

                        if (optionalRecommBean.isPresent()) {
                            recommBean = BeanUtils.conversionData(optionalRecommBean.get());
                        }

                        // 같은 planNo 는 한 번만 포함
                        ArrayList<Bean> modifyList = new ArrayList<>();
                        // Stores plan numbers as strings. The first Bean for each plan number
                        // wins, later ones are dropped, and response order is kept; the lookup is
                        // a linear search of this list.
                        ArrayList<String> planNoList = new ArrayList<>();
                        for (Bean b : res.getEntity().getList()) {
                            PlanBean planBean = b.getPlanBean();
                            if (!planNoList.contains(String.valueOf(planBean.getPlanNo()))) {
                                modifyList.add(b);
                                planNoList.add(String.valueOf(planBean.getPlanNo()));
                            }
                        }
                        logger.addPart("processing -> calculate ModifyList");


                        // Groups the kept Beans by registration time formatted to year, month and
                        // day. Plans from one day share a key and keep response order within it.
                        for (Bean b : modifyList) {
                            String time = RichUtils.asDateString(b.getPlanBean().getRegDT().getTime(), "yyyy\ub144 MM\uc6d4 dd\uc77c");
                            if (dateMap.containsKey(time)) {
                                List<Bean> beanList = dateMap.get(time);
                                beanList.add(b);
                                dateMap.put(time, beanList);
                            } else {
                                List<Bean> beanList = new ArrayList<>();
                                beanList.add(b);
                                dateMap.put(time, beanList);
                            }
                        }
                        logger.addPart("processing -> input modifyList to Map");

                        // On the UI thread, swaps in the new map, ends the refresh, and binds the
                        // card, which then posts the list rebuild.
                        RichUtils.runOnUiThread(() -> {
                            this.dateMap = dateMap;
                            scrollView.post(() -> scrollView.onRefreshComplete());
                            bindRecomm();
                        });
                    });
                });
    }

    /**
     * Runs after every successful load. It returns early, with no list rebuild, when the activity
     * is missing, finishing or destroyed, because the background task can finish after the screen
     * is gone.
     */
    private void bindRecomm() {
        logger.addPart("post-processing -> start binding");


        if (this.getActivity() == null || this.getActivity().isDestroyed()
                || this.getActivity().isFinishing()) return;
        if (recommBean == null) {
            frameRecomm.setVisibility(View.GONE);
            containerTourView.post(() -> bindData(dateMap));
            return;
        }

        frameRecomm.setVisibility(View.VISIBLE);
        // The circular profile image loads in both branches; type 20 then hides it and shows the
        // member image in the large view.
        Glide().load(Api.getServerImagePath(recommBean.getMemberBean().getImg1()))
                .placeholder(R.drawable.bg_default_circle)
                .apply(new RequestOptions().circleCrop())
                .into(imgRecommProfile);

        if (getType() == 20) {
            imgRecommProfile.setVisibility(View.GONE);
            Glide().load(Api.getServerImagePath(recommBean.getMemberBean().getImg1()))
                    .placeholder(R.drawable.bg_default_g)
                    .into(imgRecomm);
            // Distance text is set only when member data exists and boHiddenDistance is not 1;
            // otherwise the view keeps its earlier text.
            if (recommBean.getMemberBean() != null && recommBean.getMemberBean().getBoHiddenDistance() != 1) {
                txtRecommLocation.setText(String.format(Locale.getDefault(), "%skm", recommBean.getMemberBean().getDistanceStr()));
            }
        } else {
            Glide().load(Api.getServerImagePath(recommBean.getPlanBean().getImg1()))
                    .placeholder(R.drawable.bg_default_g)
                    .into(imgRecomm);
            txtRecommLocation.setText(String.format(Locale.getDefault(), "%s %s", recommBean.getPlanBean().getNation(), recommBean.getPlanBean().getArea()));
        }

        if (recommBean.getPlanBean().getStartDT() == null || recommBean.getPlanBean().getEndDT() == null) {
            txtRecommDate.setVisibility(View.GONE);
        } else {
            txtRecommDate.setVisibility(View.VISIBLE);
            dateString = String.format("%s ~ %s", getPlanDate(recommBean.getPlanBean().getStartDT()), getPlanDate(recommBean.getPlanBean().getEndDT()));
        }

        txtRecommDate.setText(dateString);
        txtRecommUserInfo.setText(BeanUtils.getMemberInfoString(recommBean.getMemberBean()));
        RatingBarUtils.setRatingBarRes(ratingBar, recommBean.getMemberBean());
        // A score of exactly 0 shows a plain "0"; any other score shows the text from getScoreStr.
        txtRecommRate.setText(recommBean.getMemberBean().getScore() == 0 ? "0" : String.valueOf(recommBean.getMemberBean().getScoreStr()));
        txtRecommTitle.setText(recommBean.getPlanBean().getTitle());

        containerTourView.post(() -> bindData(dateMap));
    }

    @OnClick(R.id.frameRecommPlan)
    private void clickRecommPlan(View v) {
        if (recommBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("planNo", recommBean.getPlanBean().getPlanNo());
            startActivity(TourDetailActivity.class, bundle);
        }
    }

    @OnClick(R.id.imgRecommProfile)
    private void clickRecommProfile(View v) {
        if (recommBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("memNo", recommBean.getMemberBean().getMemNo());
            startActivity(ProfileActivity.class, bundle);
        }
    }

    /**
     * Turns the plan time into a string with RichUtils' default pattern, parses it back to a Date,
     * and then formats it as a two-digit month and day joined by a dot.
     */
    private String getPlanDate(DateBean dateBean) {
        Date d = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");

        return format.format(d);
    }

    /**
     * Rebuilds the list from scratch: it removes every day view, then adds one TourView per key,
     * newest first. It also scrolls to the top and clears the shared progress dialog one second
     * later, even when the map is empty. Both callers post it to the container.
     */
    protected void bindData(HashMap<String, List<Bean>> dateMap) {
        if (containerTourView.getChildCount() != 0) {
            containerTourView.removeAllViews();
        }

        if (logger != null) logger.addPart("processing -> start second job");

        // 날짜 키 내림차순
        List<Map.Entry<String, List<Bean>>> entryList = Stream.of(dateMap.entrySet())
                .sorted((o1, o2) -> o2.getKey().compareTo(o1.getKey()))
                .toList();

        if (logger != null) logger.addPart("processing -> sorted by entryList");

        for (Map.Entry<String, List<Bean>> entry : entryList) {
            String key = entry.getKey();
            ArrayList<Bean> beanList = new ArrayList<>();
            beanList.addAll(BeanUtils.conversionDataFromBean(entry.getValue()));

            containerTourView.addView(addTourView(key, beanList));
        }

        if (logger != null) logger.addPart("processing -> add TourView");

        scrollView.post(() -> scrollView.scrollTo(0, 0));


        if (logger != null) {
            logger.addPart(":: JOB COMPLETE :: but we waiting 1 seconds to normalize UI Thread");
            logger.println();
        }

        RichUtils.runDelayedOnUiThread(() -> {
            ProgressDialogManager.getInstance().clear();
        }, 1000L);
    }

    private TourView addTourView(String key, ArrayList<Bean> value) {
        TourView tourView = new TourView(this.activity);
        tourView.addAll(key, value);
        tourView.setOnItemClickListener(this);
        return tourView;
    }

    @Override
    public void onItemClick(int position, Object data) {
        // data is the plan number and must be an Integer for this cast to work. The detail screen
        // starts through the host activity, which gets its result under 756.
        Intent intent = new Intent(getActivity(), TourDetailActivity.class);
        intent.putExtra("planNo", (int) data);
        intent.putExtra("type", getType());
        getActivity().startActivityForResult(intent, 756);
    }

    /**
     * Closes the speed-dial menu whenever a CloseFloatEvent is posted.
     */
    @Subscribe
    public void handleCloseFloatEvent(CloseFloatEvent event) {
        fabSpeedDial.closeMenu();
    }
}
