/*
 * Stand-in for the SlidingMenu library (not served by any registry): a plain sliding panel that
 * takes over the activity's content and shows the menu over its left side, as wide as the screen
 * less the behind offset, with the shadow beside it. A horizontal fling anywhere opens or closes
 * it; it does not follow the finger.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private final LinearLayout behind;
	private final FrameLayout menu;
	private final View shadow;
	private int touchModeAbove;
	private float fadeDegree;
	private final GestureDetector swipes;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind = new LinearLayout(activity);
		behind.setOrientation(LinearLayout.HORIZONTAL);
		menu = new FrameLayout(activity);
		shadow = new View(activity);
		behind.addView(menu, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		swipes = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				if (velocityX > 0) {
					showMenu();
				} else {
					showContent();
				}
				return true;
			}
		});
	}

	/**
	 * With TOUCHMODE_FULLSCREEN every touch of a gesture is watched, whatever lies below, and a
	 * horizontal fling opens (right) or closes (left) the menu; the views below then get a cancel
	 * in place of the fling's last touch, so a row under it is not tapped.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return super.dispatchTouchEvent(event);
		}
		if (swipes.onTouchEvent(event)) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(cancel);
			cancel.recycle();
		} else {
			super.dispatchTouchEvent(event);
		}
		return true;
	}

	public void setTouchModeAbove(int mode) {
		this.touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/**
	 * The menu leaves this much of the content visible on its right.
	 */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		menu.getLayoutParams().width = Math.max(0, getResources().getDisplayMetrics().widthPixels - offset);
	}

	public void setFadeDegree(float degree) {
		// Only stored; the library fades the menu by this degree as it slides.
		this.fadeDegree = degree;
	}

	/**
	 * Moves the activity's content views into this panel, which then stands in their place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored; in the library, SLIDING_WINDOW takes over the whole window
		// instead of the content.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(child);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menu, true);
	}

	public void showMenu() {
		// Appears at once, without the library's slide animation.
		behind.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}
}
