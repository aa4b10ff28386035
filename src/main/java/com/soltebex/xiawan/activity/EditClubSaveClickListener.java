/*
 * Click handler that calls the edit-club activity's openIntroduction on any click.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class EditClubSaveClickListener implements View.OnClickListener {
	final EditClubActivity activity;
	
	EditClubSaveClickListener(EditClubActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.openIntroduction();
	}
}
