package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.model.net.DealerInfoModel;

import org.junit.Test;

public class BaseInfoActivityTest extends AppTestCase {

	@Test
	public void showsTheDealerAndEditOpensTheEditScreen() {
		loginAs("dealer1");
		AccountCenterActivity account = start(AccountCenterActivity.class);
		account.findViewById(R.id.tv_account_base_info).performClick();
		BaseInfoActivity base = start(BaseInfoActivity.class, nextStarted());
		TextView postcode = base.findViewById(R.id.tv_account_postcode);
		waitUntil(() -> postcode.getText().length() > 0);
		String texts = texts(base);
		for (String value : new String[] {"91110105MA0001234X", "北京顺达汽车贸易有限公司", "顺达汽贸", "二手车商", "金牌会员", "李明",
				"13800001111", "北京-朝阳区", "望京街道阜通东大街1号", "100102"}) {
			assertEquals(value, true, texts.contains(value + "\n"));
		}

		base.findViewById(R.id.iv_base_info_edit).performClick();
		Intent intent = nextStarted();
		assertEquals(BaseInfoEditActivity.class.getName(), intent.getComponent().getClassName());
		BaseInfoEditActivity edit = start(BaseInfoEditActivity.class, intent);
		assertEquals("北京-朝阳区", ((TextView) edit.findViewById(R.id.tv_account_city)).getText().toString());
		assertEquals("望京街道阜通东大街1号", ((TextView) edit.findViewById(R.id.et_account_address)).getText().toString());
		assertEquals("100102", ((TextView) edit.findViewById(R.id.et_account_postcode)).getText().toString());
	}
}
