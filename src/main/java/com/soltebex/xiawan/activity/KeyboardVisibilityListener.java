/*
 * Switches between two formatting toolbars on each layout pass. When the soft keyboard appears,
 * richKeyBar is shown. When it hides, richBar returns and any open colour popup is dismissed.
 */
package com.soltebex.xiawan.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.soltebex.xiawan.util.DensityUtils;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final void onGlobalLayout()
    {
        // Example: a root height of 1920 px and a heightBar height of 1100 px give 820. If 90 dp
        // is 270 px on the device, the keyboard counts as shown.
        int i = activity.heightBar.getRootView().getHeight() - activity.heightBar.getHeight();
        Log.i("TAG","detailMainRL.getRootView().getHeight() = "+activity.heightBar.getRootView().getHeight());
        Log.i("TAG","detailMainRL.getHeight() = "+activity.heightBar.getHeight());
        // a large gap between root and layout height means the soft keyboard is shown
        if (i > DensityUtils.dpToPx(90F, activity))
        {
            activity.richKeyBar.setVisibility(View.VISIBLE);
            activity.richBar.setVisibility(View.GONE);
            // This runs on every layout pass while the keyboard is up, so the key-toolbar
            // listeners are set up repeatedly.
            activity.initKeyToolbarListeners();
            return;
        }
        else{
            activity.richKeyBar.setVisibility(View.GONE);
            activity.richBar.setVisibility(View.VISIBLE);
            if (activity.colorPopup != null)
                activity.colorPopup.dismiss();
        }
    }

    final ClubIntroductionActivity activity;
    KeyboardVisibilityListener(ClubIntroductionActivity clubIntroductionActivity){

        activity = clubIntroductionActivity;
    }
}
