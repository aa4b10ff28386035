/*
 * Click handler that opens the create-club activity's photo dialog for any click it receives.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class CreateClubStepClickListener implements View.OnClickListener {
	final CreateClubActivity activity;
	
	CreateClubStepClickListener(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.showPhotoDialog();
	}
}
