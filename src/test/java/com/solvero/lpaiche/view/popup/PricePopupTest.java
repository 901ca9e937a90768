package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PricePopupTest extends AppTestCase {

	private List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
		}
		return names;
	}

	private List<String> carNames(String... ids) {
		List<String> names = new ArrayList<>();
		for (String id : ids) {
			names.add(server.state.car(id).name);
		}
		return names;
	}

	/** Clicks the view that takes the click for the text shown. */
	private static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View open(OrderListActivity activity, String count) {
		activity.findViewById(R.id.ctv_tab_price).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitForCount(popup, count);
		return popup;
	}

	private static void waitForCount(View popup, String count) {
		waitUntil(() -> ((TextView) popup.findViewById(R.id.btn_chose)).getText().toString().equals(count));
	}

	private static void type(View popup, int field, String text) {
		((EditText) popup.findViewById(field)).setText(text);
	}

	private static String text(View popup, int field) {
		return ((TextView) popup.findViewById(field)).getText().toString();
	}

	private OrderListActivity openAll() {
		loginAs("dealer1");
		Intent all = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", OrderListActivity.OrderType.ALL);
		OrderListActivity activity = start(OrderListActivity.class, all);
		waitUntil(() -> ((ListView) activity.findViewById(R.id.lv_order_list)).getAdapter().getCount() == 7);
		return activity;
	}

	@Test
	public void presetAndCustomPricesCountConfirmAndCancel() {
		OrderListActivity activity = openAll();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		View popup = open(activity, "确定(7)");
		tap(popup, "5-10万");
		waitForCount(popup, "确定(4)");
		type(popup, R.id.et_pop_minprice, "8");
		type(popup, R.id.et_pop_maxprice, "20");
		waitForCount(popup, "确定(3)");
		tap(popup, "确定(3)");
		waitUntil(() -> names(list).equals(carNames("1003", "1002", "1006")));

		popup = open(activity, "确定(3)");
		assertEquals("8.00-20.00", text(popup, R.id.et_pop_minprice) + "-" + text(popup, R.id.et_pop_maxprice));
		type(popup, R.id.et_pop_maxprice, "9");
		waitForCount(popup, "确定(1)");
		tap(popup, "取消");
		popup = open(activity, "确定(3)");
		assertEquals("20.00", text(popup, R.id.et_pop_maxprice));
	}

	@Test
	public void customPricesAreChecked() {
		View popup = open(openAll(), "确定(7)");
		type(popup, R.id.et_pop_maxprice, "10000");
		assertEquals("9999.99", text(popup, R.id.et_pop_maxprice));
		assertEquals("查询价格不得超过9999.99万元", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.et_pop_maxprice, "0");
		assertEquals("", text(popup, R.id.et_pop_maxprice));
		assertEquals("高价位必需大于0万元", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.et_pop_minprice, "1.234");
		assertEquals("1.23", text(popup, R.id.et_pop_minprice));
		type(popup, R.id.et_pop_minprice, ".5");
		assertEquals("", text(popup, R.id.et_pop_minprice));
		type(popup, R.id.et_pop_minprice, "05");
		assertEquals("5", text(popup, R.id.et_pop_minprice));
		waitForCount(popup, "确定(6)");
		type(popup, R.id.et_pop_maxprice, "4");
		waitForCount(popup, "确定(0)");
	}
}
