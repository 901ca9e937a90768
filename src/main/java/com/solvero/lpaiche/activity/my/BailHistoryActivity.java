/*
 * Pages through the dealer's margin (bail) history from DealerRepositoryImpl into a list shown by
 * BailHistoryAdapter. Pull-to-refresh resets to page 1 and scrolling to the bottom advances the
 * page; both then call initData, which fetches the current page. The page counter is moved forward
 * before each request and moved back when a page comes back empty or fails, so the next scroll
 * retries the same page. Two swipe-refresh layouts are kept in step: one wraps the list and one
 * serves as its empty view.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.adapter.BailHistoryAdapter;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.BailModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bail_history)
public class BailHistoryActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, NormalListView.OnListViewScrollListener {

	@ViewInject(R.id.srl_bail_history_container)
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Wraps the empty view, so pull-to-refresh still works when there are no records.
	 */
	@ViewInject(R.id.srl_bail_history_empty)
	private SwipeRefreshLayout emptyRefreshLayout;

	@ViewInject(R.id.nlv_bail_history_show)
	private NormalListView listView;

	@ViewInject(R.id.iv_back)
	private ImageView backButton;

	private List<BailModel> records;

	private BailHistoryAdapter adapter;

	/**
	 * True when the current load came from scrolling to the bottom; only then is the "no more"
	 * toast shown.
	 */
	private boolean loadingMore;

	private int page = 1;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, BailHistoryActivity.class));
	}

	private void initViews() {
		records = new ArrayList<BailModel>();
		adapter = new BailHistoryAdapter(BailHistoryActivity.this, records);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyRefreshLayout);
	}

	/**
	 * Stops all three indicators, since the load may have been started from either layout or from
	 * the list bottom.
	 */
	private void finishRefresh() {
		refreshLayout.setRefreshing(false);
		emptyRefreshLayout.setRefreshing(false);
		listView.stopLoading();
	}

	@Override
	public void onLoadMore(boolean needLoad) {
		loadingMore = needLoad;
		Logger.appLogger.info("bail history bottom refresh");
		// The page is advanced before the request; initData's callbacks step it back if that page
		// yields nothing.
		page++;
		initData();
	}

	@Override
	public void onRefreshEnabled(boolean refreshEnable) {
		if (refreshEnable) {
			refreshLayout.setEnabled(true);
			emptyRefreshLayout.setEnabled(true);
		} else {
			refreshLayout.setEnabled(false);
			emptyRefreshLayout.setEnabled(false);
		}

	}

	@Override
	public void onRefresh() {
		Logger.appLogger.info("bail history top refresh");
		loadingMore = false;
		page = 1;
		initData();
	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getBail(
					page,
					new SingleLoginHandler<PagedResponse.PageData<BailModel>>(
							BailHistoryActivity.this) {
						@Override
						public void onSuccess(PagedResponse.PageData<BailModel> data) {
							if (data != null) {
								List<BailModel> tempRecords = data.getList();
								if (tempRecords != null) {
									// Page 1 replaces the list, so a refresh does not append to
									// old records.
									if (page == 1) {
										records.clear();
										adapter.notifyDataSetChanged();
									}
									if (tempRecords.size() == 0) {
										// 全部加载完成
										page -= 1;
										if (loadingMore) {
											ToastUtil.showShort(getResources()
													.getString(R.string.no_more));
										}
									} else {
										records.addAll(tempRecords);
										adapter.notifyDataSetChanged();
									}
								}
							}

							finishRefresh();
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							// A failed page is not counted, but page 1 is kept as the floor.
							if (page > 1) {
								page -= 1;
							}
							finishRefresh();
						}
					});
		} else {
			// Same rollback as on error, since no request was sent for the advanced page.
			if (page > 1) {
				page -= 1;
			}
			finishRefresh();
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}

	}

	@Override
	protected void initListeners() {
		refreshLayout.setOnRefreshListener(this);
		// Both layouts refresh the same way, so pulling on an empty screen reloads from page 1.
		emptyRefreshLayout.setOnRefreshListener(this);
		listView.setOnListViewScrollListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

}
