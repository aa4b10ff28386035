/*
 * Handles an activity result for the fragment behind a CustomOptionClickListener. On RESULT_OK
 * with request code 7, it appends a new UserOptions named by the "TextContent" extra, with true as
 * its second argument, and refreshes the sign-up adapter.
 */
package com.soltebex.xiawan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.soltebex.xiawan.fragment.GameCreateStep3Fragment.CustomOptionClickListener;

final class FeeNameResultListener implements PreferenceManager.OnActivityResultListener {
	
	final CustomOptionClickListener holder;
	
	FeeNameResultListener(final CustomOptionClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 7:
				String feeName = data.getStringExtra("TextContent");
				holder.fragment.userOptions.add(holder.fragment.new UserOptions(feeName, true));
				holder.fragment.signUpAdapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
		// True is returned for every result, including cancellations and other request codes.
		return true;
	}
}
