/*
 * Caps the nickname's width so it leaves room for the gender icon beside it in the user-info row.
 * It then detaches itself after the first layout pass where that room fits.
 */
package com.soltebex.xiawan.tab;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class TitleWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyIndexFragment host;

    TitleWidthLayoutListener(MyIndexFragment host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.host.genderIcon.getLayoutParams();
        // The icon's space is its width plus both horizontal margins. For example, 40 px with 8 px
        // margins on each side gives 56 px.
        int iconSpace = this.host.genderIcon.getWidth() + layoutParams.rightMargin + layoutParams.leftMargin;
        // While the container is narrower than the icon space, the listener stays registered and
        // tries again on the next layout. With a 600 px container and 56 px of icon space, the
        // nickname gets a maximum width of 544 px.
        if (this.host.userInfoLayout.getWidth() - iconSpace >= 0) {
            this.host.genderIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            this.host.nicknameText.setSingleLine();
            this.host.nicknameText.setEllipsize(TextUtils.TruncateAt.END);
            this.host.nicknameText.setMaxWidth(this.host.userInfoLayout.getWidth() - iconSpace);
        }
    }
}
