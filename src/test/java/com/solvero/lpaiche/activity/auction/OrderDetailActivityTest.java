package com.solvero.lpaiche.activity.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.LoginActivity;
import com.solvero.lpaiche.activity.WebViewActivity;
import com.solvero.lpaiche.activity.report.ReportActivity;
import com.solvero.lpaiche.activity.report.ReportBasephotoActivity;
import com.solvero.lpaiche.activity.report.VisibleInjurePositionActivity;
import com.solvero.lpaiche.util.JsBridge;
import com.solvero.model.net.OrderModel;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivityTest extends AppTestCase {

	/** The intent OrderDetailActivity.start gives a list row's car. */
	private static Intent detailIntent(String orderId, int followed) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("order_id", orderId).putExtra("is_followed", followed);
	}

	private OrderDetailActivity open(String orderId, int followed) {
		return start(OrderDetailActivity.class, detailIntent(orderId, followed));
	}

	@Test
	public void aListRowOpensTheCarsSignedPageAndPullReloadsIt() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		OrderListActivity list = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderListActivity.class).putExtra("type", OrderListActivity.OrderType.ALL));
		ListView rows = list.findViewById(R.id.lv_order_list);
		waitUntil(() -> rows.getAdapter().getCount() > 0);
		int row = 0;
		while (!"1001".equals(((OrderModel) rows.getAdapter().getItem(row)).getOrder_id())) {
			row++;
		}
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		OrderDetailActivity detail = start(OrderDetailActivity.class, waitForStarted());

		String url = shadowOf(webView(detail)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://appapi.carsale.example/Order/detail?order_id=1001&"));
		assertSigned(url, dealer, "YOUR_ACCESS_SALT");

		webView(detail).loadUrl("about:blank");
		pull(detail.findViewById(R.id.srl_order_detail_container));
		String reloaded = shadowOf(webView(detail)).getLastLoadedUrl();
		assertTrue(reloaded, reloaded.startsWith("http://appapi.carsale.example/Order/detail?order_id=1001&"));
		assertNotEquals(query(url).get("time"), query(reloaded).get("time"));
	}

	@Test
	public void aTenderBidRaisesThePriceAndALowerBidGetsTheServersError() {
		loginAs("dealer1");
		OrderDetailActivity detail = open("1002", 1);

		obj(detail).bid("1002", "185000");
		JsonObject answer = waitForJs(detail, "bid_rs");
		assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
		assertEquals(185000, server.state.car("1002").topPrice);

		obj(detail).bid("1002", "184000");
		answer = waitForJs(detail, "bid_rs");
		assertEquals(400, answer.get("code").getAsInt());
		assertEquals("出价不能低于当前价格185000元", answer.get("msg").getAsString());
		assertEquals(185000, server.state.car("1002").topPrice);
	}

	@Test
	public void anAuctionBidAddsToThePriceAndTheLogShowsTheLastFourBids() {
		loginAs("dealer1");
		OrderDetailActivity detail = open("1001", 0);

		for (int i = 1; i <= 3; i++) {
			long price = server.state.car("1001").topPrice;
			obj(detail).bidding("1001", String.valueOf(price), "500");
			assertEquals(200, waitForJs(detail, "bidding_rs").get("code").getAsInt());
			assertEquals(price + 500, server.state.car("1001").topPrice);
		}

		obj(detail).bidding_log("1001");
		JsonArray log = waitForJs(detail, "bidding_log_rs").getAsJsonObject("data").getAsJsonArray("list");
		Map<String, Integer> prices = new HashMap<>();
		for (int i = 0; i < log.size(); i++) {
			prices.put(log.get(i).getAsJsonObject().get("price").getAsString(), log.get(i).getAsJsonObject().get("status").getAsInt());
		}
		assertEquals(Map.of("63500", 1, "63000", 2, "62500", 2, "62000", 2), prices);
	}

	@Test
	public void theTitleButtonAndThePageToggleTheFollow() {
		StubState.Dealer dealer = loginAs("dealer1");
		OrderDetailActivity detail = open("1001", 0);
		View follow = detail.findViewById(R.id.iv_title_follow);
		assertFalse(follow.isActivated());

		follow.performClick();
		waitUntil(() -> follow.isEnabled() && follow.isActivated());
		assertTrue(server.state.isFollowed(dealer.dealerId, "1001"));

		obj(detail).follow("1001");
		assertFalse(waitForJs(detail, "follow_rs").get("data").getAsBoolean());
		assertFalse(server.state.isFollowed(dealer.dealerId, "1001"));
	}

	@Test
	public void thePageOpensTheReportPhotosBidHistoryAndRules() {
		loginAs("dealer1");
		OrderDetailActivity detail = open("1001", 0);
		JsBridge obj = obj(detail);

		obj.openReport("1001");
		Intent next = nextStarted();
		assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("car_id"));

		obj.openBasePic("1001");
		next = nextStarted();
		assertEquals(ReportBasephotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("car_id"));

		obj.openInjurePic("1001", "2");
		next = nextStarted();
		assertEquals(VisibleInjurePositionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("car_id"));
		assertEquals("2", next.getStringExtra("dm_id"));

		obj.openBidHistory("1001");
		next = nextStarted();
		assertEquals(BidHistoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("order_id"));

		obj.openLevelRules();
		next = nextStarted();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("车况评级规则", next.getStringExtra("title"));
	}

	@Test
	public void thePageJumpsReloadsToastsAndCloses() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		OrderDetailActivity detail = open("1001", 0);
		JsBridge obj = obj(detail);

		obj.jumpTo("http://appapi.carsale.example/Order/detail?order_id=1003");
		idle();
		String url = shadowOf(webView(detail)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://appapi.carsale.example/Order/detail?order_id=1003&"));
		assertSigned(url, dealer, "YOUR_ACCESS_SALT");

		webView(detail).loadUrl("about:blank");
		obj.reload();
		idle();
		assertTrue(shadowOf(webView(detail)).getLastLoadedUrl().startsWith("http://appapi.carsale.example/Order/detail?order_id=1003&"));

		obj.toast("出价成功");
		assertEquals("出价成功", ShadowToast.getTextOfLatestToast());

		obj.exit();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aPageErrorToastsAndClosesAndALoginElsewhereAsksToLogInAgain() {
		loginAs("dealer1");
		OrderDetailActivity detail = open("1001", 0);
		obj(detail).error(400, "拍单不存在");
		idle();
		assertEquals("拍单不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());

		detail = open("1001", 0);
		obj(detail).error(200035, "");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("您的账号已经在其他设备上登陆"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(detail.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theRulesPageAboveTheCarsPageClosesAlone() {
		loginAs("dealer1");
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent("1001", 0)).setup();
		obj(detail.get()).openLevelRules();
		detail.pause().stop();
		WebViewActivity rules = start(WebViewActivity.class, nextStarted());

		obj(rules).exit();
		idle();
		assertTrue(rules.isFinishing());
		assertFalse(detail.get().isFinishing());
	}
}
