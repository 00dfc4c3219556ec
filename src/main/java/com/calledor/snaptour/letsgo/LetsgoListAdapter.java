/*
 * Shows a list of plans in a RecyclerView. Each row has an image, a location line, a start to end
 * date range and a title, and tapping a row opens TourDetailActivity for that plan number. The
 * adapter keeps the caller's list by reference and reads it on every bind. Holder views are filled
 * by PyxInjector using the context that onCreateViewHolder stores.
 */
package com.calledor.snaptour.letsgo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.widget.SquareImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class LetsgoListAdapter extends RecyclerView.Adapter<LetsgoListAdapter.LetsgoListHolder>
        implements GlideInterface {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so later changes the caller
     * makes to that list appear after the adapter is notified.
     */
    private ArrayList<Bean> itemList = new ArrayList<>();

    public LetsgoListAdapter(Context context, ArrayList<Bean> list) {
        this.mContext = context;
        this.itemList = list;
    }

    @NonNull
    @Override
    public LetsgoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_register_list, parent, false);
        // The parent's context replaces the one given to the constructor; string lookups, click
        // intents and holder injection all use it.
        mContext = parent.getContext();
        return new LetsgoListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LetsgoListHolder holder, int position) {
        // Every item must carry a PlanBean.
        PlanBean bean = itemList.get(position).getPlanBean();

        Glide().load(Api.getServerImagePath(bean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLetsgo);
        // whereType 1 selects the in_country label and any other value selects out_country, giving
        // text shaped like "[label] nation area".
        holder.txtLocation.setText(String.format(Locale.getDefault(), "[%s] %s %s", bean.getWhereType() == 1? mContext.getString(R.string.in_country): mContext.getString(R.string.out_country), bean.getNation(), bean.getArea()));

        // The literal "null ~ null" is shown when either date is missing.
        String date = "null ~ null";
        if (bean.getStartDT() != null && bean.getEndDT() != null) {
            date = String.format("%s ~ %s", getPlanDate(bean.getStartDT()), getPlanDate(bean.getEndDT()));
        }

        holder.txtLetsgoDate.setText(date);
        holder.txtLetsgoTitle.setText(bean.getTitle());
        // The listener captures this binding's bean, so a tap opens the plan that was bound most
        // recently to this row.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, TourDetailActivity.class);
            intent.putExtra("planNo", bean.getPlanNo());
            mContext.startActivity(intent);
        });
    }

    /**
     * Converts the time to a date string and parses it back to a Date, then formats it as
     * month.day; for example, the fifth of March becomes "03.05".
     */
    private String getPlanDate(DateBean dateBean) {
        Date date = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        return sdf.format(date);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Its fields are filled by the PyxInjector call in the constructor, not by findViewById.
     */
    class LetsgoListHolder extends RecyclerView.ViewHolder {

        @BindView
        private SquareImageView imgLetsgo;
        @BindView
        private TextView txtLocation;
        @BindView
        private TextView txtLetsgoDate;
        @BindView
        private TextView txtLetsgoTitle;
        @BindView
        private LinearLayout linearRegisteredPeople;

        public LetsgoListHolder(View itemView) {
            super(itemView);
            // Relies on mContext, which onCreateViewHolder sets just before it constructs the
            // holder.
            PyxInjector.getInstance().execute(mContext, this, itemView);
        }
    }
}
