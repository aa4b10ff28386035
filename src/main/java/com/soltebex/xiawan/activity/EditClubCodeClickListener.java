/*
 * Asks for confirmation before the club code is changed: it shows the shared ConfirmDialog with
 * the cancel button highlighted and the club-code message, and hands the confirm action, together
 * with the dialog so it can be closed, to EditClubCodeConfirmClickListener.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class EditClubCodeClickListener implements View.OnClickListener {
	final EditClubActivity activity;
	
	EditClubCodeClickListener(EditClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
            ConfirmDialog highlightCancelDialog = ConfirmDialog.getInstance();
            highlightCancelDialog.highlightCancel();
            highlightCancelDialog.showDialog(activity.getSupportFragmentManager(), activity.getString(R.string.club_code),
            		new EditClubCodeConfirmClickListener(this, highlightCancelDialog));
	}
}
