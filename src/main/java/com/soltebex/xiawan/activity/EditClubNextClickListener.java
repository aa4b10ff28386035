/*
 * Click handler that opens the edit-club activity's photo dialog on any click.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class EditClubNextClickListener implements View.OnClickListener {
	final EditClubActivity activity;
	
	EditClubNextClickListener(EditClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.showPhotoDialog();
	}
}
