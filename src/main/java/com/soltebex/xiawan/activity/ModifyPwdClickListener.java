/*
 * Click handler that passes straight to ModifyPwdActivity.submit and keeps no state besides the
 * activity.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class ModifyPwdClickListener implements View.OnClickListener
{
    final ModifyPwdActivity activity;

    ModifyPwdClickListener( ModifyPwdActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onClick( View v )
    {
        activity.submit();
    }

}
