package com.solvero.lpaiche.activity.auction;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.stub.StubState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BidHistoryActivityTest extends AppTestCase {

	private static final String ROW = "商户\\*\\*\\*%s\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n%s\n%s\n";

	@Test
	public void listsTheCarsBidsAndPullShowsANewLead() throws Exception {
		StubState.Dealer dealer = loginAs("dealer1");
		BidHistoryActivity history = start(BidHistoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BidHistoryActivity.class).putExtra("order_id", "1001"));
		waitUntil(() -> texts(history).contains("出局"));
		assertTrue(texts(history), texts(history).matches("(?s).*" + String.format(ROW, "02", "62000", "领先")
				+ String.format(ROW, "02", "61000", "出局")));

		StubState.Bid bid = new StubState.Bid();
		bid.carId = "1001";
		bid.dealerId = dealer.dealerId;
		bid.live = true;
		bid.price = 63000;
		bid.at = System.currentTimeMillis();
		synchronized (server.state) {
			server.state.bids.add(bid);
		}
		pull(history.findViewById(R.id.srl_bid_history_list_container));
		waitUntil(() -> texts(history).contains("63000"));
		assertTrue(texts(history), texts(history).matches("(?s).*您当前领先\n.*" + String.format(ROW, "01", "63000", "领先")
				+ String.format(ROW, "02", "62000", "出局") + String.format(ROW, "02", "61000", "出局")));
	}
}
