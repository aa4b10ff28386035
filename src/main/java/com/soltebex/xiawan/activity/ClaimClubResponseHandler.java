/*
 * Drives ClaimClubActivity's claim flow. Request 304 is one photo upload: the returned URL is kept
 * and the next photo is uploaded, or the claim is submitted once the queue is empty. Request 8014
 * is the claim result: success finishes the activity, failure shows the server message.
 */
package com.soltebex.xiawan.activity;

import android.widget.Toast;

import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class ClaimClubResponseHandler extends HttpCallback {

  public final void onResponse(HttpResponse2 response)
  {
    switch (response.requestCode)
    {
      default:
        return;
      case 304:
        if (response.result != null)
        {

          String str = (String)response.result;
          // The head of pendingUploads is taken as the photo just uploaded, because uploads are
          // chained one at a time from this handler.
          activity.pendingUploads.remove(0);
          activity.uploadedUrls.add(str);
          if (activity.pendingUploads.isEmpty())
          {
            activity.submitClaim();
            return;
          }
        }
        else
        {
          // A null upload result abandons the batch: no further uploads are made and no claim is
          // submitted.
          activity.hideLoading();
          PoastToast.createToast(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
          return;
        }

        activity.uploadNextPhoto();
        return;
      // Falls out of the switch into the result handling below. When the result is null, only the
      // loading indicator is hidden.
      case 8014:
    }

    activity.hideLoading();
    if (response.result != null)
    {
      DataObject dataObject = (DataObject)response.result;
      if (dataObject.isOk())
      {
        activity.setResult(-1);
        activity.finish();
        return;
      }
      PoastToast.createToast(activity, "认领信息提交失败，" + dataObject.getMsg(), Toast.LENGTH_SHORT).show();
      return;
    }

  }

  ClaimClubResponseHandler(ClaimClubActivity claimClubActivity)
  {
    activity = claimClubActivity;
  }

  private final ClaimClubActivity activity;
}
