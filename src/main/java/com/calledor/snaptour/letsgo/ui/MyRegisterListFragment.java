/*
 * Lists the plans the user has submitted to, split into waiting, complete and approved sections.
 * onViewCreated calls init, which fetches the list for the user number and getType(). The callback
 * sorts each Bean into one of three lists by status, shows or hides the sections and dividers
 * according to which lists are empty, and gives each RecyclerView its own RecyclerAdapter over its
 * list. Rows show an image, location, title and either a date range or member info. A tap opens
 * TourDetailActivity with the row's plan number.
 */
package com.calledor.snaptour.letsgo.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.BeanUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class MyRegisterListFragment extends BaseFragment  {

    @BindView private LinearLayout linearWaiting;
    @BindView private LinearLayout linearComplete;
    /**
     * Section container for approvedList, shown only when that list is non-empty.
     */
    @BindView private LinearLayout linerCompleteApprove;
    @BindView private RecyclerView recyclerWaiting;
    @BindView private RecyclerView recyclerComplete;
    @BindView private RecyclerView recyclerApprove;
    @BindView private View dividerWaiting;
    @BindView private View dividerComplete;
    @BindView private View dividerComplete2;
    @BindView private View dividerApprove;
    @BindView private NestedScrollView scrollView;

    /**
     * Held as a field, but each bind that has both dates overwrites it before use, so it carries
     * no state between rows.
     */
    private String dateString;
    /**
     * Replaced by the response's own list on each successful call, while the three section lists
     * below are cleared and refilled in place.
     */
    private List<Bean> registerList = new ArrayList<>();
    private List<Bean> waitingList = new ArrayList<>();
    private List<Bean> completeList = new ArrayList<>();
    private List<Bean> approvedList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_register_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init runs once the fragment's view exists, since its callback touches the bound views.
        init();
    }

    private void init() {
        Api.gets(Api.getService().getListOfYourPlanForMySubmit(1, -1, app.getUserNumber(), getType(), -1), getActivity(), false, (success, call, response, res) -> {
                    if (!success) return;
                    registerList = res.getEntity().getList();
                    // The scroll view is hidden only when the whole response is empty, so beans
                    // that fit no section can keep it visible with all sections hidden.
                    scrollView.setVisibility(registerList.size() == 0 ? View.GONE : View.VISIBLE);

                    // Check order decides the section. A bean whose many-status is 100 counts as
                    // complete even if its plan status is 110. Each bean lands in at most one
                    // list. Beans that match no rule are dropped, yet they still count toward the
                    // scroll view's visibility. A second init (the view made again) refills the
                    // lists from empty.
                    waitingList.clear();
                    completeList.clear();
                    approvedList.clear();
                    for (Bean bean : registerList) {
                        if (bean.getManyBean() != null && bean.getManyBean().getStatus() == 100) {
                            completeList.add(bean);
                        } else if (bean.getPlanBean() != null && bean.getPlanBean().getStatus().longValue() == 110L) {
                            approvedList.add(bean);
                        } else if (bean.getManyBean() != null && bean.getManyBean().getStatus() == 10) {
                            waitingList.add(bean);
                        }
                    }
                    // Each section container is hidden when its list is empty. For example, two
                    // waiting beans and no others show only linearWaiting.
                    linearWaiting.setVisibility(waitingList.size() == 0 ? View.GONE : View.VISIBLE);
                    linearComplete.setVisibility(completeList.size() == 0 ? View.GONE : View.VISIBLE);
                    linerCompleteApprove.setVisibility(approvedList.size() == 0 ? View.GONE : View.VISIBLE);

                    // dividerWaiting and dividerComplete both follow completeList, and
                    // dividerComplete2 and dividerApprove both follow approvedList. None of the
                    // dividers depends on waitingList.
                    dividerWaiting.setVisibility(completeList.size() == 0 ? View.GONE : View.VISIBLE);
                    dividerComplete.setVisibility(completeList.size() == 0 ? View.GONE : View.VISIBLE);
                    dividerComplete2.setVisibility(approvedList.size() == 0 ? View.GONE : View.VISIBLE);
                    dividerApprove.setVisibility(approvedList.size() == 0 ? View.GONE : View.VISIBLE);

                    // The adapters are built after the lists are filled, so no change notification
                    // is needed. Each adapter wraps the fragment's list object itself, and each
                    // response gets a fresh layout manager and adapter.
                    recyclerWaiting.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerWaiting.setAdapter(new RecyclerAdapter(waitingList));
                    recyclerComplete.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerComplete.setAdapter(new RecyclerAdapter(completeList));
                    recyclerApprove.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerApprove.setAdapter(new RecyclerAdapter(approvedList));

                    // Reported only after a successful response has been sorted and shown.
                    sendTracker(GoogleAnalyticsType.Detail_Register_List);
        });
    }

    /**
     * Round-trips the bean's time through RichUtils string form and parse, then prints the full
     * date with its year. For example, year 2000, month 3, day 5 gives 2000.03.05.
     */
    private String getPlanDate(DateBean dateBean) {
        Date newDate = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
        SimpleDateFormat repstrdtformat = new SimpleDateFormat("yyyy.MM.dd");
        return repstrdtformat.format(newDate);
    }


    /**
     * Used twice: as the filter in the request and, in the adapter, to choose between the plan
     * image and the member image.
     */
    protected int getType() {
        return 10;
    }
    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView private ImageView imgLetsgo;
        @BindView private TextView txtLocation;
        @BindView private TextView txtLetsgoTitle;
        @BindView private TextView txtLetsgoDate;

        public ListHolder(View view) {
            super(view);
            // Binds the holder's annotated views from the row view, using the fragment's activity
            // as context.
            PyxInjector.getInstance().execute(getActivity(), this, view);
        }
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        /**
         * The empty initial list is always replaced by the constructor argument.
         */
        private List<Bean> planList = new ArrayList<>();


        public RecyclerAdapter(List<Bean> planList) {
            // Keeps the caller's list itself rather than a copy, so getItemCount and binding
            // follow whatever the fragment put in it.
            this.planList = planList;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_register_list, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            final PlanBean planBean = planList.get(position).getPlanBean();
            MemberBean memberBean = planList.get(position).getMemberBean();

            // Type 10 shows the plan's image and any other type the member's image. Unlike the
            // check for an empty image path, only the type is tested here.
            Glide().load(Api.getServerImagePath(getType() == 10 ? planBean.getImg1() : planList.get(position).getMemberBean().getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);

            // Produces "[label]nation area" with no space after the bracket. A whereType of 1
            // gives the in-country label, and any other value gives the out-country label.
            holder.txtLocation.setText(String.format(Locale.getDefault(), "[%s]%s %s",
                    planBean.getWhereType() == 1 ? getString(R.string.in_country) : getString(R.string.out_country),
                    planBean.getNation(),
                    planBean.getArea()));
            holder.txtLetsgoTitle.setText(planBean.getTitle());
            // When either end date is missing, the same view shows the member info string instead.
            // The view is never hidden, so every row shows one or the other.
            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                dateString = String.format("%s ~ %s"
                        , getPlanDate(planBean.getStartDT())
                        , getPlanDate(planBean.getEndDT())
                );
                holder.txtLetsgoDate.setText(dateString);
            } else {
                holder.txtLetsgoDate.setText(BeanUtils.getMemberInfoString(memberBean));
            }

            // The listener captures this row's final planBean and passes its plan number as the
            // int extra planNo.
            holder.itemView.setOnClickListener(click -> {
                Bundle bundle = new Bundle();
                bundle.putInt("planNo", planBean.getPlanNo());
                startActivity(TourDetailActivity.class, bundle);
            });
        }

        @Override
        public int getItemCount() {
            return planList.size();
        }
    }
}
