package com.solvero.lpaiche.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;

import java.util.List;

public class MessageCenterActivityTest extends AppTestCase {

	private static int count(MessageCenterActivity center) {
		return ((NormalListView) center.findViewById(R.id.lv_message_list)).getAdapter().getCount();
	}

	private static void addMessage(StubState state, String id, String title, String time) {
		StubState.Message m = new StubState.Message();
		m.id = id;
		m.dealerId = "2001";
		m.type = 1;
		m.title = title;
		m.time = time;
		m.detail = title;
		state.messages.add(m);
	}

	@Test
	public void theTitleIconOpensTheTabsWithTheirMessages() {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		tap(home.findViewById(R.id.dv_title_msg));
		MessageCenterActivity center = start(MessageCenterActivity.class, waitForStarted());
		waitUntil(() -> count(center) == 5);
		assertEquals(List.of("系统升级公告 notice new", "成交通知 deal new", "付款提醒 deal new", "春季活动上线 notice read",
				"交易完成 deal read"), rows(center));

		center.findViewById(R.id.tv_message_deal).performClick();
		waitUntil(() -> count(center) == 3);
		assertEquals(List.of("成交通知 deal new", "付款提醒 deal new", "交易完成 deal read"), rows(center));

		center.findViewById(R.id.tv_message_notice).performClick();
		waitUntil(() -> count(center) == 2);
		assertEquals(List.of("系统升级公告 notice new", "春季活动上线 notice read"), rows(center));
	}

	@Test
	public void scrollingToTheBottomLoadsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
		loginAs("dealer1");
		for (int i = 10; i < 50; i++) {
			addMessage(server.state, "8" + i, "旧消息" + i, "2000-01-01 00:" + i);
		}
		MessageCenterActivity center = start(MessageCenterActivity.class);
		NormalListView list = center.findViewById(R.id.lv_message_list);
		waitUntil(() -> count(center) == 20);
		for (int page = 2; page <= 3; page++) {
			list.setSelection(count(center) - 1);
			idle();
			list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			int expected = Math.min(45, page * 20);
			waitUntil(() -> count(center) == expected);
		}
		assertEquals("旧消息10 deal new", rows(center).get(44));
		assertFalse(center.findViewById(R.id.srl_message_container).isEnabled());

		addMessage(server.state, "8900", "新消息", "2100-01-01 00:00");
		list.setSelection(0);
		idle();
		SwipeRefreshLayout refresh = center.findViewById(R.id.srl_message_container);
		assertTrue(refresh.isEnabled());
		pull(refresh);
		waitUntil(() -> count(center) == 20);
		assertEquals("新消息 deal new", rows(center).get(0));
	}

	@Test
	public void aTabChosenAgainBeforeTheOtherTabsAnswerKeepsItsMessages() {
		loginAs("dealer1");
		MessageCenterActivity center = start(MessageCenterActivity.class);
		waitUntil(() -> count(center) == 5);
		addMessage(server.state, "8900", "新消息", "2100-01-01 00:00");
		center.findViewById(R.id.tv_message_deal).performClick();
		center.findViewById(R.id.tv_message_all).performClick();
		waitUntil(() -> count(center) != 5);
		assertEquals(6, count(center));
		assertEquals("新消息 deal new", rows(center).get(0));
	}
}
