/*
 * Shared reply handler for the create-club screen, dispatching on request code. Code 304 carries
 * an uploaded logo address that is stored and shown; code 8005 carries the create result, which on
 * success opens the finish screen with the new club's code, description, logo, name and id and
 * closes this screen. Other codes are ignored.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.beans.CodeBean;
import com.soltebex.xiawan.lib.http.DataObject;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.PoastToast;

final class CreateClubResponseCallback extends HttpCallback {
	final CreateClubActivity activity;
	
	CreateClubResponseCallback(CreateClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onResponse(HttpResponse2 httpResponse2) {
		 switch (httpResponse2.requestCode) {
         case 304:
             activity.hideLoading();
             if (httpResponse2.result != null) {
                 // The trimmed address replaces any earlier logo, so the last successful upload
                 // wins.
                 String url = httpResponse2.result.toString().trim();
             activity.logoUrl = url;
             activity.showLogo();
         } else {
             PoastToast.createToast(activity, R.string.toast_network_unavailable).show();
         }
         break;
         case 8005:
         	activity.hideLoading();
         	DataObject createresponse = (DataObject) httpResponse2.result;
         	// The code and the club id both come from the CodeBean data of the same reply.
         	if (createresponse.isOk()) {
         		String code = ((CodeBean)createresponse.getData()).getCode();
                 Intent i=new Intent(activity,ClubFinishActivity.class);
                 i.putExtra("code", code);
                 // The finish screen receives the description from descText, not from the club
                 // object.
                 i.putExtra("detail", activity.descText);
                 i.putExtra("logo", activity.logoUrl);
                 i.putExtra("clubname",activity.clubNameEdit.getText().toString());
                 i.putExtra("club_id",((CodeBean)createresponse.getData()).getClub_id());
                 activity.startActivity(i);
                 activity.finish();
         }else {
         	// On failure only status 80023 and network errors produce a message; any other failed
         	// status leaves the screen as it is with loading already hidden.
         	if(createresponse.getStatus() ==80023){
                 activity.hideLoading();
                 activity.showToast("验证码输入错误");
             }else if(createresponse.isNetError()){
             	activity.hideLoading();
                 activity.showToast("网络异常，请检查网络");
             }
       	 }
         break;
         default:
             break;
        }		
	}
}
