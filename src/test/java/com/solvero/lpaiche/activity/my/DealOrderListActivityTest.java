package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DealOrderListActivityTest extends AppTestCase {

	private static Intent listFromTheDealCenter(int row) {
		DealCenterActivity center = start(DealCenterActivity.class);
		center.findViewById(row).performClick();
		return nextStarted();
	}

	@Test
	public void aToPayRowShowsTheOrderAndOpensItsCouponsAndItsInfo() {
		loginAs("dealer1");
		DealOrderListActivity orders = start(DealOrderListActivity.class, listFromTheDealCenter(R.id.ll_deal_to_pay));
		NormalListView list = orders.findViewById(R.id.nlv_deal_show);
		waitUntil(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		String shown = texts(row);
		for (String part : new String[] {"待付款\n", "拍单号：PD1009\n", "大众 帕萨特 330TSI 精英版\n", "提车方式：送车上门\n",
				"拍卖最高价：126000\n", "127300元\n", "使用代金券\n"}) {
			assertTrue(shown, shown.contains(part));
		}

		row.findViewById(R.id.tv_deal_having_use_coupon).performClick();
		Intent coupons = nextStarted();
		assertEquals(UseCouponActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals("1009", coupons.getStringExtra("order_id"));
		assertEquals(500, coupons.getIntExtra("coupon", 0));

		list.performItemClick(row, 0, 0);
		Intent info = nextStarted();
		assertEquals(DealOrderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("1009", info.getStringExtra("order_id"));
	}

	@Test
	public void returningToTheListReloadsItRatherThanAddingAPageAgain() {
		loginAs("dealer1");
		for (int i = 0; i < 20; i++) {
			StubState.Car car = new StubState.Car();
			car.id = String.valueOf(3000 + i);
			car.name = "车" + i;
			server.state.cars.add(car);
			StubState.Trade trade = new StubState.Trade();
			trade.orderId = car.id;
			trade.dealerId = "2001";
			trade.status = 4;
			server.state.trades.add(trade);
		}
		ActivityController<DealOrderListActivity> controller =
				Robolectric.buildActivity(DealOrderListActivity.class, listFromTheDealCenter(R.id.ll_deal_success_deal)).setup();
		NormalListView list = controller.get().findViewById(R.id.nlv_deal_show);
		waitUntil(() -> list.getCount() == 20);
		list.setSelection(19);
		idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getCount() == 21);

		controller.pause().resume();
		waitUntil(() -> list.getCount() == 20);
	}
}
