/*
 * Dialog listing the user's plans of one type. show opens it, requests the list for
 * BaseApplication's user number, refills itemList and redraws. A row tap stores its index in
 * mSelectedPos and redraws, which highlights that row and switches Select to its active
 * background. Select returns the Bean at that index after dismissing. The adapter, the fetch
 * callback and the Select handler all share itemList and mSelectedPos.
 */
package com.calledor.snaptour.dialog.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseDialog;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.widget.SquareImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.impl.F1;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Loads my plans of the given type, highlights the tapped row, and returns the chosen Bean on
 * Select.
 */
public class DialogPlanList extends BaseDialog {

    @BindView
    private RecyclerView recyclerView;

    @BindView
    private Button btnCancel;

    @BindView
    private Button btnSelect;

    /**
     * Single list instance shared by the adapter, the fetch callback and Select; it is refilled
     * and never reassigned.
     */
    private ArrayList<Bean> itemList = new ArrayList<>();
    private PlanListAdapter adapter = new PlanListAdapter();

    /**
     * Index into itemList of the tapped row; -1 means nothing is picked.
     */
    private int mSelectedPos = -1;

    public DialogPlanList(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_letsgo_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Listeners are set right after the request starts, so Select can be tapped before data
     * arrives. It stays inert while mSelectedPos is -1.
     */
    public void show(int type, F1<Bean> onClick) {
        super.show();

        BaseApplication application = BaseApplication.getApplication(getContext());
        Api.gets(Api.getService().getListOfMyPlan(1, -1, application.getUserNumber(), type), (success, call, response, res) -> {
            // A failed request leaves the list and selection as they were.
            if (!success) return;

            // Refills the same list instance the adapter reads instead of replacing it. A pick
            // made in the old list is dropped with it.
            itemList.clear();
            itemList.addAll(res.getEntity().getList());

            mSelectedPos = -1;
            // Redraws with no selection, so Select shows the gray background and no row is
            // highlighted.
            bindData();
        });

        btnSelect.setOnClickListener(v -> {
            // Ignored until a row has been tapped.
            if (mSelectedPos == -1) return;

            dismiss();
            // Dismisses before handing the chosen Bean to the callback; the index is valid because
            // a refill resets it to -1.
            onClick.invoke(itemList.get(mSelectedPos));
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Select's background mirrors whether a row is picked. notifyDataSetChanged rebinds every row,
     * so the previous highlight is cleared as the new one is drawn.
     */
    private void bindData() {
        if (mSelectedPos != -1) {
            btnSelect.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            btnSelect.setBackgroundResource(R.drawable.btn_gray_selector);
        }
        adapter.notifyDataSetChanged();
    }


    private class PlanListAdapter extends RecyclerView.Adapter<LetsgoListHolder> {

        @NonNull
        @Override
        public LetsgoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_plan_dialog, parent, false);
            return new LetsgoListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull LetsgoListHolder holder, int position) {
            // Each Bean supplies both a plan and its member, and both are read for the row.
            PlanBean planBean = itemList.get(position).getPlanBean();
            MemberBean memberBean = itemList.get(position).getMemberBean();

            /**
             * Profile Image
             */
            if (!TextUtils.isEmpty(planBean.getImg1()) && planBean.getType() == 10) {
                // The plan's own img1 is used only when it is non-empty and the plan type is 10.
                // In every other case the member's img1 is loaded.
                Glide()
                        .asBitmap()
                        .load(Api.getServerImagePath(planBean.getImg1()))
                        .placeholder(R.drawable.bg_default_g)
                        .into(holder.imgLetsgo);
            } else {
                Glide()
                        .asBitmap()
                        .load(Api.getServerImagePath(memberBean.getImg1()))
                        .placeholder(R.drawable.bg_default_g)
                        .into(holder.imgLetsgo);
            }

            /**
             * Word : Location
             */
            holder.txtLocation.setText(String.format(Locale.getDefault(),
                    "[%s] %s %s",
                    planBean.getWhereType() == 1 ? getContext().getString(R.string.in_country) : getContext().getString(R.string.out_country),
                    planBean.getNation(),
                    planBean.getArea()
                    )
            );

            /**
             * Word : date
             */
            String date = "";
            // The date range shows only when both ends exist. Otherwise the empty string
            // overwrites any text left in a recycled row.
            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                // Gives e.g. "03.05 ~ 03.09"; the year is not shown.
                date = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
            }
            holder.txtLetsgoDate.setText(date);

            /**
             * Word : Title
             */
            holder.txtLetsgoTitle.setText(planBean.getTitle());

            /**
             * Register list
             */
            if (mSelectedPos == position)
                holder.linearRegisterList.setBackgroundColor(Color.parseColor("#eeeeee"));
            else
                holder.linearRegisterList.setBackgroundColor(Color.parseColor("#ffffff"));

            /**
             * Event
             */
            holder.itemView.setOnClickListener(v -> {
                // The position captured at bind time is valid because every change to itemList or
                // the selection goes through notifyDataSetChanged.
                mSelectedPos = position;
                bindData();
            });

        }

        /**
         * Turns the bean's time into a string and parses it back with RichUtils, then formats it
         * as month.day, so 5 March gives "03.05".
         */
        private String getPlanDate(DateBean dateBean) {
            Date date = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
            // A new formatter per call with the default locale.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            return format.format(date);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Holder whose view fields are filled by PyxInjector from the row view when constructed.
     */
    public class LetsgoListHolder extends RecyclerView.ViewHolder {

        @BindView
        private SquareImageView imgLetsgo;

        @BindView
        private LinearLayout linearRegisterList;

        @BindView
        private TextView txtLetsgoTitle;

        @BindView
        private TextView txtLetsgoDate;

        @BindView
        private TextView txtLocation;

        public LetsgoListHolder(View v) {
            super(v);
            // Uses the dialog's context, since the holder is an inner class of the dialog.
            PyxInjector.getInstance().execute(getContext(), this, v);
        }


    }
}
