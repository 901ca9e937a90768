package com.solvero.lpaiche.view.popup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.auction.OrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PricePopupTest extends AppTestCase {

	private static void type(View popup, int field, String text) {
		((EditText) popup.findViewById(field)).setText(text);
	}

	private static String text(View popup, int field) {
		return ((TextView) popup.findViewById(field)).getText().toString();
	}

	@Test
	public void presetAndCustomPricesCountConfirmAndCancel() {
		OrderListActivity activity = openAllOrders();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		View popup = openPopup(activity, R.id.ctv_tab_price, "确定(7)");
		tap(popup, "5-10万");
		waitForCount(popup, "确定(4)");
		type(popup, R.id.et_pop_minprice, "8");
		type(popup, R.id.et_pop_maxprice, "20");
		waitForCount(popup, "确定(3)");
		tap(popup, "确定(3)");
		waitUntil(() -> names(list).equals(carNames("1003", "1002", "1006")));

		popup = openPopup(activity, R.id.ctv_tab_price, "确定(3)");
		assertEquals("8.00-20.00", text(popup, R.id.et_pop_minprice) + "-" + text(popup, R.id.et_pop_maxprice));
		type(popup, R.id.et_pop_maxprice, "9");
		waitForCount(popup, "确定(1)");
		tap(popup, "取消");
		popup = openPopup(activity, R.id.ctv_tab_price, "确定(3)");
		assertEquals("20.00", text(popup, R.id.et_pop_maxprice));
	}

	@Test
	public void customPricesAreChecked() {
		View popup = openPopup(openAllOrders(), R.id.ctv_tab_price, "确定(7)");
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
		type(popup, R.id.et_pop_maxprice, "");
		waitForCount(popup, "确定(6)");
	}
}
