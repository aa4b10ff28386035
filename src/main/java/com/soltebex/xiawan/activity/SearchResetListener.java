/*
 * Final step of closing the city search, run after the input panel's slide ends. The full city
 * list is shown again, the history and result lists are hidden, and the search field is reset,
 * emptied and unfocused.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.Animation;

final class SearchResetListener implements Animation.AnimationListener {
    final PanelAnimationEndListener collapseListener;
    public final void onAnimationEnd(Animation animation)
    {
        collapseListener.panel.cityListActivity.cityListView.setVisibility(View.VISIBLE);
        collapseListener.panel.cityListActivity.searchHistoryList.setVisibility(View.GONE);
        collapseListener.panel.cityListActivity.searchResultList.setVisibility(View.GONE);
        collapseListener.panel.cityListActivity.searchEditText.setInputType(0);
        collapseListener.panel.cityListActivity.searchEditText.setText("");
        // Focus is cleared last, after the lists are switched and the text is emptied, so the
        // field no longer holds the cursor once the city list reappears.
        collapseListener.panel.cityListActivity.searchEditText.clearFocus();
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    SearchResetListener(PanelAnimationEndListener panelListener){
        collapseListener = panelListener;
    }
}
