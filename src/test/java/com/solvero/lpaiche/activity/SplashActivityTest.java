package com.solvero.lpaiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.util.PrefsStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTestCase {

	/** Starts the app as the launcher does and answers the screen the splash opens once its 2 s are up. */
	private static String launch() {
		start(SplashActivity.class);
		waitUntil(() -> {
			idleFor(2000);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void launchOpensGuideThenLoginThenHomeWhileTheLoginHolds() {
		assertEquals(GuideActivity.class.getName(), launch());
		assertEquals(LoginActivity.class.getName(), launch());
		loginAs("dealer1");
		assertEquals(HomeActivity.class.getName(), launch());
		server.login("dealer1");
		assertEquals(LoginActivity.class.getName(), launch());
	}

	@Test
	public void forcedUpdateDownloadsOrQuits() {
		server.state.software.version = "2.0";
		server.state.software.force = true;
		SplashActivity splash = start(SplashActivity.class);
		AlertDialog dialog = waitForNewDialog(null);
		assertEquals("当前版本已停止服务，点击‘确定’按钮下载安装新版本", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());

		splash = start(SplashActivity.class);
		dialog = waitForNewDialog(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(2000);
		assertTrue(splash.isFinishing());
		assertNull(nextStarted());
		assertEquals("新版本下载中...", ShadowToast.getTextOfLatestToast());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(PrefsStore.getInstance().getDownloadId());
		assertEquals(server.state.software.url, shadowOf(request).getUri().toString());
	}
}
