package com.solvero.lpaiche.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.LoginActivity;
import com.solvero.lpaiche.activity.SplashActivity;
import com.solvero.lpaiche.activity.more.StaticPageActivity;
import com.solvero.util.ConfigHelper;
import com.solvero.util.DeviceInfo;
import com.solvero.util.PrefsStore;
import com.solvero.util.StorageDirs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MoreFragmentTest extends AppTestCase {

	private static HomeActivity openMoreTab() {
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_tab_more);
		return home;
	}

	@Test
	public void logoutReturnsToLoginNowAndAtTheNextLaunch() throws Exception {
		loginAs("dealer1");
		PrefsStore.getInstance().setLaunchedVersion(DeviceInfo.getVersionName());
		HomeActivity home = openMoreTab();
		click(home, R.id.btn_more_logout);
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("", ConfigHelper.getUid());

		start(SplashActivity.class);
		waitUntil(() -> {
			idleFor(2000);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void cacheSizeIsShownAndClearedAndHelpOpens() throws Exception {
		loginAs("dealer1");
		File photo = new File(StorageDirs.getPhotoDir(), "car.jpg");
		Files.write(photo.toPath(), new byte[1572864]);
		HomeActivity home = openMoreTab();
		TextView size = (TextView) home.findViewById(R.id.tv_more_cache_size);
		assertEquals("1.50M", size.getText().toString());
		click(home, R.id.ll_more_clear_cache);
		assertEquals("0M", size.getText().toString());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(photo.exists());

		click(home, R.id.ll_more_static_page);
		assertEquals(StaticPageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
