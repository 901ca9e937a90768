package com.solvero.lpaiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.util.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class HomeActivityTest extends AppTestCase {

	@Test
	public void optionalUpdateIsHeldBackThreeDaysAfterIgnore() {
		server.state.software.version = "2.0";
		loginAs("dealer1");
		start(HomeActivity.class);
		AlertDialog dialog = waitForNewDialog(null);
		assertEquals(server.state.software.summary, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		HomeActivity home = start(HomeActivity.class);
		waitUntil(() -> texts(home).contains("起拍价"));
		idleFor(500);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		PrefsStore.getInstance().setIgnoreUpdateTime(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L - 1000);
		HomeActivity later = start(HomeActivity.class);
		dialog = waitForNewDialog(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(later.isFinishing());
		assertEquals("新版本下载中...", ShadowToast.getTextOfLatestToast());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) later.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(PrefsStore.getInstance().getDownloadId());
		assertEquals(server.state.software.url, shadowOf(request).getUri().toString());
	}

	@Test
	public void opensOnTheAuctionTab() {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		assertEquals("拍卖大厅", text(home, R.id.tv_home_title));
		assertFalse(home.findViewById(R.id.tv_tab_auction).isEnabled());
		assertTrue(home.findViewById(R.id.tv_tab_price).isEnabled());
	}

	@Test
	public void backOnceWarnsAndTwiceExits() {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
	}
}
