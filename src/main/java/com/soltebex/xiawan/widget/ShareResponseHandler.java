/*
 * Handles server replies. For request code 335 with a non-null result whose isOk is true, it
 * raises the game's stored share count by one. It then refreshes the count on the screen when the
 * host activity is a GameShowActivity, and shows a success toast.
 */
package com.soltebex.xiawan.widget;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.activity.GameShowActivity;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class ShareResponseHandler extends HttpCallback {
	final ShareMenuWindow shareMenu;
	
	ShareResponseHandler(ShareMenuWindow shareMenu) {
		this.shareMenu = shareMenu;
	}

	@Override
	public final void onResponse(HttpResponse2 hr) {
		switch (hr.requestCode) {
		case 335:
			// A null or failed result changes nothing and shows no toast.
			if ((hr.result == null) || (!((DataObject)hr.result).isOk())) {
				break;
			}
			// The count is kept as a string, so "12" becomes "13"; a non-numeric value makes
			// parseInt throw NumberFormatException.
			int count = Integer.parseInt(shareMenu.gameInfo.getShare_number()) + 1;
			shareMenu.gameInfo.setShare_number(String.valueOf(count));
			if (shareMenu.activity instanceof GameShowActivity) {
				GameShowActivity activity = (GameShowActivity) shareMenu.activity;
				activity.refreshShareCount();
			}
			PoastToast.createToast(shareMenu.activity, R.string.game_share_succeed).show();
			break;
		default:
			break;
		}
	}
}
