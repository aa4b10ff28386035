package com.soltebex.xiawan.fragment;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

/**
 * Menu action that asks for confirmation first; the delete itself runs in DeleteConfirmListener.
 */
final class GameDeleteClickListener
	implements View.OnClickListener
{
	@Override
	public final void onClick(View v) {
		ConfirmDialog confirmdialog = ConfirmDialog.getInstance();
		confirmdialog.highlightCancel();
		// The dialog instance is handed to the confirm listener so that listener can dismiss it.
		confirmdialog.showDialog(
				owner.adapter.fragment.getFragmentManager(), 
				owner.adapter.fragment.getString(R.string.tips_delete_activity), 
				new DeleteConfirmListener(this, confirmdialog));
	}

	final GameMenuClickListener owner;

	GameDeleteClickListener(GameMenuClickListener gamemenuclicklistener) {
		super();
		owner = gamemenuclicklistener;
	}
}
