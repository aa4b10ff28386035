/*
 * Reads the description's line count once layout has run, when getLineCount is meaningful, and
 * hands it to onDescLineCount. It then unregisters itself so this happens only once.
 */
package com.soltebex.xiawan.activity;

import android.view.ViewTreeObserver;

final class PayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PayActivity activity;

    PayLayoutListener( PayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout()
    {
        activity.onDescLineCount( activity.fundingDescView.getLineCount() );
        activity.fundingDescView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
    }
}
