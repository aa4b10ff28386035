/*
 * On the first layout, selects the layout's first child and gives every child not tagged
 * "place_holder" a click listener that selects it. It then unregisters itself so that this setup
 * runs once.
 */
package com.soltebex.xiawan.widget;

import android.view.View;
import android.view.ViewTreeObserver;

final class SelectLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener  {
	final SingleSelectLayout layout;
	
	SelectLayoutListener(SingleSelectLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onGlobalLayout() {
		int count = layout.getChildCount();
		// The first child is selected even if it is a placeholder; an empty layout passes null
		// here.
		SingleSelectLayout.selectChild(layout, layout.getChildAt(0));
		for (int i = 0; i < count; i++) {
			View childItme = layout.getChildAt(i);
			if(!"place_holder".equals(childItme.getTag())){
				childItme.setOnClickListener(new SelectItemClickListener(this));
			}
		}
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
