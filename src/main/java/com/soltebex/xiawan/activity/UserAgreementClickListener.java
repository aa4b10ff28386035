/*
 * Opens UserAgreementActivity without finishing the registration screen, so pressing back returns
 * to it.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

final class UserAgreementClickListener implements View.OnClickListener {

  final RegisterActivity activity;

  UserAgreementClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    final Intent intent = new Intent(activity, UserAgreementActivity.class);
    activity.startActivity(intent);
  }
}
