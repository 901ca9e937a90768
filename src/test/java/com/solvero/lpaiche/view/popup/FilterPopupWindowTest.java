package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;

import org.junit.Test;

public class FilterPopupWindowTest extends AppTestCase {

	@Test
	public void ageAndConditionCountConfirmAndCancel() {
		OrderListActivity activity = openAllOrders();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);

		View popup = openPopup(activity, R.id.ctv_tab_filter, "确定(7)");
		tap(popup, "A级");
		waitForCount(popup, "确定(3)");
		tap(popup, "1-3年");
		waitForCount(popup, "确定(2)");
		tap(popup, "确定(2)");
		waitUntil(() -> names(list).equals(carNames("1002", "1006")));

		popup = openPopup(activity, R.id.ctv_tab_filter, "确定(2)");
		tap(popup, "1年以内");
		waitForCount(popup, "确定(3)");
		tap(popup, "取消");
		popup = openPopup(activity, R.id.ctv_tab_filter, "确定(2)");
		assertTrue(((View) find(popup, "1-3年").getParent()).isActivated());
		assertFalse(((View) find(popup, "1年以内").getParent()).isActivated());
	}
}
