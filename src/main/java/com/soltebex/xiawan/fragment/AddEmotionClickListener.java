/*
 * Hides the emotion panel's new-item badge when the add-emotion panel is clicked;
 * EmotionPanelFragment attaches this listener in createContentView.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

final class AddEmotionClickListener implements View.OnClickListener {
    final EmotionPanelFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.newBadge.setVisibility(View.GONE);
    }

    AddEmotionClickListener(EmotionPanelFragment fragment) {
        this.fragment = fragment;
    }
}
