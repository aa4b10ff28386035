/*
 * Copies the contact text shown on the about screen to the clipboard as plain text, then shows a
 * confirmation toast.
 */
package com.soltebex.xiawan.activity;

import android.content.ClipData;
import android.view.View;

import com.soltebex.xiawan.R;

final class CopyEmailListener implements View.OnClickListener {
    final AboutActivity aboutActivity;
    
    CopyEmailListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }
    
    @Override
    public final void onClick(View v) {
        // "Email" is only the clip's label; the copied content is whatever the contact view
        // currently displays.
        ClipData clipData = ClipData.newPlainText("Email", aboutActivity.contactUsView.getContentText());
        aboutActivity.clipboardManager.setPrimaryClip(clipData);
        
        aboutActivity.showToast(R.string.tips_copy_contact_email);
    }
}
