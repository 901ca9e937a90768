/*
 * Lists the user's complaints and suggestions page by page from DealerRepositoryImpl.getSuggest
 * and opens SuggestAddActivity to write a new one. onCreate only wires the list and listeners, and
 * onResume does the loading, so data is fetched on first show and again after the add screen
 * closes. A pull refresh resets to page 1, and load-more raises pageIndex. The callback in
 * initData clears or appends to suggestions and then ends all spinners through finishRefresh.
 */
package com.solvero.lpaiche.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.solvero.api.ErrorCode;
import com.solvero.api.PagedResponse;
import com.solvero.util.DeviceInfo;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.SuggestAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.SuggestModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 我的投诉建议
 */
@ContentView(R.layout.activity_suggest)
public class SuggestActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		NormalListView.OnListViewScrollListener {

	/**
	 * Outer refresh container. This screen never toggles it by scroll position, since
	 * onRefreshEnabled is empty.
	 */
	@ViewInject(R.id.srl_suggest_container) private SwipeRefreshLayout suggestContainer;
	/**
	 * Set as the list's empty view, so pulling still reloads when there are no items.
	 */
	@ViewInject(R.id.srl_suggest_empty) private SwipeRefreshLayout suggestEmptyRefresh;
	@ViewInject(R.id.nlv_suggest_show) private NormalListView suggestListView;

	/**
	 * Backing list shared with the adapter and updated in place.
	 */
	private List<SuggestModel> suggestions;
	private SuggestAdapter adapter;

	/**
	 * 1-based page to request next; load-more raises it and refresh or onResume sets it back to 1.
	 */
	private int pageIndex = 1;


	public static void start(Context context) {
		context.startActivity(new Intent(context, SuggestActivity.class));
	}

	private void initList() {
		suggestions = new ArrayList<>();
		adapter = new SuggestAdapter(this, suggestions);
		suggestListView.setAdapter(adapter);
		suggestListView.setEmptyView(suggestEmptyRefresh);
	}

	private void finishRefresh() {
		suggestContainer.setRefreshing(false);
		suggestEmptyRefresh.setRefreshing(false);
		suggestListView.stopLoading();
	}

	@Event(R.id.tv_suggest_add)
	private void onAddBtnClicked(View view) {
		SuggestAddActivity.start(this);
	}

	@Event(R.id.tv_bace)
	private void onBackBtnClicked(View view) {
		finish();
	}

	@Override
	public void onLoadMore(boolean loadMore) {
		// Raises the page first so initData requests the following one; for example, page 2 leads
		// to page 3.
		pageIndex++;
		initData();
	}

	@Override
	public void onRefreshEnabled(boolean isTopScroll) {

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		initData();
	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getSuggest(pageIndex,
					new SingleLoginHandler<PagedResponse.PageData<SuggestModel>>(this) {
						@Override
						public void onSuccess(PagedResponse.PageData<SuggestModel> result) {
							if (result != null && result.getList() != null){
								// Page 1 replaces the current items; higher pages append to them.
								if (pageIndex == 1) suggestions.clear();
								List<SuggestModel> list = result.getList();
								// An empty page shows the no_more string as a toast, on page 1 as
								// well as on later pages.
								if (list.size() == 0) {
									ToastUtil.showShort(SuggestActivity.this.getResources().getString(R.string.no_more));
								} else {
									suggestions.addAll(list);
								}
								adapter.notifyDataSetChanged();
							}

							finishRefresh();
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							// A failed page is asked for again by the next load-more.
							if (pageIndex > 1) pageIndex--;
							finishRefresh();
						}
					});
		} else {
			// Offline: the load-more increment is undone, spinners stop, and the network-error
			// message is shown.
			if (pageIndex > 1) pageIndex--;
			finishRefresh();
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}
	}

	@Override
	protected void initListeners() {
		suggestContainer.setOnRefreshListener(this);
		suggestEmptyRefresh.setOnRefreshListener(this);
		suggestListView.setOnListViewScrollListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();
		// No initData here, because onResume runs right after and does the first load.
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1, so a feedback just sent shows at the top.
		pageIndex = 1;
		initData();
	}
}
