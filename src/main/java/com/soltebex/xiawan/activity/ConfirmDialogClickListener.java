/*
 * Confirm button of a ConfirmDialog that leads to GameShowActivity.quitGame: it closes the dialog,
 * shows a network toast and stops when offline, and otherwise shows the loading dialog before the
 * quit request.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.AppUtil;
import com.soltebex.xiawan.widget.PoastToast;
import com.soltebex.xiawan.widget.dialog.ConfirmDialog;

final class ConfirmDialogClickListener implements View.OnClickListener {

  final GameShowActivity activity;
  final ConfirmDialog dialog;

  ConfirmDialogClickListener(GameShowActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // Dismissed before the network check, so the dialog closes on both paths.
    dialog.dismiss();
    if (!AppUtil.isNetworkAvailable(activity)) {
      PoastToast.createToast(activity, R.string.unwork_checked).show();
      return;
    }
    activity.showLoadingDialog();
    GameShowActivity.quitGame(activity);
  }
}
