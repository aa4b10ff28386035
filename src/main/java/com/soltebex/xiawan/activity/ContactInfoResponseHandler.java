/*
 * Handles the club-detail response for ClubHomeIndexActivity. A non-null, OK DataObject has its
 * ClubDetail shown on the page and passed to the pager adapter. A null or failed result only shows
 * an error toast.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.beans.ClubDetail;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;

final class ContactInfoResponseHandler extends HttpCallback {

  public final void onResponse(HttpResponse2 response)
  {
    if (response.result != null && ((DataObject)response.result).isOk())
    {
      ClubDetail clubDetail = (ClubDetail)((DataObject)response.result).getData();
      activity.showClubDetail(clubDetail);
      activity.pagerAdapter.setDetail(clubDetail);
      return;
    }

    activity.showToast("获取联系人信息失败");
  }

  ContactInfoResponseHandler(ClubHomeIndexActivity clubHomeIndexActivity)
  {
    activity = clubHomeIndexActivity;
  }

  private final ClubHomeIndexActivity activity;
}
