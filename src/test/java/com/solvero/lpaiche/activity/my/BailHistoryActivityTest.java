package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import com.solvero.api.ErrorCode;
import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BailHistoryActivityTest extends AppTestCase {

	/** Scrolls the list to its last row and lets it come to rest, as a user's fling does. */
	private static void scrollToTheEnd(NormalListView list) {
		list.setSelection(list.getCount() - 1);
		idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listsTheRecordsNewestFirstAndSaysWhenThereAreNoMore() {
		StubState.Dealer dealer = loginAs("dealer1");
		AssetsCenterActivity assets = start(AssetsCenterActivity.class);
		assets.findViewById(R.id.tv_asset_margin_history).performClick();
		BailHistoryActivity history = start(BailHistoryActivity.class, nextStarted());
		NormalListView list = history.findViewById(R.id.nlv_bail_history_show);
		waitUntil(() -> list.getCount() == 5);
		assertEquals("冻结出价保证金\n" + dealer.bailRecords.get(4).useTime + "\n出价冻结 拍单PD1003\n金额：\n5000元\n余额：\n1.50万元\n", row(list, 0));
		assertEquals("充值\n" + dealer.bailRecords.get(0).useTime + "\n保证金充值\n金额：\n2.50万元\n余额：\n2.50万元\n", row(list, 4));

		scrollToTheEnd(list);
		waitForToast(history.getString(R.string.no_more));
		assertEquals(5, list.getCount());
	}

	@Test
	public void aPullShowsTheHistoryEmptiedAndOfflineStopsTheSpinner() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		BailHistoryActivity history = start(BailHistoryActivity.class);
		NormalListView list = history.findViewById(R.id.nlv_bail_history_show);
		waitUntil(() -> list.getCount() == 5);
		dealer.bailRecords.clear();
		SwipeRefreshLayout refresh = history.findViewById(R.id.srl_bail_history_container);
		pull(refresh);
		waitUntil(() -> !refresh.isRefreshing());
		assertEquals(0, list.getCount());
		SwipeRefreshLayout empty = history.findViewById(R.id.srl_bail_history_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());

		connected(false);
		pull(empty);
		assertEquals(ErrorCode.INTERNETERROR.message, ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isRefreshing());
	}
}
