/*
 * Lists agreement documents fetched from the server and opens the one the user taps. init attaches
 * the adapter and layout manager, then requests the "agreement" board in the language
 * LangTypeDefiner.find returns. On success it refills the shared itemList and tells the adapter to
 * redraw. Each row shows a title; tapping it passes that item's title and contents to
 * AgreementActivity in a Bundle.
 */
package com.calledor.snaptour.more.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.dialog.ui.AgreementActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.utils.LangTypeDefiner;

import java.util.ArrayList;

import pyxis.uzuki.live.pyxinjector.PyxInjector;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class TermActivity extends BaseActivity {
	@BindView private RecyclerView recyclerView;

	/**
	 * The adapter reads itemList directly, so every change to the list must be followed by a
	 * notify call.
	 */
	private RecyclerAdapter adapter = new RecyclerAdapter();
	private ArrayList<BoardBean> itemList = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term);
		init();
	}

	private void init(){
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		Api.gets(
				Api.getService()
						.getListOfBoardByAdvanSeqOrder(
								1, -1, 1, Api.getStatus(), "agreement", -1, LangTypeDefiner.find()),
				this,
				(isSuccess, call, response, res) -> {
					if(!isSuccess) return;

					// Clearing first means a repeated load replaces the rows instead of appending
					// duplicates.
					itemList.clear();
					itemList.addAll(res.getEntity().getList());
					adapter.notifyDataSetChanged();
				});
	}

	private class  RecyclerAdapter extends RecyclerView.Adapter<ListHolder>{
		@Override
		public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(TermActivity.this).inflate(R.layout.activity_term_item, parent, false);
			return new ListHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ListHolder holder, int position) {
			// Captured as final so the click handler opens the item this row was bound to.
			final BoardBean boardBean = itemList.get(position);
			holder.txtTitle.setText(boardBean.getTitle());
			holder.itemView.setOnClickListener(v ->{
				Bundle bundle = new Bundle();
				bundle.putString("title", boardBean.getTitle());
				bundle.putString("content", boardBean.getContents());
				startActivity(AgreementActivity.class, bundle);
			});
		}

		@Override
		public int getItemCount() {
			return itemList.size();
		}
	}

	private class ListHolder extends RecyclerView.ViewHolder {
		@BindView private TextView txtTitle;

		public ListHolder(View itemView){
			super(itemView);
			// Fills this holder's @BindView fields, such as txtTitle, from the row view, using the
			// activity as the owner.
			PyxInjector.getInstance().execute(TermActivity.this, this, itemView);
		}
	}
}
