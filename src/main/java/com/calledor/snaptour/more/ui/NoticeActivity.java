/*
 * Lists notices as an accordion where tapping a row shows its body and closes any other open row.
 * One fetch in onCreate fills beanList, which the adapter reads for its count and cells.
 * mShowAnswerPosition holds the single open position, or -1 when none is open, and every tap
 * redraws the whole list so the previously open row closes. The request sends the status from
 * Api.getStatus and the language value from LangTypeDefiner.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.CateBean;
import com.calledor.snaptour.net.api.bean.PagingBean;
import com.calledor.snaptour.utils.LangTypeDefiner;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;

public class NoticeActivity extends BaseActivity {

    @BindView private RecyclerView recyclerFAQ;

    /**
     * Starts empty so the adapter reports zero rows until the response arrives.
     */
    private List<BoardBean> beanList = new ArrayList<>();

    private PopupWindow popupWindow;
    private List<CateBean> cateBeanList;
    /**
     * Created as a field initializer so it exists before init attaches it.
     */
    private RecyclerAdapter adapter = new RecyclerAdapter();
    private int cateNo = -1;
    /**
     * Position of the one expanded row; -1 means every row is collapsed.
     */
    private int mShowAnswerPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        init();
    }

    private void init(){
        titleView.setNextEnabled(false);

        recyclerFAQ.setLayoutManager(new LinearLayoutManager(this));
        recyclerFAQ.setAdapter(adapter);

        // Loaded once per creation of the screen, not again on resume.
        getData();
    }

    private void getData() {
        // The category is fixed at 1 for this screen.
        int categoryNumber = 1;
        String s_code = Api.getStatus();
        int lang = LangTypeDefiner.find();

        Call<Res<PagingBean<BoardBean>>> call = Api.getService().getListOfNotice(1, -1, categoryNumber, s_code, lang);

        Api.gets(call, (success, call1, response, res) -> {
            if (!success) return;
            // Replaces the list outright; when the call fails the earlier list stays.
            beanList = res.getEntity().getList();
            adapter.notifyDataSetChanged();
        });
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView private ImageView btnSelect;
        @BindView private TextView txtCate, txtTitle, txtContent;

        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(NoticeActivity.this, this, itemView);
        }
    }


    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The activity_faq_item row layout supplies the view ids bound in ListHolder.
            View convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.activity_faq_item, parent, false);

            return new ListHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            BoardBean boardBean = beanList.get(position);

            // Only the row at mShowAnswerPosition expands; with rows 0 to 4 and
            // mShowAnswerPosition 2, only row 2 shows its content and a selected button.
            boolean selectViewHolder = (mShowAnswerPosition == position);

            holder.btnSelect.setSelected(selectViewHolder);
            // txtCate shows the notice title, while txtTitle shows the registration date formatted
            // with qna_date_format.
            holder.txtCate.setText(boardBean.getTitle());
            holder.txtContent.setVisibility(selectViewHolder ? View.VISIBLE : View.GONE);
            holder.txtTitle.setText(RichUtils.asDateString(boardBean.getRegDT().getTime(), getString(R.string.qna_date_format)));
            holder.txtContent.setText(boardBean.getContents());

            // Tapping the open row sets -1 and closes it; tapping any other row makes it the only
            // open one, and the full redraw closes the old one.
            holder.itemView.setOnClickListener(v -> {
                if (mShowAnswerPosition == position)
                    mShowAnswerPosition = -1;
                else
                    mShowAnswerPosition = position;

                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }

    }

}
