/*
 * One of the two button listeners passed to the dialog that RegisterResponseCallback shows for
 * status 80014. It dismisses the dialog and finishes the registration activity.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class DismissDialogClickListener2 implements View.OnClickListener {

  final RegisterResponseCallback parent;
  final ConfirmDialog dialog;

  DismissDialogClickListener2(RegisterResponseCallback parent, ConfirmDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    // Unlike GoToModifyPwdClickListener, it starts no other screen afterwards.
    parent.activity.finish();
  }
}
