/*
 * Opens the phone-change screen with the current club passed as the myclubbean extra, expecting a
 * result under request code 15.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class EditClubPhoneClickListener implements View.OnClickListener {
	final EditClubActivity activity;
	
	EditClubPhoneClickListener(EditClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
	    Intent i = new Intent(activity, EditPhoneActivity.class);
	    i.putExtra("myclubbean", activity.club);
	    activity.startActivityForResult(i, 15);
	}
}
