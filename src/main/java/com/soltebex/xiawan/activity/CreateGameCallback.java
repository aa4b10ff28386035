/*
 * Drives the last stages of publishing a game from GameCreateActivity. Request 304 returns the
 * uploaded picture's address, which is stored in gameInfo before submitGame is called. Requests
 * 305 and 308 return the server's verdict. On success it broadcasts gameInfo, sets it as the
 * result and closes the activity. On failure it shows a create or modify toast chosen by isReEdit.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.UploadActivityMain;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.lib.http.HttpErrorHandler;
import com.soltebex.xiawan.widget.PoastToast;

final class CreateGameCallback extends HttpCallback {
	private final GameCreateActivity activity;

	CreateGameCallback(GameCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		// Loading is hidden for every request code, including the ones ignored below.
		activity.hideLoading();

		switch (response.requestCode) {
		case 304:
			if (response.result != null) {
				String img = (String) response.result;
				// Clearing pic_local leaves the trimmed uploaded address in desc_pic as gameInfo's
				// only picture reference before submitGame runs.
				activity.gameInfo.setPic_local("");
				activity.gameInfo.setDesc_pic(img.trim());
				activity.submitGame();

			} else {
				activity.publishButton.setClickable(true);
				if (activity.isReEdit) {
					PoastToast.createToast(activity, R.string.game_modify_failed).show();
				} else {
					PoastToast.createToast(activity, R.string.launch_activity_failed).show();
				}
			}
			break;
		case 305:
		case 308:
			// The button is re-enabled before the result is read, so it works again after a
			// success, a failure or a null result.
			activity.publishButton.setClickable(true);

			if (response.result != null) {
				DataObject<UploadActivityMain> dataObject = (DataObject<UploadActivityMain>) response.result;
				if (dataObject.isOk()) {
					if (activity.isReEdit) {
						PoastToast.createToast(activity, R.string.game_modify_succeed).show();
					} else {
						activity.privilegePopup();
					}

					// The server's new id is written into gameInfo before the broadcast and
					// setResult, so both the listeners and the caller receive it.
					activity.gameInfo.setGame_id(String.valueOf(dataObject.getData().getGame_id()));
					Intent intent = new Intent("com.soltebex.xiawan.game_created");
					intent.putExtra("game_info", activity.gameInfo);
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					Intent data = new Intent();
					data.putExtra("game_info", activity.gameInfo);
					activity.setResult(Activity.RESULT_OK, data);
					if (!activity.isReEdit) {
						Intent finishIntent = new Intent(activity, GameCreateFinishActivity.class);
						finishIntent.putExtra("gameinfo", activity.gameInfo);
						activity.startActivity(finishIntent);
					}
					activity.finish();
				} else {
					// Status 60042 goes to HttpErrorHandler instead of the failure toast.
					if (dataObject.getStatus() == 60042) {
						HttpErrorHandler.handle(dataObject);
						break;
					}
					if (activity.isReEdit) {
						PoastToast.createToast(activity, R.string.game_modify_failed).show();
					} else {
						PoastToast.createToast(activity, R.string.launch_activity_failed).show();
					}
				}
			}
			break;

		default:
			break;
		}

	}

}
