/*
 * Click handler that forwards any click to the create-club activity's openIntroduction, whichever
 * view was tapped.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class CreateClubCancelClickListener implements View.OnClickListener {
	final CreateClubActivity activity;
	
	CreateClubCancelClickListener(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.openIntroduction();
	}
}
