package com.solvero.lpaiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.util.JsBridge;
import com.solvero.model.status.DocumentType;
import com.solvero.stub.StubState;
import com.solvero.util.ApiUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WebViewActivityTest extends AppTestCase {

	/** The intent WebViewActivity.start gives. */
	private static WebViewActivity open(DocumentType type, String url) {
		return start(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("title", type.label).putExtra("url", url));
	}

	@Test
	public void eachPageShowsItsTitleLoadsSignedAndRefreshesButRecharge() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		Object[][] pages = {
				{DocumentType.LEVELRULE, "http://api.example/Consumer/level_rules?"},
				{DocumentType.REPAIR, ApiUrls.getRepairHistoryUrl("1001")},
				{DocumentType.VISIBLEINJURE, ApiUrls.getDmPointClassUrl("1001")},
				{DocumentType.ACTIVITY, "http://www.cartrade.example/activity/spring"},
				{DocumentType.RECHARGE, "https://appapi.example/Recharge/index?"}};
		for (Object[] page : pages) {
			DocumentType type = (DocumentType) page[0];
			WebViewActivity activity = open(type, (String) page[1]);
			assertEquals(type.label, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
			String url = shadowOf(webView(activity)).getLastLoadedUrl();
			String base = ((String) page[1]).contains("?") ? (String) page[1] : page[1] + "?";
			assertTrue(url, url.startsWith(base + "&dealer_id="));
			assertSigned(url, dealer, "auction-site.example");

			SwipeRefreshLayout refresh = activity.findViewById(R.id.srl_order_detail_container);
			assertEquals(type.name(), type != DocumentType.RECHARGE, refresh.isEnabled());
			if (refresh.isEnabled()) {
				webView(activity).loadUrl("about:blank");
				pull(refresh);
				assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().startsWith(base + "&dealer_id="));
			}

			click(activity, R.id.iv_webview_return);
			assertTrue(type.name(), activity.isFinishing());
		}
	}

	@Test
	public void thePageRetitlesJumpsReloadsToastsBidsAndCloses() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		WebViewActivity activity = open(DocumentType.ACTIVITY, "http://www.cartrade.example/activity/spring");
		JsBridge obj = obj(activity);

		obj.changeTitle("春季专场");
		idle();
		assertEquals("春季专场", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

		obj.jumpTo("http://appapi.carsale.example/Order/detail?order_id=1001");
		idle();
		String url = shadowOf(webView(activity)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://appapi.carsale.example/Order/detail?order_id=1001&"));
		assertSigned(url, dealer, "auction-site.example");
		webView(activity).loadUrl("about:blank");
		obj.reload();
		idle();
		assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().startsWith("http://appapi.carsale.example/Order/detail?order_id=1001&"));

		// bidding(carId, price, historyId) goes out as order_id, base_price, add_price, as on the car's page
		obj.bidding("1001", "62000", "1000");
		assertEquals(200, waitForJs(activity, "bidding_rs").get("code").getAsInt());
		assertEquals(63000, server.state.car("1001").topPrice);

		obj.toast("活动已结束");
		assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
		obj.exit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageErrorToastsAndClosesAndALoginElsewhereAsksToLogInAgain() {
		loginAs("dealer1");
		WebViewActivity activity = open(DocumentType.RECHARGE, "https://appapi.example/Recharge/index?");
		obj(activity).error(400, "充值失败");
		idle();
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		activity = open(DocumentType.RECHARGE, "https://appapi.example/Recharge/index?");
		obj(activity).error(200035, "");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("您的账号已经在其他设备上登陆"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aPageAfterARebootIsSignedWithTheServersTime() {
		// the login's server time is saved after ten days of uptime, then the device restarts
		ShadowSystemClock.advanceBy(Duration.ofDays(10));
		loginAs("dealer1");
		ShadowPausedSystemClock.reset();
		WebViewActivity activity = open(DocumentType.ACTIVITY, "http://www.cartrade.example/activity/spring");
		String time = query(shadowOf(webView(activity)).getLastLoadedUrl()).get("time");
		long seconds = Long.parseLong(time.substring(0, 10));
		assertTrue(time, Math.abs(seconds - System.currentTimeMillis() / 1000) < 60);
	}
}
