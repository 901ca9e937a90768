/*
 * Shows the dealer's bid orders as a paged list loaded through DealerRepositoryImpl.getBidOrders,
 * where a pull refresh reloads page 1 and reaching the list bottom loads the next page. onRefresh
 * and onLoadMore set pageIndex and loadingMore and then call initData. Its callback clears,
 * appends to or keeps the shared orders list, and then ends every spinner through finishRefresh.
 * onCreate runs initList before initData because the callback writes into orders and the adapter.
 * Tapping a row opens ReportActivity for that order's car.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.util.Logger;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.OrderAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.OrderModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 经销商我的报价列表
 */
@ContentView(R.layout.activity_my_bid_order_list)
public class MyBidOrderListActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener,
		NormalListView.OnListViewScrollListener {

	/**
	 * Outer pull-to-refresh wrapping the list. It is enabled only while the list is scrolled to
	 * its top (see onRefreshEnabled).
	 */
	@ViewInject(R.id.srl_bid_container) private SwipeRefreshLayout bidContainer;
	/**
	 * Set as the list's empty view, so a pull can still reload when there are no orders; it is
	 * enabled and disabled together with bidContainer.
	 */
	@ViewInject(R.id.srl_bid_empty) private SwipeRefreshLayout bidEmptyRefresh;
	@ViewInject(R.id.nlv_bid_show) private NormalListView bidListView;
	@ViewInject(R.id.iv_back) private ImageView backButton;

	/**
	 * Backing list shared with the adapter; callbacks change it in place and then notify, so it
	 * must not be replaced after initList.
	 */
	private List<OrderModel> orders;
	private OrderAdapter adapter;

	/**
	 * 1-based page to request. It is raised before a load-more and lowered again when that page
	 * fails or comes back empty, so it stays on the last page that held data.
	 */
	private int pageIndex = 1;
	/**
	 * True only when the current request came from the list bottom, so the no-more-data toast
	 * shows for load-more but not for a pull refresh.
	 */
	private boolean loadingMore;


	public static void start(Context context) {
		context.startActivity(new Intent(context, MyBidOrderListActivity.class));
	}

	private void initList() {
		orders = new ArrayList<>();
		adapter = new OrderAdapter(this, orders);
		bidListView.setAdapter(adapter);
		bidListView.setEmptyView(bidEmptyRefresh);
	}

	private void finishRefresh() {
		bidContainer.setRefreshing(false);
		bidEmptyRefresh.setRefreshing(false);
		bidListView.stopLoading();
	}

	@Override
	public void onLoadMore(boolean loadMore) {
		loadingMore = loadMore;
		Logger.uiLogger.info("my bid order list bottom refresh");
		// Raised first so initData asks for the following page; for example, with page 2 shown
		// this requests page 3.
		pageIndex++;
		initData();
	}

	@Override
	public void onRefreshEnabled(boolean isTopScroll) {
		// Without this, scrolling back up inside the list would start a pull refresh before the
		// top was reached.
		if (isTopScroll) {
			bidContainer.setEnabled(true);
			bidEmptyRefresh.setEnabled(true);
		}
		else {
			bidContainer.setEnabled(false);
			bidEmptyRefresh.setEnabled(false);
		}
	}

	@Override
	public void onRefresh() {
		Logger.uiLogger.info("my bid order list pull refresh");
		loadingMore = false;
		pageIndex = 1;
		initData();
	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getBidOrders(pageIndex,
					new SingleLoginHandler<PagedResponse.PageData<OrderModel>>(this) {
						@Override
						public void onSuccess(PagedResponse.PageData<OrderModel> result) {
							if (result != null) {
								List<OrderModel> pageOrders = result.getList();
								// Page 1 replaces the rows, so a pull refresh drops stale orders,
								// while later pages append.
								if (pageIndex == 1) orders.clear();
								if (pageOrders.size() == 0) {
									// An empty page means the end was passed; for example, an
									// empty page 4 sets pageIndex back to 3, so the next scroll
									// asks for 4 again.
									pageIndex--;
									if (loadingMore)
										ToastUtil.showShort("\u5df2\u65e0\u66f4\u591a\u6570\u636e");
								} else orders.addAll(pageOrders);
								adapter.notifyDataSetChanged();
							}

							finishRefresh();
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							// Undoes the increment from onLoadMore so the failed page is requested
							// again; page 1 is never lowered.
							if (pageIndex > 1) pageIndex--;
							finishRefresh();
						}
					});
		} else {
			// Offline: the same rollback applies, spinners stop, and the network-error message is
			// shown.
			if (pageIndex > 1) pageIndex--;
			finishRefresh();
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}
	}

	@Override
	protected void initListeners() {
		bidContainer.setOnRefreshListener(this);
		bidEmptyRefresh.setOnRefreshListener(this);
		bidListView.setOnListViewScrollListener(this);
		bidListView.setOnItemClickListener(this);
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
		initList();
		initData();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes orders directly; the adapter is built on the same list.
		ReportActivity.start(this, orders.get(position).getCar_id());
	}
}
