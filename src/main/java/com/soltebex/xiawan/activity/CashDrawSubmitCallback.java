/*
 * Handles the cash withdrawal submit reply. Loading is hidden for every reply. Only a code 900114
 * reply with an ok DataObject shows the success toast, returns RESULT_OK and closes the screen. A
 * null or failed result leaves the screen open with no message.
 */
package com.soltebex.xiawan.activity;

import android.app.Activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class CashDrawSubmitCallback extends HttpCallback {
	final CashDrawActivity activity;

	CashDrawSubmitCallback(CashDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
		activity.hideLoading();
		switch (response.requestCode) {
			case 900114:
				if (response.result == null || !((DataObject) response.result).isOk()) {
					break;
				}
				PoastToast.createToast(activity, R.string.req_draw_cash_submit_success).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
		}
	}
}
