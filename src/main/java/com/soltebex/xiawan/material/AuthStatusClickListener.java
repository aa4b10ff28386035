/*
 * When the side-menu item is tapped, opens the identity screen that matches the logged-in user's
 * auth status. It reads the user through the side-menu fragment's account manager and does nothing
 * when no user is stored.
 */
package com.soltebex.xiawan.material;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.activity.AuthCommitSucceedActivity;
import com.soltebex.xiawan.activity.AuthFailedActivity;
import com.soltebex.xiawan.activity.AuthIdentityActivity;

final class AuthStatusClickListener implements View.OnClickListener {

	AuthStatusClickListener(SideMenuFragment fragment) {
		menuFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (null != menuFragment.app.accountManager.getUser()) {
			int authStatus = menuFragment.app.accountManager.getUser().getAuth_status();
			Intent intent = null;
			// Status 0 opens the identity submission screen, 2 the failure screen and 3 the
			// submitted screen. Any other value leaves intent null, so the tap does nothing.
			switch (authStatus) {
				case 0:
					intent = new Intent(menuFragment.getActivity(), AuthIdentityActivity.class);
					break;
				case 2:
					intent = new Intent(menuFragment.getActivity(), AuthFailedActivity.class);
					break;
				case 3:
					intent = new Intent(menuFragment.getActivity(), AuthCommitSucceedActivity.class);
					break;
				default:
					break;
			}
			if (intent != null) {
				menuFragment.startActivity(intent);
			}
		}
	}

	final SideMenuFragment menuFragment;
}
