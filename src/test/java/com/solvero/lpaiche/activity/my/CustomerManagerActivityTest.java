package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;

public class CustomerManagerActivityTest extends AppTestCase {

	private static CustomerManagerActivity openFromTheCustomerCenter() {
		CustomerCenterActivity center = start(CustomerCenterActivity.class);
		tap(center.findViewById(R.id.ll_customer_manager));
		return start(CustomerManagerActivity.class, nextStarted());
	}

	@Test
	public void showsTheManagerAndTappingTheMobileDialsIt() {
		loginAs("dealer1");
		CustomerManagerActivity manager = openFromTheCustomerCenter();
		TextView mobile = manager.findViewById(R.id.tv_manager_mobile);
		waitUntil(() -> mobile.getText().length() > 0);
		assertEquals("王经理", ((TextView) manager.findViewById(R.id.tv_manager_name)).getText().toString());
		assertEquals("  139-00002222", mobile.getText().toString());

		mobile.performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900002222", dial.getDataString());
	}

	@Test
	public void aDealerWithoutAManagerIsToldSo() {
		loginAs("dealer2");
		openFromTheCustomerCenter();
		waitForToast("暂未分配客服经理");
	}
}
