/*
 * Watches the custom amount field. Once the text is a whole number from 1 to 10000, it checks the
 * btn_pay_no radio button and keeps focus in the input.
 */
package com.soltebex.xiawan.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.RadioButton;

import com.soltebex.xiawan.R;

final class PayAmountTextWatcher implements TextWatcher
{
    final PayActivity activity;

    PayAmountTextWatcher( PayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged( CharSequence s , int start , int before , int count )
    {
    }

    @Override
    public final void beforeTextChanged( CharSequence s , int start , int count , int after )
    {
    }

    @Override
    public final void afterTextChanged( Editable s )
    {
        String inputAmount = s.toString();
        // isDigitsOnly returns true for an empty string, so the isEmpty check is what rejects
        // blank input. The limit of five characters keeps parseInt well inside int range.
        if ( TextUtils.isDigitsOnly( inputAmount ) && !TextUtils.isEmpty( inputAmount ) && inputAmount.length() <= 5 )
        {
            int amount = Integer.parseInt( inputAmount );
            // Example: "50" checks btn_pay_no, while "0" or "20000" leave the radio buttons as
            // they are. Checking btn_pay_no does not make PayRadioCheckListener clear this field.
            if ( amount > 0 && amount <= 10000 )
            {
                ( ( RadioButton ) activity.findViewById( R.id.btn_pay_no ) ).setChecked( true );
                activity.customAmountInput.requestFocus();
            }
        }
    }
}
