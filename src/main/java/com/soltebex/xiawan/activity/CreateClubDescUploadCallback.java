/*
 * Handles the reply to uploading one local image of the club description; one callback exists per
 * image, holding that image's source text and the shared list of all images to upload. A
 * successful reply swaps the source for the returned absolute address in the club's description
 * and advances the activity's shared uploadIndex counter.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.util.AppUtil;

import java.util.ArrayList;

final class CreateClubDescUploadCallback extends HttpCallback {
	final CreateClubActivity activity;
	final String html;
	final ArrayList images;
	
	CreateClubDescUploadCallback(CreateClubActivity parent, String html, ArrayList images) {
		activity = parent;
		this.html = html;
		this.images = images;
	}

	@Override
	public final void onResponse(HttpResponse2 response) {
       switch (response.requestCode) {
      case 304:
          if (response.result != null) {
          // The counter is shared by all callbacks, so with three images submitClub runs only on
          // the third successful reply, in whatever order the replies arrive.
          activity.uploadIndex ++;
          String url = ((String) response.result);
          url = AppUtil.toAbsoluteUrl(url);
          String customDescEdited = activity.club.getDesc().replace(html, url);
          activity.club.setDesc(customDescEdited);
          
          // Submit once every local image has been replaced by its uploaded address
          if (activity.uploadIndex == images.size()) {
              System.out.println(activity.club.getDesc());
              System.out.println("上传的html"+activity.club.getDesc());               
        	  activity.submitClub();

          }
      } else {
          // A null result hides loading and shows a failure toast without advancing the counter,
          // so this reply never triggers the submit.
          activity.hideLoading();
          activity.showToast(R.string.launch_activity_failed);
      }
      break;
      default:
          break;
   }
    }
}
