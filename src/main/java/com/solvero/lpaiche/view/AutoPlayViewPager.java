package com.solvero.lpaiche.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to its next page every few seconds while autoPlayEnabled is set.
 */
public class AutoPlayViewPager extends ViewPager {

    public boolean autoPlayEnabled;

    private SwipeRefreshLayout swipeRefreshLayout;

    private int delay;

    private boolean playing;

    private float downX;

    private float downY;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, delay);
        }
    };

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void startAutoPlay(int delayMs) {
        stopAutoPlay();
        if (autoPlayEnabled) {
            delay = delayMs;
            playing = true;
            postDelayed(nextPage, delay);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
        playing = false;
    }

    /**
     * Holds the pages still while a finger is down, and keeps the pull-to-refresh layout from
     * taking over a horizontal drag (it ignores requestDisallowInterceptTouchEvent for a ListView).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeRefreshLayout != null
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    swipeRefreshLayout.setEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
                if (playing) {
                    removeCallbacks(nextPage);
                    postDelayed(nextPage, delay);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
