/*
 * Dismisses the owning PopupListWindow's popup when clicked.
 */
package com.soltebex.xiawan.widget;

import android.view.View;

final class PopupDismissClickListener implements View.OnClickListener {
    final PopupListWindow listPopup;
    PopupDismissClickListener(PopupListWindow plw) {
        listPopup = plw;
    }
    @Override
    public final void onClick(View v) {
        listPopup.popupWindow.dismiss();
    }
}
