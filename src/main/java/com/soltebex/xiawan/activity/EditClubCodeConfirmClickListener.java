/*
 * Runs when the club-code change is confirmed: it sends a GET request carrying the club id and the
 * current unique code as src_code, tagged with request code 8006, routes the reply to the
 * activity's modifyCallback and closes the dialog.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.lib.http.CodeResultC;
import com.soltebex.xiawan.lib.http.HttpCallback;
import com.soltebex.xiawan.lib.http.HttpExecutor;
import com.soltebex.xiawan.lib.http.HttpRequest;
import com.soltebex.xiawan.lib.http.HttpResponse2;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

final class EditClubCodeConfirmClickListener implements View.OnClickListener {
	final EditClubCodeClickListener parent;
	final ConfirmDialog dialog;
	
	EditClubCodeConfirmClickListener(EditClubCodeClickListener p, ConfirmDialog d) {
		parent = p;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
        String cid = parent.activity.club.getClub_id();
        String ucode = parent.activity.club.getUnique_code();
        HttpCallback callback = parent.activity.modifyCallback;
        HashMap<String, String> params = new HashMap<>();
        params.put("club_id", cid);
        params.put("src_code", ucode);
        Type type = new CodeResultC().getType();
        // The request code travels back with the reply and selects the handling branch;
        // EditClubResponseCallback handles 8006 as a club-code change.
        HttpExecutor.execute(new HttpResponse2(8006, "m=club&a=modifyClubCode", params, callback, type,
                HttpRequest.HttpMethod.GET));
        dialog.dismiss();
	}
}
