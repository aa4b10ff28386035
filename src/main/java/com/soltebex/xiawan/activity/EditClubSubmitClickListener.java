/*
 * Checks the edited club's description and then the person-in-charge name, toasting the first one
 * that is empty, and otherwise shows loading and calls uploadDescImages.
 */
package com.soltebex.xiawan.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.soltebex.xiawan.util.AppUtil;

final class EditClubSubmitClickListener implements View.OnClickListener {
	final EditClubActivity activity;
	
	EditClubSubmitClickListener(EditClubActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(View v) {
        AppUtil.hideKeyboard(activity);
          // The description is read from the club object rather than a text field and judged by
          // its rendered text after trimming.
          if (TextUtils.isEmpty(Html.fromHtml(activity.club.getDesc()).toString().trim())) {
              activity.showToast("社团简介不能为空");
          } else if (TextUtils.isEmpty(activity.manNameEdit.getText().toString().trim())) {
              activity.showToast("负责人不能为空");
          } else {
              activity.showLoading();
              activity.uploadDescImages();
          }
	}
}
