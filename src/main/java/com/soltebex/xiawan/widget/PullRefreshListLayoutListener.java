/*
 * After each layout pass, hides the FanrRefreshListView footer in two cases. One is when the
 * no-more mode says no footer is wanted; the other is when every item fits on screen and nothing
 * is loading.
 */
package com.soltebex.xiawan.widget;

import android.view.View;
import android.view.ViewTreeObserver;

final class PullRefreshListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FanrRefreshListView listView;

    PullRefreshListLayoutListener(FanrRefreshListView plv) {
        listView = plv;
    }

    @Override
    public final void onGlobalLayout() {
        if (listView.getAdapter() != null) {
            // In both listed modes the footer is hidden whenever one has been added, whatever is
            // visible on screen.
            if (listView.noMoreHandler == FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_NOT_SHOW_FOOTER_VIEW
                    || listView.noMoreHandler == FanrRefreshListView.NoMoreHandler.NO_MORE_LOAD_SHOW_TOAST) {
                if (listView.getFooterViewsCount() > 0 && listView.footerLayout != null) {
                    listView.footerView.setVisibility(View.GONE);
                }
            } else {
                // First visible 0 and last visible count-1 mean the whole adapter fits. With 5
                // items, positions 0 and 4 are both on screen, so there is nothing more to scroll
                // to.
                if (listView.getFirstVisiblePosition() == 0
                        && listView.getLastVisiblePosition() == (listView.getAdapter().getCount() - 1) && !listView.loading
                        && listView.getFooterViewsCount() > 0 && listView.footerLayout != null) {
                    listView.footerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
