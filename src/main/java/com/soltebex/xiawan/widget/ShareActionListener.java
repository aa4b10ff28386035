/*
 * Receives share platform results. On completion it marks the share as successful on the menu, and
 * for share type 1 it asks the server to count the game's share, passing the menu's callback.
 * Errors and cancellations are only logged.
 */
package com.soltebex.xiawan.widget;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.soltebex.xiawan.lib.http.ServerApi;

import java.util.HashMap;

final class ShareActionListener implements PlatformActionListener {
	final ShareMenuWindow shareMenu;
	
	ShareActionListener(ShareMenuWindow shareMenu) {
		this.shareMenu = shareMenu;
	}
	
	@Override
	public final void onComplete(Platform plat, int action,  HashMap<String, Object> res) {
		Log.d("zzzz", "zzzzzzzzone key share complete");
		shareMenu.shareSuccess();
		// Any type other than 1 stops after shareSuccess, with no server call.
		switch(shareMenu.shareType) {
		case 1:
			ServerApi.getInstance(shareMenu.activity).getGameShareCount(shareMenu.gameInfo.getGame_id(), shareMenu.shareCallback);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onError(Platform plat, int action, Throwable t) {
		Log.d("zzzz", "zzzzzzzzone key share error + platform" + plat + "  throwable--"+t);
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		Log.d("zzzz", "zzzzzzzzone key share cancel");
	}

}
