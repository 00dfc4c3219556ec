/*
 * Shows the signed-in user's friends as a three-column grid of cards and opens a friend's profile
 * when one is tapped. The list is fetched again in every onResume, so coming back from a profile
 * or from the ban list screen shows fresh data. The response is converted by BeanUtils into
 * beanList, which the inner adapter reads for both its row count and each cell. Each ListHolder
 * binds its views through PyxInjector, and the title bar's next button leads to BanListActivity.
 */
package com.calledor.snaptour.more.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PagingBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.widget.AdjustableGridItemDecoration;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class FriendListActivity extends BaseActivity {

    @BindView private RecyclerView recyclerFriend;

    /**
     * Backing list for the adapter; getData replaces this reference rather than filling it in
     * place, and the adapter always reads the field at bind time.
     */
    private List<Bean> beanList = new ArrayList<>();
    /**
     * onCreate builds this in init before onResume first calls getData, so the adapter exists by
     * the time any response arrives.
     */
    RecyclerAdapter recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the grid each time the screen returns to
        // the foreground, at the cost of one request per resume.
        getData();
    }

    private void init(){
        RectF rectF = AdjustableGridItemDecoration.getRectFObject(BaseApplication.getContext(), 6, 30,6,0);
        // The decoration uses the same column count, 3, as the GridLayoutManager set below.
        AdjustableGridItemDecoration divider = new AdjustableGridItemDecoration(rectF, beanList, 3);
        recyclerAdapter = new RecyclerAdapter();

        recyclerFriend.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerFriend.addItemDecoration(divider);
        recyclerFriend.setAdapter(recyclerAdapter);

        // Enables the title bar's next action and routes it to the ban list screen.
        titleView.setNextEnabled(true);
        titleView.setOnTitleNextClickListener(()->{
            startActivity(BanListActivity.class);
        });
    }

    private void getData(){
        // Asks for the friends of the user given by app.getUserNumber(); the result arrives later
        // in the callback, not before getData returns.
        Call<Res<PagingBean<Bean>>> call = Api.getService().getListOfMyFriend(1, -1, app.getUserNumber());
        Api.gets(call, (success, call1, response, res) -> {
            // On failure the previous list stays on screen unchanged.
            if(!success) return;

            beanList.clear();
            // BeanUtils.conversionDataFromBean turns the entity's list into the Bean items the
            // adapter reads; the previous list is emptied by clear before this new one replaces
            // it.
            beanList = BeanUtils.conversionDataFromBean(res.getEntity().getList());
            // A full refresh, since the whole list was swapped.
            recyclerAdapter.notifyDataSetChanged();
        });
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.item_friend_list, parent, false);

            return new ListHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // Each Bean carries a MemberBean for display and a FriendBean whose key is read on
            // tap.
            MemberBean memberBean = beanList.get(position).getMemberBean();

            holder.txtNick.setText(memberBean.getNick());
            holder.txtUserInfo.setText(BeanUtils.getMemberInfoStringWithoutNick(memberBean));

            // A 6 dp corner radius converted to pixels with zero margin, so the rounding looks the
            // same at any density; at density 2.0 it is 12 px.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(RichUtils.dip2px(holder.itemView.getContext(), 6), 0);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_default_g)
                    .transform(transformation);
            // Loads the member's first image from the path built by Api.getServerImagePath,
            // showing bg_default_g until it arrives.
            Glide().load(Api.getServerImagePath(memberBean.getImg1()))
                    .apply(options)
                    .into(holder.imgFriend);

            // Opens ProfileActivity with the member number as an int and the friend key as a
            // string made by String.valueOf, so the profile screen must read the key with
            // getString.
            holder.itemView.setOnClickListener(v->{
                Bundle bundle = new Bundle();
                bundle.putInt("memNo", memberBean.getMemNo());
                bundle.putString("friendKey", String.valueOf(beanList.get(position).getFriendBean().getFriendKey()));
                startActivity(ProfileActivity.class, bundle);
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }

    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView private ImageView imgFriend;
        @BindView private TextView txtNick, txtUserInfo;

        public ListHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields above from views inside itemView.
            PyxInjector.getInstance().execute(FriendListActivity.this, this, itemView);
        }
    }


}
