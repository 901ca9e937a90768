package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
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

public class BaseInfoEditActivityTest extends AppTestCase {

	private static String areas(NormalListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_name)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	private static void tapRow(NormalListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void theChosenAreaAddressPostcodeAndPictureAreSavedAndShown() {
		loginAs("dealer1");
		ActivityController<BaseInfoActivity> base = Robolectric.buildActivity(BaseInfoActivity.class).setup();
		waitUntil(() -> !text(base.get(), R.id.tv_account_postcode).isEmpty());
		base.get().findViewById(R.id.iv_base_info_edit).performClick();
		base.pause();
		BaseInfoEditActivity edit = start(BaseInfoEditActivity.class, nextStarted());

		edit.findViewById(R.id.tv_account_city).performClick();
		ShadowActivity.IntentForResult chooseArea = shadowOf(edit).getNextStartedActivityForResult();
		AreaChoseListActivity chooser = start(AreaChoseListActivity.class, chooseArea.intent);
		NormalListView list = chooser.findViewById(R.id.nlv_area_show);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("北京 上海 广东", areas(list));
		tapRow(list, 0);
		waitUntil(() -> areas(list).equals("朝阳区 海淀区 丰台区"));
		assertEquals("北京", text(chooser, R.id.tv_area_title));
		tap(chooser.findViewById(R.id.iv_back));
		assertEquals("北京 上海 广东", areas(list));
		tapRow(list, 2);
		waitUntil(() -> areas(list).equals("广州 深圳 佛山"));
		tapRow(list, 1);
		assertTrue(chooser.isFinishing());
		shadowOf(edit).receiveResult(chooseArea.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("广东-深圳", text(edit, R.id.tv_account_city));

		edit.findViewById(R.id.iv_account_icon).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(picture, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		((EditText) edit.findViewById(R.id.et_account_address)).setText("南山区科技园1号");
		((EditText) edit.findViewById(R.id.et_account_postcode)).setText("518000");
		edit.findViewById(R.id.iv_base_info_confirm).performClick();
		waitForToast("用户信息修改成功");
		assertTrue(edit.isFinishing());
		StubState.Profile profile = server.state.dealerByName("dealer1").profile;
		assertEquals("44/4403", profile.province + "/" + profile.city);
		assertTrue(profile.avatar, server.state.uploads.containsKey(profile.avatar.replace("http://img.cartrade.example", "")));

		base.resume();
		waitUntil(() -> text(base.get(), R.id.tv_account_postcode).equals("518000"));
		assertEquals("广东-深圳", text(base.get(), R.id.tv_account_city));
		assertEquals("南山区科技园1号", text(base.get(), R.id.tv_account_address));
	}

	@Test
	public void anEmptyAddressOrPostcodeIsRefused() {
		loginAs("dealer1");
		BaseInfoEditActivity edit = start(BaseInfoEditActivity.class);
		View progress = edit.findViewById(R.id.rl_progress_dialog);
		((EditText) edit.findViewById(R.id.et_account_postcode)).setText("518000");
		edit.findViewById(R.id.iv_base_info_confirm).performClick();
		waitForToast("请输入正确的地址信息");
		assertEquals(View.GONE, progress.getVisibility());

		((EditText) edit.findViewById(R.id.et_account_address)).setText("南山区科技园1号");
		((EditText) edit.findViewById(R.id.et_account_postcode)).setText("");
		edit.findViewById(R.id.iv_base_info_confirm).performClick();
		waitForToast("请输入邮编");
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("望京街道阜通东大街1号", server.state.dealerByName("dealer1").profile.address);
	}
}
