/*
 * Shows questions sent to support under the user's email, switching between pending and answered
 * lists with two tab buttons, and opens QNAWriteActivity from the title bar. The isDoneMode extra
 * picks the starting list. Each getData call maps its mode to a status code and fetches; only
 * after success does it store the mode in lastMode and recolor the buttons, so the highlight
 * follows what is shown rather than what was tapped. Rows expand one at a time, and an admin reply
 * block appears inside a row when an answer exists.
 */
package com.calledor.snaptour.more.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseTabActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.CateBean;
import com.calledor.snaptour.net.api.bean.PagingBean;
import com.calledor.snaptour.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class QNAActivity extends BaseTabActivity {

    @BindView private RecyclerView recyclerQNA;
    /**
     * Tab buttons; bindLayout colors the one matching lastMode as active.
     */
    @BindView private Button btnQuestion, btnDone;

    @BindView private TitleView titleView ;

    /**
     * Filled from the launching intent by the injector; 1 starts on the answered list.
     */
    @Extra private int isDoneMode;

    private List<Bean> beanList = new ArrayList<>();
    private RecyclerAdapter adapter = new RecyclerAdapter();
    /**
     * Expanded row position, -1 for none.
     */
    private int mShowAnswerPosition = -1;
    /**
     * Set only after a successful fetch and before bindLayout is posted, so bindLayout always sees
     * a value.
     */
    private QNAMode lastMode;

    public enum QNAMode{
        Question,
        Answered
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna);

        init();


    }

    /**
     * A tap refetches even when that list is already shown.
     */
    @OnClick(R.id.btn_question)
    private void clickQuestion(){
        getData(QNAMode.Question);
    }

    @OnClick(R.id.btn_done)
    private void clickDone(){
        getData(QNAMode.Answered);
    }

    private void init(){

        titleView.setNextEnabled(true);
        titleView.setOnTitleNextClickListener(()->{
            startActivity(QNAWriteActivity.class);
        });

        recyclerQNA.setLayoutManager(new LinearLayoutManager(this));

        recyclerQNA.setAdapter(adapter);

        // Any isDoneMode other than 1, including 0, starts on the pending list.
        QNAMode mode = QNAMode.Question;
        if(isDoneMode == 1){
            mode = QNAMode.Answered;
        }

        getData(mode);
    }

    private void getData(QNAMode mode) {
        int ucode = 1;
        int page = -1;
        int category = 1;
        // Pending questions use status 100 and answered ones 101; the number goes through
        // Api.getStatus before it is sent.
        int s_code = mode == QNAMode.Question ? 100 : 101;
        int memNo = -1;
        // The signed-in user's email is sent, with memNo left at -1.
        String userEmail = app.getUserBean().getEmail();

        Call<Res<PagingBean<Bean>>> call = Api.getService().getListOfQna(ucode, page, category, Api.getStatus(s_code), memNo, userEmail);

        Api.gets(call, (success, call1, response, res) -> {
            if (!success) return;

            beanList = res.getEntity().getList();
            adapter.notifyDataSetChanged();
            // Set only on success, so a failed fetch leaves both the list and the button colors as
            // they were.
            lastMode = mode;
            // Posting through btnQuestion runs bindLayout on the main thread after this callback
            // returns.
            btnQuestion.post(this::bindLayout);
        });
    }

    /**
     * After an answered fetch btnDone gets #eeeeee and btnQuestion #999999; after a pending fetch
     * the colors swap.
     */
    private void bindLayout(){

        boolean isActiveQuestion = lastMode == QNAMode.Question;
        boolean isActiveDone = lastMode == QNAMode.Answered;

        int activeColor  = Color.parseColor("#eeeeee");
        int inactiveColor = Color.parseColor("#999999");

        btnQuestion.setBackgroundColor(isActiveQuestion?activeColor:inactiveColor);
        btnDone.setBackgroundColor(isActiveDone?activeColor:inactiveColor);

    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView private ImageView btnSelect;
        @BindView private TextView txtCategory, txtDate, txtTitle, txtContent,
                txtAnswerDate, txtAnswerContent;

        @BindView private LinearLayout containerAnswer, containerAdminAnswer;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(QNAActivity.this, this, itemView);
        }
    }



    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(QNAActivity.this).inflate(R.layout.activity_qna_item, parent, false);

            return new ListHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            Bean bean = beanList.get(position);
            BoardBean boardBean = bean.getBoardBean();
            CateBean cateBean = bean.getCateBean();

            boolean selected = mShowAnswerPosition == position;
            // A question counts as answered when its answer text is non-empty; both null and ""
            // mean no reply yet.
            boolean isAnswerDone = !TextUtils.isEmpty(boardBean.getAnswer());

            holder.txtCategory.setText(cateBean.getCate());
            holder.btnSelect.setSelected(selected);
            holder.txtDate.setText(RichUtils.asDateString(boardBean.getRegDT().getTime(), getString(R.string.qna_date_format)));
            holder.txtTitle.setText(boardBean.getTitle());
            holder.txtContent.setText(boardBean.getContents());

            // The answer area opens only for the expanded row.
            holder.containerAnswer.setVisibility(selected ? View.VISIBLE : View.GONE);

            // The else branch also clears both texts, so a recycled holder never keeps an earlier
            // row's reply.
            if (isAnswerDone) {
                holder.containerAdminAnswer.setVisibility(View.VISIBLE);
                holder.txtAnswerDate.setText(RichUtils.asDateString(boardBean.getAnswerDT().getTime(), getString(R.string.qna_date_format)));
                holder.txtAnswerContent.setText(boardBean.getAnswer());
            } else {
                holder.txtAnswerDate.setText("");
                holder.txtAnswerContent.setText("");
                holder.containerAdminAnswer.setVisibility(View.GONE);
            }

            // Same single-open toggle: tapping the open row sets -1, any other row becomes the
            // only open one, and the full redraw closes the old one.
            holder.itemView.setOnClickListener(v -> {
                if (mShowAnswerPosition == position)
                    mShowAnswerPosition = -1;
                else
                    mShowAnswerPosition = position;

                adapter.notifyDataSetChanged();
            });
        }  // end onBindViewHolder

        @Override
        public int getItemCount() {
            return beanList.size();
        }

    }
}
