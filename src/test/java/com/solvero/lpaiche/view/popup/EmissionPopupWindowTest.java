package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.view.CheckBoxItem;

import org.junit.Test;

public class EmissionPopupWindowTest extends AppTestCase {

	private static boolean checked(View popup, String text) {
		View view = find(popup, text);
		while (!(view instanceof CheckBoxItem)) {
			view = (View) view.getParent();
		}
		return ((CheckBoxItem) view).isChecked();
	}

	@Test
	public void emissionFilterCountsConfirmsAndCancels() {
		OrderListActivity activity = openAllOrders();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);

		View popup = openPopup(activity, R.id.ctv_tab_emission, "确定(7)");
		tap(popup, "国四");
		waitForCount(popup, "确定(1)");
		tap(popup, "国六");
		waitForCount(popup, "确定(4)");
		tap(popup, "确定(4)");
		waitUntil(() -> names(list).equals(carNames("1004", "1002", "1006", "1007")));

		popup = openPopup(activity, R.id.ctv_tab_emission, "确定(4)");
		tap(popup, "国五");
		waitForCount(popup, "确定(7)");
		tap(popup, "取消");
		popup = openPopup(activity, R.id.ctv_tab_emission, "确定(4)");
		assertEquals("[true, false, true, false]",
				"[" + checked(popup, "国四") + ", " + checked(popup, "国五") + ", " + checked(popup, "国六") + ", " + checked(popup, "不限") + "]");
	}
}
