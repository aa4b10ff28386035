/*
 * Handles the reply to uploading one local image of the edited club description; each callback
 * holds one image's source text and the list of all images being uploaded. A successful reply
 * replaces that source in the club's description with the returned absolute address and advances
 * the activity's clubFlag counter.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;

import java.util.ArrayList;

final class EditClubDescUploadCallback extends HttpCallback {
	final EditClubActivity activity;
	final String html;
	final ArrayList images;
	
	EditClubDescUploadCallback(EditClubActivity parent, String s, ArrayList a) {
		this.activity = parent;
		html = s;
		images = a;
	}

	@Override
	public final void onResponse(HttpResponse2 httpResponse2) {
       switch (httpResponse2.requestCode) {
      case 304:
          if (httpResponse2.result != null) {
          // With two images, submitModify runs only when the second successful reply brings
          // clubFlag to 2, whichever image it belongs to.
          activity.clubFlag ++;
          String url = ((String) httpResponse2.result);
          url = AppUtil.toAbsoluteUrl(url);
          String editCustomDesc = activity.club.getDesc().replace(html, url);
          activity.club.setDesc(editCustomDesc);
          
          // Submit once every local image has been replaced by its uploaded address
          if (activity.clubFlag == images.size()) {
              System.out.println(activity.club.getDesc());                  
              System.out.println("上传的html"+activity.club.getDesc());    
              activity.submitModify();                                  
          }
      } else {
          // A null result does not advance clubFlag, so this reply never submits.
          activity.hideLoading();
          activity.showToast(R.string.launch_activity_failed);
      }
      break;
      default:
          break;
   }
    }
}
