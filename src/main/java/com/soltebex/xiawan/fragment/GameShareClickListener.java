/*
 * Reaches the activity, the list view and the game through the owning GameMenuClickListener, its
 * adapter and the adapter's fragment, read at click time.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.widget.ShareMenuWindow;

/**
 * Menu action that opens the share sheet for the owner's game over the list.
 */
final class GameShareClickListener implements View.OnClickListener {

	GameShareClickListener(GameMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		ShareMenuWindow window = new ShareMenuWindow(owner.adapter.fragment.activity, owner.info);
		window.measureScreen();
		// The menu dialog is already gone, so the list anchors the sheet.
		window.showShareWindow(owner.adapter.fragment.listView, 100);
	}

	/**
	 * Set once in the constructor; onClick reads its adapter and info only when the user taps.
	 */
	final GameMenuClickListener owner;
}
