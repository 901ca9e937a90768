package com.solvero.lpaiche.activity.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderDetailActivityTest extends AppTestCase {

	/** Screens of earlier tests are never paused: a new bus keeps them from answering this test's bridge calls. */
	@Before
	public void newEventBus() throws Exception {
		newBus();
	}

	public static void newBus() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** The intent OrderDetailActivity.start gives a list row's car. */
	private static Intent detailIntent(String orderId, int followed) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("order_id", orderId).putExtra("is_followed", followed);
	}

	private OrderDetailActivity open(String orderId, int followed) {
		return start(OrderDetailActivity.class, detailIntent(orderId, followed));
	}

	public static WebView webView(Activity activity) {
		return activity.findViewById(R.id.pwv_order_pager);
	}

	public static JsBridge obj(Activity activity) {
		return (JsBridge) shadowOf(webView(activity)).getJavascriptInterface("obj");
	}

	/** Waits for the page function to be called and answers its JSON argument. */
	public static JsonObject waitForJs(Activity activity, String function) {
		String[] url = new String[1];
		waitUntil(() -> (url[0] = shadowOf(webView(activity)).getLastLoadedUrl()) != null
				&& url[0].startsWith("javascript:" + function + "('"));
		String arg = url[0].substring(url[0].indexOf("('") + 2, url[0].lastIndexOf("')"));
		Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(arg);
		StringBuffer json = new StringBuffer();
		while (m.find()) {
			String e = m.group(1);
			char c = e.length() == 5 ? (char) Integer.parseInt(e.substring(1), 16) : e.charAt(0);
			m.appendReplacement(json, Matcher.quoteReplacement(String.valueOf(c)));
		}
		m.appendTail(json);
		webView(activity).loadUrl("about:blank");
		return JsonParser.parseString(json.toString()).getAsJsonObject();
	}

	public static Map<String, String> query(String url) {
		Map<String, String> params = new HashMap<>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			if (!pair.isEmpty()) {
				params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		return params;
	}

	public static String hash(String algorithm, String text) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
	}

	/** Checks the page url's signing parameters as the page's server would, with the salt of the screen. */
	public static void assertSigned(String url, StubState.Dealer dealer, String salt) throws Exception {
		Map<String, String> p = query(url);
		assertEquals(dealer.dealerId, p.get("dealer_id"));
		assertEquals(dealer.uid, p.get("uid"));
		assertEquals(hash("MD5", dealer.token), p.get("md5_token"));
		assertEquals(hash("SHA1", dealer.uid + p.get("uuid") + p.get("md5_token") + p.get("time") + salt), p.get("access_key"));
	}

	/** What the pull-down gesture does: calls the layout's refresh listener. */
	public static void pull(SwipeRefreshLayout layout) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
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
