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

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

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
		System.out.println("DBG start " + System.currentTimeMillis());
		loginAs("dealer1");
		System.out.println("DBG 47 " + System.currentTimeMillis());
		ActivityController<BaseInfoActivity> base = Robolectric.buildActivity(BaseInfoActivity.class).setup();
		System.out.println("DBG 48 " + System.currentTimeMillis());
		waitUntil(() -> !text(base.get(), R.id.tv_account_postcode).isEmpty());
		System.out.println("DBG 49 " + System.currentTimeMillis());
		base.get().findViewById(R.id.iv_base_info_edit).performClick();
		System.out.println("DBG 50 " + System.currentTimeMillis());
		base.pause();
		System.out.println("DBG 51 " + System.currentTimeMillis());
		BaseInfoEditActivity edit = start(BaseInfoEditActivity.class, nextStarted());
		System.out.println("DBG 52 " + System.currentTimeMillis());

		edit.findViewById(R.id.tv_account_city).performClick();
		System.out.println("DBG 54 " + System.currentTimeMillis());
		ShadowActivity.IntentForResult chooseArea = shadowOf(edit).getNextStartedActivityForResult();
		System.out.println("DBG 55 " + System.currentTimeMillis());
		AreaChoseListActivity chooser = start(AreaChoseListActivity.class, chooseArea.intent);
		System.out.println("DBG 56 " + System.currentTimeMillis());
		NormalListView list = chooser.findViewById(R.id.nlv_area_show);
		System.out.println("DBG 57 " + System.currentTimeMillis());
		waitUntil(() -> list.getAdapter().getCount() == 3);
		System.out.println("DBG 58 " + System.currentTimeMillis());
		assertEquals("北京 上海 广东", areas(list));
		System.out.println("DBG 59 " + System.currentTimeMillis());
		tapRow(list, 0);
		System.out.println("DBG 60 " + System.currentTimeMillis());
		waitUntil(() -> areas(list).equals("朝阳区 海淀区 丰台区"));
		System.out.println("DBG 61 " + System.currentTimeMillis());
		assertEquals("北京", text(chooser, R.id.tv_area_title));
		System.out.println("DBG 62 " + System.currentTimeMillis());
		chooser.findViewById(R.id.iv_back).performClick();
		System.out.println("DBG 63 " + System.currentTimeMillis());
		assertEquals("北京 上海 广东", areas(list));
		System.out.println("DBG 64 " + System.currentTimeMillis());
		tapRow(list, 2);
		System.out.println("DBG 65 " + System.currentTimeMillis());
		waitUntil(() -> areas(list).equals("广州 深圳 佛山"));
		System.out.println("DBG 66 " + System.currentTimeMillis());
		tapRow(list, 1);
		System.out.println("DBG 67 " + System.currentTimeMillis());
		assertTrue(chooser.isFinishing());
		System.out.println("DBG 68 " + System.currentTimeMillis());
		shadowOf(edit).receiveResult(chooseArea.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		System.out.println("DBG 69 " + System.currentTimeMillis());
		assertEquals("广东-深圳", text(edit, R.id.tv_account_city));
		System.out.println("DBG 70 " + System.currentTimeMillis());

		edit.findViewById(R.id.iv_account_icon).performClick();
		System.out.println("DBG 72 " + System.currentTimeMillis());
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		System.out.println("DBG 73 " + System.currentTimeMillis());
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		System.out.println("DBG 74 " + System.currentTimeMillis());
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		System.out.println("DBG 75 " + System.currentTimeMillis());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		System.out.println("DBG 76 " + System.currentTimeMillis());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		System.out.println("DBG 77 " + System.currentTimeMillis());
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		System.out.println("DBG 78 " + System.currentTimeMillis());
		assertEquals(picture, crop.intent.getData());
		System.out.println("DBG 79 " + System.currentTimeMillis());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		System.out.println("DBG 80 " + System.currentTimeMillis());
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		System.out.println("DBG 81 " + System.currentTimeMillis());

		((EditText) edit.findViewById(R.id.et_account_address)).setText("南山区科技园1号");
		System.out.println("DBG 83 " + System.currentTimeMillis());
		((EditText) edit.findViewById(R.id.et_account_postcode)).setText("518000");
		System.out.println("DBG 84 " + System.currentTimeMillis());
		edit.findViewById(R.id.iv_base_info_confirm).performClick();
		System.out.println("DBG 85 " + System.currentTimeMillis());
		waitForToast("用户信息修改成功");
		System.out.println("DBG 86 " + System.currentTimeMillis());
		assertTrue(edit.isFinishing());
		System.out.println("DBG 87 " + System.currentTimeMillis());
		StubState.Profile profile = server.state.dealerByName("dealer1").profile;
		System.out.println("DBG 88 " + System.currentTimeMillis());
		assertEquals("44/4403", profile.province + "/" + profile.city);
		System.out.println("DBG 89 " + System.currentTimeMillis());
		assertTrue(profile.avatar, server.state.uploads.containsKey(profile.avatar.replace("http://img.cartrade.example", "")));
		System.out.println("DBG 90 " + System.currentTimeMillis());

		base.resume();
		System.out.println("DBG 92 " + System.currentTimeMillis());
		waitUntil(() -> text(base.get(), R.id.tv_account_postcode).equals("518000"));
		System.out.println("DBG 93 " + System.currentTimeMillis());
		assertEquals("广东-深圳", text(base.get(), R.id.tv_account_city));
		System.out.println("DBG 94 " + System.currentTimeMillis());
		assertEquals("南山区科技园1号", text(base.get(), R.id.tv_account_address));
		System.out.println("DBG 95 " + System.currentTimeMillis());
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
