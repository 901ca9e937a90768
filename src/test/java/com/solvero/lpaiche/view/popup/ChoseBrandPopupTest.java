package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.view.choseTabViews.ChoseTabModelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ChoseBrandPopupTest extends AppTestCase {

	/** The groups and their rows as shown, e.g. "B: 宝马 本田". */
	private static List<String> shown(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder group = new StringBuilder(texts(adapter.getGroupView(g, true, null, list)).trim()).append(":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				group.append(' ').append(texts(adapter.getChildView(g, c, false, null, list)).trim());
			}
			groups.add(group.toString());
		}
		return groups;
	}

	private ExpandableListView openBrands(OrderListActivity activity) {
		ChoseTabModelView tab = (ChoseTabModelView) activity.findViewById(R.id.ctv_tab_model);
		waitUntil(() -> tab.getBrandList() != null);
		tab.performClick();
		idle();
		return (ExpandableListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.elv_pop_brand);
	}

	private ChoseSeriesActivity openSeries(ExpandableListView brands, String brand) {
		tapRow(brands, brand);
		Intent intent = nextStarted();
		assertEquals(ChoseSeriesActivity.class.getName(), intent.getComponent().getClassName());
		return start(ChoseSeriesActivity.class, intent);
	}

	private static TextView confirmOf(ChoseSeriesActivity series) {
		return (TextView) series.findViewById(R.id.btn_chose);
	}

	@Test
	public void brandAndSeriesFilterTheList() {
		loginAs("dealer1");
		addCars(20);
		ActivityController<OrderListActivity> controller = openPagedOrders();
		OrderListActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.rv_pager_selecter);
		strip.getChildAt(1).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 7);

		ExpandableListView brands = openBrands(activity);
		assertEquals("[A: 奥迪, B: 宝马 本田, D: 大众, F: 丰田]", shown(brands).toString());
		assertEquals("A\nB\nD\nF\n", texts(((View) brands.getParent()).findViewById(R.id.indicator)));
		ChoseSeriesActivity series = openSeries(brands, "本田");
		assertEquals("[广汽本田: 雅阁, 东风本田: 思域]", shown((ExpandableListView) series.findViewById(R.id.elv_pop_series)).toString());
		waitUntil(() -> confirmOf(series).getText().toString().equals("确定(22)"));
		tapRow((ExpandableListView) series.findViewById(R.id.elv_pop_series), "雅阁");
		waitUntil(() -> confirmOf(series).getText().toString().equals("确定(21)"));
		confirmOf(series).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 20);
		assertEquals(server.state.car("1003").name, names(list).get(0));

		ChoseSeriesActivity other = openSeries(openBrands(activity), "丰田");
		waitUntil(() -> confirmOf(other).getText().toString().equals("确定(2)"));
		other.findViewById(R.id.btn_cancel).performClick();
		server.state.car("1003").name = "本田 雅阁 改";
		controller.pause().resume();
		waitUntil(() -> names(list).get(0).equals("本田 雅阁 改"));
		assertEquals(20, list.getAdapter().getCount());

		ExpandableListView brandsAgain = openBrands(activity);
		View header = brandsAgain.getAdapter().getView(0, null, brandsAgain);
		((TextView) header.findViewById(R.id.tv_item_name)).performClick();
		waitUntil(() -> names(list).get(0).equals(server.state.car("1004").name));
		assertEquals(20, list.getAdapter().getCount());
	}

	@Test
	public void aSeriesListThatFailsClosesOnCancel() {
		OrderListActivity activity = openAllOrders();
		server.state.series.removeIf(s -> s.brandId == 1);
		ChoseSeriesActivity series = openSeries(openBrands(activity), "奥迪");
		waitUntil(() -> series.findViewById(R.id.btn_cancel).hasOnClickListeners());
		series.findViewById(R.id.btn_cancel).performClick();
		assertTrue(series.isFinishing());
	}
}
