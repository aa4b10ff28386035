/*
 * Handles the user-profile reply. It merges the server's user data with fields kept in the locally
 * stored user, saves the result through the account manager, and redraws the side menu when the
 * fragment still has an activity.
 */
package com.soltebex.xiawan.material;

import com.soltebex.xiawan.beans.UserBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class UserInfoCallback extends HttpCallback {

	UserInfoCallback(SideMenuFragment fragment) {
		menuFragment = fragment;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
		// Only replies with request code 400113 that carry a result are handled; any other reply
		// is ignored.
		if (response.requestCode == 400113 && null != response.result) {
			DataObject dataObject = (DataObject)response.result;
			if (dataObject.isOk() && null != dataObject.getData()) {
				UserBean localUserInfo = menuFragment.app.accountManager.getUser();
				UserBean newUserInfo = (UserBean)dataObject.getData();
				// The stored id, verify value, password and last login time are copied onto the
				// new profile so that saving it does not lose them.
				newUserInfo.setId(localUserInfo.getId());
				newUserInfo.setVerify(localUserInfo.getVerify());
				newUserInfo.setUser_pass(localUserInfo.getUser_pass());
				newUserInfo.setLast_login_time(localUserInfo.getLast_login_time());
				menuFragment.app.accountManager.saveUser(newUserInfo);
				// When the fragment has no activity, the merged user is still saved but the UI
				// refresh is skipped.
				if (null != menuFragment.getActivity()) {
					menuFragment.updateUserInfo();
				}
			}
		}
	}

	final SideMenuFragment menuFragment;
}
