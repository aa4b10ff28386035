/*
 * Finishes the return of the floating praise and forward buttons to the show page's header: when
 * the recover animation ends, the header's actions and title are shown again and the floating
 * views are hidden.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

/** 动画播放结束响应 */
final class RecoverAnimationEndListener implements ViewPropertyAnimatorListener {
	/** 活动展示页滚动事件响应 */
	final GameShowScrollListener scrollListener;

	/**
	 * Creates a new instance.
	 * 
	 * @param scrollListener
	 *            活动展示页滚动事件响应
	 */
	RecoverAnimationEndListener(GameShowScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public void onAnimationStart(View view) {

	}

	@Override
	public void onAnimationEnd(View view) {
		System.out.println("onAnimationEnd======recover==================" + view);
		// Requires isFirstLoad false and isCommentMode true, so an end that arrives after a new
		// collapse has cleared isCommentMode leaves the views alone; setting isFirstLoad blocks
		// further recovery until a later collapse clears it.
		if (!(scrollListener.activity.isFirstLoad) && scrollListener.activity.isCommentMode) {
			scrollListener.activity.isFirstLoad = true;
			// 恢复原始状态
			scrollListener.activity.headerHolder.headerActionsView.setVisibility(View.VISIBLE);
			scrollListener.activity.headerHolder.headerTitleView.setVisibility(View.VISIBLE);
			scrollListener.activity.forwardButton.setVisibility(View.INVISIBLE);
			scrollListener.activity.praisePanel.setVisibility(View.INVISIBLE);
			scrollListener.activity.heartPraiseView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationCancel(View view) {

	}
}
