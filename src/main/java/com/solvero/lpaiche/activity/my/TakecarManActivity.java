/*
 * Lists the HandlerCarPersonModel entries returned by DealerRepositoryImpl.getHandlerCarPersons in
 * one unpaged request, with pull refresh and an add button. onResume calls initData, so the list
 * loads on first show and again after returning from the add or detail screen. Each successful
 * response replaces the whole persons list. Tapping a row passes that model to
 * TakecarManDetailActivity.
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
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.TakeCarPersonAdapter;
import com.solvero.lpaiche.activity.BaseActivity;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.model.net.HandlerCarPersonModel;
import com.solvero.net.impl.DealerRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * com.solvero.lpaiche.activity.my
 * 提车人列表
 */
@ContentView(R.layout.activity_takecar_man)
public class TakecarManActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.srl_take_man_container) private SwipeRefreshLayout manContainer;
	/**
	 * Set as the list's empty view, so a pull still reloads when there are no entries.
	 */
	@ViewInject(R.id.srl_take_man_empty) private SwipeRefreshLayout manEmptyRefresh;
	@ViewInject(R.id.nlv_take_man_show) private NormalListView manListView;
	@ViewInject(R.id.iv_back) private ImageView backButton;
	@ViewInject(R.id.iv_take_man_add) private ImageView addButton;

	/**
	 * Backing list shared with the adapter; cleared and refilled in place.
	 */
	private List<HandlerCarPersonModel> persons;
	private TakeCarPersonAdapter adapter;


	public static void start(Context context) {
		context.startActivity(new Intent(context, TakecarManActivity.class));
	}

	private void initList() {
		persons = new ArrayList<>();
		adapter = new TakeCarPersonAdapter(this, persons);
		manListView.setAdapter(adapter);
		manListView.setEmptyView(manEmptyRefresh);
		// The whole list arrives in one response, so bottom loading is turned off and no scroll
		// listener is set.
		manListView.setLoadEnabled(false);
	}

	/**
	 * Unlike the paged screens there is no stopLoading call, since load-more is disabled.
	 */
	private void finishRefresh() {
		manContainer.setRefreshing(false);
		manEmptyRefresh.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// Reloads everything; there is no page number to reset.
		initData();
	}

	@Override
	protected void initData() {
		if (DeviceInfo.isNetworkConnected()) {
			DealerRepositoryImpl.getInstance().getHandlerCarPersons(
					new SingleLoginHandler<PagedResponse.PageData<HandlerCarPersonModel>>(this) {
						@Override
						public void onSuccess(PagedResponse.PageData<HandlerCarPersonModel> result) {
							if (result != null && result.getList() != null) {
								// Clearing before addAll keeps the repeated loads from onResume
								// from duplicating rows.
								persons.clear();
								persons.addAll(result.getList());
								adapter.notifyDataSetChanged();
							}

							finishRefresh();
						}

						@Override
						public void showError(ErrorCode errorCode) {
							super.showError(errorCode);
							finishRefresh();
						}
					});
		} else {
			// Offline: spinners stop and the network-error message is shown.
			finishRefresh();
			ToastUtil.showShort(ErrorCode.INTERNETERROR.message);
		}
	}

	@Override
	protected void initListeners() {
		manContainer.setOnRefreshListener(this);
		manEmptyRefresh.setOnRefreshListener(this);
		manListView.setOnItemClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakecarManAddActivity.start(TakecarManActivity.this);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList();
		// The first load happens in onResume, which runs after this.
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The model is sent as a Serializable extra under "model", which the detail screen reads
		// back.
		TakecarManDetailActivity.start(TakecarManActivity.this,
				persons.get(position));
	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
}
