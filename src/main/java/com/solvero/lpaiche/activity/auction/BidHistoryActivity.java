/*
 * Shows the bid history of one order in a pull-to-refresh list. onCreate reads the order id from
 * the intent, builds the adapter over a shared list, hooks up the swipe listener and starts the
 * first load; each later swipe calls the same loader. The loading flag lets only one request run
 * at a time, and both the success and the error callback reset it and stop the spinner.
 */
package com.solvero.lpaiche.activity.auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.BidHistoryAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.model.net.BidListModel;
import com.solvero.net.impl.ReportApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bid_history)
public class BidHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.lv_list)
	private ListView listView;
	@ViewInject(R.id.srl_bid_history_list_container)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.tv_bid_history_hint)
	private TextView hintView;

	private String orderId;

	private boolean loading = false;
	/**
	 * Backing list of the adapter; it is changed in place with clear and addAll rather than
	 * replaced, so the adapter keeps reading the same instance.
	 */
	private List<BidListModel.BidItem> bidList;
	private BidHistoryAdapter adapter;

	/**
	 * The extra key "order_id" must match the one read back in onCreate.
	 */
	public static void start(Context context, String orderId) {
		Intent intent = new Intent(context, BidHistoryActivity.class);
		intent.putExtra("order_id", orderId);
		context.startActivity(intent);
	}

	private void loadBidHistory() {
		// A swipe that arrives while a request is pending is ignored; only the two callbacks below
		// clear the flag.
		if (!loading) {
			loading = true;
			ReportApiImpl.getInstance().getBidList(orderId, new SingleLoginHandler<BidListModel>(this) {
				@Override
				public void onSuccess(BidListModel result) {
					String hint = result.getHint();
					if (!TextUtils.isEmpty(hint)) {
						hintView.setVisibility(View.VISIBLE);
						hintView.setText(hint);
					} else {
						hintView.setVisibility(View.GONE);
					}
					List<BidListModel.BidItem> itemList = result.getList();
					// A null or empty result leaves the rows already shown untouched; only the
					// hint line is updated.
					if (itemList != null && itemList.size() > 0) {
						bidList.clear();
						bidList.addAll(itemList);
						adapter.notifyDataSetChanged();
					}
					refreshLayout.setRefreshing(false);
					loading = false;
				}

				@Override
				public void showError(ErrorCode errorCode) {
					super.showError(errorCode);
					refreshLayout.setRefreshing(false);
					loading = false;
				}
			});
		}
	}

	@Event(R.id.iv_title_back)
	private void onBackBtnClicked(View view) {
		finish();
	}

	@Override
	public void onRefresh() {
		loadBidHistory();
	}

	@Override
	protected void initData() {
		bidList = new ArrayList<>();
		adapter = new BidHistoryAdapter(this, bidList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be set before loadBidHistory, because the request is built from it.
		orderId = getIntent().getStringExtra("order_id");
		initData();
		initListeners();
		loadBidHistory();
	}
}
