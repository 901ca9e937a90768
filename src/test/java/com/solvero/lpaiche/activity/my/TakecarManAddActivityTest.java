package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class TakecarManAddActivityTest extends AppTestCase {

	private static void pickSex(TakecarManAddActivity add, int item) {
		add.findViewById(R.id.tv_take_man_sex).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	private static void type(TakecarManAddActivity add, int id, String text) {
		((EditText) add.findViewById(id)).setText(text);
	}

	@Test
	public void anAddedPersonClosesTheFormAndShowsInTheList() {
		loginAs("dealer1");
		ActivityController<TakecarManActivity> list = Robolectric.buildActivity(TakecarManActivity.class).setup();
		waitUntil(() -> rows(list.get()).size() == 3);
		list.get().findViewById(R.id.iv_take_man_add).performClick();
		list.pause();
		TakecarManAddActivity add = start(TakecarManAddActivity.class, nextStarted());
		type(add, R.id.et_take_man_name, "周敏");
		pickSex(add, 1);
		assertEquals("女", text(add, R.id.tv_take_man_sex));
		type(add, R.id.et_take_man_mobile, "13900005555");
		type(add, R.id.et_take_man_id, "110101199505050022");
		add.findViewById(R.id.iv_take_man_add).performClick();
		waitUntil(add::isFinishing);

		list.resume();
		waitUntil(() -> rows(list.get()).size() == 4);
		assertEquals("周敏 女 13900005555 启用", rows(list.get()).get(3));
		List<StubState.TakeMan> men = server.state.dealerByName("dealer1").takeMen;
		assertEquals("110101199505050022", men.get(3).idcard);
	}

	@Test
	public void eachEmptyFieldIsNamed() {
		loginAs("dealer1");
		TakecarManAddActivity add = start(TakecarManAddActivity.class);
		add.findViewById(R.id.iv_take_man_add).performClick();
		waitForToast("请输入提车人姓名");
		type(add, R.id.et_take_man_name, "周敏");
		add.findViewById(R.id.iv_take_man_add).performClick();
		waitForToast("请选择提车人性别");
		pickSex(add, 0);
		add.findViewById(R.id.iv_take_man_add).performClick();
		waitForToast("请输入提车人手机号");
		type(add, R.id.et_take_man_mobile, "13900005555");
		add.findViewById(R.id.iv_take_man_add).performClick();
		waitForToast("请输入提车人身份证号码");
		assertFalse(add.isFinishing());
		assertEquals(3, server.state.dealerByName("dealer1").takeMen.size());
	}
}
