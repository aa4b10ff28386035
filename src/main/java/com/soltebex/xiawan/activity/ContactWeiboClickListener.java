package com.soltebex.xiawan.activity;

import android.content.ClipData;
import android.view.View;

/**
 * Copies the official Weibo name shown in the row, like the e-mail and QQ rows do.
 */
final class ContactWeiboClickListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    ContactWeiboClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onClick(View v) {
        ClipData clipData = ClipData.newPlainText("Weibo", aboutActivity.contactWeiboView.getContentText());
        aboutActivity.clipboardManager.setPrimaryClip(clipData);

        aboutActivity.showToast("微博名已复制");
    }
}
