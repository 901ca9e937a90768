package com.solvero.lpaiche.activity.auction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class OrderListActivityTest extends AppTestCase {

	/** Opens the list as the intent asks and answers the names it shows once loaded. */
	private List<String> shown(Intent intent, String title) {
		OrderListActivity activity = start(OrderListActivity.class, intent);
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		return names(list);
	}

	private Intent opened(HomeActivity home, int button) {
		home.findViewById(button).performClick();
		return nextStarted();
	}

	private static View pageButton(ViewGroup strip, String page) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (page.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				return strip.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + page);
	}

	@Test
	public void eachCategoryListsItsCars() {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		assertEquals(carNames("1004", "1001", "1003", "1002"), shown(opened(home, R.id.btn_auction_today_order), "今日拍单"));
		assertEquals(carNames("1005", "1006", "1007"), shown(opened(home, R.id.btn_auction_tomorrow_order), "明日拍单"));
		assertEquals(carNames("1003"), shown(opened(home, R.id.btn_auction_my_bid), "我的出价"));
		assertEquals(carNames("1002", "1006"), shown(opened(home, R.id.btn_auction_my_interest), "我的关注"));
		assertEquals(carNames("1004", "1001", "1003", "1002", "1005", "1006", "1007"),
				shown(opened(home, R.id.tv_auction_all_order), "全部拍单"));
		OrderListActivity.startScene(home, "1", "周三专场");
		assertEquals(carNames("1001", "1002"), shown(nextStarted(), "周三专场"));
	}

	@Test
	public void pagesRowsAndReturnReloadTheSamePage() {
		loginAs("dealer1");
		addCars(21);
		ActivityController<OrderListActivity> controller = openPagedOrders();
		OrderListActivity activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.lv_order_list);
		ViewGroup strip = (ViewGroup) activity.findViewById(R.id.rv_pager_selecter);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pager_selecter_container).getVisibility());

		pageButton(strip, "2").performClick();
		waitUntil(() -> list.getAdapter().getCount() == 8);
		assertEquals("本田 雅阁 14", names(list).get(0));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3014", detail.getStringExtra("order_id"));
		server.state.car("3014").name = "本田 雅阁 改";
		controller.pause().stop().restart().start().resume();
		waitUntil(() -> names(list).get(0).equals("本田 雅阁 改"));
		assertEquals(8, list.getAdapter().getCount());
	}
}
