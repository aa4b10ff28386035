/*
 * Handles the reply to the phone-change request, code 8003. On success the new number goes back to
 * the caller as the phone extra with RESULT_OK and the screen closes; a null or failed reply shows
 * a toast, hides loading and clears the entered code so the user can retry.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;
import android.content.Intent;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class EditPhoneResponseCallback extends HttpCallback {
	final EditPhoneActivity activity;
	
	EditPhoneResponseCallback(EditPhoneActivity parent) {
		activity = parent;
	}

	@Override
	public final void onResponse(HttpResponse2 httpResponse2) {
        switch (httpResponse2.requestCode) {
	        case 8003:
	       	 	DataObject response = (DataObject) httpResponse2.result;
	       	 	if(response != null && response.isOk()){
	       	 		activity.showToast("更改手机号成功");
	       	 		Intent intent = new Intent(activity, EditClubActivity.class);
	       	 		intent.putExtra("phone", activity.newPhoneEdit.getText().toString());
	       	 		activity.setResult(Activity.RESULT_OK, intent);
	       	 		activity.finish();
	       	 	} else {
		       	 	activity.showToast("更改手机号失败");
		        	activity.hideLoading();
		        	activity.codeEdit.setText("");
	       	 	}
	       	break;
        default:
            break;
        }
	}
}
