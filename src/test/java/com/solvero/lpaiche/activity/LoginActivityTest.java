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
import android.content.Intent;
import android.widget.EditText;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.util.ConfigHelper;
import com.solvero.util.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class LoginActivityTest extends AppTestCase {

	/** Types and clicks 登录 as a user does: xUtils drops a click that follows the last one within 300 ms. */
	private LoginActivity typeLogin(String username, String password) {
		LoginActivity activity = start(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_login_username)).setText(username);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
		tap(activity.findViewById(R.id.bt_login));
		return activity;
	}

	@Test
	public void loginOpensHomeAndRemembersTheUser() throws Exception {
		typeLogin("dealer1", "123456");
		assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("10001", ConfigHelper.getUid());
		assertEquals("dealer1", PrefsStore.getInstance().getSavedUsername());
	}

	@Test
	public void loginErrorsShowTheirMessage() throws Exception {
		typeLogin("", "123456");
		waitForToast("用户名为空");
		typeLogin("dealer1", "");
		waitForToast("密码为空");
		typeLogin("dealer1", "654321");
		waitForToast("用户名或密码错误");
		assertNull(nextStarted());
	}

	@Test
	public void hotlineDialsTheConfiguredNumber() {
		server.state.tel = "400-555-0101";
		loginAs("dealer1");
		LoginActivity activity = start(LoginActivity.class);
		assertTrue(texts(activity).contains("400-555-0101"));
		tap(activity.findViewById(R.id.ll_call_root));
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0101", dial.getDataString());
	}

	@Test
	public void forcedUpdateAtLoginDownloadsAndQuits() throws Exception {
		server.state.software.version = "2.0";
		server.state.software.force = true;
		LoginActivity activity = typeLogin("dealer1", "123456");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertNull(nextStarted());
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request request = downloads.getRequest(PrefsStore.getInstance().getDownloadId());
		assertEquals(server.state.software.url, shadowOf(request).getUri().toString());
	}
}
