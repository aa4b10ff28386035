/*
 * Moves the praise and forward buttons between the list header and a bar beside the back button as
 * the show page scrolls. When the header's praise panel reaches the bottom of the back button,
 * floating copies are placed over the header buttons and the header's actions and title are
 * hidden. The copies then animate to the right of the back button. Scrolling back down animates
 * them to the header positions, and RecoverAnimationEndListener restores the header views. The
 * activity's isLoading, isFirstLoad and isCommentMode flags are shared with both animation end
 * listeners and keep each animation from restarting on every scroll event.
 */
package com.soltebex.xiawan.activity;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.ViewPropertyAnimatorCompatSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;

import com.soltebex.xiawan.util.DensityUtils;

/** 活动展示页滚动事件响应 */
final class GameShowScrollListener implements AbsListView.OnScrollListener {
	/** 活动展示页 */
	final GameShowActivity activity;

	/**
	 * Creates a new instance.
	 * 
	 * @param activity
	 *            活动展示页
	 */
	GameShowScrollListener(GameShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops, a pending send only clears its flag, which leaves the comment
		// input open that one time; otherwise the input is hidden.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (activity.pendingSend) {
				activity.pendingSend = false;
			} else {
				GameShowActivity.hideCommentInput(activity);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int[] location = new int[2];
		activity.headerHolder.praisePanelView.getLocationOnScreen(location);
		int y = location[1];
		int leftX, topY;
		int[] backButtonLocation = new int[2];
		activity.backButton.getLocationOnScreen(backButtonLocation);
		topY = backButtonLocation[1];
		leftX = backButtonLocation[0];
		// The panel counts as reached once its top is at or above the back button's bottom: a back
		// button at y 50 with height 96 and a panel at y 140 gives true.
		boolean flag = y <= (activity.backButton.getHeight() + topY);
		if (flag) {
			if (!activity.isLoading) {
				activity.isLoading = true;
				ViewCompat.setX(activity.praisePanel, location[0]);
				// Both floating views are shifted up by activity.deviceType on the y axis, here
				// and in every target position below.
				ViewCompat.setY(activity.praisePanel, location[1] - activity.deviceType);
				activity.headerHolder.forwardPanel.getLocationOnScreen(location);
				ViewCompat.setX(activity.forwardButton, location[0]);
				ViewCompat.setY(activity.forwardButton, location[1] - activity.deviceType);
				activity.headerHolder.headerActionsView.setVisibility(View.INVISIBLE);
				activity.headerHolder.headerTitleView.setVisibility(View.INVISIBLE);
				activity.forwardButton.setVisibility(View.VISIBLE);
				activity.heartPraiseView.setVisibility(View.VISIBLE);
				activity.praisePanel.setVisibility(View.VISIBLE);
				// With the back button at x 0, width 96 and 16 dp = 48 px, the praise panel goes
				// to 96 + 0 + 48 = 144 and the forward button to 96 + 144 + 48 = 288.
				int dis0 = activity.backButton.getWidth() + leftX + DensityUtils.dpToPx(16.0F, activity);
				int dis1 = activity.backButton.getWidth() + dis0 + DensityUtils.dpToPx(16.0F, activity);
				// Any running set is cancelled first so that two sets never drive the same views
				// at once.
				if(activity.actionMenu != null){
					activity.actionMenu.cancel();
				}
				
				activity. actionMenu = new ViewPropertyAnimatorCompatSet();
				ViewPropertyAnimatorCompat viewPropertyAnimatorCompat0 = ViewCompat.animate(activity.praisePanel).x(dis0).y(topY - activity.deviceType);
				ViewPropertyAnimatorCompat viewPropertyAnimatorCompat1 = ViewCompat.animate(activity.forwardButton).x(dis1).y(topY - activity.deviceType);
				OvershootInterpolator interpolator = new OvershootInterpolator();
				activity. actionMenu.play(viewPropertyAnimatorCompat0)
						.play(viewPropertyAnimatorCompat1).setDuration(300)
						.setListener(new ScrollAnimationEndListener(this))
						.setInterpolator(interpolator).start();
			}
			activity.isCommentMode = false;
		} else if (!activity.isFirstLoad) {
			System.out.println("=================================isAnimRecovered");
			ViewPropertyAnimatorCompat viewPropertyAnimatorCompat0 = ViewCompat.animate(activity.praisePanel).x(location[0]).y(location[1] - activity.deviceType);
			activity.headerHolder.forwardPanel.getLocationOnScreen(location);
			ViewPropertyAnimatorCompat viewPropertyAnimatorCompat1 = ViewCompat.animate(
							activity.forwardButton)
							.x(location[0])
							.y(location[1] - activity.deviceType);

			int h0 = location[1];
			activity.forwardButton.getLocationInWindow(location);
			int dH = h0 - location[1];
			// The computed value only decides whether to animate, and the set itself runs for 150
			// ms: a 480 px gap on a 1920 px-high screen gives 0.25 × 300 = 75, so it runs, while a
			// zero or upward gap skips it.
			float h1 = dH / (float) DensityUtils.getScreenSize(activity).y;
			
			int duration = (int)(h1 * 300);
			if(duration > 0) {
				OvershootInterpolator interpolator = new OvershootInterpolator();
				if(activity.actionMenu != null){
					activity.actionMenu.cancel();
				}
				activity.actionMenu = new ViewPropertyAnimatorCompatSet();
				activity.isCommentMode = true;
				activity.actionMenu.play(viewPropertyAnimatorCompat0).play(viewPropertyAnimatorCompat1)
						.setInterpolator(interpolator).setDuration(150)
						.setListener(new RecoverAnimationEndListener(this))
						.setInterpolator( interpolator).start();
			}
			
			// Clearing isLoading lets the next upward scroll past the back button run the collapse
			// again.
			activity.isLoading = false;
		}
	}
}
