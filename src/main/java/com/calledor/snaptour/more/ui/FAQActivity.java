/*
 * Shows an FAQ list that can be filtered by category, where tapping a row toggles its answer.
 * Categories and FAQs are fetched at the same time when the screen starts. The category list
 * builds a drop-down PopupWindow of buttons, led by an "all" entry. Picking a button sets cateNo,
 * updates the label and fetches the FAQs again. nextDropDownAction tracks whether the next tap on
 * the selector opens or closes the popup. mShowAnswerPosition marks the single row whose answer is
 * expanded.
 */
package com.calledor.snaptour.more.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.net.api.bean.CateBean;
import com.calledor.snaptour.utils.LangTypeDefiner;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;

public class FAQActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of nextDropDownAction: the action that the next tap on the category selector
     * performs.
     */
    private static final int OPEN_DROP_DOWN = 0;
    private static final int CLOSE_DROP_DOWN = 1;

    @BindView
    private RecyclerView recyclerFAQ;

    @BindView
    private FrameLayout containerCategory;

    @BindView
    private TextView txtCategory;

    /**
     * Built only after categories arrive; until then it is null.
     */
    private PopupWindow popupWindow;

    private List<CateBean> cateBeanList;
    private List<Bean> beanList = new ArrayList<>();
    private RecyclerAdapter adapter = new RecyclerAdapter();

    /**
     * -1 means no category filter, the same value the "all" entry carries.
     */
    private int cateNo = -1;
    private int nextDropDownAction = OPEN_DROP_DOWN;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        init();

    }

    private void init() {
        titleView.setNextEnabled(false);

        recyclerFAQ.setLayoutManager(new LinearLayoutManager(this));
        recyclerFAQ.setAdapter(adapter);

        // Both fetches run at once, so the FAQ list can fill before the popup exists.
        Api.gets(Api.getService().getListOfCate(-1, -1, LangTypeDefiner.find(), -1),
                (success, call, response, res) -> {

                    if (!success)
                        return;

                    cateBeanList = res.getEntity().getList();
                    bindCategoryWindow();

                });

        getData();
    }

    /**
     * Position of the one expanded row, or -1 when every answer is hidden.
     */
    private int mShowAnswerPosition = -1;

    private void getData() {
        // Sends the current cateNo as the filter; each result replaces beanList whole and redraws.
        Api.gets(Api.getService().getListOfFAQ(1, -1, 1, Api.getStatus(), cateNo, "", LangTypeDefiner.find()),
                (success, call, response, res) -> {

                    if (!success)
                        return;

                    beanList = res.getEntity().getList();
                    adapter.notifyDataSetChanged();

                });
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FAQActivity.this)
                    .inflate(R.layout.activity_faq_item, parent, false);

            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            Bean bean = beanList.get(position);
            BoardBean boardBean = bean.getBoardBean();
            CateBean cateBean = bean.getCateBean();

            // Selected state and answer visibility are both set on every bind, so recycled rows
            // don't carry another row's expanded state.
            holder.btnSelect.setSelected(mShowAnswerPosition == position);
            holder.txtCate.setText(cateBean.getCate());
            holder.txtContent.setVisibility(mShowAnswerPosition == position ? View.VISIBLE : View.GONE);
            holder.txtTitle.setText(boardBean.getTitle());
            holder.txtContent.setText(boardBean.getContents());

            holder.itemView.setOnClickListener(view -> {
                // Tapping the open row closes it, and tapping any other row moves the expansion
                // there: tapping 2 then 2 gives -1, while tapping 2 then 4 leaves only 4 open.
                if (mShowAnswerPosition == position) {
                    mShowAnswerPosition = -1;
                } else {
                    mShowAnswerPosition = position;
                }

                // A full redraw is used because two rows can change at once, the one closing and
                // the one opening.
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder {

        @BindView
        private TextView txtCate;

        @BindView
        private ImageView btnSelect;

        @BindView
        private TextView txtTitle;

        @BindView
        private TextView txtContent;


        public ListHolder(View itemView) {
            super(itemView);
            PyxInjector.getInstance().execute(FAQActivity.this, this, itemView);
        }
    }

    @OnClick(R.id.containerSelectCategory)
    private void clickCategory() {
        // Before the category fetch has succeeded, popupWindow is null, so the call throws and the
        // catch shows a toast instead.
        try {
            if (nextDropDownAction == OPEN_DROP_DOWN) {
                popupWindow.showAsDropDown(containerCategory);
                nextDropDownAction = CLOSE_DROP_DOWN;
            } else {
                // The popup may already be closed by a touch outside it, so dismiss is called only
                // while it shows.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                nextDropDownAction = OPEN_DROP_DOWN;
            }
        } catch (Exception e) {
            Toast.makeText(app, "등록된 FAQ가 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindCategoryWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_category, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // -1 keeps PopupWindow's default animation.
        popupWindow.setAnimationStyle(-1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // However the popup closes, the next tap opens it. Being focusable, it keeps the touch
        // that closes it, so a tap on the selector only closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(() -> nextDropDownAction = OPEN_DROP_DOWN);

        LinearLayout rootLayout = view.findViewById(R.id.containerCategory);
        // The "all" entry comes first, then one button per category in the order the server sent
        // them.
        rootLayout.addView(addCategory(getString(R.string.view_select_category_all), -1));

        for (CateBean cateBean : cateBeanList) {
            rootLayout.addView(addCategory(cateBean.getCate(), cateBean.getCateNo()));
        }
    }

    private View addCategory(String category, int cateNo) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_category_item, null);

        Button btnCategory = view.findViewById(R.id.btnCategory);
        btnCategory.setAllCaps(false);
        btnCategory.setText(category);
        // The tag holds the category number that onClick reads back as the new filter.
        btnCategory.setTag(cateNo);

        btnCategory.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every button in the popup shares this handler; the label comes from the button's text
        // and the filter from its tag.
        Button btnCategory = (Button) v;
        String categoryName = (String) btnCategory.getText();
        int selectCateNo = (int) btnCategory.getTag();

        txtCategory.setText(categoryName);
        cateNo = selectCateNo;

        // Picking a category updates the label and the filter, refetches, and closes the popup.
        getData();

        popupWindow.dismiss();
        // Set again here along with the dismiss listener, so the next tap on the selector opens
        // the popup.
        nextDropDownAction = OPEN_DROP_DOWN;
    }

}
