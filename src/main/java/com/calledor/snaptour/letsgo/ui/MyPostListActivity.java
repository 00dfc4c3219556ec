/*
 * Shows the signed-in user's own posted plans as a list, or an empty-state panel with a write
 * button when there are none. onCreate sets the layout, then init attaches the adapter and
 * requests the list for the user number and getType(). The response callback fills itemList, which
 * PlanListAdapter reads for each row. getType() returns 10 in this class, and both the empty-state
 * button label and the write button's target screen depend on whether it equals 20. Tapping a row
 * opens TourDetailActivity for that row's plan number.
 */
package com.calledor.snaptour.letsgo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;
import com.calledor.snaptour.widget.SquareImageView;
import com.calledor.snaptour.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class MyPostListActivity extends BaseActivity {


    @BindView private TitleView titleView;
    @BindView private LinearLayout linearNoPost;
    @BindView private RecyclerView recyclerView;
    @BindView private Button btnLetsgoWrite;

    /**
     * Shared between the network callback, which refills it, and the adapter, which reads it by
     * position.
     */
    private ArrayList<Bean> itemList = new ArrayList<>();
    private PlanListAdapter adapter = new PlanListAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before init, because init and its callback use recyclerView,
        // linearNoPost and btnLetsgoWrite.
        setContentView(R.layout.activity_my_post_list);

        init();
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        Api.gets(Api.getService().getListOfMyPlan(1, -1, app.getUserNumber(), getType())
                , (success, call, response, res) -> {
                    // A failed call leaves the screen as it was: the empty panel is neither shown
                    // nor hidden and the list is not touched.
                    if (!success) return;

                    if (res.getEntity().getList().size() == 0) {
                        linearNoPost.setVisibility(View.VISIBLE);
                        // A type of 20 picks the wantgo label; any other type, including this
                        // class's 10, picks the letsgo label.
                        btnLetsgoWrite.setText(getType() == 20 ? R.string.new_wantgo_write : R.string.new_letsgo_write);
                        return;
                    }

                    linearNoPost.setVisibility(View.GONE);
                    // Clearing before adding replaces the rows rather than appending them to
                    // earlier ones.
                    itemList.clear();
                    itemList.addAll(res.getEntity().getList());
                    adapter.notifyDataSetChanged();
                });
    }

    @OnClick(R.id.btnLetsgoWrite)
    protected void clickLetsgoWrite(View view) {
        // Uses the same type test as the empty-state label, so the button's text and the screen it
        // opens always agree.
        startActivity(getType() == 20 ? WantgoAgreementActivity.class : LetsgoAgreementActivity.class);
    }

    /**
     * Protected, so a subclass can return another type, which changes the request, the button
     * label and the screen the button opens.
     */
    protected int getType() {
        return 10;
    }

    class PlanListHolder extends RecyclerView.ViewHolder {
        @BindView private SquareImageView imgLetsgo;
        @BindView private TextView txtLetsgoTitle;
        @BindView private LinearLayout linearRegisteredPeople;
        @BindView private TextView txtLetsgoDate;
        @BindView private TextView txtLocation;

        public PlanListHolder(View itemView) {
            super(itemView);
            // Binds this holder's annotated views from itemView; without this call the holder's
            // view fields stay null when a row is bound.
            PyxInjector.getInstance().execute(MyPostListActivity.this, this, itemView);
        }
    }

    public class PlanListAdapter extends RecyclerView.Adapter<PlanListHolder> {

        private Context mContext;

        @NonNull
        @Override
        public PlanListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_post_list, viewGroup, false);
            // Kept so onBindViewHolder can read strings and start activities; it is set on every
            // holder creation, and binding only happens after creation.
            mContext = viewGroup.getContext();
            return new PlanListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlanListHolder holder, int position) {
            final PlanBean planBean = itemList.get(position).getPlanBean();
            MemberBean memberBean = itemList.get(position).getMemberBean();

            // The plan's own image is used only when it is non-empty and the plan type is 10.
            // Otherwise the member's image is used, so a type 20 plan that has an image still
            // shows the member picture.
            if (!TextUtils.isEmpty(planBean.getImg1()) && planBean.getType().longValue() == 10L)
                Glide().asBitmap().load(Api.getServerImagePath(planBean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);
            else
                Glide().asBitmap().load(Api.getServerImagePath(memberBean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);

            // Produces text such as "[in-country label] nation area". A whereType of 1 selects
            // in_country, and every other value selects out_country.
            holder.txtLocation.setText(String.format(Locale.getDefault(), "[%s] %s %s"
                    , planBean.getWhereType() == 1 ? mContext.getString(R.string.in_country) : mContext.getString(R.string.out_country)
                    , planBean.getNation()
                    , planBean.getArea()));

            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                String dateString = String.format("%s ~ %s"
                        , getPlanDate(planBean.getStartDT())
                        , getPlanDate(planBean.getEndDT())
                );
                holder.txtLetsgoDate.setText(dateString);
                holder.txtLetsgoDate.setVisibility(View.VISIBLE);
            } else {
                // The date view must be hidden explicitly because holders are recycled and could
                // otherwise keep an earlier row's dates.
                holder.txtLetsgoDate.setVisibility(View.GONE);
            }

            holder.txtLetsgoTitle.setText(planBean.getTitle());

            // The listener captures this row's final planBean, so each row opens its own plan
            // number.
            holder.itemView.setOnClickListener(click -> {
                Intent intent = new Intent(mContext, TourDetailActivity.class);
                intent.putExtra("planNo", planBean.getPlanNo());
                mContext.startActivity(intent);
            });
        }

        /**
         * Turns the bean's time into a string and parses it back with RichUtils, then keeps only
         * month and day. For example, month 3, day 5 prints as 03.05 and the year is dropped.
         */
        private String getPlanDate(DateBean dateBean) {
            Date newDate = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
            SimpleDateFormat repstrdtformat = new SimpleDateFormat("MM.dd");
            return repstrdtformat.format(newDate);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
