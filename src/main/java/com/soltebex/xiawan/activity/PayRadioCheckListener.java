/*
 * Clears and unfocuses the custom amount input whenever a radio button other than btn_pay_no is
 * checked. The resulting empty text fails PayAmountTextWatcher's check, so clearing does not
 * re-check btn_pay_no.
 */
package com.soltebex.xiawan.activity;

import android.widget.RadioGroup;

import com.soltebex.xiawan.R;

final class PayRadioCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final PayActivity activity;

    PayRadioCheckListener( PayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged( RadioGroup group , int checkedId )
    {
        if ( checkedId != R.id.btn_pay_no )
        {
            activity.customAmountInput.setText( "" );
            activity.customAmountInput.clearFocus();
        }
    }
}
