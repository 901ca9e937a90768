package com.solvero.lpaiche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.auction.OrderListActivity;
import com.solvero.lpaiche.activity.message.MessageCenterActivity;
import com.solvero.lpaiche.activity.my.TakecarManActivity;
import com.solvero.lpaiche.activity.my.TakecarManDetailActivity;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.JsBridge;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.net.impl.SettingsRepository;
import com.solvero.stub.StubServer;
import com.solvero.stub.StubState;
import com.solvero.util.ConfigHelper;
import com.solvero.util.PrefsStore;
import com.solvero.util.StorageDirs;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the app's tests: a fresh server stand-in for each test, reached as the app reaches its server
 * (http.proxyHost), and the app's static state cleared as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		clearStatic(PrefsStore.class, "instance", null);
		clearStatic(PrefsStore.class, "prefs", null);
		clearStatic(ToastUtil.class, "toast", null);
		clearStatic(SingleLoginHandler.class, "dialog", null);
		clearStatic(StorageDirs.class, "rootDir", null);
		clearStatic(StorageDirs.class, "photoDir", null);
		clearStatic(StorageDirs.class, "dbDir", null);
		clearStatic(HomeActivity.class, "currentTab", 0);
		clearStatic(ChoseSeriesActivity.class, "cacheHolder", null);
		clearStatic(ChoseSeriesActivity.class, "tabView", null);
		clearStatic(ChoseSeriesActivity.class, "carFilter", null);
		clearStatic(EventBus.class, "defaultInstance", null);
		// xUtils drops an @Event click within 300 ms of the last one, the last test's included
		clearStatic(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
		ActivityStack.activities.clear();
		// xUtils keeps the first application it is given: give it this test's
		clearStatic(x.Ext.class, "app", null);
		x.Ext.init(RuntimeEnvironment.getApplication());
		server = StubServer.start();
		server.useAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void clearStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts the session a login gives (server time, credentials, stored config) without the login screen. */
	protected StubState.Dealer loginAs(String username) {
		StubState.Dealer dealer = server.state.dealerByName(username);
		ConfigHelper.saveCredentials(dealer.uid, server.login(username), dealer.dealerId);
		final boolean[] done = new boolean[2];
		SettingsRepository.getInstance().syncServerTime(new Answer(done, 0));
		waitUntil(() -> done[0]);
		SettingsRepository.getInstance().updateConfig(new Answer(done, 1));
		waitUntil(() -> done[1]);
		return dealer;
	}

	private static class Answer implements ApiCallback<Void> {
		private final boolean[] done;
		private final int index;

		Answer(boolean[] done, int index) {
			this.done = done;
			this.index = index;
		}

		@Override
		public void onSuccess(Void v) {
			done[index] = true;
		}

		@Override
		public void onError(ErrorCode error) {
			throw new AssertionError(error.message);
		}
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * For GraphicsMode NATIVE: native graphics look up their JNI classes on first use, with no guard against two
	 * threads at once (xUtils decodes images on several, and the JVM aborts): use them once on the main thread first.
	 */
	protected static void initNativeGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/** Takes the device's network away, or gives a wifi one back. */
	protected static void connected(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs what is due on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on, as time passes on a device. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds (the app's requests answer on it), for 10 s at most. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the toast with this text. */
	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The activity the app started last (null when none), taken off the list. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity, and answers its intent. */
	protected static Intent waitForStarted() {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** The texts that the user sees in this view, one line each. */
	protected static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Clicks as a user does: xUtils drops an @Event click that comes within 300 ms of the last one, as a double tap. */
	protected static void tap(View view) {
		try {
			Thread.sleep(350);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		view.performClick();
	}

	/** Taps the activity's view with this id and runs what the click posted. */
	protected static void click(Activity activity, int id) {
		tap(activity.findViewById(id));
		idle();
	}

	/** Clicks the view that takes the click for the text shown. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The text view below this view that shows the text (null when none). */
	protected static View find(View view, String text) {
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

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the list's row at this position. */
	protected static String row(ListView list, int position) {
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Clicks the row of the expandable list that shows this name. */
	protected static void tapRow(ExpandableListView list, String name) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				if (texts(row).trim().equals(name)) {
					list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Waits for an alert dialog other than the old one and answers it. */
	protected static AlertDialog waitForNewDialog(AlertDialog old) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** What a pull on the layout does: it shows the spinner and tells its listener. */
	protected static void pull(SwipeRefreshLayout layout) throws Exception {
		Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
	}

	/** The car names of a car list's rows, below its headers. */
	protected static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
		}
		return names;
	}

	protected List<String> carNames(String... ids) {
		List<String> names = new ArrayList<>();
		for (String id : ids) {
			names.add(server.state.car(id).name);
		}
		return names;
	}

	/** Tomorrow's cars of 本田 雅阁 (emission 国五), ending after the seeded ones. */
	protected void addCars(int count) {
		long now = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			StubState.Car c = new StubState.Car();
			c.id = String.valueOf(3001 + i);
			c.name = "本田 雅阁 " + (i + 1);
			c.brandId = 3;
			c.seriesId = 301;
			c.emission = "5";
			c.level = "B";
			c.sceneId = "";
			c.day = 1;
			c.price = c.topPrice = 100000;
			c.regAt = now - 400L * 86_400_000L;
			c.bidEndAt = now + 20 * 3_600_000L;
			c.auctionStartAt = now + 25 * 3_600_000L;
			c.auctionEndAt = now + 30 * 3_600_000L + i * 60_000L;
			server.state.cars.add(c);
		}
	}

	/** Logs dealer1 in and opens the list of all cars, once its 7 seeded cars are shown. */
	protected OrderListActivity openAllOrders() {
		loginAs("dealer1");
		OrderListActivity activity = start(OrderListActivity.class, allOrders());
		waitUntil(() -> ((ListView) activity.findViewById(R.id.lv_order_list)).getAdapter().getCount() == 7);
		return activity;
	}

	/** The intent the home screen's 全部拍单 button starts. */
	protected static Intent allOrders() {
		return new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("type", OrderListActivity.OrderType.ALL);
	}

	/** Opens 全部拍单 once its first page of 20 and a page strip of two have shown (the test added cars for a second page). */
	protected static ActivityController<OrderListActivity> openPagedOrders() {
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class, allOrders()).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_order_list);
		ViewGroup strip = (ViewGroup) controller.get().findViewById(R.id.rv_pager_selecter);
		waitUntil(() -> list.getAdapter().getCount() == 20 && strip.getChildCount() == 2);
		return controller;
	}

	/** Clicks the list's filter tab and answers the popup it opens, once its confirm button shows the count. */
	protected static View openPopup(OrderListActivity activity, int tab, String count) {
		activity.findViewById(tab).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitForCount(popup, count);
		return popup;
	}

	protected static void waitForCount(View popup, String count) {
		waitUntil(() -> ((TextView) popup.findViewById(R.id.btn_chose)).getText().toString().equals(count));
	}

	/** Each take-car person's row as the user sees it: name, sex, mobile and state. */
	protected static List<String> rows(TakecarManActivity activity) {
		NormalListView list = activity.findViewById(R.id.nlv_take_man_show);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
		}
		return rows;
	}

	/** A take-car person's detail screen as the user sees it: name, sex, mobile, id card, pickups and state. */
	protected static String details(TakecarManDetailActivity detail) {
		return String.join(" ", text(detail, R.id.tv_take_man_name),
				text(detail, R.id.tv_take_man_sex), text(detail, R.id.tv_take_man_mobile), text(detail, R.id.tv_take_man_id),
				text(detail, R.id.tv_take_man_count), text(detail, R.id.tv_take_man_state));
	}

	/** Each message row as the user sees it: its title and its icon (deal/notice, new/read). */
	protected static List<String> rows(MessageCenterActivity center) {
		NormalListView list = center.findViewById(R.id.lv_message_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			int icon = shadowOf(((ImageView) row.findViewById(R.id.iv_message_type)).getDrawable()).getCreatedFromResId();
			String kind = icon == R.mipmap.message_deal_new ? "deal new" : icon == R.mipmap.message_deal_readed ? "deal read"
					: icon == R.mipmap.message_notice_new ? "notice new" : icon == R.mipmap.message_notice_readed ? "notice read" : "?";
			rows.add(((TextView) row.findViewById(R.id.tv_message_title)).getText() + " " + kind);
		}
		return rows;
	}

	/** The injury pictures' caption line (name, description, "i/N") and the number of pictures in the pager. */
	protected static String pictureCaption(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_img_name)).getText().toString()
				+ ((TextView) activity.findViewById(R.id.tv_img_desc)).getText() + "|"
				+ ((TextView) activity.findViewById(R.id.tv_img_count)).getText() + "|"
				+ ((ViewPager) activity.findViewById(R.id.pvp_photo)).getAdapter().getCount() + " pictures";
	}

	/** The page view of the car's page and of the other web pages. */
	protected static WebView webView(Activity activity) {
		return activity.findViewById(R.id.pwv_order_pager);
	}

	/** The bridge the page calls as obj. */
	protected static JsBridge obj(Activity activity) {
		return (JsBridge) shadowOf(webView(activity)).getJavascriptInterface("obj");
	}

	/** Waits for the page function to be called and answers its JSON argument. */
	protected static JsonObject waitForJs(Activity activity, String function) {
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

	protected static Map<String, String> query(String url) {
		Map<String, String> params = new HashMap<>();
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			if (!pair.isEmpty()) {
				params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		return params;
	}

	private static String hash(String algorithm, String text) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
	}

	/** Checks the page url's signing parameters as the page's server would, with the salt of the screen. */
	protected static void assertSigned(String url, StubState.Dealer dealer, String salt) throws Exception {
		Map<String, String> p = query(url);
		assertEquals(dealer.dealerId, p.get("dealer_id"));
		assertEquals(dealer.uid, p.get("uid"));
		assertEquals(hash("MD5", dealer.token), p.get("md5_token"));
		assertEquals(hash("SHA1", dealer.uid + p.get("uuid") + p.get("md5_token") + p.get("time") + salt), p.get("access_key"));
	}
}
