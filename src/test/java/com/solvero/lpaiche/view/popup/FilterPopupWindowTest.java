package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindowTest extends AppTestCase {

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
		activity.findViewById(R.id.ctv_tab_filter).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitForCount(popup, count);
		return popup;
	}

	private static void waitForCount(View popup, String count) {
		waitUntil(() -> ((TextView) popup.findViewById(R.id.btn_chose)).getText().toString().equals(count));
	}

	@Test
	public void ageAndConditionCountConfirmAndCancel() {
		loginAs("dealer1");
		Intent all = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", OrderListActivity.OrderType.ALL);
		OrderListActivity activity = start(OrderListActivity.class, all);
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		waitUntil(() -> list.getAdapter().getCount() == 7);

		View popup = open(activity, "确定(7)");
		tap(popup, "A级");
		waitForCount(popup, "确定(3)");
		tap(popup, "1-3年");
		waitForCount(popup, "确定(2)");
		tap(popup, "确定(2)");
		waitUntil(() -> names(list).equals(carNames("1002", "1006")));

		popup = open(activity, "确定(2)");
		tap(popup, "1年以内");
		waitForCount(popup, "确定(3)");
		tap(popup, "取消");
		popup = open(activity, "确定(2)");
		assertTrue(((View) find(popup, "1-3年").getParent()).isActivated());
		assertFalse(((View) find(popup, "1年以内").getParent()).isActivated());
	}
}
