/*
 * Last step of opening the search. It hides the full school list, shows the history list only when
 * historySchools has entries, makes the input focusable, shows the keyboard, and focuses the input
 * with the cursor at the end of the text.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.view.animation.Animation;

import com.soltebex.xiawan.util.AppUtil;

final class SearchOpenFinishListener implements Animation.AnimationListener {
    final SearchBarExpandListener parent;

    SearchOpenFinishListener(SearchBarExpandListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        parent.owner.activity.schoolList.setVisibility(View.GONE);
        parent.owner.activity.historyList.setVisibility(
                parent.owner.activity.historySchools.isEmpty() ? View.GONE : View.VISIBLE);
        // Focus is allowed only at this point; SearchResetAnimListener clears it again on close.
        parent.owner.activity.searchInput.setFocusable(true);
        parent.owner.activity.searchInput.setFocusableInTouchMode(true);
        AppUtil.showKeyboard(parent.owner.activity, parent.owner.activity.searchInput);
        parent.owner.activity.searchInput.requestFocus();
        parent.owner.activity.searchInput.setSelection(
                parent.owner.activity.searchInput.getText().toString().length());
        parent.owner.activity.searchPanel.clearAnimation();
        // The selection is placed before the text is replaced with a single space, so it uses the
        // old text's length.
        parent.owner.activity.searchInput.setText(" ");
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
