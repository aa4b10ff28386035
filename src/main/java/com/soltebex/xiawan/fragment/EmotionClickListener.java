/*
 * Handles a tap on an emotion tab: deselects every ImageView in the panel's container, stores the
 * tapped view's package key on the fragment, passes that key to selectEmotion, then marks the
 * tapped view as selected.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;
import android.widget.ImageView;

import com.soltebex.xiawan.beans.EmotionListItem;

/**
 * 表情选择监听器
 * 
 */
final class EmotionClickListener implements View.OnClickListener {

	final EmotionPanelFragment fragment;

	EmotionClickListener(EmotionPanelFragment panel) {
		this.fragment = panel;
	}

	@Override
	public final void onClick(View v) {
		for (int i = 0; i < fragment.container.getChildCount(); i++) {
			if (fragment.container.getChildAt(i) instanceof ImageView) {
				fragment.container.getChildAt(i).setSelected(false);
			}
		}
		// A tag holding an EmotionListItem supplies its iconPath; any other tag is used through
		// its toString value.
		if (v.getTag() instanceof EmotionListItem) {
			EmotionListItem emotionItem = (EmotionListItem) v.getTag();
			fragment.selectedPackage = emotionItem.iconPath;
		} else {
			fragment.selectedPackage = v.getTag().toString();
		}
		fragment.selectEmotion(fragment.selectedPackage);
		v.setSelected(true);
	}
}
