package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.NormalListView;

import org.junit.Test;

import java.util.List;

public class TakecarManActivityTest extends AppTestCase {

	@Test
	public void listsThePersonsAndARowShowsItsDetails() {
		loginAs("dealer1");
		AccountCenterActivity account = start(AccountCenterActivity.class);
		account.findViewById(R.id.tv_account_take_man_manager).performClick();
		TakecarManActivity persons = start(TakecarManActivity.class, nextStarted());
		waitUntil(() -> rows(persons).size() == 3);
		assertEquals(List.of("李明 男 13800001111 启用", "赵六 男 13700003333 启用", "孙丽 女 13600004444 禁用"), rows(persons));

		NormalListView list = persons.findViewById(R.id.nlv_take_man_show);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		TakecarManDetailActivity detail = start(TakecarManDetailActivity.class, nextStarted());
		assertEquals("赵六 男 13700003333 110101199001011236 2 启用", details(detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_take_man_edit).getVisibility());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TakecarManDetailActivity contact = start(TakecarManDetailActivity.class, nextStarted());
		assertEquals("李明", text(contact, R.id.tv_take_man_name));
		assertEquals(View.GONE, contact.findViewById(R.id.iv_take_man_edit).getVisibility());
	}
}
