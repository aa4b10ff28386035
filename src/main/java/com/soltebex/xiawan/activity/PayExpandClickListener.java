/*
 * Toggles the funding description between three lines and full length, and switches the arrow icon
 * to match.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;

final class PayExpandClickListener implements View.OnClickListener
{
    final PayActivity activity;

    PayExpandClickListener( PayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        if ( activity.descExpanded )
        {
            activity.fundingDescView.setMaxLines( 3 );
            activity.descMoreIcon.setImageResource( R.drawable.arrow_down_close );
        }
        else
        {
            activity.fundingDescView.setMaxLines( Integer.MAX_VALUE );
            activity.descMoreIcon.setImageResource( R.drawable.arrow_down_open );
        }
        // The flag flips after the views change, so descExpanded true means the text is now shown
        // in full.
        activity.descExpanded = !activity.descExpanded;
    }
}
