/*
 * Fetches the current user's list of banned members and shows each one with photo, nickname,
 * details and a ban-off button. The title, layout manager and adapter are set only after the fetch
 * succeeds. Pressing ban-off asks for confirmation, calls the server, and on success removes that
 * row from the shared beanList and redraws the list.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.utils.BeanUtils;

import java.util.List;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class BanListActivity extends BaseActivity {

    @BindView
    private RecyclerView recyclerBan;

    /**
     * Null until the first successful fetch; the adapter that reads it is created only after that,
     * so getItemCount never runs against null.
     */
    private List<Bean> beanList;
    private RecyclerAdapter recyclerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ban_list);

        init();
    }

    /**
     * Everything below happens inside the success callback; after a failed fetch no title is set
     * and the list gets no adapter.
     */
    private void init() {
        Api.gets(
                Api.getService().getListOfMyBanMember(1, -1, app.getUserNumber()),
                (success, call, response, res) -> {

            if (!success)
                return;

            titleView.setTitle(getString(R.string.ban_list));

            beanList = BeanUtils.conversionDataFromBean(res.getEntity().getList());

            recyclerAdapter = new RecyclerAdapter();
            recyclerBan.setLayoutManager(new LinearLayoutManager(this));
            recyclerBan.setAdapter(recyclerAdapter);
        });
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BanListActivity.this)
                    .inflate(R.layout.item_ban_list, parent, false);

            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            Bean bean = beanList.get(position);

            // The stored image path is always turned into a server URL; the grey default shows
            // while it loads.
            Glide().load(Api.getServerImagePath(bean.getMemberBean().getImg1()))
                    .placeholder(R.drawable.bg_default_g)
                    .into(holder.imgUser);

            holder.txtNick.setText(bean.getMemberBean().getNick());
            holder.txtUserInfo.setText(BeanUtils.getMemberInfoStringWithoutNick(bean.getMemberBean()));

            // The confirm dialog stands between the tap and the server call; a cancelled dialog
            // sends nothing.
            holder.btnBanOff.setOnClickListener(view -> {
                DialogConfirm.show(BanListActivity.this,
                        R.string.ban_off, R.string.ban_off_content, false, () -> {

                            // The same banMember call, here with 0 as its last argument, is what a
                            // confirmed ban-off sends, with the member's number and the current
                            // user's number.
                            Api.get(Api.getService().banMember(bean.getMemberBean().getMemNo(), app.getUserNumber(), 0),
                                    (success, call, response, res) -> {

                                        // A failed call returns here, so the row stays in the
                                        // list.
                                        if (!success)
                                            return;

                                        Toast.makeText(app, R.string.ban_list_revert_ban, Toast.LENGTH_SHORT).show();
                                        beanList.remove(position);
                                        recyclerAdapter.notifyDataSetChanged();
                                    });

                        });
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView
        private ImageView imgUser;

        @BindView
        private TextView txtNick;

        @BindView
        private TextView txtUserInfo;

        @BindView
        private Button btnBanOff;

        /**
         * A plain RecyclerView.ViewHolder gets no injection, so the constructor binds the
         * annotated fields from itemView itself.
         */
        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(BanListActivity.this, this, itemView);
        }
    }
}
