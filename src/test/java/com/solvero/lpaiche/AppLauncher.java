package com.solvero.lpaiche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvero.lpaiche.activity.SplashActivity;
import com.solvero.stub.StubServer;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Properties;

/**
 * The start command (README): Robolectric hosts the app as Android would. Starts the server stand-in, starts
 * SplashActivity, follows each activity the app starts, prints each screen's class and visible texts and saves a
 * PNG of it under target/screens/. The app's stored data (shared_prefs) and the server's sessions are kept in
 * target/launcher/ between runs, as a device and a server keep them. -Dlogin=user:password types that login into
 * the login screen when the app shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private static final File SCREENS = new File("target/screens");
	private static final File KEPT = new File("target/launcher");

	@Test
	public void start() throws Exception {
		AppTestCase.initNativeGraphics();
		SCREENS.mkdirs();
		KEPT.mkdirs();
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copyDir(new File(KEPT, "shared_prefs"), prefs);
		StubServer server = StubServer.start();
		File sessions = new File(KEPT, "sessions.properties");
		Properties tokens = new Properties();
		if (sessions.exists()) {
			try (FileInputStream in = new FileInputStream(sessions)) {
				tokens.load(in);
			}
		}
		for (StubState.Dealer dealer : server.state.dealers) {
			dealer.token = tokens.getProperty(dealer.uid);
		}
		server.useAsProxy();
		try {
			Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
			for (int screen = 1; activity != null && screen <= 8; screen++) {
				Intent next = settle(activity);
				show(screen, activity);
				if (next == null) {
					next = typeLogin(activity);
				}
				if (next == null) {
					break;
				}
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		} finally {
			for (StubState.Dealer dealer : server.state.dealers) {
				if (dealer.token != null) {
					tokens.setProperty(dealer.uid, dealer.token);
				}
			}
			try (FileOutputStream out = new FileOutputStream(sessions)) {
				tokens.store(out, null);
			}
			copyDir(prefs, new File(KEPT, "shared_prefs"));
			server.stop();
		}
	}

	/** Lets the main looper run (the app's timers and the answers of its requests) until it starts another activity or goes quiet. */
	private static Intent settle(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(30);
		}
		return null;
	}

	private static Intent typeLogin(Activity activity) throws InterruptedException {
		String login = System.getProperty("login");
		if (login == null || !activity.getClass().getSimpleName().equals("LoginActivity")) {
			return null;
		}
		View root = activity.getWindow().getDecorView();
		((TextView) root.findViewById(R.id.et_login_username)).setText(login.substring(0, login.indexOf(':')));
		((TextView) root.findViewById(R.id.et_login_password)).setText(login.substring(login.indexOf(':') + 1));
		root.findViewById(R.id.bt_login).performClick();
		return settle(activity);
	}

	private static void show(int screen, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("== screen " + screen + ": " + activity.getClass().getName());
		System.out.println(AppTestCase.texts(root).replaceAll("(?m)^", "   "));
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(SCREENS, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}

	private static void copyDir(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File file : files) {
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
