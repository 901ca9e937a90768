package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.view.CheckBoxItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class EmissionPopupWindowTest extends AppTestCase {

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
		activity.findViewById(R.id.ctv_tab_emission).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitForCount(popup, count);
		return popup;
	}

	private static void waitForCount(View popup, String count) {
		waitUntil(() -> ((TextView) popup.findViewById(R.id.btn_chose)).getText().toString().equals(count));
	}

	private static boolean checked(View popup, String text) {
		View view = find(popup, text);
		while (!(view instanceof CheckBoxItem)) {
			view = (View) view.getParent();
		}
		return ((CheckBoxItem) view).isChecked();
	}

	@Test
	public void emissionFilterCountsConfirmsAndCancels() {
		loginAs("dealer1");
		Intent all = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", OrderListActivity.OrderType.ALL);
		OrderListActivity activity = start(OrderListActivity.class, all);
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		waitUntil(() -> list.getAdapter().getCount() == 7);

		View popup = open(activity, "确定(7)");
		tap(popup, "国四");
		waitForCount(popup, "确定(1)");
		tap(popup, "国六");
		waitForCount(popup, "确定(4)");
		tap(popup, "确定(4)");
		waitUntil(() -> names(list).equals(carNames("1004", "1002", "1006", "1007")));

		popup = open(activity, "确定(4)");
		tap(popup, "国五");
		waitForCount(popup, "确定(7)");
		tap(popup, "取消");
		popup = open(activity, "确定(4)");
		assertEquals("[true, false, true, false]",
				"[" + checked(popup, "国四") + ", " + checked(popup, "国五") + ", " + checked(popup, "国六") + ", " + checked(popup, "不限") + "]");
	}
}
