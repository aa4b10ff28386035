/*
 * Page listener for the banner pager. Only page selection does anything: it moves the dot
 * indicator.
 */
package com.soltebex.xiawan.tab;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final RecommendFragment fragment;

    TabPageChangeListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The modulo maps any page index onto the carousel count, e.g. page 7 with 3 carousels
        // selects dot 1. carousels must be non-empty whenever a page is selected.
        fragment.updateBannerDot(position % fragment.carousels.size());
    }
}
