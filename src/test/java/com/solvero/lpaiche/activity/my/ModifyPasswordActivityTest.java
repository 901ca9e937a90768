package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPasswordActivityTest extends AppTestCase {

	private static void type(ModifyPasswordActivity activity, String now, String pwd, String repeat) {
		((EditText) activity.findViewById(R.id.et_pwd_now)).setText(now);
		((EditText) activity.findViewById(R.id.et_pwd_new)).setText(pwd);
		((EditText) activity.findViewById(R.id.et_pwd_new2)).setText(repeat);
		activity.findViewById(R.id.iv_pwd_confirm).performClick();
	}

	@Test
	public void theNewPasswordIsTheOneThatLogsIn() {
		loginAs("dealer1");
		AccountCenterActivity account = start(AccountCenterActivity.class);
		account.findViewById(R.id.tv_account_change_pwd).performClick();
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, nextStarted());
		type(modify, "123456", "abc12345", "abc12345");
		waitForToast("密码修改成功，请使用新密码登录！");
		assertTrue(modify.isFinishing());

		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_username)).setText("dealer1");
		((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
		tap(login.findViewById(R.id.bt_login));
		assertEquals(HomeActivity.class.getName(), waitForStarted().getComponent().getClassName());
	}

	@Test
	public void badInputAndAWrongCurrentPasswordAreRefused() {
		loginAs("dealer1");
		ModifyPasswordActivity modify = start(ModifyPasswordActivity.class);
		View confirm = modify.findViewById(R.id.iv_pwd_confirm);
		((EditText) modify.findViewById(R.id.et_pwd_new)).setText("abc12345");
		assertEquals(View.GONE, confirm.getVisibility());
		((EditText) modify.findViewById(R.id.et_pwd_new2)).setText("abc12345");
		assertEquals(View.VISIBLE, confirm.getVisibility());

		String[][] cases = {
				{"", "abc12345", "abc12345", "请输入密码"},
				{"123456", "abc12", "abc12", "请输入6-16位密码"},
				{"123456", "abc12345678901234", "abc12345678901234", "请输入6-16位密码"},
				{"123456", "abc 1234", "abc 1234", "密码不能包含空格"},
				{"123456", "abc密码1234", "abc密码1234", "请输入半角的字母、数字或字符"},
				{"123456", "abc12345", "abc12346", "两次新密码输入不一致"},
				{"654321", "abc12345", "abc12345", "原密码错误"}};
		for (String[] c : cases) {
			type(modify, c[0], c[1], c[2]);
			waitForToast(c[3]);
			ShadowToast.reset();
		}
		assertEquals(View.GONE, modify.findViewById(R.id.rl_progress_dialog).getVisibility());
		assertFalse(modify.isFinishing());
	}
}
