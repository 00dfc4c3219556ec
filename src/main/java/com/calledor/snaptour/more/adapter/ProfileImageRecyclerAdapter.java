/*
 * Loads a list of profile image strings into cells for a spanned grid. The first cell spans two
 * columns and two rows, and every other cell takes one. Each string loads as a URL as it stands,
 * or is first turned into a server image URL. Glide then draws it with rounded corners and a
 * fallback icon.
 */
package com.calledor.snaptour.more.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseRecyclerViewAdapter;
import com.calledor.snaptour.base.BaseRecyclerViewHolder;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.utils.GlideApp;
import com.arasthel.spannedgridlayoutmanager.SpanLayoutParams;
import com.arasthel.spannedgridlayoutmanager.SpanSize;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ProfileImageRecyclerAdapter extends BaseRecyclerViewAdapter<String, ProfileImageRecyclerAdapter.ItemViewHolder> {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_image, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileImageRecyclerAdapter.ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Position 0 gets a 2x2 span and every later position gets 1x1; positions 0, 1 and 2 come
        // out as 2x2, 1x1 and 1x1.
        int width = (position == 0) ? 2 : 1;
        int height = (position == 0) ? 2 : 1;
        holder.itemView.setLayoutParams(new SpanLayoutParams(new SpanSize(width, height)));

        String imgUrl = getItem(position);

        // A string that is already a valid URL is used as it stands; anything else, such as a bare
        // server path, goes through Api.getServerImagePath first.
        if (!URLUtil.isValidUrl(imgUrl))
            imgUrl = Api.getServerImagePath(getItem(position));

        // The same icon stands in while loading, on a failed load and for a null model; the corner
        // radius is 4dp, converted to pixels for this screen, with a margin of 0.
        GlideApp.with(holder.getImageView())
                .load(imgUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ico_pro)
                        .error(R.drawable.ico_pro)
                        .fallback(R.drawable.ico_pro)
                        .transform(new RoundedCornersTransformation(RichUtils.dip2px(holder.itemView.getContext(), 4), 0)))
                .into(holder.getImageView());
    }

    class ItemViewHolder extends BaseRecyclerViewHolder {

        @BindView
        private ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

}
