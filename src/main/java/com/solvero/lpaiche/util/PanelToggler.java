/*
 * Shows and hides a top panel together with an overlay view: the panel slides in or out while the
 * overlay fades. A flag records the current state so that toggle can pick the opposite action.
 * When the top view is a MyLinearLayout, interception is switched on while the panel is hidden and
 * off while it is shown.
 */
package com.solvero.lpaiche.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solvero.lpaiche.R;
import com.solvero.lpaiche.view.MyLinearLayout;

public class PanelToggler implements Togglable {

	private View topView;
	private View overlayView;
	/**
	 * Starts true, so the first toggle call hides the panel.
	 */
	private boolean visible = true;
	private Animation fadeInAnimation;// 渐显动画
	private Animation fadeOutAnimation;// 渐隐动画
	private Animation slideInAnimation;// 滑动显示的动画
	private Animation slideOutAnimation;// 滑动隐藏的动画

	public PanelToggler(Context context, View topView, View overlayView) {
		this.topView = topView;
		this.overlayView = overlayView;
		// 初始化动画
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
		// Fill-after keeps each view at the animation's final frame; without it the views would
		// snap back to their original look when the animation ends.
		fadeInAnimation.setFillAfter(true);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
		fadeOutAnimation.setFillAfter(true);
		slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.top_in);
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.top_out);
		slideOutAnimation.setFillAfter(true);
	}

	private void setChildrenTouchable(boolean touchable) {
		// The flag is inverted, so hiding turns interception on for the layout.
		if (topView instanceof MyLinearLayout) {
			((MyLinearLayout) topView).setInterceptTouchEvent(!touchable);
		}
	}

	@Override
	public void show() {
		visible = true;
		setChildrenTouchable(true);
		overlayView.startAnimation(fadeInAnimation);
		topView.startAnimation(slideInAnimation);
	}

	@Override
	public void hide() {
		visible = false;
		setChildrenTouchable(false);
		overlayView.startAnimation(fadeOutAnimation);
		topView.startAnimation(slideOutAnimation);
	}

	@Override
	public void toggle() {
		if (visible) {
			hide();
		} else {
			show();
		}
	}
}
