/*
 * Handles results on the game control screen. Code 306 is the delete response: on success it
 * toasts, sets result 10047 for the caller and finishes. Code 303 stores the member list in the
 * static GameControlActivity.gameMembers and shows its size as a count.
 */
package com.soltebex.xiawan.activity;

import android.util.Log;
import android.widget.Toast;

import com.soltebex.xiawan.beans.GameMemberListInfo;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class GameControlResponseHandler extends HttpCallback {

	final GameControlActivity activity;

	GameControlResponseHandler(GameControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
		case 306:
			if (response.result != null) {
				activity.hideLoading();
				// Only a non-null result hides loading and closes the dialog; a null 306 result
				// leaves both as they are.
				activity.deleteDialog.dismiss();
				DataObject<String> rd2 = (DataObject<String>) response.result;
				if (rd2.isOk()) {
					PoastToast.createToast(activity, "活动已删除", Toast.LENGTH_SHORT).show();
					activity.setResult(10047);
					activity.finish();
					// The return skips the failure toast below.
					return;
				}
				PoastToast.createToast(activity, rd2.getMsg(), Toast.LENGTH_SHORT).show();
			}
			break;
		case 303:
			// For 303, loading is hidden even when the result is null.
			activity.hideLoading();
			if (response.result != null) {
				DataObject<GameMemberListInfo> rd3 = (DataObject<GameMemberListInfo>) response.result;
				if (rd3.isOk()) {
					// gameMembers is static, so the list outlives this activity instance.
					GameControlActivity.gameMembers = rd3.getData().getMembers();
					int memberNumber = GameControlActivity.gameMembers.size();
					activity.joinCountView.setText(memberNumber + "人");
				} else {
					Log.i(GameControlActivity.TAG, rd3.getMsg());
				}
			}
			break;
		}
	}
}
