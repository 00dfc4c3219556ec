/*
 * Shows one plan and the members who applied to it, and lets the viewer approve or reject each
 * pending applicant and open a chat for the plan. init loads the plan and fills the header, then
 * on the UI thread calls getListOfMemberForYourSubmit, which loads the applicants, counts
 * approvals and finally calls bindingChat to set up the chat button. planBean, beanList,
 * agreeCount and submitedList are written by these network callbacks and read later by the adapter
 * and click handlers, so they hold whatever the latest response stored. An approve or reject
 * re-runs init, which rebuilds this whole chain.
 */
package com.calledor.snaptour.letsgo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.Stream;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.chat.PlanChatTool;
import com.calledor.snaptour.chat.ui.ChatRoomActivity;
import com.calledor.snaptour.data.model.GoogleAnalyticsType;
import com.calledor.snaptour.dialog.ui.DialogConfirm;
import com.calledor.snaptour.main.ui.TourDetailActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.ManyBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PlanBean;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.utils.BeanUtils;
import com.calledor.snaptour.wantgo.ui.WantgoAgreementActivity;
import com.calledor.snaptour.widget.TitleView;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class RegisteredPeopleDetailsActivity extends BaseActivity {
    @BindView private Button btnLetsgoWrite;
    @BindView private Button btnChat;

    @BindView private TextView txtLetsgoDate;
    @BindView private TextView txtLetsgoTitle;
    @BindView private TextView txtLocation;
    @BindView private TextView txtRecuritPeople;
    @BindView private TextView txtApproved;
    @BindView private TextView txtSubmitedMember;

    @BindView private ImageView imgLetsgo;

    @BindView private LinearLayout linearNoPost;
    @BindView private LinearLayout linearMyPost;
    @BindView private LinearLayout linearRegisteredPeople;
    @BindView private LinearLayout linearNoPeople;

    @BindView private RecyclerView recyclerRegisteredPeople;

    @BindView private TitleView titleView;

    /**
     * Plan number injected from the launching intent's extras; init uses it to request the plan.
     */
    @Extra private int planNo;

    private PlanBean planBean;
    private int agreeCount;
    private String dateString;
    /**
     * Filled only by bindingChat and passed to the chat starter, so it stays empty until that
     * response arrives.
     */
    private List<MemberBean> submitedList = new ArrayList<>();
    private List<Bean> beanList = new ArrayList<>();
    /**
     * mLastClickTime and mLastAdvise form one debounce clock shared by the chat, approve and
     * reject buttons: a click is ignored when it lands less than 1000 ms after the last accepted
     * one, e.g. accepted at 5000, ignored at 5600, accepted again at 6000 since 6000 - 5000 is not
     * below 1000.
     */
    private long mLastClickTime = 0;
    private long mLastAdvise = 1000;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_list);

        init();
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the chat room that startChat opens.
        PlanChatTool.releaseLock(planBean); // Chat에서 나갈 시 Plan에 대한 Lock 상태를 해제해준다.
    }

    private void init() {
        // Requests the plan with the current user's number; on failure nothing on screen changes,
        // and this is also the reload path after an approve or reject.
        Api.gets(Api.getService().getPlanCooked(planNo, app.getUserNumber()), this, (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }
            planBean = res.getEntity().getPlanBean();
            PlanChatTool.releaseLock(planBean);
            // getType is 10 in this class, so the plan's own image is shown; a type of 20 shows
            // the current user's image instead.
            if (getType() == 20) {
                Glide().load(Api.getServerImagePath(app.getUserBean().getImg1())).placeholder(R.drawable.bg_default_g).into(imgLetsgo);
            } else {
                Glide().load(Api.getServerImagePath(planBean.getImg1())).placeholder(R.drawable.bg_default_g).into(imgLetsgo);
            }

            // whereType 1 selects the domestic label and any other value the overseas one,
            // followed by the nation.
            txtLocation.setText(String.format(Locale.getDefault(), "[%s] %s", (planBean.getWhereType() == 1) ? getString(R.string.in_country) : getString(R.string.out_country), planBean.getNation()));
            txtLetsgoTitle.setText(planBean.getTitle());
            // The date range needs both ends, e.g. "03.05 ~ 03.12"; with either missing the date
            // view is hidden.
            if(planBean.getStartDT() != null && planBean.getEndDT() != null) {
                dateString = String.format("%s ~ %s", getPlanDate(planBean.getStartDT()), getPlanDate(planBean.getEndDT()));
                txtLetsgoDate.setText(dateString);
            } else {
                txtLetsgoDate.setVisibility(View.GONE);
            }
            txtRecuritPeople.setText(String.valueOf(planBean.getNPlanPerson()));

            // Posted to the UI thread because the next step creates the adapter and changes view
            // visibility.
            RichUtils.runOnUiThread(() -> getListOfMemberForYourSubmit(planBean));
        });

        titleView.setTitle(getString(R.string.registered_people));
    }

    //신청한 멤버 정보 호출
    private void getListOfMemberForYourSubmit(PlanBean bean) {
        // Each call attaches a new adapter, which reads the beanList field and so shows the
        // previous list until the response below replaces it.
        RecyclerAdapter adapter = new RecyclerAdapter();
        recyclerRegisteredPeople.setLayoutManager(new LinearLayoutManager(this));
        recyclerRegisteredPeople.setAdapter(adapter);
        linearRegisteredPeople.setVisibility(View.VISIBLE);

        Api.gets(Api.getService().getListOfMemberForYourSubmit(1, -1, app.getUserNumber(), bean.getPlanNo(), -1), (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }
            // Counts entries whose ManyBean status is 100; statuses 10, 100, 20, 100 give 2. The
            // adapter compares this with the planned headcount.
            agreeCount = (int) Stream.of(res.getEntity().getList()).map(Bean::getManyBean).filter(x -> x.getStatus() == 100).count();
            // beanList is replaced by a new list, then the adapter is told to redraw from it.
            beanList = BeanUtils.conversionDataFromBean(res.getEntity().getList());
            adapter.notifyDataSetChanged();
            linearNoPeople.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE);
            txtApproved.setText(String.valueOf(agreeCount));
            txtSubmitedMember.setText(String.format(Locale.getDefault(), getString(R.string.registered_people_count), beanList.size()));
            // The chat button is set up only after the applicant list has loaded.
            bindingChat(bean);
        });
    }

    private void bindingChat(PlanBean bean) {
        // Asks for the plan's members with status 100; the result becomes the chat participant
        // list.
        Api.gets(Api.getService().getListOfMemberForPlanSubmit(bean.getPlanNo(), 100), this, (isSuccess, call, response, res) -> {
            if (!isSuccess) {
                return;
            }
            submitedList = BeanUtils.conversionDataList(res.getEntity());

            // With an empty list the button is disabled and its label changed; the listener below
            // is attached in both cases.
            if (submitedList.size() < 1) { // 신청한 사람이 없는경우
                btnChat.setEnabled(false);
                btnChat.setText(R.string.tour_detail_chat_not_available);
            } else {
                btnChat.setEnabled(true);
                btnChat.setText(R.string.tour_detail_chat);
            }

            btnChat.setOnClickListener(v -> startChat());
        });
    }

    @OnClick(R.id.btn_myPost)
    private void clickMyPost(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("planNo", planBean.getPlanNo());
        startActivity(TourDetailActivity.class, bundle);
    }

    @OnClick(R.id.btn_letsgo_write)
    private void clickLetsgoWrite(View v) {
        // Type 10 opens the Letsgo agreement screen, any other type the Wantgo one.
        startActivity(getType() == 10 ? LetsgoAgreementActivity.class : WantgoAgreementActivity.class);
    }

    private void startChat() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The analytics event follows the loaded plan's type, not getType().
        if (planBean.getType() == 20) {
            sendTracker(GoogleAnalyticsType.Chat_Wantgo_Register);
        } else {
            sendTracker(GoogleAnalyticsType.Chat_Letsgo_Register);
        }

        // Hands the activity, plan and member list to the chat starter, whose callback opens the
        // chat room with the bundle it builds.
        PlanChatTool.startChat(new PlanChatTool.PlanChatStarter(this, planBean, submitedList, bundle -> startActivity(ChatRoomActivity.class, bundle)));
    }

    /**
     * Turns the DateBean's time into a date via RichUtils and formats it as two-digit month, dot,
     * two-digit day, e.g. "03.05".
     */
    private String getPlanDate(com.calledor.snaptour.net.api.bean.DateBean dateBean) {
        Date date2 = RichUtils.parseDate(RichUtils.asDateString(dateBean.getTime()));
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");

        return format.format(date2);
    }

    /**
     * Returns 10 here; an override changes the header image source and which agreement screen the
     * write button opens.
     */
    protected int getType() {
        return 10;
    }

    /**
     * Row views are bound by PyxInjector from the inflated item layout.
     */
    private class ListHolder extends RecyclerView.ViewHolder {
        @BindView private TextView txtDistance;
        @BindView private TextView txtLocation;
        @BindView private TextView txtUserInfo;
        @BindView private TextView txtRejected;
        @BindView private ImageView imgProfile;
        @BindView private Button btnApprove;
        @BindView private Button btnReject;
        @BindView private LinearLayout btnGroup;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(RegisteredPeopleDetailsActivity.this, this, itemView);
        }
    }

    /**
     * Rows mirror beanList, each pairing a member with the ManyBean that holds that application's
     * status.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public RegisteredPeopleDetailsActivity.ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registered_people, parent, false);
            return new RegisteredPeopleDetailsActivity.ListHolder(view);
        }

        @Override
        public void onBindViewHolder(RegisteredPeopleDetailsActivity.ListHolder holder, int position) {
            MemberBean submitedMember = beanList.get(position).getMemberBean();
            ManyBean manyBean = beanList.get(position).getManyBean();

            // Distance text is set only when the member's hidden-distance flag is not 1.
            if (submitedMember.getBoHiddenDistance() != 1) {
                holder.txtDistance.setText(String.format(Locale.getDefault(), "%skm", submitedMember.getDistanceStr()));
            }
            holder.txtLocation.setText(String.format(Locale.getDefault(), "%s %s", submitedMember.getAddr1(), submitedMember.getAddr2()));
            holder.txtUserInfo.setText(BeanUtils.getMemberInfoString(submitedMember));
            Glide().load(Api.getServerImagePath(submitedMember.getImg1())).apply(new RequestOptions().circleCrop()).placeholder(R.drawable.bg_default_circle).into(holder.imgProfile);

            // Approve is debounced, asks for confirmation, then sends status 100; on success it
            // shows a toast and reloads through init.
            holder.btnApprove.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                DialogConfirm.show(RegisteredPeopleDetailsActivity.this, getString(R.string.registered_people_accept_title), getString(R.string.registered_people_accept_content), false,
                        () -> Api.get(Api.getService().approveOrRejectPlan(planBean.getPlanNo(), submitedMember.getMemNo(), 100), RegisteredPeopleDetailsActivity.this,
                                (isSuccess, call, response, res) -> {
                                    if (!isSuccess) {
                                        return;
                                    }
                                    Toast.makeText(app, R.string.registered_people_success, Toast.LENGTH_SHORT).show();
                                    init();
                                }));
            });

            // Reject follows the same pattern but sends status 20 and passes true as the dialog's
            // flag.
            holder.btnReject.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - mLastClickTime < mLastAdvise) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                DialogConfirm.show(RegisteredPeopleDetailsActivity.this, getString(R.string.registered_people_decline_title), getString(R.string.registered_people_decline_content), true,
                        () -> Api.get(Api.getService().approveOrRejectPlan(planBean.getPlanNo(), submitedMember.getMemNo(), 20), RegisteredPeopleDetailsActivity.this,
                                (isSuccess, call, response, res) -> {
                                    Toast.makeText(app, R.string.registered_people_success_reject, Toast.LENGTH_SHORT).show();
                                    init();
                                }));
            });

            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("memNo", submitedMember.getMemNo());
                startActivity(ProfileActivity.class, bundle);
            });

            // Status 10 rows show the approve and reject buttons; 100 shows the approved label in
            // blue, 20 the denied label in red, and any other non-10 status hides the buttons and
            // shows txtRejected with its text unchanged.
            if (manyBean.getStatus() != 10) {
                holder.btnGroup.setVisibility(View.GONE);
                holder.txtRejected.setVisibility(View.VISIBLE);

                if (manyBean.getStatus() == 100) {
                    holder.txtRejected.setText(getString(R.string.agree_complete_not_space));
                    holder.txtRejected.setTextColor(Color.BLUE);
                } else if (manyBean.getStatus() == 20) {
                    holder.txtRejected.setText(getString(R.string.agree_deny));
                    holder.txtRejected.setTextColor(Color.parseColor("#e30021"));
                }
            } else {
                // A pending row loses its buttons once approvals reach the planned headcount, e.g.
                // 3 planned and 3 approved leaves pending rows with no buttons and no label.
                if (agreeCount == planBean.getNPlanPerson()) {
                    holder.btnGroup.setVisibility(View.GONE);
                    holder.txtRejected.setVisibility(View.GONE);
                } else {
                    holder.btnGroup.setVisibility(View.VISIBLE);
                    holder.txtRejected.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }
}
