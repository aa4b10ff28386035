/*
 * Once the side-menu header has been laid out, limits the title to one line that fits beside the
 * gender icon, ending in an ellipsis.
 */
package com.soltebex.xiawan.material;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class TitleWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

	TitleWidthListener(SideMenuFragment fragment) {
		menuFragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) menuFragment.genderIcon.getLayoutParams();
		// The icon's width plus its left and right margins is taken off the name row. For example,
		// a 300 px row with a 40 px icon and 5 px margins leaves 250 px for the title.
		int diff = menuFragment.genderIcon.getWidth() + rllp.rightMargin + rllp.leftMargin;
		int maxWidth = menuFragment.userNameLayout.getWidth() - diff;
		// A negative result, such as when the row still reports a width smaller than the icon and
		// its margins, keeps the listener registered so it tries again on a later layout pass.
		if (maxWidth >= 0) {
			menuFragment.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			menuFragment.titleView.setSingleLine();
			menuFragment.titleView.setEllipsize(TextUtils.TruncateAt.END);
			menuFragment.titleView.setMaxWidth(maxWidth);
		}
	}

	final SideMenuFragment menuFragment;
}
