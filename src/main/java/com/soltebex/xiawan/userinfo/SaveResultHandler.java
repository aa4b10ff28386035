/*
 * Handles the two HTTP results on the user info edit flow, told apart by requestCode. For 304 it
 * turns the returned string into a full avatar address and then calls submitUserInfo, which chains
 * into the 400112 save. For 400112 it saves the info locally, refreshes the views and broadcasts
 * the change when the response is OK, and shows a toast in every case. Other request codes are
 * ignored.
 */
package com.soltebex.xiawan.userinfo;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

/**
 * 保存用户信息回调接口
 */
final class SaveResultHandler extends HttpCallback {

	final UserInfoEditor owner;

	SaveResultHandler(UserInfoEditor owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(HttpResponse2 response) {
		// requestCode decides which step finished; the two codes must match the ones the requests
		// were sent with.
		switch (response.requestCode) {

		// 头像上传结果
		case 304:
			owner.activity.hideLoading();


			if (response.result != null) {
				String newAvatar = response.result.toString().trim();
				owner.avatarUrl = (newAvatar.startsWith("http://") || newAvatar.startsWith("https://") ? newAvatar : HttpConfig.getDownloadUrl() + newAvatar);

				owner.submitUserInfo();

			} else {
				PoastToast.createToast(owner.context, R.string.image_upload_fail_check_net).show();

			}

			break;

		// 用户信息保存结果
		case 400112:

			if (response.result != null) {
				// The result is cast to DataObject, so the 400112 request must deliver one. A
				// not-OK result and a null result show the same failure toast.
				if (((DataObject)response.result).isOk()) {
					UserInfoEditor.saveLocalUserInfo(owner);
					owner.initViews();

					// The broadcast runs only after the local save, so receivers that reread the
					// info see the new values.
					LocalBroadcastHelper.send(owner.activity, "com.soltebex.xiawan.game.edit_user_info");
					PoastToast.createToast(owner.context, R.string.setting_succeed).show();

				} else {
					PoastToast.createToast(owner.context, R.string.setting_failed_unavailable_network).show();

				}

			} else {
				PoastToast.createToast(owner.context, R.string.setting_failed_unavailable_network).show();

			}
			break;
		}
	}
}
