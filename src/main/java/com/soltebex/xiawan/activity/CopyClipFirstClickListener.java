/*
 * Puts the ClipData fixed at construction onto ClubFinishActivity's clipboard and confirms with a
 * toast. Every click copies that same clip again.
 */
package com.soltebex.xiawan.activity;

import android.content.ClipData;
import android.view.View;

final class CopyClipFirstClickListener implements android.view.View.OnClickListener {

  public final void onClick(View view)
  {
    activity.clipboardManager.setPrimaryClip(clipData);
    activity.showToast("复制到剪切板成功");
  }

  CopyClipFirstClickListener(ClubFinishActivity clubFinishActivity, ClipData data)
  {
    activity = clubFinishActivity;
    clipData = data;
  }

  private final ClubFinishActivity activity;
  private final ClipData clipData;
}
