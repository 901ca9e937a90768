package com.solvero.lpaiche.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.solvero.lpaiche.AppTestCase;
import com.solvero.lpaiche.R;

import org.junit.Test;

public class GuideActivityTest extends AppTestCase {

	private static void flingLeft(GuideActivity guide) {
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 220, 200, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 200, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, 200, 0));
		idleFor(1000);
	}

	@Test
	public void flingingPastTheFifthPageOpensLogin() {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		assertEquals(5, pager.getAdapter().getCount());
		flingLeft(guide);
		assertEquals(1, pager.getCurrentItem());
		assertNull(nextStarted());
		pager.setCurrentItem(4, false);
		flingLeft(guide);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
