/*
 * Compound view that shows a distance heading and a three-column grid of members from one distance
 * band. addAll sets the heading and puts the current user first when present. It then keeps only
 * members whose around-profile flag is 1, drops repeated member numbers and appends the rest to
 * itemList, which the adapter and the grid decoration both read. Tapping a cell reports its
 * position and member number to the listener from setOnItemClickListener.
 */
package com.calledor.snaptour.widget;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBaseBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.utils.BeanUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;
import pyxis.uzuki.live.richutilskt.widget.HTMLTextView;

public class AroundView extends LinearLayout implements GlideInterface {
    private PyxInjector injector = new PyxInjector();

    @BindView private RecyclerView recyclerMember;
    @BindView private HTMLTextView txtDistance;

    private ListAdapter adapter;
    /**
     * Passed by reference to AdjustableGridItemDecoration in init, so the spacing follows the list
     * as it grows.
     */
    private ArrayList<MemberBean> itemList = new ArrayList<>();
    private String mDistance;

    public interface OnItemClickListener { void onItemClick(int position, Object data); }
    @Nullable private OnItemClickListener onItemClickListener = null;

    public AroundView(Context context) {
        super(context);
        init();
    }

    public AroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void addAll(String distance, ArrayList<MemberBean> items){
        mDistance = distance;
        // The band "100~" gets a fixed over-100 km string; any other value is formatted into the
        // distance template.
        txtDistance.setHtmlText(!distance.equals("100~") ?
                String.format(getContext().getString(R.string.around_view_distance), distance) :
                getContext().getString(R.string.bigger_100km));

        MemberBean myBean = BaseApplication.getApplication(getContext()).getUserBean();

        List<MemberBean> sortItems = new ArrayList<>();
        // If the user's member number appears in items, the bean from the application goes first
        // instead of the list's copy, and every entry with that number is dropped from the rest.
        if(Stream.of(items).anyMatch(memberBean -> memberBean.getMemNo() == myBean.getMemNo())){
            List<MemberBean> others = Stream.of(items).filter(memberBean -> memberBean.getMemNo() != myBean.getMemNo()).toList();
            sortItems.add(myBean);
            sortItems.addAll(others);
        }else{
            sortItems.addAll(items);
        }

        // Filtering runs after reordering, so the user stays first only if their own bean has the
        // around flag set to 1. distinctBy keeps the first bean for each member number.
        List<MemberBean> list = Stream.of(sortItems)
                .filter(memberBean -> memberBean.getBoViewMyProfileAround() == 1)
                .distinctBy(MemberBaseBean::getMemNo)
                .toList();

        // New rows are appended after whatever earlier addAll calls left; nothing clears the list
        // here.
        itemList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public String getDistance(){
        return mDistance;
    }

    /**
     * Adapter Item Listener 설정
     */
    public void setOnItemClickListener(@NonNull OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Inflation and injection must come first, because recyclerMember is only bound after
     * injector.execute.
     */
    private void init(){
        inflate(getContext(), R.layout.view_around, this);
        injector.execute(getContext(), this, this);

        // The decoration halves each side: 6 left and right gives 3 per side, so neighbours sit 6
        // apart, and 30 top gives 15 between rows.
        RectF rectF = AdjustableGridItemDecoration.getRectFObject(getContext(), 6, 30, 6, 0);
        AdjustableGridItemDecoration itemDecoration = new AdjustableGridItemDecoration(rectF, itemList, 3);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        adapter = new ListAdapter();
        recyclerMember.addItemDecoration(itemDecoration);
        recyclerMember.setLayoutManager(layoutManager);
        recyclerMember.setAdapter(adapter);
    }

    /**
     * 리사이클러뷰 Adapter
     */
    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = RichUtils.inflate(parent.getContext(), R.layout.view_around_item, parent);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            MemberBean bean = itemList.get(position);
            holder.txtNick.setText(bean.getNick());
            String userInfo = BeanUtils.getMemberInfoStringWithoutNick(bean);
            holder.txtUserInfo.setText(userInfo);

            // The image is requested at 120 by 120 with 6 dp rounded corners, and bg_default_g is
            // shown until it loads.
            Glide().load(Api.getServerImagePath(bean.getImg1()))
                    .placeholder(R.drawable.bg_default_g)
                    .override(120, 120)
                    .apply(new RequestOptions()
                    .transform(new RoundedCornersTransformation(RichUtils.dip2px(holder.itemView.getContext(), 6), 0)))
                    .into(holder.imgAround);

            // The click handler is set only if a listener exists at bind time, so a listener set
            // later reaches only rows bound afterwards; the data passed is the member number.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    onItemClickListener.onItemClick(position, bean.getMemNo());
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }

    /**
     * ListAdapter ViewHolder
     */
    private class ListHolder extends RecyclerView.ViewHolder{
        @BindView private ImageView imgAround;
        @BindView private TextView txtNick;
        @BindView private TextView txtUserInfo;

        public ListHolder(View v) {
            super(v);
            PyxInjector.getInstance().execute(AroundView.this.getContext(), this, v);
        }
    }
}
