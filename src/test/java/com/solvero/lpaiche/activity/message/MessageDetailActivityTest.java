package com.solvero.lpaiche.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MessageDetailActivityTest extends AppTestCase {

	@Test
	public void aRowOpensTheMessageWhichIsThenRead() {
		loginAs("dealer1");
		ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class).setup();
		MessageCenterActivity center = controller.get();
		NormalListView list = center.findViewById(R.id.lv_message_list);
		waitUntil(() -> list.getAdapter().getCount() == 5);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = nextStarted();
		assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause();
		MessageDetailActivity detail = start(MessageDetailActivity.class, intent);
		TextView body = detail.findViewById(R.id.tv_message_detail);
		waitUntil(() -> body.getText().length() > 0);
		assertEquals("恭喜您竞得拍单PD1008 大众 速腾，请尽快确认。", body.getText().toString());
		assertEquals("成交通知", ((TextView) detail.findViewById(R.id.tv_message_title)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_message_time)).getText().toString().endsWith(" 09:00"));
		assertEquals(2, server.state.unread("2001"));

		tap(detail.findViewById(R.id.iv_back));
		assertTrue(detail.isFinishing());
		controller.resume();
		assertEquals("成交通知 deal read", rows(center).get(1));
	}

	@Test
	public void aMessageThatCannotBeLoadedToastsAndCloses() {
		loginAs("dealer1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class).putExtra("message_id", "9006");
		MessageDetailActivity detail = start(MessageDetailActivity.class, intent);
		waitForToast("消息不存在");
		assertTrue(detail.isFinishing());
	}
}
