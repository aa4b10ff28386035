/*
 * Button listener for the status-80014 dialog in RegisterResponseCallback. It dismisses the
 * dialog, finishes the registration activity and opens ModifyPwdActivity.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class GoToModifyPwdClickListener implements View.OnClickListener {

  final RegisterResponseCallback parent;
  final ConfirmDialog dialog;

  GoToModifyPwdClickListener(RegisterResponseCallback parent, ConfirmDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    parent.activity.finish();
    // Starting an activity after finish() still works, because finish only schedules the old
    // activity's destruction.
    final Intent intent = new Intent(parent.activity, ModifyPwdActivity.class);
    parent.activity.startActivity(intent);
  }
}
