package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SuggestAddActivityTest extends AppTestCase {

	@Test
	public void aSentSuggestionTopsTheListOnReturn() {
		loginAs("dealer1");
		ActivityController<SuggestActivity> controller = Robolectric.buildActivity(SuggestActivity.class).setup();
		SuggestActivity suggestions = controller.get();
		NormalListView list = suggestions.findViewById(R.id.nlv_suggest_show);
		waitUntil(() -> list.getChildCount() == 2);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast(suggestions.getString(R.string.no_more));

		tap(suggestions.findViewById(R.id.tv_suggest_add));
		SuggestAddActivity add = start(SuggestAddActivity.class, nextStarted());
		TextView type = add.findViewById(R.id.tv_add_suggest_chose);
		tap(type);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("建议  ", type.getText().toString());
		((EditText) add.findViewById(R.id.et_add_suggest_content)).setText("希望增加夜间专场");
		tap(add.findViewById(R.id.tv_add_suggest_confirm));
		waitUntil(add::isFinishing);
		StubState.Feedback sent = server.state.feedback.get(2);
		assertEquals("1 希望增加夜间专场", sent.type + " " + sent.desc);

		controller.pause().resume();
		waitUntil(() -> list.getChildCount() == 3);
		assertEquals("建议\n" + sent.createtime + "\n希望增加夜间专场\n", texts(list.getChildAt(0)));
	}

	@Test
	public void anEmptyTextIsRefused() {
		loginAs("dealer1");
		SuggestAddActivity add = start(SuggestAddActivity.class);
		((EditText) add.findViewById(R.id.et_add_suggest_content)).setText("   ");
		tap(add.findViewById(R.id.tv_add_suggest_confirm));
		waitForToast("请输入投诉或建议的内容，谢谢");
		assertFalse(add.isFinishing());
		assertEquals(2, server.state.feedback.size());
	}
}
