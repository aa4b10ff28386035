/*
 * Click listener that hands the registration submit straight to activity.submitRegister.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {

  final RegisterActivity activity;

  RegisterSubmitClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.submitRegister();
  }
}
