/*
 * Shows a pull-to-refresh list of alerts for the user number held by app, fetched from the server
 * by getData and drawn row by row by the inner adapter. init sets up the layout manager, adapter
 * and refresh listener once the view exists but loads nothing itself, so rows appear only after
 * update() is called or the user pulls. The fragment's beanList is the shared state: getData swaps
 * in a new list and the adapter reads it for both count and binding. Each row's layout is chosen
 * by the alert's detail type and then its status, and friend-request rows can send accept or
 * reject calls through a shared click throttle.
 */
package com.calledor.snaptour.alert.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.calledor.snaptour.letsgo.ui.LetsgoListActivity;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.more.ui.FriendListActivity;
import com.calledor.snaptour.more.ui.QNAActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.utils.RelativeTimeUtil;
import com.calledor.snaptour.wantgo.ui.WantgoListActivity;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class AlertFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper whose inner RecyclerView holds the adapter; the wrapper itself is
     * hidden when a load returns no alerts.
     */
    @BindView private PullToRefreshRecyclerView recyclerAlert;

    @BindView private LinearLayout linearNoAlert;

    private RecyclerAdapter recyclerAdapter;

    /**
     * Starts empty so getItemCount reports 0 before the first load; getData replaces the reference
     * instead of mutating the list.
     */
    private List<Bean> beanList = new ArrayList<>();

    /**
     * Elapsed-realtime stamp of the last approve or reject click that got through, shared by every
     * row; starting at 0 lets the first click pass.
     */
    private long mLastClickTime = 0;

    /**
     * Minimum gap in milliseconds between approve or reject clicks; with a click let through at
     * 5000, a second at 5600 gives 600 < 1000 and is dropped, while one at 6200 gives 1200 and is
     * sent.
     */
    private long mLastAdvise = 1000;



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_alert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init touches recyclerAlert, so it runs here, once the fragment's view exists.
        init();
    }

    /**
     * Lets code outside the fragment reload the alerts by the same path a pull uses.
     */
    public void update() {
        getData();
    }

    private void init() {
        recyclerAdapter = new RecyclerAdapter();
        // A RecyclerView lays out no rows without a layout manager; this gives a vertical list.
        recyclerAlert.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerAlert.getRefreshableView().setAdapter(recyclerAdapter);
        recyclerAlert.setFriction(5.0f);
        // Each pull starts a fresh fetch; the listener's argument is ignored.
        recyclerAlert.setOnRefreshListener(base -> getData());
    }

    /**
     * On success the whole list is replaced and the adapter is fully redrawn. A failed call
     * changes nothing but ends the pull-to-refresh.
     */
    private void getData() {
        NyanCat.e("AlertFragment:: getData() requested");
        // The fixed arguments 1, -1 and -1 are sent together with the current status and the user
        // number; the result comes back in the callback below.
        Api.gets(Api.getService().getListOfAlertForDefault(1, -1, -1, Api.getStatus(), app.getUserNumber()),
                getActivity(), (success, call, response, res) -> {
                    if (!success) {
                        recyclerAlert.onRefreshComplete();
                        return;
                    }
                    // Only the reference changes here, so the adapter shows the new rows once
                    // notifyDataSetChanged is called.
                    beanList = BeanUtils.conversionDataFromBean(res.getEntity().getList());
                    // An empty result hides the whole pull-to-refresh view, while any non-empty
                    // result shows it again.
                    recyclerAlert.setVisibility(beanList.size() == 0 ? View.GONE : View.VISIBLE);
                    recyclerAdapter.notifyDataSetChanged();
                    // Ending the refresh is posted to the view's queue so it runs after this
                    // callback returns, whereas the failure branch ends it at once.
                    recyclerAlert.post(() -> recyclerAlert.onRefreshComplete());
                });
    }

    /**
     * Views are recycled, so each branch of onBindViewHolder sets the visibility of every section
     * it uses rather than relying on defaults.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_alert, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // position stays below beanList.size(), since that is the count getItemCount reports.
            final Bean bean = beanList.get(position);

            holder.txtAlertTitle.setText(bean.getAlertBean().getTitle());
            // The same relative-time text goes into two views.
            String time = RelativeTimeUtil.convert(getActivity(), bean.getAlertBean().getRegDT().getTime());
            holder.txtAlertTime.setText(time);
            holder.txtAlertTime2.setText(time);

            // 1이면 읽음
            if (bean.getAlertBean().getBoRead() == 0) {
                // not read
                holder.imgNew.setVisibility(View.VISIBLE);

            } else {
                holder.imgNew.setVisibility(View.GONE);
            }

            // Detail types other than 10, 20 and 30 set nothing, so such a row keeps whatever
            // visibility, text and listeners its recycled holder had.
            switch (bean.getAlertBean().getDetailType()) {
                case 10: // friend request
                    holder.linearUserInfo.setVisibility(View.VISIBLE);
                    holder.linearBoardName.setVisibility(View.GONE);

                    // Without a member bean, the user info, score, image and image listener keep
                    // the recycled holder's previous values.
                    if (bean.getMemberBean() != null) {
                        holder.txtUserInfo.setText(BeanUtils.getMemberInfoStringWithoutNick(bean.getMemberBean()));
                        // A score of 0 is shown as "0"; any other score uses getScoreStr.
                        holder.txtScore.setText(bean.getMemberBean().getScore() == 0 ? "0" : String.valueOf(bean.getMemberBean().getScoreStr()));
                        Glide().load(Api.getServerImagePath(bean.getMemberBean().getImg1())).placeholder(R.drawable.bg_default_circle).apply
                                (new RequestOptions().circleCrop()).into(holder.imgProfile);
                        holder.imgProfile.setOnClickListener(v -> {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            intent.putExtra("memNo", bean.getMemberBean().getMemNo());
                            startActivity(intent);
                        });

                    }

                    // Status 30 shows only the spacer view, 20 a grey link to the friend list, 10
                    // the approve and reject buttons; any other status leaves the button area as
                    // it was.
                    switch (bean.getAlertBean().getStatus()) {
                        case 30:
                            holder.linearApproveReject.setVisibility(View.GONE);
                            holder.btnGoAny.setVisibility(View.GONE);
                            holder.txtResult.setVisibility(View.GONE);
                            holder.viewNoButton.setVisibility(View.VISIBLE);
                            break;

                        case 20:
                            holder.btnGoAny.setVisibility(View.VISIBLE);
                            holder.txtResult.setVisibility(View.GONE);
                            holder.linearApproveReject.setVisibility(View.GONE);
                            holder.viewNoButton.setVisibility(View.GONE);
                            holder.btnGoAny.setText(getString(R.string.my_friend_list));
                            holder.btnGoAny.setTextColor(Color.parseColor("#999999"));
                            holder.btnGoAny.setOnClickListener(v -> startActivity(FriendListActivity.class));
                            break;

                        case 10:
                            waitFriendRequest(holder, bean);
                            break;
                    }

                    break;

                case 20: // board list
                    holder.linearBoardName.setVisibility(View.VISIBLE);
                    holder.linearUserInfo.setVisibility(View.GONE);
                    holder.txtResult.setVisibility(View.GONE);
                    holder.linearApproveReject.setVisibility(View.GONE);
                    holder.viewNoButton.setVisibility(View.GONE);
                    holder.btnGoAny.setText(getString(R.string.look_register_list));
                    if (bean.getPlanBean() != null) {
                        // Status 30 hides the button even though the switch below still gives it a
                        // listener.
                        holder.btnGoAny.setVisibility(bean.getAlertBean().getStatus() == 30 ? View.GONE : View.VISIBLE);
                        holder.txtBoardName.setText(bean.getPlanBean().getTitle());
                        Glide().load(Api.getServerImagePath(bean.getPlanBean().getImg1())).placeholder(R.drawable
                                .bg_default_circle).apply(new RequestOptions().circleCrop()).into(holder.imgProfile);
                        holder.imgProfile.setOnClickListener(v -> {
                            Intent intent = new Intent(getActivity(), TourDetailActivity.class);
                            intent.putExtra("planNo", bean.getPlanBean().getPlanNo());
                            // Started through the host activity with request code 756, so the
                            // result goes to the activity's onActivityResult and not to this
                            // fragment's.
                            getActivity().startActivityForResult(intent, 756);
                        });

                        switch (bean.getAlertBean().getStatus()) {
                            case 30:
                            case 20:
                                // Plan type 10 opens LetsgoListActivity and any other type opens
                                // WantgoListActivity.
                                holder.btnGoAny.setOnClickListener(v -> startActivity(bean.getPlanBean().getType() == 10L ? LetsgoListActivity.class : WantgoListActivity.class));
                                break;
                            case 10: // bring apply list
                                holder.btnGoAny.setOnClickListener(v -> {
                                    Bundle bundle = new Bundle();
                                    // Same target as above, but with isRegisteredMode set to 1.
                                    bundle.putInt("isRegisteredMode", 1);
                                    startActivity(bean.getPlanBean().getType() == 10L ? LetsgoListActivity.class : WantgoListActivity.class, bundle);
                                });
                                break;
                        }
                    }
                    break;

                case 30:   // qna alert
                    holder.linearBoardName.setVisibility(View.VISIBLE);
                    holder.linearUserInfo.setVisibility(View.GONE);
                    holder.btnGoAny.setVisibility(View.VISIBLE);
                    holder.btnGoAny.setTextColor(Color.parseColor("#999999"));
                    holder.txtResult.setVisibility(View.GONE);
                    holder.viewNoButton.setVisibility(View.GONE);
                    holder.linearApproveReject.setVisibility(View.GONE);
                    holder.btnGoAny.setText(getString(R.string.look_qna_list));
                    // This listener is replaced by the one set a few lines below, so a tap opens
                    // QNAActivity with isDoneMode set to 1.
                    holder.btnGoAny.setOnClickListener(view -> startActivity(QNAActivity.class));
                    holder.txtBoardName.setText("");
                    // The fixed icon and the null listener clear an image and click action left
                    // over from a recycled row.
                    holder.imgProfile.setImageResource(R.drawable.icon_faq);
                    holder.imgProfile.setOnClickListener(null);
                    holder.btnGoAny.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("isDoneMode", 1);
                        startActivity(QNAActivity.class, bundle);
                    });
                    break;
            }
        }

        /**
         * If the bean or its member is missing, nothing is changed, so the holder keeps its
         * previous layout and listeners.
         */
        private void waitFriendRequest(ListHolder holder, final Bean bean) {
            if(bean == null || bean.getMemberBean() == null) return;

            holder.linearApproveReject.setVisibility(View.VISIBLE);
            holder.btnGoAny.setVisibility(View.GONE);
            holder.txtResult.setVisibility(View.GONE);
            holder.viewNoButton.setVisibility(View.GONE);

            holder.btnApprove.setOnClickListener(v -> {
                // The throttle is shared by approve and reject on all rows, so a click on any row
                // blocks clicks on every row for the next second.
                if(SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // The callback does not check success: the buttons are hidden, the approve message
                // is shown and the list is reloaded in either case.
                Api.get(Api.getService().acceptFriend(bean.getMemberBean().getMemNo(), app.getUserNumber(), bean
                        .getAlertBean().getAlertNo()), (success, call, response, res) -> {
                    holder.linearApproveReject.setVisibility(View.GONE);
                    holder.txtResult.setVisibility(View.VISIBLE);
                    holder.txtResult.setText(getString(R.string.friend_approve_complete));
                    // getData replaces beanList and redraws every row from the server's fresh
                    // data.
                    getData();
                });
            });


            holder.btnReject.setOnClickListener(v -> {
                if(SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                Api.get(Api.getService().rejectFriend(bean.getMemberBean().getMemNo(), app
                        .getUserNumber(), bean
                        .getAlertBean().getAlertNo()), (success, call, response, res) -> {
                    // Same handling as approve, with the reject message and no check of success.
                    holder.linearApproveReject.setVisibility(View.GONE);
                    holder.txtResult.setVisibility(View.VISIBLE);
                    holder.txtResult.setText(getString(R.string.friend_reject_complete));
                    getData();
                });
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current beanList, so it reflects the latest getData result only after
            // notifyDataSetChanged.
            return beanList.size();
        }
    }

    /**
     * Its fields are filled by PyxInjector from the row view and are null until the constructor's
     * injection call runs.
     */
    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView ImageView imgNew;

        @BindView TextView txtAlertTitle;
        @BindView TextView txtAlertTime;
        @BindView TextView txtAlertTime2;

        @BindView LinearLayout linearBoardName;

        @BindView LinearLayout linearUserInfo;
        @BindView TextView txtUserInfo;
        /**
         * The same image view shows a member photo, a plan image or the FAQ icon, depending on the
         * detail type.
         */
        @BindView ImageView imgProfile;     // 모든 아이템의 이미지 프로필.
        @BindView TextView txtBoardName;
        @BindView TextView txtScore;

        @BindView LinearLayout linearApproveReject;

        @BindView Button btnApprove;
        @BindView Button btnReject;
        @BindView Button btnGoAny;
        @BindView TextView txtResult;
        @BindView View viewNoButton;
        @BindView View viewLine;


        public ListHolder(View itemView) {
            super(itemView);
            // Binds this holder's @BindView fields from itemView; it runs before the holder is
            // returned, so onBindViewHolder can use the fields.
            PyxInjector.getInstance().execute(getActivity(), this, itemView);
        }
    }
}
