package com.solvero.lpaiche.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.activity.auction.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class AuctionFragmentTest extends AppTestCase {

	private HomeActivity home;
	private ListView list;
	private ViewGroup dots;

	private void openHome() {
		loginAs("dealer1");
		home = start(HomeActivity.class);
		showHome();
	}

	private void showHome() {
		list = (ListView) home.findViewById(R.id.lv_order_list);
		dots = (ViewGroup) home.findViewById(R.id.lv_dots_container);
		waitUntil(() -> !names(list).isEmpty() && dots.getChildCount() == 2);
	}

	private static View bannerPage(ViewPager pager, int banner) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(banner).equals(pager.getChildAt(i).getTag())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of banner " + banner);
	}

	@Test
	public void homeShowsTodaysCarsAndPlaysTheBanners() {
		openHome();
		assertEquals(Arrays.asList("丰田 卡罗拉 1.2T 精英版", "大众 朗逸 1.6L 自动舒适版", "本田 雅阁 2.0L 舒适版",
				"宝马 3系 320Li 时尚型"), names(list));
		assertEquals("今日拍单", ((TextView) home.findViewById(R.id.tv_order_list_title)).getText().toString());
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_banner);
		assertEquals(0, pager.getCurrentItem());
		idleFor(5000);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void pullAndCountdownReloadTheList() throws Exception {
		openHome();
		server.state.banners.remove(1);
		server.state.car("1004").name = "丰田 卡罗拉 新款";
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.srl_auction_container);
		pull(refresh);
		waitUntil(() -> names(list).contains("丰田 卡罗拉 新款"));
		assertEquals(0, dots.getChildCount());
		assertFalse(refresh.isRefreshing());

		server.state.car("1001").name = "大众 朗逸 新款";
		idleFor(600000);
		waitUntil(() -> names(list).contains("大众 朗逸 新款"));
	}

	@Test
	public void bannersOpenTheirSceneOrPage() {
		openHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_banner);
		bannerPage(pager, 0).performClick();
		Intent scene = nextStarted();
		assertEquals(OrderListActivity.class.getName(), scene.getComponent().getClassName());
		assertEquals("1", scene.getStringExtra("scene_id"));
		assertEquals(OrderListActivity.OrderType.SCENE, scene.getSerializableExtra("type"));

		bannerPage(pager, 1).performClick();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.cartrade.example/activity/spring", page.getStringExtra("url"));
	}

	@Test
	public void aPauseOnAnotherTabStopsTheCountdownUntilTheResume() throws Exception {
		loginAs("dealer1");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		showHome();
		tap(home.findViewById(R.id.tv_tab_price));
		controller.pause();
		server.state.car("1001").name = "大众 朗逸 新款";
		idleFor(600000);
		for (int i = 0; i < 20; i++) {
			idleFor(50);
			Thread.sleep(50);
		}
		assertFalse(names(list).contains("大众 朗逸 新款"));
		controller.resume();
		waitUntil(() -> names(list).contains("大众 朗逸 新款"));
	}

	@Test
	public void theDefaultBannerOpensNothingWhileTheBannersFailToLoad() {
		loginAs("dealer1");
		System.setProperty("http.proxyPort", "1");
		home = start(HomeActivity.class);
		waitForToast(ErrorCode.CONNECTERROR.message);
		bannerPage((ViewPager) home.findViewById(R.id.vp_banner), 0).performClick();
		assertNull(nextStarted());
	}
}
