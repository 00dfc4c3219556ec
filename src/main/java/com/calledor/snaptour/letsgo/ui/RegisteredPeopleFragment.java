/*
 * Lists the current user's own plans of type getType() and opens the matching applicant detail
 * screen for a tapped plan. Data is requested in init when the view is created and again on every
 * resume; each response clears and refills beanList in place and refreshes the single adapter
 * created with the fragment. Row counts come from fields the server puts on each plan rather than
 * from counting applicants here. When the list is empty a no-post panel appears whose write button
 * leads to the agreement screen.
 */
package com.calledor.snaptour.letsgo.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseFragment;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.wantgo.ui.RegisteredPeopleWantgoDetailActivity;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class RegisteredPeopleFragment extends BaseFragment {
    @BindView private Button btnLetsgoWrite;

    @BindView private LinearLayout linearNoPost;
    @BindView private LinearLayout linearMyPost;
    @BindView private LinearLayout linearRegisteredPeople;
    @BindView private LinearLayout linearNoPeople;

    @BindView private RecyclerView recyclerView;

    /**
     * Cleared and refilled rather than reassigned, so the adapter always reads this same list
     * instance.
     */
    private List<Bean> beanList = new ArrayList<>();
    private ListAdapter adapter = new ListAdapter();

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Reloads on each resume so counts changed in a detail screen show on return; on first display
     * both init and this request the data.
     */
    @Override public void onResume() {
        super.onResume();
        getData();
    }

    private void init() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        getData();
    }

    /**
     * On failure the previous list stays on screen.
     */
    private void getData() {
        // 내가 등록한 Plan만 가져옴
        Api.gets(Api.getService().getListOfMyPlan(1, -1, app.getUserNumber(), getType()), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }
            beanList.clear();
            beanList.addAll(res.getEntity().getList());

            if (beanList.isEmpty()) {
                linearNoPost.setVisibility(View.VISIBLE);
                // The write button's text follows the type: 20 gives the Wantgo text, anything
                // else the Letsgo text.
                btnLetsgoWrite.setText(getString(getType() == 20 ? R.string.new_wantgo_write : R.string.new_letsgo_write));
            } else {
                linearNoPost.setVisibility(View.GONE);
            }

            // Sent after every successful load, so each resume records the event again.
            sendTracker(GoogleAnalyticsType.Detail_Register_People);

            adapter.notifyDataSetChanged();
        });
    }

    @OnClick(R.id.btn_letsgo_write)
    private void clickLetsgoWrite(View v) {
        startActivity(getType() == 10 ? LetsgoAgreementActivity.class : WantgoAgreementActivity.class);
    }

    /**
     * Same conversion as the detail activity: DateBean time to a "MM.dd" string such as "03.05".
     */
    private String getPlanDate(com.calledor.snaptour.net.api.bean.DateBean dateBean) {
        Date date2 = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");

        return format.format(date2);
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_registered_people;
    }

    /**
     * Returns 10 here; the value goes into the server query and also picks the row image source
     * and the write screen.
     */
    protected int getType() {
        return 10;
    }

    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView private ImageView imgLetsgo;
        @BindView private TextView txtLetsgoDate;
        @BindView private TextView txtLetsgoTitle;
        @BindView private TextView txtLocation;
        @BindView private TextView txtRecuritPeople;
        @BindView private TextView txtApproved;
        @BindView private TextView txtSubmitedMember;
        @BindView private LinearLayout linearRegisteredPeople;
        @BindView private View divider;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(getActivity(), this, itemView);
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @NonNull
        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registered_people_2, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, int position) {
            PlanBean planBean = beanList.get(position).getPlanBean();

            // Set on every bind, since rows are recycled views.
            holder.linearRegisteredPeople.setVisibility(View.VISIBLE);
            holder.txtLocation.setText(String.format(Locale.getDefault(), "[%s] %s", (planBean.getWhereType() == 1) ? getString(R.string.in_country) : getString(R.string.out_country), planBean.getNation()));
            holder.txtLetsgoTitle.setText(planBean.getTitle());

            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                String dateString = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
                holder.txtLetsgoDate.setText(dateString);
                // Made visible again because a recycled row may have hidden it for a plan with no
                // dates.
                holder.txtLetsgoDate.setVisibility(View.VISIBLE);
            } else {
                holder.txtLetsgoDate.setVisibility(View.GONE);
            }
            holder.txtRecuritPeople.setText(String.valueOf(planBean.getNPlanPerson()));
            // Approved and applicant counts come straight from the plan's server fields.
            holder.txtApproved.setText(String.valueOf(planBean.getRsApproveCount()));
            holder.txtSubmitedMember.setText(String.format(Locale.getDefault(), getString(R.string.registered_people_count), planBean.getRsCount()));

            if (getType() == 20) {
                Glide().load(Api.getServerImagePath(app.getUserBean().getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);
            } else {
                Glide().load(Api.getServerImagePath(planBean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);
            }

            // Only the first row hides its divider, so dividers appear between rows and not above
            // the list.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("planNo", planBean.getPlanNo());
                // Plan type 20 opens the Wantgo detail screen and any other type the detail
                // activity, passing the plan number under the key "planNo", the same name as the
                // activity's extra field.
                startActivity(planBean.getType() == 20 ? RegisteredPeopleWantgoDetailActivity.class : RegisteredPeopleDetailsActivity.class, bundle);
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }
}
