/*
 * Handles a delete tap from a game's menu by showing a confirmation dialog with the cancel button
 * highlighted. The deletion itself only happens in the DeleteConfirmListener passed as the confirm
 * action.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class GameDeleteClickListener
	implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		ConfirmDialog dialog = ConfirmDialog.getInstance();
		dialog.highlightCancel();
		dialog.showDialog(
				owner.adapter.fragment.getFragmentManager(), 
				owner.adapter.fragment.getString(R.string.tips_delete_activity), 
				new DeleteConfirmListener(this, dialog));
	}

	final GameMenuClickListener owner;

	GameDeleteClickListener(GameMenuClickListener owner) {
		super();
		this.owner = owner;
	}
}
