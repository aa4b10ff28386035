/*
 * Final step of closing the search. It brings back the full school list, hides the history and
 * search result lists, and empties and unfocuses the input before hiding the keyboard.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.Animation;

import com.soltebex.xiawan.util.AppUtil;

final class SearchResetAnimListener implements Animation.AnimationListener {
    final SearchHideStartListener parent;

    SearchResetAnimListener(SearchHideStartListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.parent.activity.schoolList.setVisibility(View.VISIBLE);
        parent.parent.activity.historyList.setVisibility(View.GONE);
        parent.parent.activity.searchResultList.setVisibility(View.GONE);
        // Type 0 is InputType.TYPE_NULL, which undoes the type 192 set by SearchBarExpandListener
        // when the search opened.
        parent.parent.activity.searchInput.setInputType(0);
        parent.parent.activity.searchInput.setText("");
        parent.parent.activity.searchInput.clearFocus();
        AppUtil.hideKeyboard(parent.parent.activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
