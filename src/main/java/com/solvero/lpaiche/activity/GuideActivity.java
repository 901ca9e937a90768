/*
 * Shows the onboarding pages in a ViewPager and moves on to the login screen when the user flings
 * leftward on the last page. Every touch goes to a GestureDetector before normal dispatch, and a
 * fling it consumes is turned into a cancel so the pager does not also act on it.
 */
package com.solvero.lpaiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.adapter.GuideAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    @ViewInject(R.id.vp_guide)
    private ViewPager guidePager;
    private GestureDetector gestureDetector;
    private GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        adapter = new GuideAdapter();
        guidePager.setAdapter(adapter);
        gestureDetector = new GestureDetector(this, this);
    }

    /**
     * When the detector reports the event as handled, the action becomes ACTION_CANCEL before the
     * pager sees it, so the pager drops the gesture instead of scrolling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Only a fling on the last page counts. e1 is where the finger went down and e2 where it
     * lifted, so moving from x=500 to x=300 gives 200 > 120 pixels and opens login.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean flag = false;
        if (guidePager.getCurrentItem() == adapter.getCount() - 1 && e1.getX() - e2.getX() > 120) {
            enterLogin();
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * finish removes the guide from the back stack.
     */
    private void enterLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
