package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class TakecarManEditActivityTest extends AppTestCase {

	private ActivityController<TakecarManActivity> list;
	private TakecarManDetailActivity detail;
	private ShadowActivity.IntentForResult editing;

	/** List → 赵六's details → edit. */
	private TakecarManEditActivity editZhaoLiu() {
		loginAs("dealer1");
		list = Robolectric.buildActivity(TakecarManActivity.class).setup();
		waitUntil(() -> rows(list.get()).size() == 3);
		NormalListView view = list.get().findViewById(R.id.nlv_take_man_show);
		view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
		list.pause();
		detail = start(TakecarManDetailActivity.class, nextStarted());
		return edit();
	}

	/** The detail screen's edit button. */
	private TakecarManEditActivity edit() {
		detail.findViewById(R.id.iv_take_man_edit).performClick();
		editing = shadowOf(detail).getNextStartedActivityForResult();
		return start(TakecarManEditActivity.class, editing.intent);
	}

	/** Saves the edit and hands its result back to the detail screen. */
	private void save(TakecarManEditActivity edit) {
		tap(edit.findViewById(R.id.btn_take_man_confirm));
		waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		shadowOf(detail).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void aSecondEditKeepsTheFirst() throws Exception {
		TakecarManEditActivity edit = editZhaoLiu();
		assertEquals("13700003333", ((TextView) edit.findViewById(R.id.et_take_man_mobile)).getText().toString());
		((EditText) edit.findViewById(R.id.et_take_man_mobile)).setText("13700009999");
		tap(edit.findViewById(R.id.rl_take_man_sex));
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		save(edit);
		assertEquals("女 13700009999", text(detail, R.id.tv_take_man_sex) + " " + text(detail, R.id.tv_take_man_mobile));

		edit = edit();
		assertEquals("13700009999", ((TextView) edit.findViewById(R.id.et_take_man_mobile)).getText().toString());
		CheckBox state = edit.findViewById(R.id.cb_take_man_state);
		assertTrue(state.isChecked());
		state.performClick();
		save(edit);
		assertEquals("赵六 女 13700009999 110101199001011236 2 禁用", details(detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_take_man_edit).getVisibility());
		StubState.TakeMan zhaoLiu = server.state.dealerByName("dealer1").takeMen.get(1);
		assertEquals("13700009999 2 2", zhaoLiu.mobile + " " + zhaoLiu.sex + " " + zhaoLiu.status);

		list.resume();
		waitUntil(() -> rows(list.get()).get(1).equals("赵六 女 13700009999 禁用"));
	}

	@Test
	public void aPersonIsDeletedAfterTheConfirmDialog() throws Exception {
		TakecarManEditActivity edit = editZhaoLiu();
		tap(edit.findViewById(R.id.btn_take_man_delete));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("您将要删除提车人赵六?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertTrue(edit.isFinishing());
		shadowOf(detail).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertTrue(detail.isFinishing());

		list.resume();
		waitUntil(() -> rows(list.get()).size() == 2);
		assertEquals(List.of("李明 男 13800001111 启用", "孙丽 女 13600004444 禁用"), rows(list.get()));
	}
}
