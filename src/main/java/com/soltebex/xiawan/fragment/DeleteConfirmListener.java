/*
 * Runs when the delete confirmation is accepted: it closes the dialog, then asks
 * CreatedGamesFragment to delete the game that the menu listener chain holds.
 */
package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class DeleteConfirmListener
	implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		CreatedGamesFragment.deleteGame(owner.owner.adapter.fragment, owner.owner.info);
	}

	final GameDeleteClickListener owner;
	final ConfirmDialog dialog;

	DeleteConfirmListener(GameDeleteClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
}
