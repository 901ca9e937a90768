package com.solvero.lpaiche.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivityTest extends AppTestCase {

	/** Each row as the user sees it: its title and its icon (deal/notice, new/read). */
	static List<String> rows(MessageCenterActivity center) {
		NormalListView list = center.findViewById(R.id.lv_message_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			int icon = shadowOf(((ImageView) row.findViewById(R.id.iv_message_type)).getDrawable()).getCreatedFromResId();
			String kind = icon == R.mipmap.message_deal_new ? "deal new" : icon == R.mipmap.message_deal_readed ? "deal read"
					: icon == R.mipmap.message_notice_new ? "notice new" : icon == R.mipmap.message_notice_readed ? "notice read" : "?";
			rows.add(((TextView) row.findViewById(R.id.tv_message_title)).getText() + " " + kind);
		}
		return rows;
	}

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

	/** What the layout calls when the user pulls the list down and lets go. */
	static void pullDown(SwipeRefreshLayout layout) throws Exception {
		assertTrue(layout.isEnabled());
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	@Test
	public void theTitleIconOpensTheTabsWithTheirMessages() {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		home.findViewById(R.id.dv_title_msg).performClick();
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
		pullDown(center.findViewById(R.id.srl_message_container));
		waitUntil(() -> count(center) == 20);
		assertEquals("新消息 deal new", rows(center).get(0));
	}
}
