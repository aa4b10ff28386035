/*
 * Drives identity submission in two stages that share one callback. Request code 304 replies
 * arrive once per image upload: each moves the head of uploadPaths into uploadedPaths and then
 * either uploads the next image or, when the queue is empty, submits the auth data. The code
 * 700444 reply settles the submission.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class AuthSubmitCallback extends HttpCallback {
	final AuthIdentityActivity activity;

	AuthSubmitCallback(AuthIdentityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
		switch (response.requestCode) {
			case 304:
				if (response.result != null) {
					String path = (String) response.result;
					// Assumes each reply belongs to the path at the head of the queue. For
					// example, three queued paths need three 304 replies before submitAuth runs.
					activity.uploadPaths.remove(0);
					activity.uploadedPaths.add(path);
					if (activity.uploadPaths.isEmpty()) {
						AuthIdentityActivity.submitAuth(activity);
					} else {
						activity.uploadImages();
					}
					// Returns without hideLoading, so the loading view stays up through the next
					// upload or the final submit.
					return;
				}
				activity.hideLoading();
				PoastToast.createToast(activity, "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25", Toast.LENGTH_SHORT).show();
				break;
			case 700444:
				activity.hideLoading();
				if (response.result != null) {
					DataObject dataObject = (DataObject) response.result;
					if (dataObject.isOk()) {
						activity.setResult(Activity.RESULT_OK);
						// The cached user record is set to status 3 locally, with no refetch from
						// the server.
						activity.app.accountManager.getUser().setAuth_status(3);
						activity.finish();
						Intent intent = new Intent(activity, AuthCommitSucceedActivity.class);
						activity.startActivity(intent);
					} else {
						PoastToast.createToast(activity, "\u8ba4\u8bc1\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25\uff0c" + dataObject.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
}
