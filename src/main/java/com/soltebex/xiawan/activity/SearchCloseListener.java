/*
 * Closes the city search when its close button is clicked. If the search is open, it clears the
 * open flag, restores the input panel's normal background colour and runs a 100 ms width animation
 * on the close button. A PanelAnimationEndListener attached to that animation handles what
 * follows.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.animation.ViewWidthAnimation;

final class SearchCloseListener implements View.OnClickListener {
    final CityListActivity cityListActivity;
    
    SearchCloseListener(CityListActivity cityListActivity) {
        this.cityListActivity = cityListActivity;
    }
    
    @Override
    public final void onClick(View view) {
        // SearchOpenListener sets historyLoaded when the search opens, so this close sequence runs
        // only after an open, and a repeated tap does nothing.
        if (cityListActivity.historyLoaded) {
            cityListActivity.historyLoaded = false;
            cityListActivity.searchInputPanel.setBackgroundColor(
                cityListActivity.getResources().getColor(R.color.color_activity_bg)
            );
            ViewWidthAnimation viewWidthAnimation = new ViewWidthAnimation(
                cityListActivity.closeButton, 1, 0.0F);
            viewWidthAnimation.setDuration(100L);
            viewWidthAnimation.setInterpolator(new DecelerateInterpolator());
            cityListActivity.closeButton.startAnimation(viewWidthAnimation);
            viewWidthAnimation.setAnimationListener(new PanelAnimationEndListener(this));
        }
    }
}
