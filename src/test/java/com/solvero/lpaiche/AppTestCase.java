package com.solvero.lpaiche;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvero.api.ApiCallback;
import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.activity.ChoseSeriesActivity;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.util.ActivityStack;
import com.solvero.lpaiche.util.SingleLoginHandler;
import com.solvero.lpaiche.util.ToastUtil;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
		SettingsRepository.getInstance().register(new Answer(done, 0));
		waitUntil(() -> done[0]);
		SettingsRepository.getInstance().unregister(new Answer(done, 1));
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
}
