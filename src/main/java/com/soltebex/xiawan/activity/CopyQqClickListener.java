/*
 * Copies the contact QQ text in AboutActivity to the clipboard under the label "QQ". The view is
 * read at click time, so the text currently shown is what gets copied.
 */
package com.soltebex.xiawan.activity;

import android.content.ClipData;
import android.view.View;

import com.soltebex.xiawan.R;

final class CopyQqClickListener implements android.view.View.OnClickListener {

  public final void onClick(View view)
  {
    ClipData clipData = ClipData.newPlainText("QQ", activity.contactQqView.getContentText());
    activity.clipboardManager.setPrimaryClip(clipData);
    activity.showToast(R.string.tips_copy_contact_qq);
  }

  CopyQqClickListener(AboutActivity aboutActivity)
  {
    activity = aboutActivity;
  }

  private final AboutActivity activity;
}
