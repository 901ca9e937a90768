package com.solvero.lpaiche.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.lpaiche.view.choseTabViews.ChoseTabModelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HistoryPriceFragmentTest extends AppTestCase {

	private HomeActivity home;
	private NormalListView list;

	private void openPriceTab() {
		loginAs("dealer1");
		home = start(HomeActivity.class);
		tap(home.findViewById(R.id.tv_tab_price));
		idle();
		list = (NormalListView) home.findViewById(R.id.nlv_history_price_show);
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_history_price_first).getVisibility());
	}

	private List<String> models() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_price_model)).getText().toString());
		}
		return names;
	}

	@Test
	public void pullLoadsPricesToTheEndAndARowOpensTheReport() throws Exception {
		openPriceTab();
		pull((SwipeRefreshLayout) home.findViewById(R.id.srl_history_price_empty));
		waitUntil(() -> list.getAdapter().getCount() == 6);
		assertEquals(View.GONE, home.findViewById(R.id.iv_history_price_first).getVisibility());
		assertEquals(carNames("1008", "1009", "1010", "1011", "1012", "1013"), models());

		list.setSelection(5);
		idleFor(100);
		assertEquals(5, list.getLastVisiblePosition());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast("没有更多");
		assertEquals(6, list.getAdapter().getCount());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent report = nextStarted();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("1009", report.getStringExtra("car_id"));
	}

	@Test
	public void aConfirmedBrandLoadsTheFirstPage() {
		openPriceTab();
		ChoseTabModelView tab = (ChoseTabModelView) home.findViewById(R.id.ctv_tab_model);
		waitUntil(() -> tab.getBrandList() != null);
		tab.performClick();
		idle();
		tapRow((ExpandableListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.elv_pop_brand), "大众");
		ChoseSeriesActivity series = start(ChoseSeriesActivity.class, nextStarted());
		TextView confirm = (TextView) series.findViewById(R.id.btn_chose);
		waitUntil(() -> confirm.getText().toString().equals("确定(3)"));
		ExpandableListView seriesList = (ExpandableListView) series.findViewById(R.id.elv_pop_series);
		tapRow(seriesList, "朗逸");
		waitUntil(() -> confirm.getText().toString().equals("确定(1)"));
		seriesList.getAdapter().getView(0, null, seriesList).findViewById(R.id.tv_item_name).performClick();
		confirm.performClick();
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(carNames("1008", "1009", "1012"), models());
		assertEquals(View.GONE, home.findViewById(R.id.iv_history_price_first).getVisibility());
	}
}
