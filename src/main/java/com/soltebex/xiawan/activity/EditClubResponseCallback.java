/*
 * Shared reply handler for the edit-club screen, chosen by request code. Code 304 stores an
 * uploaded logo address and reloads the head photo, 8006 applies a newly issued club code, and
 * 8007 ends a successful save; other codes are ignored.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.LocalBroadcastHelper;
import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.CodeBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpConfig;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class EditClubResponseCallback extends HttpCallback {
	final EditClubActivity activity;

	EditClubResponseCallback(EditClubActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onResponse(HttpResponse2 httpResponse2) {
        switch (httpResponse2.requestCode) {
        case 304:
            activity.hideLoading();
            if (httpResponse2.result != null) {
                String url = httpResponse2.result.toString().trim();
                // Relative paths get the download base prepended, so an upload path such as
                // "img/a.png" becomes the download base followed by "img/a.png"; full http or
                // https addresses are kept as they are.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = HttpConfig.getDownloadUrl() + url;
                }
                activity.logoUrl = url;
			 activity.loadHeadPhoto();
		 } else {
			 PoastToast.createToast(activity, R.string.image_upload_fail).show();
		 }
		 break;
        case 8006:
            activity.hideLoading();
            DataObject createresponse = (DataObject) httpResponse2.result;
            if (createresponse != null && createresponse.isOk()) {
                // The new code is kept in pendingDesc, written to the club so a later code change
                // sends it as src_code, and shown in the number view; a null or failed reply
                // changes nothing.
                activity.pendingDesc = ((CodeBean)createresponse.getData()).getCode();
                activity.club.setUnique_code(activity.pendingDesc);
                activity.clubNumberView.setText(activity.pendingDesc);
                activity.showToast("社团码更改成功");
             }
             break;
        case 8007:
            activity.hideLoading();
            DataObject response = (DataObject) httpResponse2.result;
            // On success a local broadcast asks the club list to refresh before this screen
            // closes; failure leaves the screen open.
            if(response != null && response.isOk()){
                LocalBroadcastHelper.send(activity.context, "com.soltebex.xiawan.my_club_refresh");
                activity.finish();
  	       }
        break;
        default:
            break;
        }
    }
}
