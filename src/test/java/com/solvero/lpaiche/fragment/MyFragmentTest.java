package com.solvero.lpaiche.fragment;

import static org.junit.Assert.assertEquals;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.activity.HomeActivity;
import com.solvero.lpaiche.activity.my.AccountCenterActivity;
import com.solvero.lpaiche.activity.my.AssetsCenterActivity;
import com.solvero.lpaiche.activity.my.CustomerCenterActivity;
import com.solvero.lpaiche.activity.my.DealCenterActivity;

import org.junit.Test;

public class MyFragmentTest extends AppTestCase {

	@Test
	public void theMyTabShowsTheDealerAndOpensTheCenters() throws Exception {
		loginAs("dealer1");
		HomeActivity home = start(HomeActivity.class);
		tap(home.findViewById(R.id.tv_tab_my));
		waitUntil(() -> !text(home, R.id.tv_my_name).isEmpty());
		assertEquals("顺达汽贸", text(home, R.id.tv_my_name));
		assertEquals("北京顺达汽车贸易有限公司", text(home, R.id.tv_my_fullname));
		assertEquals("金牌会员", text(home, R.id.tv_my_level));
		assertEquals("1.50万元", text(home, R.id.tv_my_remain_amount));

		int[] entries = {R.id.ll_my_account, R.id.ll_my_assets, R.id.ll_my_deal, R.id.ll_my_customer};
		Class<?>[] screens = {AccountCenterActivity.class, AssetsCenterActivity.class, DealCenterActivity.class,
				CustomerCenterActivity.class};
		for (int i = 0; i < entries.length; i++) {
			tap(home.findViewById(entries[i]));
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}
}
