/*
 * Reacts to the end of the collapse animation that moves the praise and forward buttons beside the
 * back button on the show page.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/** 滚动收缩动画播放结束监听 */
final class ScrollAnimationEndListener implements ViewPropertyAnimatorListener {
	/** 活动展示页滚动事件响应 */
	final GameShowScrollListener scrollListener;

	/**
	 * Creates a new instance.
	 * 
	 * @param scrollListener
	 *            滚动监听
	 */
	ScrollAnimationEndListener(GameShowScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onAnimationStart(View view) {

	}

	@Override
	public void onAnimationEnd(View view) {
		// Clearing isFirstLoad, whether the animation ends or is cancelled, lets
		// GameShowScrollListener run the recover animation on a later downward scroll.
		scrollListener.activity.isFirstLoad = false;
		System.out.println("onAnimationEnd========================" + view);
	}

	@Override
	public void onAnimationCancel(View view) {
		scrollListener.activity.isFirstLoad = false;
	}
}
