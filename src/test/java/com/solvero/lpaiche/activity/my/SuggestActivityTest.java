package com.solvero.lpaiche.activity.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;
import com.solvero.stub.StubState;

import org.junit.Test;

public class SuggestActivityTest extends AppTestCase {

	@Test
	public void listsMyFeedbackNewestFirstWithTheReplies() {
		loginAs("dealer1");
		CustomerCenterActivity center = start(CustomerCenterActivity.class);
		tap(center.findViewById(R.id.ll_customer_suggest));
		SuggestActivity suggestions = start(SuggestActivity.class, nextStarted());
		ListView list = suggestions.findViewById(R.id.nlv_suggest_show);
		waitUntil(() -> list.getChildCount() == 2);
		StubState.Feedback older = server.state.feedback.get(0);
		StubState.Feedback newer = server.state.feedback.get(1);
		assertEquals("建议\n" + newer.createtime + "\n希望增加按里程筛选。\n", texts(list.getChildAt(0)));
		assertEquals("投诉\n" + older.createtime + "\n车况描述与实车不符，左前门有凹陷未标注。\n回复：已核实，检测师已补充标注，感谢反馈。\n",
				texts(list.getChildAt(1)));
	}
}
