/*
 * Passes the pager's over-scroll past its last guide page to routeToNextPage, so swiping beyond
 * the final image leaves the guide.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.widget.LastPageViewPager;

final class GuideRetryListener implements LastPageViewPager.OnLastPageListener {
    final GuidePageActivity activity;

    GuideRetryListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOverScroll() {
        activity.routeToNextPage();
    }
}
