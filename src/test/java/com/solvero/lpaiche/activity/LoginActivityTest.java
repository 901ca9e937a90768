package com.solvero.lpaiche.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.util.ConfigHelper;
import com.solvero.util.PrefsStore;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

	private LoginActivity typeLogin(String username, String password) {
		LoginActivity activity = start(LoginActivity.class);
		((EditText) activity.findViewById(R.id.et_login_username)).setText(username);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
		activity.findViewById(R.id.bt_login).performClick();
		return activity;
	}

	@Test
	public void loginOpensHomeAndRemembersTheUser() {
		typeLogin("dealer1", "123456");
		assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
		assertEquals("10001", ConfigHelper.getStoredPrimary());
		assertEquals("dealer1", PrefsStore.getInstance().getSavedUsername());
	}
}
