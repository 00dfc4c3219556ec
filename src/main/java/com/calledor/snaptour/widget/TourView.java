/*
 * Shows a date heading above a two-column grid of plan cards, each built from a Bean's plan and
 * member data. Items are appended through addAll into itemList, which the adapter reads and which
 * is also handed to the grid item decoration, so both work from the same list. Binding loads
 * images through the Glide requests of this view and reports taps to an optional listener with the
 * row position and plan number.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.base.module.GlideInterfaceHelper;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.DateBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.GlideRequests;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.richutilskt.widget.CombinedTextView;

public class TourView extends LinearLayout implements GlideInterface {
    public interface OnItemClickListener {
        void onItemClick(int position, Object object);
    }

    private PyxInjector injector = new PyxInjector();

    /**
     * Only grows: addAll appends, and no code here removes items, so repeated calls accumulate
     * cards.
     */
    private ArrayList<Bean> itemList = new ArrayList<>();
    private ListAdapter adapter;

    @BindView
    private RecyclerView recyclerView;

    @BindView
    private TextView txtDate;

    @Nullable
    private OnItemClickListener onItemClickListener = null;

    public TourView(Context context) {
        super(context);
        init();
    }

    public TourView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The date replaces the heading text, the beans are added after the existing ones, and then
     * the whole grid is redrawn.
     */
    public void addAll(String date, Collection<Bean> beanCollection) {
        txtDate.setText(date);
        itemList.addAll(beanCollection);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(@NonNull OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    private void init() {
        inflate(getContext(), R.layout.tour_view, this);
        // Must run after inflate and before the RecyclerView is used, since it fills the bound
        // recyclerView and txtDate fields.
        injector.execute(getContext(), this, this);
        RectF iconRect = AdjustableGridItemDecoration.getRectFObject(getContext(), 20, 30, 20, 0);
        // Two columns, matching the column count given to the item decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new ListAdapter();
        AdjustableGridItemDecoration adjustableGridItemDecoration = new AdjustableGridItemDecoration(iconRect, itemList, 2);
        recyclerView.addItemDecoration(adjustableGridItemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public GlideRequests Glide() {
        return GlideInterfaceHelper.Glide(this);
    }

    @Override
    public void pauseRequest() {
        GlideInterfaceHelper.pauseRequest(this);
    }

    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView
        private SelectableRoundedImageView imgLocation;

        @BindView
        private ImageView imgProfile;

        @BindView
        private TextView txtDate;

        @BindView
        private OutlineTextView txtLocation;

        @BindView
        private CombinedTextView txtProfile;

        public ListHolder(View itemView) {
            super(itemView);

            // Fills the holder's annotated fields from this item view rather than from the outer
            // TourView.
            PyxInjector.getInstance().execute(getContext(), this, itemView);
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = RichUtils.inflate(parent.getContext(), R.layout.tour_view_item);

            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            PlanBean planBean = itemList.get(position).getPlanBean();

            // A plan type of 20 hides the profile image but keeps its space, so the card layout
            // does not shift.
            if (planBean.getType().longValue() == 20L) {
                holder.imgProfile.setVisibility(View.INVISIBLE);
            } else {
                holder.imgProfile.setVisibility(View.VISIBLE);
            }

            MemberBean memberBean = itemList.get(position).getMemberBean();

            // Joins nation and area with a single space, formatted with the default locale.
            String locationNation = String.format(Locale.getDefault(), "%s %s", planBean.getNation(), planBean.getArea());

            holder.txtLocation.setText(locationNation);

            holder.txtProfile.setTextPrimary(memberBean.getNick());
            String memberInfo = BeanUtils.getMemberInfoStringWithoutNick(memberBean);
            holder.txtProfile.setTextSecondary(memberInfo);

            // Both dates are needed; if either is missing the date line is hidden but still takes
            // its space.
            if (planBean.getStartDT() != null && planBean.getEndDT() != null) {
                holder.txtDate.setVisibility(View.VISIBLE);
                String date = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
                holder.txtDate.setText(date);
            } else {
                holder.txtDate.setVisibility(View.INVISIBLE);
            }

            // The plan's own image is used only for type 10 plans that have one; in every other
            // case the member's image is loaded, with the grey placeholder shown while loading.
            if (!TextUtils.isEmpty(planBean.getImg1()) && planBean.getType().longValue() == 10L) {
                Glide().asBitmap().load(Api.getServerImagePath(planBean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLocation);
            } else {
                Glide().asBitmap().load(Api.getServerImagePath(memberBean.getImg1())).placeholder(R.drawable.bg_default_g).into(holder.imgLocation);
            }

            /* null check */

            if (!TextUtils.isEmpty(memberBean.getImg1()) && planBean.getImg1() != null && !planBean.getImg1().equals("deleted")) {
                // The member photo is shown circle-cropped only when the member has an image and
                // the plan image is present and not "deleted"; otherwise the default circle
                // drawable is loaded.
                Glide().load(Api.getServerImagePath(memberBean.getImg1())).placeholder(R.drawable.bg_default_circle).apply(RequestOptions.circleCropTransform()).into(holder.imgProfile);
            } else {
                Glide().load(R.drawable.bg_default_circle).apply(RequestOptions.circleCropTransform()).into(holder.imgProfile);
            }

            // The listener is checked at bind time, so rows bound before setOnItemClickListener
            // get no click handler until they are bound again; the captured position and plan
            // number are the ones from this bind.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    onItemClickListener.onItemClick(position, planBean.getPlanNo());
                 });
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * Turns the time into a date string, parses it back, and formats month and day, so March 7
     * becomes 03.07; the formatter uses the default locale.
     */
    private String getPlanDate(DateBean date) {
        Date parsed = RichUtils.parseDate(RichUtils.asDateString(date.getTime()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd");
        return simpleDateFormat.format(parsed);
    }
}
